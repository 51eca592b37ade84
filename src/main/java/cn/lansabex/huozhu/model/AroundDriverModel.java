package cn.lansabex.huozhu.model;

import com.baidu.mapapi.model.LatLng;

/**
 * A driver near the order's start; only the position is read.
 */
public class AroundDriverModel extends DriverAddressInfo {
    /**
     * Parses lat and lng; both must be set.
     */
    public LatLng getLatLng() {
        return new LatLng(Double.parseDouble(getLat().trim()), Double.parseDouble(getLng().trim()));
    }
}
