/*
 * Draws a vertical timeline of address rows, one inflated item per ChooseCityModel, and forwards
 * taps on them to listeners. setAddressModels stores the list and a mode flag and rebuilds the
 * rows at once through init. The first row is the start address with its own icon and hint, and
 * the later rows are destinations whose icon turns grey while their address is empty. Flag 1 shows
 * the often-route link on the start row and delete buttons from the third row on. The listeners
 * are read only when a tap happens, so they can be registered before or after the rows are built.
 */
package cn.lansabex.huozhu.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.model.ChooseCityModel;

import java.util.ArrayList;
import java.util.List;

public class MainStepView extends LinearLayout {

    /**
     * init reads this from index 0, treating that entry as the start address and every later one
     * as a destination.
     */
    List<ChooseCityModel> addressModels = new ArrayList<>();
    private int flag = 0;

    public List<ChooseCityModel> getAddressModels() {
        return addressModels;
    }

    /**
     * Flag 1 enables the route link and the delete buttons; any other value hides both. The list
     * is stored as given, so getAddressModels returns the same object.
     */
    public void setAddressModels(List<ChooseCityModel> addressModels, int flag) {
        this.addressModels = addressModels;
        this.flag = flag;
        init();
    }

    /**
     * The constructors add no rows; nothing appears until setAddressModels or init runs with a
     * non-empty list.
     */
    public MainStepView(Context context) {
        super(context);
    }

    public MainStepView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MainStepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MainStepView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Removes existing rows first, so repeated calls replace the rows instead of appending them.
     * An empty list leaves the view empty.
     */
    public void init() {
        removeAllViews();
        setOrientation(LinearLayout.VERTICAL);

        if (addressModels.size() != 0) {
            for (int i = 0; i < addressModels.size(); i++) {
                View addressItem = inflate(getContext(), R.layout.item_main_step_view, null);
                View view_top = addressItem.findViewById(R.id.view_top_main);
                View view_bottom = addressItem.findViewById(R.id.view_bottom_main);
                ImageView view_color = addressItem.findViewById(R.id.view_color_main);
                TextView view_input = addressItem.findViewById(R.id.view_input_main);
                TextView view_input_2 = addressItem.findViewById(R.id.view_input_2_main);
                TextView view_input_3 = addressItem.findViewById(R.id.view_input_3_main);
                LinearLayout ll_often_route = addressItem.findViewById(R.id.ll_often_route);
                ImageView img_main_delete = addressItem.findViewById(R.id.img_main_delete);
                LinearLayout ll_item_main_step = addressItem.findViewById(R.id.ll_item_main_step);
                // INVISIBLE rather than GONE keeps the contact line's space in the row even when
                // no linkman is set.
                if (StringUtils.isEmpty(addressModels.get(i).getLinkman())) {
                    view_input_3.setVisibility(View.INVISIBLE);
                } else {
                    view_input_3.setVisibility(View.VISIBLE);
                    view_input_3.setText(addressModels.get(i).getLinkman() + "  " + addressModels.get(i).getLinkMobile());
                }

                // Visibility is decided by addressMore alone, even when orderAddress is appended
                // to the same text below.
                if (TextUtils.isEmpty(addressModels.get(i).getAddressMore())) {
                    view_input_2.setVisibility(View.INVISIBLE);
                } else {
                    view_input_2.setVisibility(View.VISIBLE);
                }

                // Defaults for a destination row; the branches below override the icon and hint
                // for the start row.
                view_color.setImageResource(R.drawable.timelline_dot_normal);
                view_input.setHint("请输入收货地址");
                view_input.setText(addressModels.get(i).getAddress());
                Log.i("order_address", "init: ---->>" + addressModels.get(i).getOrderAddress());
                if (TextUtils.isEmpty(addressModels.get(i).getOrderAddress())) {
                    view_input_2.setText(addressModels.get(i).getAddressMore());
                } else {
                    // Two spaces separate the parts, e.g. "Room 3" and "Gate B" become "Room 3
                    // Gate B".
                    view_input_2.setText(addressModels.get(i).getAddressMore() + "  " + addressModels.get(i).getOrderAddress());
                }
                // The last row hides its lower connector and the first row its upper one, so a
                // one-row list hides both.
                if (i == addressModels.size() - 1) {
                    view_bottom.setVisibility(View.INVISIBLE);
                }
                if (i == 0) {
                    view_color.setImageResource(R.mipmap.ic_main_start_address);
                    view_top.setVisibility(View.INVISIBLE);
                    if (flag == 1) {
                        view_input.setHint("请输入发货地址");
                        ll_often_route.setVisibility(View.VISIBLE);
                    } else {
                        view_input.setHint("请输入发货地址");
                        ll_often_route.setVisibility(View.GONE);
                    }
                    img_main_delete.setVisibility(View.GONE);
                } else if (i == 1) {
                    // The second row uses the same icon rule as later rows but never shows the
                    // route link or the delete button, whatever the flag.
                    if (TextUtils.isEmpty(addressModels.get(i).getAddress())) {
                        view_color.setImageResource(R.mipmap.ic_main_gray_address);
                    } else {
                        view_color.setImageResource(R.mipmap.ic_main_end_address);
                    }
                    ll_often_route.setVisibility(View.GONE);
                    img_main_delete.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(addressModels.get(i).getAddress())) {
                        view_color.setImageResource(R.mipmap.ic_main_gray_address);
                    } else {
                        view_color.setImageResource(R.mipmap.ic_main_end_address);
                    }
                    ll_often_route.setVisibility(View.GONE);
                    // Only rows from index 2 on can show delete, so the start row and the first
                    // destination never offer it.
                    if (flag == 1) {
                        img_main_delete.setVisibility(View.VISIBLE);
                    } else {
                        img_main_delete.setVisibility(View.GONE);
                    }
                }
                // Effectively final copy of the loop index for the listeners below, which report
                // the row index as a string, e.g. the third row sends "2".
                int finalI = i;
                ll_item_main_step.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Row 0 goes to its own listener without an index; every other row goes to
                        // the item listener. A missing listener makes the tap do nothing.
                        if (finalI == 0) {
                            if (onSetItem0ClickListener != null)
                                onSetItem0ClickListener.onSetItem0Click();
                        } else {
                            if (onSetItemClickListener != null)
                                onSetItemClickListener.onSetItemClick(String.valueOf(finalI));
                        }
                    }
                });
                // Attached on every row, but the button is visible only where the branches above
                // allowed it.
                img_main_delete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onSetDelClickListener != null)
                            onSetDelClickListener.onDelClick(String.valueOf(finalI));
                    }
                });
                ll_often_route.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (setOnRouteClickListener != null) setOnRouteClickListener.setOnRouteClick();
                    }
                });
                addView(addressItem);
            }
        }
    }

    private setOnRouteClickListener setOnRouteClickListener;

    public interface setOnRouteClickListener {
        void setOnRouteClick();
    }

    public void setOnRouteClickListener(MainStepView.setOnRouteClickListener listener) {
        this.setOnRouteClickListener = listener;
    }

    private OnSetDelClickListener onSetDelClickListener;

    public void setOnDelClickListener(OnSetDelClickListener onSetDelClickListener) {
        this.onSetDelClickListener = onSetDelClickListener;
    }

    public interface OnSetDelClickListener {
        void onDelClick(String position);
    }

    private OnSetItem0ClickListener onSetItem0ClickListener;

    public void setSetItem0ClickListener(OnSetItem0ClickListener listener) {
        this.onSetItem0ClickListener = listener;
    }

    public interface OnSetItem0ClickListener {
        void onSetItem0Click();
    }

    private OnSetItemClickListener onSetItemClickListener;

    public void setSetItemClickListener(OnSetItemClickListener listener) {
        this.onSetItemClickListener = listener;
    }

    public interface OnSetItemClickListener {
        void onSetItemClick(String position);
    }
}
