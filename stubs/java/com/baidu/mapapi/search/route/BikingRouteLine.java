// Stand-in for the Baidu search SDK's BikingRouteLine: a cycling route, one straight leg at 15 km/h.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.Collections;

public class BikingRouteLine extends RouteLine<BikingRouteLine.BikingStep> {

    BikingRouteLine(LatLng from, LatLng to) {
        super(Collections.singletonList(new BikingStep(from, to)));
    }

    public static class BikingStep extends RouteStep {
        BikingStep(LatLng a, LatLng b) {
            super(a, b, 15 / 3.6);
        }
    }
}
