package cn.lansabex.huozhu.ui.map;

import android.content.Context;

import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.model.AllCarType;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;

/**
 * The order page's map: while an order waits for a driver it shows the cars of the order's type
 * moving around the start (MapTracePresenter's trace), and it gives the driver marker its icon
 * and heading.
 */
public class CarTraceMapPresenter extends MapTracePresenter {

    public CarTraceMapPresenter(MapPageCallback view) {
        super(view);
    }

    /**
     * Centres the map on mapStatus. Only cars of carType (and those without a type) are traced;
     * the order itself plays no part in the trace.
     */
    public void init(Context context, BaiduMap baiduMap, MapStatus mapStatus, String carType, String orderCode) {
        initMap(context, baiduMap, mapStatus, carType, null);
    }

    public void getTrace() {
        queryAroundEntities();
    }

    /**
     * Stops the trace and clears the map.
     */
    public void stop() {
        release();
    }

    /**
     * The marker rotation for travel from from to to: 0 heading north, counter-clockwise in
     * degrees, plus the map's own rotation.
     */
    public double getAngle(BaiduMap baiduMap, LatLng from, LatLng to) {
        double angle = -Math.toDegrees(Math.atan2(to.longitude - from.longitude, to.latitude - from.latitude));
        return angle + baiduMap.getMapStatus().rotate;
    }

    /**
     * The icon of a car type; types without one get the moving-car icon.
     */
    public BitmapDescriptor getDescriptor(Context context, String carType) {
        int res = carType == null ? 0 : AllCarType.getImageRes(carType);
        return BitmapDescriptorFactory.fromResource(res != 0 ? res : R.mipmap.ic_moving_car_1);
    }
}
