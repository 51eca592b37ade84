package cn.lansabex.huozhu.view.TunckTimePicker;

import android.content.Context;
import android.util.AttributeSet;

import cn.lansabex.huozhu.view.TimePicker.LoopView;
import cn.lansabex.huozhu.view.TimePicker.OnItemSelectedListener;

/**
 * LoopView under the names the truck time sheet uses. offset is the number of rows shown above and
 * below the selection; onSelected reports the index counted from the first of those rows, so the
 * first item is offset.
 */
public class WheelView extends LoopView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
    }

    /** Selects the item at position without telling the listener. */
    public void setSeletion(int position) {
        select(position, false);
    }

    public int getSeletedIndex() {
        return getSelectedItem();
    }

    public String getSeletedItem() {
        return getItemString();
    }

    public void setOnWheelViewListener(final OnWheelViewListener listener) {
        setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                listener.onSelected(index + offset, getItemString());
            }
        });
    }
}
