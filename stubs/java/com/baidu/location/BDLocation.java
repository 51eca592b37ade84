// Stand-in for the Baidu location SDK's BDLocation: one position fix with its address. A new one holds no fix
// (latitude and longitude Double.MIN_VALUE), as the SDK's does.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private int locType;
    private String province, city, cityCode, district, street, streetNumber, adCode, addrStr;

    public BDLocation() {
    }

    public BDLocation(BDLocation l) {
        latitude = l.latitude;
        longitude = l.longitude;
        locType = l.locType;
        province = l.province;
        city = l.city;
        cityCode = l.cityCode;
        district = l.district;
        street = l.street;
        streetNumber = l.streetNumber;
        adCode = l.adCode;
        addrStr = l.addrStr;
    }

    /** The same fix without its address parts. */
    BDLocation(double latitude, double longitude, int locType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locType = locType;
    }

    /** A network fix at the point with its address parts; the address string is put together from them. */
    public BDLocation(double latitude, double longitude, String province, String city, String cityCode, String district,
                      String street, String streetNumber, String adCode) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locType = TypeNetWorkLocation;
        this.province = province;
        this.city = city;
        this.cityCode = cityCode;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
        this.adCode = adCode;
        this.addrStr = "中国" + (province.equals(city) ? "" : province) + city + district + street + streetNumber;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAdCode() {
        return adCode;
    }
}
