/*
 * Converts between "yyyy-MM-dd HH:mm" strings and Unix timestamps in seconds, which are passed
 * around as strings, using the device's default time zone. getTimePlusTenMinutes formats a shifted
 * Calendar and runs the result through dateToTimestamp.
 */
package cn.lansabex.huozhu.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static String dateToTimestamp(String date) {
        // Stays null when parsing fails, so callers get null rather than an exception.
        String re_time = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d;
        try {
            d = sdf.parse(date);
            // Milliseconds are cut down to whole seconds, so 1700000000123 ms becomes
            // "1700000000".
            long l = d.getTime() / 1000;
            re_time = String.valueOf(l);

        } catch (ParseException e) {

            e.printStackTrace();
        }
        return re_time;
    }

    public static String timestampToDateTime(String timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A non-numeric timestamp throws NumberFormatException. The seconds are scaled back to
        // milliseconds for Date.
        long lt = Long.valueOf(timestamp);
        Date date = new Date(lt * 1000);
        return sdf.format(date);
    }

    public static String formatTimestamp(String format, String timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        long lt = Long.valueOf(timestamp);
        Date date = new Date(lt * 1000);
        return sdf.format(date);
    }

    public static String getCurrentDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    public static String getTimePlusTenMinutes() {
        Calendar calendar = Calendar.getInstance();
        // The lenient Calendar carries minute overflow into the hour, so 14:55 becomes 15:05. The
        // format-then-parse round trip drops the seconds.
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + 10);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return dateToTimestamp(sdf.format(calendar.getTime()));
    }

}
