package cn.lansabex.huozhu.model;

import java.io.Serializable;
import java.util.List;

/**
 * A driver's trip as the supei lists give it: the driver, the car type id (type), send_time in unix
 * seconds, assess the star count and route [[city, detail], [city, detail]]. Each list adds cos, the
 * share of the trip that fits the order, in its own form.
 */
public class DriverTripModel implements Serializable {
    private String driver_id;
    private String name;
    private String mobile;
    private String pic;
    private String plate_number;
    private String type;
    private String send_time;
    private String assess;
    private List<List<String>> route;

    public String getDriver_id() {
        return driver_id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPic() {
        return pic;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public String getType() {
        return type;
    }

    public String getSend_time() {
        return send_time;
    }

    public String getAssess() {
        return assess;
    }

    public List<List<String>> getRoute() {
        return route;
    }
}
