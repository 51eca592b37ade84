package cn.lansabex.huozhu.view.TimePicker;

/**
 * Told by LoopView when a drag or tap settles on another item.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
