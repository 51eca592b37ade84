package cn.lansabex.huozhu.model;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

/**
 * What every route stop carries, in both spellings the app uses: ChooseCityModel (the stop being
 * edited and the request key set) and the route beans of the replies (OftenRouteLIstModel.RouteBean
 * and its subclasses). lat and lng are BD-09 coordinates kept as raw strings; town is the city's name.
 * address is the key both spellings share, though ChooseCityModel puts the place's title in it and
 * the route beans the street.
 */
public class RouteStopModel implements Serializable {
    private String province;
    private String town;
    private String county;
    private String address;
    private String orderAddress;
    private String lat;
    private String lng;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOrderAddress() {
        return orderAddress;
    }

    public void setOrderAddress(String orderAddress) {
        this.orderAddress = orderAddress;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    /**
     * Parses lat and lng (trimmed); null while the stop has no coordinates (the callers check for it).
     */
    public LatLng getLatLng() {
        if (lat == null || lng == null || lat.trim().isEmpty() || lng.trim().isEmpty()) {
            return null;
        }
        return new LatLng(Double.parseDouble(lat.trim()), Double.parseDouble(lng.trim()));
    }
}
