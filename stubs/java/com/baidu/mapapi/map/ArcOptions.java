// Stand-in for the Baidu map SDK's ArcOptions: builds an arc through three points (kept as a plain Overlay).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class ArcOptions extends OverlayOptions {
    private LatLng start, middle, end;
    private int color = 0xff000000, width = 5;

    public ArcOptions points(LatLng start, LatLng middle, LatLng end) {
        if (start == null || middle == null || end == null) throw new IllegalArgumentException("start and middle and end points can not be null");
        this.start = start;
        this.middle = middle;
        this.end = end;
        return this;
    }

    public ArcOptions color(int color) {
        this.color = color;
        return this;
    }

    public ArcOptions width(int width) {
        if (width > 0) this.width = width;
        return this;
    }

    @Override
    Overlay build() {
        if (start == null) throw new IllegalStateException("when you add arc, you must set the points");
        // Returns a plain Overlay, not the SDK's Arc, so the color and width set above reach
        // nothing.
        return new Overlay();
    }
}
