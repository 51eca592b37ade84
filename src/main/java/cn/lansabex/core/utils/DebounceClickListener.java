package cn.lansabex.core.utils;

import android.view.View;

import java.util.Calendar;

/**
 * Forwards a click only if more than the interval (1000 ms by default) has passed since the last
 * forwarded click. Dropped clicks do not restart the timer. State is kept per listener instance.
 */
public abstract class DebounceClickListener implements View.OnClickListener {
    private static final long CLICK_INTERVAL = 1000;
    private final long interval;
    private long lastClickTime = 0;

    public DebounceClickListener() {
        this(CLICK_INTERVAL);
    }

    public DebounceClickListener(long interval) {
        this.interval = interval;
    }

    @Override
    public void onClick(View v) {
        long now = Calendar.getInstance().getTimeInMillis();
        if (now - lastClickTime > interval) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
