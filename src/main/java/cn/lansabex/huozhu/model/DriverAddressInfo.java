package cn.lansabex.huozhu.model;

import java.io.Serializable;

/**
 * A driver's position as sent by the server: BD-09 latitude and longitude, kept as raw strings.
 */
public class DriverAddressInfo implements Serializable {
    private String lat;
    private String lng;

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
