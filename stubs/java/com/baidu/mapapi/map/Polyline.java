// Stand-in for the Baidu map SDK's Polyline: a line through points on the map (nothing is drawn).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
    List<LatLng> points;
    int color, width;
    boolean focus;
    PolylineDottedLineType dottedLineType;
    List<Integer> textureIndex;
    List<BitmapDescriptor> textures;

    public void setFocus(boolean focus) {
        this.focus = focus;
    }
}
