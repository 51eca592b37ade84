/*
 * Helpers used by screens for several jobs: coloring measured quantities in text, reading login,
 * package, network and keyboard state, converting between dp and px, limiting what an EditText
 * accepts, a Luhn check for card numbers, truncating number formatting, and showing, hiding or
 * toggling the soft keyboard. The class has no fields, so no state is kept between calls and each
 * method works only on its arguments, system services or stored preferences. hideKeyboardIfVisible
 * builds on isKeyboardShowing, and isValidCardNumber builds on computeLuhnCheckDigit.
 */
package cn.lansabex.huozhu.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    public static SpannableString highlightUnits(String input) {
        SpannableString spannableString = new SpannableString(input);
        // The number part can be empty, so a bare unit is colored too. In "体积 1.5m³" the span
        // covers "1.5m³", and a lone "kg" is also colored.
        Pattern pattern = Pattern.compile("([0-9]*\\.?-?[0-9]*)(m³|kg|米)");
        Matcher matcher = pattern.matcher(input);
        while (matcher.find()) {
            matcher.group();
            // Each match gets its own span over exactly its start and end offsets.
            // Exclusive-exclusive means text typed later at either edge of a span is not colored.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#f5863e")), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static boolean isValidValue(String value) {
        // A value counts as set only when it is non-empty and is not the placeholder text "去设置".
        return !StringUtils.isEmpty(value) && !"去设置".equals(value);
    }

    public static boolean isLoggedIn(Context context) {
        // Login state comes only from a non-empty value stored under the "token" key. The token
        // itself is not checked any further.
        String token = (String) SpUtils.get(context, "token", "");
        return !StringUtils.isEmpty(token);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // Scans all installed packages with a linear search. A null packageName never matches, so
        // the method returns false.
        List<PackageInfo> packInfos = context.getPackageManager()
                .getInstalledPackages(0);
        if (packInfos != null) {
            for (int i = 0; i < packInfos.size(); i++) {
                String packName = packInfos.get(i).packageName;
                if (packName.equals(packageName))
                    return true;
            }
        }
        return false;
    }

    public static boolean isKeyboardShowing(Activity activity) {
        int contentHeight = activity.getWindow().getDecorView().getHeight();
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        // Any difference between the decor view height and the bottom of the visible frame counts
        // as showing. Equal values mean the keyboard is hidden.
        int visibleHeight = r.bottom;
        if ((contentHeight - visibleHeight) != 0) {
            return true;
        }
        return false;
    }


    protected int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float pxToDp(Context context, float px) {
        // Divides by the display density, so 300 px at density 3.0 gives 100 dp. Unlike dpToPx,
        // the result is not cut to an int.
        final float scale = context.getResources().getDisplayMetrics().density;
        return px / scale;
    }

    public static void addInputFilters(final Context context, EditText editText, int maxLenth) {
        InputFilter filter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning "" drops the whole inserted chunk, so pasting "hi" followed by one
                // matching symbol inserts nothing at all.
                Matcher matcher = emoji.matcher(source);
                if (matcher.find()) {
                    ToastUtils.showOnUiThread(context, "不支持输入表情");
                    return "";
                }

                // 过滤特殊字符
                String speChat = "[`~!@#$%^&*()+=|{}':;'\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’、？]";
                Pattern p = Pattern.compile(speChat);
                Matcher m = p.matcher(source.toString());
                // Special characters are dropped silently, with no toast. The set includes '.', so
                // typing a decimal point is rejected too.
                if (m.find()) return "";

                // Returning null accepts the source as it is, so the LengthFilter can then cap it.
                return null;
            }
        };
        // setFilters replaces any filters already on the view. The content filter runs first, then
        // the limit of maxLenth characters.
        editText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(maxLenth)});
    }

    public static String substringAfter(String str, String separator) {
        // A null or empty str is returned as it is. Otherwise a null or absent separator yields
        // "", and "a:b:c" with ":" yields "b:c", because only the first occurrence counts.
        if (!TextUtils.isEmpty(str)) {
            if (separator == null) {
                return "";
            } else {
                int pos = str.indexOf(separator);
                return pos == -1 ? "" : str.substring(pos + separator.length());
            }
        }
        return str;
    }

    public static boolean isNetworkAvailable(Context context) {
        // Looks up the service through the application context. The method returns true only when
        // an active network exists and reports itself available.
        ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            return info != null && info.isAvailable();
        }
    }

    public static boolean isValidCardNumber(String number) {
        // number must be non-null. The last digit is the check digit and the rest is the payload,
        // so a one-digit number leaves an empty payload and returns false.
        if (number.length() == 0) return false;
        char c = computeLuhnCheckDigit(number.substring(0, number.length() - 1));
        // 'N' marks a payload that is empty or is not made only of digits.
        if (c == 'N') return false;

        return number.charAt(number.length() - 1) == c;

    }

    private static char computeLuhnCheckDigit(String cardNumber) {
        // 空号码或null号码
        if (cardNumber == null || cardNumber.trim().length() == 0 || !cardNumber.matches("\\d+")) {
            return 'N';    //非正常号码
        }

        char[] chars = cardNumber.trim().toCharArray();
        int sum = 0;
        // Walks the digits from right to left and doubles every other one, starting with the
        // rightmost payload digit. A doubled value above 9 is folded into the sum of its digits,
        // so 16 becomes 7.
        for (int i = chars.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chars[i] - '0';
            if (j % 2 == 0) {    //偶数位
                k *= 2;
                k = k / 10 + k % 10;
            }
            sum += k;
        }
        // Example: the payload "7992739871" sums to 67, so the check digit is 10 - 7 = 3 and
        // "79927398713" is valid. A sum ending in 0 gives '0'.
        return (sum % 10 == 0) ? '0' : (char) ((10 - sum % 10) + '0');
    }


    public static String formatTwoDecimals(double num) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // DOWN truncates toward zero instead of rounding: 2.567 gives "2.56" and -2.567 gives
        // "-2.56". formatOneDecimal works the same way at one place.
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        return decimalFormat.format(num);
    }

    public static String formatOneDecimal(double num) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        return decimalFormat.format(num);
    }

    public static void hideKeyboard(final Context context, final View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only while the input method is active. The window token of view picks
        // which window's keyboard is closed.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard to stay open until it is hidden explicitly.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }


    public static void toggleKeyboard(Context mContext) {
        // A null context is ignored rather than causing a failure.
        if (mContext != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0,InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * 隐藏软键盘
     *
     * @param activity activity
     */
    public static void hideKeyboardIfVisible(Context mContext,Activity activity) {
        // isKeyboardShowing is evaluated twice, once for the log and once for the decision. The
        // decor view's token targets the activity's own window.
        Log.i("isshowing", "hide: ---->>"+isKeyboardShowing(activity));
        if (isKeyboardShowing(activity)) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

}
