// Stand-in for the Baidu trace SDK's LatestLocation: an entity's last reported point.
package com.baidu.trace.api.entity;

import com.baidu.trace.model.LatLng;

public class LatestLocation {
    LatLng location;
    long locTime;
    double speed;

    public LatestLocation(LatLng location, long locTime, double speed) {
        this.location = location;
        this.locTime = locTime;
        this.speed = speed;
    }

    public LatLng getLocation() {
        return location;
    }

    public long getLocTime() {
        return locTime;
    }

    public double getSpeed() {
        return speed;
    }
}
