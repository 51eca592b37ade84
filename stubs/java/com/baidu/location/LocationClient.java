// Stand-in for the Baidu location SDK's LocationClient: reports to its listeners, on the main thread, the position held
// by a setting (setLocation; by default a fix in Beijing, 王府井, BD-09 like the app asks). Address parts are left out unless the option asks for them.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
    private static BDLocation current = new BDLocation(39.915194, 116.416990, "北京市", "北京市", "131", "东城区",
            "王府井大街", "", "110101");

    private final List<Object> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started, pending;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            pending = false;
            if (!started) return;
            BDLocation l = option.needAddress ? new BDLocation(current)
                    : new BDLocation(current.getLatitude(), current.getLongitude(), current.getLocType());
            for (Object o : new ArrayList<>(listeners)) {
                if (o instanceof BDAbstractLocationListener) ((BDAbstractLocationListener) o).onReceiveLocation(l);
                else ((BDLocationListener) o).onReceiveLocation(l);
            }
            if (started && option.scanSpan > 0) schedule(option.scanSpan);
        }
    };

    public LocationClient(Context context) {
    }

    /** The setting: the position every client reports from now on (a test may set it). */
    public static void setLocation(BDLocation location) {
        current = location;
    }

    public static BDLocation getLocation() {
        return current;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (started) return;
        started = true;
        schedule(0);
    }

    public void stop() {
        started = false;
        pending = false;
        main.removeCallbacks(report);
    }

    /** Asks for a fix now; one already on its way answers this request too. */
    public int requestLocation() {
        if (!started) return 1;
        schedule(0);
        return 0;
    }

    public void disableLocInForeground(boolean removeNotifications) {
    }

    private void schedule(long delay) {
        if (pending) return;
        pending = true;
        main.postDelayed(report, delay);
    }
}
