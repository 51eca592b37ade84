// Stand-in for the Baidu map SDK's BaiduMap: draws nothing, but keeps the status, overlays and listeners the code
// gives it, hands them back, and calls the listeners when the status changes or the view is touched.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    static final float MIN_ZOOM = 4, MAX_ZOOM = 21;

    private final MapView view;
    final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(39.914935, 116.403119), 12, 0, 0, null);
    private final UiSettings uiSettings = new UiSettings();
    private final List<OnMarkerClickListener> markerListeners = new ArrayList<>();
    private OnMapTouchListener touchListener;
    private OnMapStatusChangeListener statusListener;
    private InfoWindow infoWindow;
    private float lastX, lastY;
    private boolean dragging;

    BaiduMap(MapView view) {
        this.view = view;
    }

    int width() {
        return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
    }

    int height() {
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
    }

    public final Overlay addOverlay(OverlayOptions options) {
        Overlay o = options.build();
        o.map = this;
        overlays.add(o);
        return o;
    }

    /** The markers on the map whose positions lie in the bounds. */
    public final List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> list = new ArrayList<>();
        for (Overlay o : overlays) {
            if (o instanceof Marker && bounds.contains(((Marker) o).position)) list.add((Marker) o);
        }
        return list;
    }

    public final void clear() {
        for (Overlay o : overlays) o.map = null;
        overlays.clear();
        hideInfoWindow();
    }

    public final MapStatus getMapStatus() {
        return status;
    }

    public final void setMapStatus(MapStatusUpdate update) {
        if (update == null) return;
        status = update.apply(status, width(), height());
        changed(true, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION, true);
    }

    private void changed(boolean start, int reason, boolean finish) {
        if (statusListener == null) return;
        if (start) {
            statusListener.onMapStatusChangeStart(status);
            statusListener.onMapStatusChangeStart(status, reason);
        }
        if (!finish || start) statusListener.onMapStatusChange(status);
        if (finish) statusListener.onMapStatusChangeFinish(status);
    }

    /** Applied at once: there is no drawing to animate. */
    public final void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public final Projection getProjection() {
        return new Projection(this);
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        if (window == null) return;
        infoWindow = window;
        if (window.view.getParent() instanceof ViewGroup) ((ViewGroup) window.view.getParent()).removeView(window.view);
        view.addView(window.view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Point p = getProjection().toScreenLocation(window.position);
        window.view.setX(p.x);
        window.view.setY(p.y + window.yOffset);
    }

    public final void hideInfoWindow() {
        if (infoWindow != null) view.removeView(infoWindow.view);
        infoWindow = null;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        if (listener != null && !markerListeners.contains(listener)) markerListeners.add(listener);
    }

    public final void removeMarkerClickListener(OnMarkerClickListener listener) {
        markerListeners.remove(listener);
    }

    public final void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    /** The SDK reports a loaded map once its surface is up; here that is as soon as the main thread is free. */
    public final void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }

    public final void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    /** The map type, traffic layer and location layer only change the drawing, which there is none of. */
    public final void setMapType(int type) {
    }

    public final void setTrafficEnabled(boolean enabled) {
    }

    public final void setMyLocationEnabled(boolean enabled) {
    }

    public final void setMyLocationData(MyLocationData data) {
    }

    /**
     * A touch on the view: the touch listener hears it; a one-finger drag pans the map (status change callbacks with
     * REASON_GESTURE); a tap near a clickable marker is a marker click.
     */
    void onTouch(MotionEvent e, boolean tap) {
        if (touchListener != null) touchListener.onTouch(e);
        int action = e.getActionMasked();
        // Only a one-finger drag moves the map in this stub; pinch zoom, rotation and overlook
        // gestures, which the SDK handles, leave the status unchanged.
        if (action == MotionEvent.ACTION_MOVE && e.getPointerCount() == 1 && (e.getX() != lastX || e.getY() != lastY)) {
            Point c = getProjection().centre();
            LatLng t = getProjection().fromScreenLocation(new Point(Math.round(c.x - e.getX() + lastX), Math.round(c.y - e.getY() + lastY)));
            status = new MapStatus(t, status.zoom, status.rotate, status.overlook, status.targetScreen);
            changed(!dragging, OnMapStatusChangeListener.REASON_GESTURE, false);
            dragging = true;
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragging) {
            dragging = false;
            changed(false, OnMapStatusChangeListener.REASON_GESTURE, true);
        }
        lastX = e.getX();
        lastY = e.getY();
        if (!tap) return;
        Projection pr = getProjection();
        // A tap counts as a hit within a 24 dp square around the marker's position point, not by
        // the bounds of its drawn icon as in the SDK.
        int slop = (int) (24 * view.getResources().getDisplayMetrics().density);
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay o = overlays.get(i);
            if (!(o instanceof Marker) || !((Marker) o).clickable) continue;
            Point p = pr.toScreenLocation(((Marker) o).position);
            if (Math.abs(p.x - e.getX()) <= slop && Math.abs(p.y - e.getY()) <= slop) {
                for (OnMarkerClickListener l : new ArrayList<>(markerListeners)) {
                    if (l.onMarkerClick((Marker) o)) break;
                }
                return;
            }
        }
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
