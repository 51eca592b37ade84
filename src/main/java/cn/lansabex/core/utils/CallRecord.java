/*
 * Rate-limits calls under a label: isFrequent answers false and records the time once more than
 * the interval has passed since the last accepted call, and true otherwise.
 */
package cn.lansabex.core.utils;

import java.util.Calendar;

public class CallRecord {
    private static final int INTERVAL = 1000;
    private String name;
    private long lastTime = 0;

    public CallRecord(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isFrequent() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Rejected calls leave lastTime untouched, so they never extend the window, and the first
        // call always passes because lastTime starts at 0.
        if (currentTime - lastTime > INTERVAL) {
            lastTime = currentTime;
            return false;
        }

        return true;
    }

    public boolean isFrequent(long interval) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastTime > interval) {
            lastTime = currentTime;
            return false;
        }

        return true;
    }
}
