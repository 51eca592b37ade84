package cn.lansabex.huozhu.model;

/**
 * A driver's trip matched to a waiting supei order; cos is the match ratio as a number from 0 to 1.
 */
public class WaitOrderSupeiModel extends DriverTripModel {
    private double cos;

    public double getCos() {
        return cos;
    }
}
