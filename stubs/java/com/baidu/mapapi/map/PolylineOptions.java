// Stand-in for the Baidu map SDK's PolylineOptions: builds a Polyline.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> points;
    private int color = 0xff000000, width = 5;
    private boolean focus = true;
    private PolylineDottedLineType dottedLineType = PolylineDottedLineType.DOTTED_LINE_SQUARE;
    private List<Integer> textureIndex;
    private List<BitmapDescriptor> textures;

    public PolylineOptions points(List<LatLng> points) {
        if (points == null) throw new IllegalArgumentException("points list can not be null");
        if (points.size() < 2) throw new IllegalArgumentException("points count can not less than 2");
        if (points.contains(null)) throw new IllegalArgumentException("points list can not contains null");
        this.points = points;
        return this;
    }

    public PolylineOptions width(int width) {
        if (width > 0) this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    /**
     * The flag is ignored in this stub, so a built polyline keeps only its dottedLineType; in the
     * SDK it switches dashed drawing on or off.
     */
    public PolylineOptions dottedLine(boolean dottedLine) {
        return this;
    }

    public PolylineOptions dottedLineType(PolylineDottedLineType type) {
        this.dottedLineType = type;
        return this;
    }

    public PolylineOptions focus(boolean focus) {
        this.focus = focus;
        return this;
    }

    /**
     * Ignored here too; the SDK keeps the z-index for draw order.
     */
    public PolylineOptions zIndex(int zIndex) {
        return this;
    }

    public PolylineOptions textureIndex(List<Integer> textureIndex) {
        this.textureIndex = textureIndex;
        return this;
    }

    public PolylineOptions customTextureList(List<BitmapDescriptor> textures) {
        this.textures = textures;
        return this;
    }

    @Override
    Overlay build() {
        if (points == null) throw new IllegalStateException("when you add polyline, you must at least supply 2 points");
        Polyline p = new Polyline();
        p.points = new ArrayList<>(points);
        p.color = color;
        p.width = width;
        p.dottedLineType = dottedLineType;
        p.focus = focus;
        p.textureIndex = textureIndex;
        p.textures = textures;
        return p;
    }
}
