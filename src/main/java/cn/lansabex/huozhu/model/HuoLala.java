/*
 * Data object whose int fields start at fixed literal values and whose two coordinate lists come
 * from the constructor. Every field except lat_lon has a getter and setter; lat_lon is set only by
 * the constructor. The nested LatLonBaiduBean pairs a latitude with a longitude as doubles.
 */
package cn.lansabex.huozhu.model;

import java.util.ArrayList;
import java.util.List;

public class HuoLala {
    /**
     * These defaults are used exactly as written unless a setter replaces them, and nothing here
     * derives or checks them.
     */
    private int same_num = 1;
    private int order_vehicle_id = 350;
    private int order_time = 1553570395;
    private int type = 1;
    private int city_info_revision = 145;
    private int city_id = 1081;
    /**
     * Starts as an empty list, so it is non-null unless setStd_tag passes null. The wildcard
     * leaves the element type unchecked.
     */
    private List<?> std_tag = new ArrayList<>();
    private List<LatLonBaiduBean> lat_lon_baidu;
    private List<LatLonBaiduBean> lat_lon;

    public HuoLala(List<LatLonBaiduBean> lat_lon_baidu, List<LatLonBaiduBean> lat_lon) {
        this.lat_lon_baidu = lat_lon_baidu;
        this.lat_lon = lat_lon;
    }

    public int getSame_num() {
        return same_num;
    }

    public void setSame_num(int same_num) {
        this.same_num = same_num;
    }

    public int getOrder_vehicle_id() {
        return order_vehicle_id;
    }

    public void setOrder_vehicle_id(int order_vehicle_id) {
        this.order_vehicle_id = order_vehicle_id;
    }

    public int getOrder_time() {
        return order_time;
    }

    public void setOrder_time(int order_time) {
        this.order_time = order_time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCity_info_revision() {
        return city_info_revision;
    }

    public void setCity_info_revision(int city_info_revision) {
        this.city_info_revision = city_info_revision;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public List<LatLonBaiduBean> getLat_lon_baidu() {
        return lat_lon_baidu;
    }

    public void setLat_lon_baidu(List<LatLonBaiduBean> lat_lon_baidu) {
        this.lat_lon_baidu = lat_lon_baidu;
    }

    public List<?> getStd_tag() {
        return std_tag;
    }

    public void setStd_tag(List<?> std_tag) {
        this.std_tag = std_tag;
    }

    /**
     * Static, so instances need no enclosing object. The constructor takes latitude first, then
     * longitude.
     */
    public static class LatLonBaiduBean {
        private double lat;
        private double lon;

        public LatLonBaiduBean(double lat, double lon) {
            this.lat = lat;
            this.lon = lon;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }
    }
}
