// Stand-in for the Baidu search SDK's RouteStep: one leg of a route, its points, length (m) and time (s).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Arrays;
import java.util.List;

public class RouteStep {
    protected int distance;
    protected int duration;
    protected List<LatLng> wayPoints;

    /** A straight leg from a to b at the given speed. */
    protected RouteStep(LatLng a, LatLng b, double metresPerSecond) {
        wayPoints = Arrays.asList(a, b);
        distance = (int) Math.round(DistanceUtil.getDistance(a, b));
        duration = (int) Math.round(distance / metresPerSecond);
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public List<LatLng> getWayPoints() {
        return wayPoints;
    }
}
