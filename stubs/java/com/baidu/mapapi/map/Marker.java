// Stand-in for the Baidu map SDK's Marker: an icon at a position on the map (nothing is drawn).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;
    float anchorX = 0.5f, anchorY = 1f, rotate;
    boolean flat, clickable = true;

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) throw new IllegalArgumentException("marker's position can not be null");
        this.position = position;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate % 360;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }
}
