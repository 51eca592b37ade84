package cn.lansabex.huozhu.model;

/**
 * A driver's trip offered on the supei board; cos is the match ratio as text, empty or "0" when none.
 */
public class SupeiOrderModel extends DriverTripModel {
    private String cos;

    public String getCos() {
        return cos;
    }
}
