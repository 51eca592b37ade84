// Stand-in for the Baidu search SDK's RoutePlanSearch (a server call): a straight route through the given nodes with its
// real length. The answer goes to the listener set when it arrives, on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /**
     * The policy is never read in this stub; Baidu's planner chooses the route by it.
     */
    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (option == null || option.from == null || option.to == null) throw new IllegalArgumentException("route plan option , origin or destination can not be null");
        List<LatLng> nodes = new ArrayList<>();
        nodes.add(option.from.getLocation());
        if (option.passBy != null) {
            for (PlanNode n : option.passBy) nodes.add(n.getLocation());
        }
        nodes.add(option.to.getLocation());
        final DrivingRouteResult r = new DrivingRouteResult();
        r.routeLines = Collections.singletonList(new DrivingRouteLine(nodes));
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetDrivingRouteResult(r);
            }
        });
        return true;
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        if (option == null || option.from == null || option.to == null) throw new IllegalArgumentException("option , origin or destination can not be null");
        final BikingRouteResult r = new BikingRouteResult();
        r.routeLines = Collections.singletonList(new BikingRouteLine(option.from.getLocation(), option.to.getLocation()));
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetBikingRouteResult(r);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
