/*
 * Drives the app's map code through static hooks on LocationClient and LBSTraceClient and real
 * calls to RoutePlanSearch. One test checks that a granted fix lands in MyApplication and that a
 * denied permission answers with an empty fix and a toast. Another checks that a fix with no
 * position leaves the address picker at its starting centre while keyword search still returns a
 * place. The trace test seeds track points, runs CarTraceMapPresenter and counts markers, and the
 * route test checks that RouteOverlay draws once however often it is added. Tests that replace the
 * static fix restore it in finally, so later tests read the earlier one.
 */
package cn.lansabex.huozhu.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.trace.LBSTraceClient;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.MyApplication;
import cn.lansabex.huozhu.ui.map.CarTraceMapPresenter;
import cn.lansabex.huozhu.ui.map.LocationHelper;
import cn.lansabex.huozhu.ui.map.MapPageCallback;
import cn.lansabex.huozhu.ui.map.MapSelectAddressActivity;
import cn.lansabex.huozhu.ui.map.RouteOverlay;
import cn.lansabex.huozhu.base.BasePresenter;

/** One location fix, nearby cars from the trace service, a driving route drawn on the map. */
public class MapTest extends MiscCase {

    @Test
    public void oneFixIsStoredWhereTheAppReadsItAndDenialAnswersBlank() {
        // Kept so the finally block can put back whatever fix was in place before this test.
        BDLocation before = LocationClient.getLocation();
        // The last argument is the code the first assertion reads back through MyApplication,
        // which shows the helper stores the fix and does not only hand it to the callback.
        LocationClient.setLocation(new BDLocation(31.230416, 121.473701, "上海市", "上海市", "289", "黄浦区", "南京东路", "", "310101"));
        try {
            // A one-slot array lets the callback lambda write a result that the test thread can
            // poll.
            BDLocation[] got = new BDLocation[1];
            shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            LocationHelper.getInstance().requestLocation(app(), l -> got[0] = l);
            waitFor("the fix", () -> got[0] != null);
            assertEquals("310101", MyApplication.getLocation().getAdCode());

            // Cleared so the next wait ends on the second answer, not on the fix already held.
            got[0] = null;
            // the toast goes through the screen on top, as when a screen of the app asks for the fix
            launch(cn.lansabex.huozhu.ui.setting.AboutActivity.class);
            // With the permission withdrawn, the helper still calls back, with a fix that carries
            // no area code, and shows the toast checked below.
            shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            LocationHelper.getInstance().requestLocation(app(), l -> got[0] = l);
            waitFor("the blank answer", () -> got[0] != null);
            assertEquals(null, got[0].getAdCode());
            assertEquals("未能获取到定位权限，请到应用设置中打开位置权限", lastToast());
        } finally {
            LocationClient.setLocation(before);
        }
    }

    @Test
    public void failedFixLeavesThePinWhereTheMapIsAndTheSearchStillPicks() {
        login();
        BDLocation before = LocationClient.getLocation();
        // GPS off and no network position: the fix holds no position
        LocationClient.setLocation(new BDLocation());
        try {
            MapSelectAddressActivity pick = launch(MapSelectAddressActivity.class, new Intent(app(), MapSelectAddressActivity.class)
                    .putExtra(MapSelectAddressActivity.EXTRA_FLAG, "end").putExtra(MapSelectAddressActivity.EXTRA_ACTIVITY, "supei"));
            // The map has not moved to a fix, so its centre stays within 0.01 degrees of latitude
            // 39.91.
            assertEquals(39.91, ((MapView) pick.findViewById(R.id.mapView_select_address)).getMap().getMapStatus().target.latitude, 0.01);
            EditText search = pick.findViewById(R.id.map_et_search);
            // A down event at (0,0) reaches the field before the text is typed, as a finger would,
            // and the results then appear in the newest popup window.
            search.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
            search.setText("北京站");
            PopupWindow results = shadowOf(app()).getLatestPopupWindow();
            waitFor("the search results", () -> find(results.getContentView(), "北京站") != null);
            // row() climbs from the matching text to its list row, so the click lands on the row's
            // own listener.
            click(row(find(results.getContentView(), "北京站")));
            waitFor("the address found", () -> text(pick, R.id.tv_street_name).contains("北京站"));
            click(pick.findViewById(R.id.button_sure));
            // The picked place goes back as string extras, and lat carries it to six decimals.
            assertEquals("39.908852", shadowOf(pick).getResultIntent().getStringExtra("lat"));
        } finally {
            LocationClient.setLocation(before);
        }
    }

    @Test
    public void nearbyCarsOfTheOrdersTypeAreTracedOnTheMap() {
        // Track times are in seconds, so points 600 and 300 seconds back put the first entity's
        // two points in time order.
        long now = System.currentTimeMillis() / 1000;
        LBSTraceClient.addTrackPoint("501a1", 39.9100, 116.4000, now - 600, 30, Collections.<String, String>emptyMap());
        LBSTraceClient.addTrackPoint("501a1", 39.9150, 116.4050, now - 300, 30, Collections.<String, String>emptyMap());
        // A second entity near the map centre; with the one-marker assertion below, only one of
        // the named entities ends up drawn.
        LBSTraceClient.addTrackPoint("502a2", 39.9120, 116.4020, now - 300, 30, Collections.<String, String>emptyMap());
        // a name without the owner part is left out
        LBSTraceClient.addTrackPoint("503", 39.9130, 116.4030, now - 300, 30, Collections.<String, String>emptyMap());
        boolean[] loaded = new boolean[1];
        // Only onCarsLoaded records anything; the other callbacks stay empty because the test
        // reads the map itself.
        CarTraceMapPresenter trace = new CarTraceMapPresenter(new MapPageCallback() {
            public BasePresenter initPresenter() { return null; }
            public void setEnabled2(boolean enabled) { }
            public void onPageReset() { }
            public void showLoading() { }
            public void hideLoading() { }
            public void onCarsLoaded(boolean l) { loaded[0] = l; }
        });
        BaiduMap map = new MapView(app()).getMap();
        try {
            // init supplies the map, a centre at zoom 14 and the values "1" and "K100"; getTrace
            // then starts the query whose result becomes markers.
            trace.init(app(), map, new MapStatus.Builder().target(new LatLng(39.9120, 116.4020)).zoom(14).build(), "1", "K100");
            trace.getTrace();
            // Bounds from one corner of the globe to the other, so every marker on the map is
            // counted.
            LatLngBounds all = new LatLngBounds.Builder().include(new LatLng(-90, -180)).include(new LatLng(90, 180)).build();
            waitFor("the car of type 1", () -> map.getMarkersInBounds(all).size() == 1);
            LatLng at = map.getMarkersInBounds(all).get(0).getPosition();
            // The marker's latitude lies inside the span 39.9100 to 39.9150 of the seeded points.
            assertTrue(at.latitude >= 39.9100 && at.latitude <= 39.9150);
        } finally {
            // Stopping the presenter and clearing the seeded entities keeps them out of later
            // tests.
            trace.stop();
            LBSTraceClient.clearEntities();
        }
    }

    @Test
    public void drivingRouteIsDrawnAsOneLineWithItsEndMarker() {
        BaiduMap map = new MapView(app()).getMap();
        // A local subclass that exists only to read the protected overlay list RouteOverlay fills.
        class Drawn extends RouteOverlay {
            Drawn() {
                super(map);
            }

            List<Overlay> overlays() {
                return mOverlayList;
            }
        }
        Drawn overlay = new Drawn();
        LatLng from = new LatLng(39.915035, 116.403850), via = new LatLng(39.907, 116.36), to = new LatLng(39.900397, 116.328576);
        RoutePlanSearch search = RoutePlanSearch.newInstance();
        DrivingRouteLine[] line = new DrivingRouteLine[1];
        search.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            public void onGetWalkingRouteResult(com.baidu.mapapi.search.route.WalkingRouteResult r) { }
            public void onGetTransitRouteResult(com.baidu.mapapi.search.route.TransitRouteResult r) { }
            public void onGetMassTransitRouteResult(com.baidu.mapapi.search.route.MassTransitRouteResult r) { }
            // The first route line is the one drawn, and writing it to the array ends the wait
            // below.
            public void onGetDrivingRouteResult(DrivingRouteResult r) { line[0] = r.getRouteLines().get(0); }
            public void onGetIndoorRouteResult(com.baidu.mapapi.search.route.IndoorRouteResult r) { }
            public void onGetBikingRouteResult(com.baidu.mapapi.search.route.BikingRouteResult r) { }
        });
        // One pass-by node sits between the start and the end.
        search.drivingSearch(new DrivingRoutePlanOption().from(PlanNode.withLocation(from))
                .passBy(Collections.singletonList(PlanNode.withLocation(via))).to(PlanNode.withLocation(to)));
        waitFor("the route", () -> line[0] != null);
        overlay.setData(line[0]);
        overlay.addToMap();
        // Added a second time: the count below stays 2, one line and the end marker, so adding
        // again does not stack duplicates.
        overlay.addToMap();
        assertEquals(2, overlay.overlays().size());
        // The list begins with the marker, placed on the route end to within 1e-9 degrees.
        assertEquals(to.latitude, ((Marker) overlay.overlays().get(0)).getPosition().latitude, 1e-9);
        overlay.removeFromMap();
        // removeFromMap empties the list as well as the map.
        assertTrue(overlay.overlays().isEmpty());
    }
}
