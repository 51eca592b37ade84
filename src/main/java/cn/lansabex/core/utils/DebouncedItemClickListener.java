/*
 * Adapter item-click listener that passes a click on to onSafeItemClick only if more than one
 * second has passed since the last click it passed on.
 */
package cn.lansabex.core.utils;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Calendar;

public abstract class DebouncedItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public static final int CLICK_INTERVAL = 1000;
    private long lastClickTime = 0;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        long now = Calendar.getInstance().getTimeInMillis();
        // Dropped clicks do not reset the timer. For example, a click passed on at t is followed
        // by one ignored at t+900 and one passed on at t+1001.
        if (now - lastClickTime > CLICK_INTERVAL) {
            lastClickTime = now;
            onSafeItemClick(adapter, view, position);
        }
    }

    public abstract void onSafeItemClick(BaseQuickAdapter adapter, View view, int
            position);

}
