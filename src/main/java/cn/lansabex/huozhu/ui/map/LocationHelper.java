/*
 * Gets the device location once, after the user grants fine location permission, and hands the
 * result to a caller's callback. On grant, each call builds its own LocationClient. The first
 * result stops that client. Valid coordinates are cached in MyApplication and in the "lat"/"lng"
 * preferences, and then the callback runs. On denial, the callback gets an empty BDLocation and a
 * toast asks the user to enable the permission.
 */
package cn.lansabex.huozhu.ui.map;

import android.Manifest;
import android.content.Context;

import cn.lansabex.core.utils.PreferenceUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.huozhu.base.MyApplication;

import com.apkfuns.logutils.LogUtils;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.Serializable;

import rx.functions.Action1;

public class LocationHelper implements Serializable {

    /**
     * The holder class is initialized only on the first getInstance call, so the single instance
     * is created lazily and exactly once by JVM class initialization.
     */
    private static class SingletonHolder {
        private static final LocationHelper INSTANCE = new LocationHelper();
    }

    public static LocationHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private LocationHelper() {
    }

    public interface LocationCallback {
        void myLocation(BDLocation location);
    }

    public void requestLocation(final Context context, final LocationCallback callback) {
        // A null context returns early and the callback is never invoked, so callers must not wait
        // on it in that case.
        if (context == null) {
            return;
        }
        LogUtils.e("requestLocation @" + context.getClass().getName());
        RxPermissions.getInstance(context)
                .request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        handlePermissionResult(granted);
                    }

                    public void handlePermissionResult(Boolean granted) {
                        if (granted == true) {
                            // Each call builds its own client with its own listener, so several
                            // calls running at once each deliver their own result.
                            final LocationClient client = new LocationClient(context);
                            // 设置定位条件
                            LocationClientOption option = new LocationClientOption();
                            option.setOpenGps(true);      // 是否打开GPS
                            option.setCoorType("bd09ll"); // 设置返回值的坐标类型
                            option.setScanSpan(0);    // 设置发起定位请求的间隔时间，ms
                            option.setIsNeedAddress(true); // 设置定位结果包含地址信息
                            option.setIgnoreKillProcess(false);
                            client.setLocOption(option);

                            // 定位回调：停止定位，取消前台服务，定位有效时做定位持久化
                            client.registerLocationListener(new BDAbstractLocationListener() {
                                @Override
                                public void onReceiveLocation(BDLocation location) {
                                    // Stopping inside the first callback makes each client deliver
                                    // a single result. The callback below runs even for an invalid
                                    // fix, so callers must check the latitude themselves.
                                    client.stop();
                                    client.disableLocInForeground(true);
                                    // 纬度为 Double.MIN_VALUE 表示定位无效
                                    if(!String.valueOf(location.getLatitude()).equals("4.9E-324")) {
                                        // Only valid fixes overwrite the cached location, so a
                                        // failed attempt leaves the last good coordinates in
                                        // place.
                                        MyApplication.setLocation(location);
                                        PreferenceUtils.put(context, "lat", location.getLatitude());
                                        PreferenceUtils.put(context, "lng", location.getLongitude());
                                    }
                                    callback.myLocation(location);
                                }
                            });

                            // 开始定位
                            client.start();
                            client.requestLocation();
                        } else {
                            // Denial still answers the callback, with a default-constructed
                            // BDLocation, so callers always get exactly one reply per permission
                            // result.
                            BDLocation location = new BDLocation();
                            callback.myLocation(location);
                            ToastUtils.showOnUiThread(context,"未能获取到定位权限，请到应用设置中打开位置权限");
                        }
                    }
                });
    }
}
