// Stand-in for the Baidu search SDK's DrivingRouteLine: a driving route of straight legs between its nodes, at 40 km/h.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

    DrivingRouteLine(List<LatLng> nodes) {
        super(steps(nodes));
    }

    private static List<DrivingStep> steps(List<LatLng> nodes) {
        List<DrivingStep> list = new ArrayList<>();
        for (int i = 0; i + 1 < nodes.size(); i++) list.add(new DrivingStep(nodes.get(i), nodes.get(i + 1)));
        return list;
    }

    public static class DrivingStep extends RouteStep {
        private final RouteNode entrance, exit;
        private final int[] trafficList = {0};

        DrivingStep(LatLng a, LatLng b) {
            super(a, b, 40 / 3.6);
            entrance = new RouteNode(a);
            exit = new RouteNode(b);
        }

        public RouteNode getEntrance() {
            return entrance;
        }

        public RouteNode getExit() {
            return exit;
        }

        /** The traffic state of each segment between way points (0 = unknown). */
        public int[] getTrafficList() {
            return trafficList;
        }
    }
}
