// Stand-in for the Baidu search SDK's RouteLine: a whole route, its ends, steps, length (m) and time (s).
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine<T extends RouteStep> {
    protected RouteNode terminal;
    protected List<T> steps;
    protected int distance;
    protected int duration;

    protected RouteLine(List<T> steps) {
        this.steps = steps;
        terminal = new RouteNode(steps.get(steps.size() - 1).wayPoints.get(1));
        for (T s : steps) {
            distance += s.distance;
            duration += s.duration;
        }
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<T> getAllStep() {
        return steps;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }
}
