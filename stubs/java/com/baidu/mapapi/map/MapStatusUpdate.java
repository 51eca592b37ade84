// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of map status, applied by BaiduMap to its current status.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    MapStatus status;
    LatLngBounds bounds;
    int left, top, right, bottom;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }

    MapStatusUpdate(LatLngBounds bounds, int left, int top, int right, int bottom) {
        this.bounds = bounds;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /** The new status for a map of w x h pixels: bounds are fitted into the area left by the padding. */
    MapStatus apply(MapStatus cur, int w, int h) {
        if (bounds == null) return status.over(cur);
        Point ts = cur.targetScreen != null ? cur.targetScreen : new Point(w / 2, h / 2);
        double[] ne = Projection.mercator(bounds.northeast), sw = Projection.mercator(bounds.southwest);
        int aw = Math.max(1, w - left - right), ah = Math.max(1, h - top - bottom);
        double mpp = Math.max((ne[0] - sw[0]) / aw, (ne[1] - sw[1]) / ah);
        float zoom = mpp <= 0 ? BaiduMap.MAX_ZOOM
                : (float) Math.max(BaiduMap.MIN_ZOOM, Math.min(BaiduMap.MAX_ZOOM, 18 - Math.log(mpp) / Math.log(2)));
        mpp = Projection.metresPerPixel(zoom);
        double cx = (ne[0] + sw[0]) / 2 - (left + aw / 2.0 - ts.x) * mpp;
        double cy = (ne[1] + sw[1]) / 2 + (top + ah / 2.0 - ts.y) * mpp;
        LatLng target = Projection.fromMercator(cx, cy);
        return new MapStatus(target, zoom, cur.rotate, cur.overlook, cur.targetScreen);
    }
}
