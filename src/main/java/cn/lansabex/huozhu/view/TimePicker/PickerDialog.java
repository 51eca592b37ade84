/*
 * Sets up three LoopViews for day, hour and minute, with listeners that chain them. A day change
 * rebuilds the hours, and an hour change rebuilds the minutes. 今天 starts at the next ten-minute
 * mark; other days offer the full range. The wheels sit under a bar with 取消 and 确定, and the window
 * is pinned to the bottom of the screen at full width. 确定 reads the current strings at tap time.
 */
package cn.lansabex.huozhu.view.TimePicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Bottom dialog with day, hour and minute wheels. 确定 hands {"今天/明天/后天", "HH点", "mm"} to the
 * listener and closes.
 */
public class PickerDialog extends Dialog {

    public interface OnDateSelectedListener {
        void onDateSelected(String[] values);
    }

    private PickerDialog(Context context, final OnDateSelectedListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final LoopView day = new LoopView(context);
        final LoopView hour = new LoopView(context);
        final LoopView minute = new LoopView(context);
        day.setItems(Arrays.asList("今天", "明天", "后天"));
        // 今天 offers the times from the next ten-minute mark on (23:50 at the latest): its first
        // hour is that mark's, and that hour offers the minutes from it
        final Calendar c = Calendar.getInstance();
        // The count of ten-minute marks from midnight, rounded up. At 14:37, (877 + 9) / 10 = 88
        // marks, which is 14:40. Then now = 14 and next % 6 = 4, so the minutes start at "40". At
        // exactly 14:40 the result is also 88. At 23:55 the result is 144, capped to 143, which is
        // 23:50.
        final int next = Math.min((c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE) + 9) / 10, 143);
        final int now = next / 6;
        // Gives "00点" to "23点" and "00", "10" up to "50"; the subLists below are views of these
        // lists.
        final List<String> hours = numbers(24, 1, "点");
        final List<String> minutes = numbers(60, 10, "");
        // a new hour list selects its first hour without telling its listener, so the day calls it
        final OnItemSelectedListener hourChosen = index -> minute.setItems(minutes.subList(day.getSelectedItem() == 0 && index == 0 ? next % 6 : 0, 6));
        // The initial day is 今天, so the hours start at the current one.
        hour.setItems(hours.subList(now, 24));
        hour.setListener(hourChosen);
        day.setListener(index -> {
            // Any day other than 今天 gets all 24 hours.
            hour.setItems(hours.subList(index == 0 ? now : 0, 24));
            hourChosen.onItemSelected(0);
        });
        // Builds the first minute list, since setItems on the hour wheel did not call hourChosen.
        hourChosen.onItemSelected(0);

        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(bar, "取消");
        // A weighted empty view pushes 确定 to the right edge.
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        TextView ok = button(bar, "确定");
        LinearLayout wheels = new LinearLayout(context);
        for (LoopView v : new LoopView[]{day, hour, minute}) {
            // The three wheels share the width equally.
            wheels.addView(v, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        root.addView(bar);
        root.addView(wheels);
        setContentView(root);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Values are read when tapped. An empty wheel gives "".
                    listener.onDateSelected(new String[]{day.getItemString(), hour.getItemString(), minute.getItemString()});
                }
                dismiss();
            }
        });
        Window window = getWindow();
        // A transparent window background, with the dialog at the bottom at full width.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static TextView button(LinearLayout bar, String text) {
        TextView tv = new TextView(bar.getContext());
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(0xff333333);
        // Padding in raw px.
        tv.setPadding(40, 30, 40, 30);
        bar.addView(tv);
        return tv;
    }

    /** "00" up to below max in steps of step, each followed by unit. */
    private static List<String> numbers(int max, int step, String unit) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < max; i += step) {
            list.add((i < 10 ? "0" : "") + i + unit);
        }
        return list;
    }

    public static class Builder {
        private final Context context;
        private OnDateSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog, with the time read at that moment.
         */
        public PickerDialog create() {
            return new PickerDialog(context, listener);
        }
    }
}
