/*
 * Builds three pieces of UI: a centered pay-password dialog that hands an encrypted password to a
 * callback, a splash view that swallows touches, and a bottom-sheet pickup-time picker with start
 * and end tabs. In the picker, four LoopView wheels (month, day, hour, minute) feed
 * refreshTimeLabels, which writes the chosen time into the checked radio button's text and its
 * year into that button's tag. Confirm reads both buttons back, joins tag year and label text, and
 * requires at least an hour between start and end. Several steps run on short Handler delays so
 * wheel and radio-group state have settled before being read.
 */
package cn.lansabex.huozhu.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.lansabex.core.utils.DisplayUtils;
import cn.lansabex.core.utils.EncryptUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.core.view.BottomSheetDialogCircle;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.ui.setting.ResetPwdActivity;
import cn.lansabex.huozhu.view.NumberRunningTextView;
import cn.lansabex.huozhu.view.PasswordView;
import cn.lansabex.huozhu.view.TimePicker.LoopView;
import cn.lansabex.huozhu.view.TimePicker.OnItemSelectedListener;

import java.util.Calendar;

public class DialogUtils {
    
    /**
     * 支付密码输入回调
     */
    public interface PayPasswordCallback {
        /**
         * Receives the password after EncryptUtils.encrypt, never the raw digits.
         */
        void onPasswordEntered(String password);
        /**
         * The cancel hooks have empty defaults, and showPayPasswordDialog calls none of them, so
         * dismissing the dialog reports nothing through this interface.
         */
        default void onCancel() {
        }
        default void onCancelled() {
        }
        default void onPasswordCancelled() {
        }
    }
    
    /**
     * 时间选择回调
     */
    public interface OnTimeChosenListener {
        /**
         * Dates are the label text after its five-character prefix, e.g. "03-05 08:30"; timestamps
         * are in seconds.
         */
        void onTimeChosen(String startDate, String endDate, long startTimestamp, long endTimestamp);
    }
    
    /**
     * Alias that delegates directly to showPayPasswordDialog.
     */
    public static Dialog showPasswordDialog(Context context, PayPasswordCallback callback) {
        return showPayPasswordDialog(context, callback);
    }

    /**
     * 显示支付密码输入弹窗
     */
    public static Dialog showPayPasswordDialog(Context context, PayPasswordCallback callback) {
        // context must be an Activity: it is cast for the soft-input mode and for hiding the
        // keyboard on dismiss.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_pay_pwd, null));
        dialog.show();
        // Clearing these flags lets the dialog window take focus and show the soft keyboard over
        // it; the activity is then set to show the keyboard and pan.
        dialog.getWindow().clearFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
        );
        ((Activity) context).getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        );
        
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // Width is 90% of the screen, e.g. 1080 px gives 972 px; height wraps the content.
        params.width = (int) (DisplayUtils.getScreenWidth(context) * 0.9);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        
        // Transparent background lets the layout draw its own shape, with 10 px padding around the
        // decor view.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getDecorView().setPadding(10, 10, 10, 10);
        // Edits to params take effect on the shown window only once passed back here.
        dialog.getWindow().setAttributes(params);
        
        final PasswordView passwordView = (PasswordView) dialog.findViewById(R.id.passwordView);
        passwordView.setPasswordListener(new PasswordView.PasswordListener() {
            @Override
            public void passwordChange(String changedText) {
                // 密码变化
            }
            
            @Override
            public void passwordComplete() {
                com.apkfuns.logutils.LogUtils.e("passwordComplete", "passwordComplete");
                // Runs when PasswordView reports all digits entered; the dialog stays open, so the
                // caller decides when to dismiss it.
                String encryptedPassword = EncryptUtils.encrypt(passwordView.getPassword());
                callback.onPasswordEntered(encryptedPassword);
            }
            
            @Override
            public void keyEnterPress(String enteredPassword, boolean isComplete) {
                // Logs a masked placeholder and the completion flag, keeping the digits out of the
                // log.
                com.apkfuns.logutils.LogUtils.e("keyEnterPress", "密码:***," + isComplete);
            }
        });
        
        passwordView.setCursorEnable(false);
        passwordView.setMode(PasswordView.Mode.RECT);
        ((ImageView) dialog.findViewById(R.id.img_cancle_pay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        
        ((TextView) dialog.findViewById(R.id.tv_forget_pay_pwd)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismissing also triggers the dismiss listener below, which hides the keyboard
                // before the reset-password screen opens.
                context.startActivity(new Intent(context, ResetPwdActivity.class));
            }
        });
        
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal path (cancel icon, forgot link, back or outside touch),
                // so the keyboard opened for the dialog is hidden each time.
                CommonUtils.hideKeyboardIfVisible(context, (Activity) context);
            }
        });
        
        return dialog;
    }
    
    /**
     * 显示带 logo 动画的视图，并拦截其触摸事件
     */
    public static View showSplashView(Context context, View splashView) {
        // The animation starts on the logo child, which must exist inside splashView.
        splashView.findViewById(R.id.logo).startAnimation(
            AnimationUtils.loadAnimation(context, R.anim.left_to_right)
        );
        splashView.setVisibility(View.VISIBLE);
        // Returning true consumes every touch, so views beneath the splash receive none while it
        // is visible.
        splashView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return splashView;
    }
    
    /**
     * 显示时间选择器
     */
    public static void showTimePicker(final Context context, String startTimeStr, String endTimeStr, 
                                       final OnTimeChosenListener listener) {
        final BottomSheetDialogCircle dialog = new BottomSheetDialogCircle(context);
        // With swipe-close off, this code dismisses the sheet only from the close icon or a
        // confirm that passes the interval check.
        dialog.setCanSwipeClose(false);
        
        View timePickerView = View.inflate(context, R.layout.supei_time_choose, null);
        final NumberRunningTextView runningText = (NumberRunningTextView) timePickerView.findViewById(R.id.tv_running_num);
        TextView confirmBtn = (TextView) timePickerView.findViewById(R.id.confirm);
        final LinearLayout timeLoopContainer = (LinearLayout) timePickerView.findViewById(R.id.ll_time);
        final RadioGroup timeTypeGroup = (RadioGroup) timePickerView.findViewById(R.id.rg_time);
        // Layout order matters: radio group children 0 and 1 are start and end, and ll_time
        // children 0 to 3 are the month, day, hour and minute wheels.
        final RadioButton startTimeRadio = (RadioButton) timeTypeGroup.getChildAt(0);
        final RadioButton endTimeRadio = (RadioButton) timeTypeGroup.getChildAt(1);
        
        final LoopView monthLoop = (LoopView) timeLoopContainer.getChildAt(0);
        final LoopView dayLoop = (LoopView) timeLoopContainer.getChildAt(1);
        final LoopView hourLoop = (LoopView) timeLoopContainer.getChildAt(2);
        final LoopView minuteLoop = (LoopView) timeLoopContainer.getChildAt(3);
        
        // Start tab is checked first, so wheel changes go to the start label until confirm moves
        // to the end tab.
        timeTypeGroup.check(R.id.rb_start);
        
        timePickerView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        
        // Calendar field 1 is YEAR and field 2 is MONTH, which is zero-based, hence the +1.
        final int currentYear = Calendar.getInstance().get(1);
        int currentMonth = Calendar.getInstance().get(2) + 1;
        // runningText holds the year of the current selection; refreshTimeLabels copies it into
        // the checked radio's tag.
        runningText.setContent(String.valueOf(currentYear));
        
        monthLoop.setItems(StringUtils.getMonths());
        dayLoop.setItems(StringUtils.getDays(currentMonth, currentYear));
        hourLoop.setItems(StringUtils.getHours(true));
        minuteLoop.setItems(StringUtils.getMinutes(true));
        
        // Built from the wheels' initial items and used only as the default start label.
        String currentTimeStr = monthLoop.getItemString() + "-" + dayLoop.getItemString() + " " 
            + hourLoop.getItemString() + ":" + minuteLoop.getItemString();
        
        // A non-empty string is parsed as seconds since epoch and multiplied by 1000 for
        // formatDate; a non-numeric string throws NumberFormatException.
        if (startTimeStr.length() > 0) {
            String startLabel = "开始时间:" + String.format("%s", 
                StringUtils.formatDate(Long.parseLong(startTimeStr) * 1000L, "MM-dd HH:mm"));
            SpannableString spannableStart = new SpannableString(startLabel);
            // Offset 5 skips the four-character label and its colon, so only the time part is
            // underlined and sized to 13 dp.
            spannableStart.setSpan(new UnderlineSpan(), 5, startLabel.length(), 
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableStart.setSpan(new AbsoluteSizeSpan(13, true), 5, startLabel.length(), 
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            startTimeRadio.setText(spannableStart);
        } else {
            startTimeRadio.setText(buildTimeSpan(true, currentTimeStr));
        }
        
        if (endTimeStr.length() > 0) {
            String endLabel = "结束时间:" + String.format("%s", 
                StringUtils.formatDate(Long.parseLong(endTimeStr) * 1000L, "MM-dd HH:mm"));
            SpannableString spannableEnd = new SpannableString(endLabel);
            spannableEnd.setSpan(new UnderlineSpan(), 5, endLabel.length(), 
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableEnd.setSpan(new AbsoluteSizeSpan(13, true), 5, endLabel.length(), 
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            endTimeRadio.setText(spannableEnd);
        } else {
            // Prompt text shown until a wheel change is made with the end tab checked.
            endTimeRadio.setText("请选择结束时间");
        }
        
        // Tags hold the four-digit year for each side: from the preset timestamp when given,
        // otherwise the year shown in runningText.
        startTimeRadio.setTag(startTimeStr.length() > 0
            ? StringUtils.formatDate(Long.parseLong(startTimeStr) * 1000L, "yyyy") : runningText.getContent());
        endTimeRadio.setTag(endTimeStr.length() > 0
            ? StringUtils.formatDate(Long.parseLong(endTimeStr) * 1000L, "yyyy") : runningText.getContent());
        
        monthLoop.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                com.apkfuns.logutils.LogUtils.i("chooseTime- month " + monthLoop.getItemString());
                // Shadows the outer currentMonth and is re-read at selection time.
                int currentMonth = Calendar.getInstance().get(2) + 1;
                // Index 1 is the second month item. If it reads "1月" the year rolls over, e.g.
                // current year Y gives Y+1 and January's days of Y+1; otherwise days come from
                // currentMonth + 1 in year Y. Any other index resets to year Y and the current
                // month's days.
                if (monthLoop.getSelectedItem() == 1) {
                    if (monthLoop.getItemString().equals("1月")) {
                        runningText.setContent(String.valueOf(currentYear + 1));
                        dayLoop.setItems(StringUtils.getDays(1, currentYear + 1));
                    } else {
                        runningText.setContent(String.valueOf(currentYear));
                        dayLoop.setItems(StringUtils.getDays(currentMonth + 1, currentYear));
                    }
                } else {
                    runningText.setContent(String.valueOf(currentYear));
                    dayLoop.setItems(StringUtils.getDays(currentMonth, currentYear));
                }
                
                // Delayed 200 ms so dayLoop's new items and selection are in place before the hour
                // and minute lists are rebuilt.
                monthLoop.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        com.apkfuns.logutils.LogUtils.i("chooseTime month " + monthLoop.getSelectedItem() + "," + dayLoop.getSelectedItem());
                        // getHours(true) only when month and day are both at index 0, and
                        // getMinutes(true) only when hour is also at index 0; every other
                        // combination gets the false lists.
                        if (monthLoop.getSelectedItem() == 0 && dayLoop.getSelectedItem() == 0) {
                            hourLoop.setItems(StringUtils.getHours(true));
                        } else {
                            hourLoop.setItems(StringUtils.getHours(false));
                        }
                        
                        if (monthLoop.getSelectedItem() == 0 && dayLoop.getSelectedItem() == 0 
                            && hourLoop.getSelectedItem() == 0) {
                            minuteLoop.setItems(StringUtils.getMinutes(true));
                        } else {
                            minuteLoop.setItems(StringUtils.getMinutes(false));
                        }
                        
                        refreshTimeLabels(startTimeRadio, endTimeRadio, runningText, 
                            monthLoop, dayLoop, hourLoop, minuteLoop);
                    }
                }, 200L);
            }
        });
        
        // Same hour and minute rebuild as the month listener, run at once because the day list
        // itself does not change here.
        dayLoop.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                com.apkfuns.logutils.LogUtils.i("chooseTime- day " + dayLoop.getItemString());
                if (monthLoop.getSelectedItem() == 0 && dayLoop.getSelectedItem() == 0) {
                    hourLoop.setItems(StringUtils.getHours(true));
                } else {
                    hourLoop.setItems(StringUtils.getHours(false));
                }
                
                if (monthLoop.getSelectedItem() == 0 && dayLoop.getSelectedItem() == 0 
                    && hourLoop.getSelectedItem() == 0) {
                    minuteLoop.setItems(StringUtils.getMinutes(true));
                } else {
                    minuteLoop.setItems(StringUtils.getMinutes(false));
                }
                
                refreshTimeLabels(startTimeRadio, endTimeRadio, runningText, 
                    monthLoop, dayLoop, hourLoop, minuteLoop);
            }
        });
        
        hourLoop.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Only the minute list depends on the hour; this log line prints the minute
                // wheel's item.
                com.apkfuns.logutils.LogUtils.i("chooseTime- hour " + minuteLoop.getItemString());
                if (monthLoop.getSelectedItem() == 0 && dayLoop.getSelectedItem() == 0 
                    && hourLoop.getSelectedItem() == 0) {
                    minuteLoop.setItems(StringUtils.getMinutes(true));
                } else {
                    minuteLoop.setItems(StringUtils.getMinutes(false));
                }
                
                refreshTimeLabels(startTimeRadio, endTimeRadio, runningText, 
                    monthLoop, dayLoop, hourLoop, minuteLoop);
            }
        });
        
        minuteLoop.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Minutes affect no other wheel, so only the labels are refreshed.
                refreshTimeLabels(startTimeRadio, endTimeRadio, runningText, 
                    monthLoop, dayLoop, hourLoop, minuteLoop);
            }
        });
        
        dialog.setContentView(timePickerView);
        dialog.setTitle("取货时间");
        dialog.show();
        
        // Set after show(); a null listener makes confirm do nothing.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                
                // Two-step confirm: a tap with the start tab checked moves to the end tab after 30
                // ms; a tap with the end tab checked validates and returns the result.
                if (startTimeRadio.isChecked()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            timeTypeGroup.check(R.id.rb_end);
                        }
                    }, 30L);
                } else if (endTimeRadio.isChecked()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String startLabel = startTimeRadio.getText().toString();
                            String endLabel = endTimeRadio.getText().toString();
                            
                            // Rebuilds a full date from tag year and label text, e.g. tag Y and
                            // label "开始时间:03-05 08:30" give "Y-03-05 08:30", parsed as "yyyy-MM-dd
                            // HH:mm" into milliseconds.
                            long startTs = StringUtils.parseDate(
                                startTimeRadio.getTag() + "-" + startLabel.substring(5), "yyyy-MM-dd HH:mm");
                            long endTs = StringUtils.parseDate(
                                endTimeRadio.getTag() + "-" + endLabel.substring(5), "yyyy-MM-dd HH:mm");
                            
                            // 3600000 ms is one hour; shorter or reversed intervals show a toast
                            // and leave the sheet open.
                            if (endTs - startTs < 3600000L) {
                                ToastUtils.showOnUiThread(context, "间隔不得小于一小时");
                            } else {
                                // Timestamps go back to seconds, the same unit as the input
                                // strings.
                                listener.onTimeChosen(startLabel.substring(5), endLabel.substring(5), 
                                    startTs / 1000L, endTs / 1000L);
                                dialog.dismiss();
                            }
                        }
                    }, 30L);
                }
            }
        });
    }
    
    /**
     * Shared by all four wheel listeners; the 10 ms delay lets the wheels settle before their
     * items are read.
     */
    private static void refreshTimeLabels(final RadioButton startTimeRadio, 
                                          final RadioButton endTimeRadio,
                                          final NumberRunningTextView runningText,
                                          final LoopView monthLoop,
                                          final LoopView dayLoop,
                                          final LoopView hourLoop,
                                          final LoopView minuteLoop) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String timeStr = monthLoop.getItemString() + "-" + dayLoop.getItemString() + " " 
                    + hourLoop.getItemString() + ":" + minuteLoop.getItemString();
                
                // Writes to whichever tab is checked and stores runningText's year in its tag, so
                // confirm can rebuild the full date.
                if (startTimeRadio.isChecked()) {
                    startTimeRadio.setTag(runningText.getContent());
                    startTimeRadio.setText(buildTimeSpan(true, timeStr));
                } else {
                    endTimeRadio.setTag(runningText.getContent());
                    endTimeRadio.setText(buildTimeSpan(false, timeStr));
                }
                
                com.apkfuns.logutils.LogUtils.e("year---" + startTimeRadio.getTag() + "," + endTimeRadio.getTag());
            }
        }, 10L);
    }
    
    private static SpannableString buildTimeSpan(boolean isStart, String timeStr) {
        // Strips the unit characters 月, 日, 时 and 分 from the wheel text, so an item like "3月"
        // contributes "3". The prefix is always five characters, which the span offset 5 and
        // confirm's substring(5) rely on.
        String label = String.format(isStart ? "开始时间:%s" : "结束时间:%s", 
            timeStr.replace("月", "").replace("日", "").replace("时", "").replace("分", ""));
        SpannableString spannable = new SpannableString(label);
        spannable.setSpan(new UnderlineSpan(), 5, label.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(13, true), 5, label.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }
}
