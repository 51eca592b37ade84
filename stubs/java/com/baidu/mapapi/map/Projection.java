// Stand-in for the Baidu map SDK's Projection: converts between LatLng and screen pixels (Web Mercator;
// at zoom 18 one pixel is one Mercator metre) from the map's status and size.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private static final double R = 6378137.0;
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    static double[] mercator(LatLng p) {
        double lat = Math.max(-85, Math.min(85, p.latitude));
        return new double[]{R * Math.toRadians(p.longitude), R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2))};
    }

    static LatLng fromMercator(double x, double y) {
        return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp(y / R)) - Math.PI / 2), Math.toDegrees(x / R));
    }

    static double metresPerPixel(float zoom) {
        return Math.pow(2, 18 - zoom);
    }

    /** The screen point where the map status target is shown. */
    Point centre() {
        MapStatus s = map.getMapStatus();
        return s.targetScreen != null ? s.targetScreen : new Point(map.width() / 2, map.height() / 2);
    }

    public Point toScreenLocation(LatLng p) {
        MapStatus s = map.getMapStatus();
        double[] a = mercator(p), c = mercator(s.target);
        double mpp = metresPerPixel(s.zoom);
        Point o = centre();
        return new Point((int) Math.round(o.x + (a[0] - c[0]) / mpp), (int) Math.round(o.y - (a[1] - c[1]) / mpp));
    }

    public LatLng fromScreenLocation(Point p) {
        MapStatus s = map.getMapStatus();
        double[] c = mercator(s.target);
        double mpp = metresPerPixel(s.zoom);
        Point o = centre();
        return fromMercator(c[0] + (p.x - o.x) * mpp, c[1] - (p.y - o.y) * mpp);
    }
}
