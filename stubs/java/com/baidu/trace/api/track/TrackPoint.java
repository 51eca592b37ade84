// Stand-in for the Baidu trace SDK's TrackPoint: one reported point of a track, with the custom columns sent with it.
package com.baidu.trace.api.track;

import com.baidu.trace.model.LatLng;

import java.util.HashMap;
import java.util.Map;

public class TrackPoint {
    private LatLng location;
    private long locTime;
    private double speed;
    private Map<String, String> columns = new HashMap<>();

    public TrackPoint() {
    }

    public TrackPoint(LatLng location, long locTime, double speed, Map<String, String> columns) {
        this.location = location;
        this.locTime = locTime;
        this.speed = speed;
        if (columns != null) this.columns = columns;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public long getLocTime() {
        return locTime;
    }

    public double getSpeed() {
        return speed;
    }

    public Map<String, String> getColumns() {
        return columns;
    }
}
