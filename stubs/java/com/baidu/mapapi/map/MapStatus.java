// Stand-in for the Baidu map SDK's MapStatus: centre, zoom, rotation, overlook and the screen point of the centre.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final float rotate;
    public final float overlook;
    public final Point targetScreen;

    MapStatus(LatLng target, float zoom, float rotate, float overlook, Point targetScreen) {
        this.target = target;
        this.zoom = zoom;
        this.rotate = rotate;
        this.overlook = overlook;
        this.targetScreen = targetScreen;
    }

    /** Fields this status leaves unset (null / NaN) are taken from the current one. */
    MapStatus over(MapStatus cur) {
        return new MapStatus(target != null ? target : cur.target, Float.isNaN(zoom) ? cur.zoom : zoom,
                Float.isNaN(rotate) ? cur.rotate : rotate, Float.isNaN(overlook) ? cur.overlook : overlook,
                targetScreen != null ? targetScreen : cur.targetScreen);
    }

    @Override
    public String toString() {
        return "target: " + target + ", zoom: " + zoom + ", rotate: " + rotate + ", overlook: " + overlook + ", targetScreen: " + targetScreen;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom = Float.NaN, rotate = Float.NaN, overlook = Float.NaN;
        private Point targetScreen;

        public Builder() {
        }

        public Builder(MapStatus s) {
            target = s.target;
            zoom = s.zoom;
            rotate = s.rotate;
            overlook = s.overlook;
            targetScreen = s.targetScreen;
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = Math.max(BaiduMap.MIN_ZOOM, Math.min(BaiduMap.MAX_ZOOM, zoom));
            return this;
        }

        public Builder rotate(float rotate) {
            this.rotate = rotate % 360;
            return this;
        }

        public Builder overlook(float overlook) {
            this.overlook = Math.max(-45, Math.min(0, overlook));
            return this;
        }

        public Builder targetScreen(Point p) {
            this.targetScreen = p;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom, rotate, overlook, targetScreen);
        }
    }
}
