package cn.lansabex.core.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * String, phone, date and money helpers. Times named "seconds" are Unix seconds as the server
 * sends them.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobile(String s) {
        return s != null && s.matches("^1[3-9]\\d{9}$");
    }

    public static boolean isMobileNumber(String s) {
        return isMobile(s);
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void callPhone(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + nullToEmpty(number)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 13812345678 shows as 138****5678; anything that is not 11 characters is shown as it is.
     */
    public static String maskMobile(String mobile) {
        if (mobile == null || mobile.length() != 11) {
            return nullToEmpty(mobile);
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    public static String formatMobile(String mobile) {
        return maskMobile(mobile);
    }

    public static String formatPhone(String mobile) {
        return maskMobile(mobile);
    }

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String formatDate(long seconds) {
        return formatDate(seconds * 1000L, "yyyy-MM-dd HH:mm");
    }

    public static String formatTime(long seconds) {
        return formatDate(seconds * 1000L, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * A logistics stage time (seconds as text) as month, day and time.
     */
    public static CharSequence formatTime(Context context, String seconds) {
        try {
            return formatDate(Long.parseLong(seconds) * 1000L, "MM-dd HH:mm");
        } catch (NumberFormatException e) {
            return nullToEmpty(seconds);
        }
    }

    /**
     * "address  已完成": the state word after the last space is coloured.
     */
    public static CharSequence formatStatusText(Context context, String text) {
        SpannableString span = new SpannableString(nullToEmpty(text));
        int start = span.toString().lastIndexOf(' ') + 1;
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7E00")), start, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Milliseconds of the text read with pattern, or 0 when it can't be read.
     */
    public static long parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * This month and the next, e.g. "12月", "1月".
     */
    public static List<String> getMonths() {
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        List<String> months = new ArrayList<>();
        months.add(month + "月");
        months.add(month % 12 + 1 + "月");
        return months;
    }

    /**
     * The days of that month; for the current month they start today.
     */
    public static List<String> getDays(int month, int year) {
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int first = year == now.get(Calendar.YEAR) && month == now.get(Calendar.MONTH) + 1 ? now.get(Calendar.DAY_OF_MONTH) : 1;
        List<String> days = new ArrayList<>();
        for (int d = first; d <= c.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            days.add(String.format(Locale.CHINA, "%02d日", d));
        }
        return days;
    }

    /**
     * Minutes come in steps of 10. fromNow keeps only the hours of today that still have a step
     * left; otherwise 0 to 23.
     */
    public static List<String> getHours(boolean fromNow) {
        Calendar now = Calendar.getInstance();
        int first = 0;
        if (fromNow) {
            first = now.get(Calendar.HOUR_OF_DAY) + (now.get(Calendar.MINUTE) >= 50 ? 1 : 0);
        }
        List<String> hours = new ArrayList<>();
        for (int h = first; h < 24; h++) {
            hours.add(String.format(Locale.CHINA, "%02d时", h));
        }
        return hours;
    }

    /**
     * fromNow keeps the steps after the current minute (all of them when getHours moved to the
     * next hour).
     */
    public static List<String> getMinutes(boolean fromNow) {
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        List<String> minutes = new ArrayList<>();
        for (int m = 0; m < 60; m += 10) {
            if (!fromNow || minute >= 50 || m > minute) {
                minutes.add(String.format(Locale.CHINA, "%02d分", m));
            }
        }
        return minutes;
    }

    /**
     * [0] ends with the waited time as HH:mm:ss (8 characters), [1] is the over-wait fee text,
     * empty when there is none.
     */
    public static String[] getWaitTimeText(int waitSeconds, String overWaitPrice) {
        String time = String.format(Locale.CHINA, "%02d:%02d:%02d", waitSeconds / 3600, waitSeconds / 60 % 60, waitSeconds % 60);
        String fee = isEmpty(overWaitPrice) ? "" : "，超时等待费" + overWaitPrice + "元";
        return new String[]{"司机已等待 " + time, fee};
    }

    /**
     * "¥" + amount: the sign at signSize, the whole part at intSize and the decimals at
     * decimalSize (sp), all in color.
     */
    public static CharSequence buildMoneySpan(Context context, String amount, float signSize, float intSize, float decimalSize, int color) {
        String text = "¥" + nullToEmpty(amount);
        int dot = text.indexOf('.') < 0 ? text.length() : text.indexOf('.');
        SpannableString span = new SpannableString(text);
        span.setSpan(new AbsoluteSizeSpan((int) signSize, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan((int) intSize, true), 1, dot, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan((int) decimalSize, true), dot, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static CharSequence formatMoneyText(Context context, String amount, float signSize, float intSize, float decimalSize, int color) {
        return buildMoneySpan(context, amount, signSize, intSize, decimalSize, color);
    }

    public static int dip2px(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    public static int toPx(Context context, float sp) {
        return DisplayUtils.spToPx(context, sp);
    }

    public static String join(List<String> list, String separator) {
        return list == null ? "" : TextUtils.join(separator, list);
    }
}
