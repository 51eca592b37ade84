// Stand-in for the Baidu search SDK's ReverseGeoCodeOption: the point to name and the radius for nearby places.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;
    int radius = 1000;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public ReverseGeoCodeOption radius(int radius) {
        this.radius = Math.max(0, Math.min(1000, radius));
        return this;
    }
}
