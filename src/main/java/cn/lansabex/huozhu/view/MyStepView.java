/*
 * A vertical LinearLayout that lists route addresses, with one inflated row per ChooseCityModel,
 * and rebuilds every row each time setAddressModels is called. Each row shows the address, an
 * optional detail line and an optional contact line. It reports taps on the row, on its add button
 * and on its delete button to listeners that the host sets. The listeners are read only when a
 * click happens, so they may be set before or after the rows are built, but the add and delete
 * listeners must be set before those buttons are pressed.
 */
package cn.lansabex.huozhu.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.model.ChooseCityModel;

import java.util.ArrayList;
import java.util.List;

public class MyStepView extends LinearLayout {

    /**
     * Kept by reference: getAddressModels returns this same list, and changes made to it show only
     * after the next init.
     */
    List<ChooseCityModel> addressModels = new ArrayList<>();

    public List<ChooseCityModel> getAddressModels() {
        return addressModels;
    }

    public void setAddressModels(List<ChooseCityModel> addressModels) {
        this.addressModels = addressModels;
        init();
    }

    private OnSetClickListener onSetClickListener;
    private OnSetDelClickListener onSetDelClickListener;
    private OnSetItem0ClickListener onSetItem0ClickListener;
    private OnSetItemClickListener onSetItemClickListener;

    public MyStepView(Context context) {
        super(context);
    }

    public MyStepView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyStepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public MyStepView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Removes all rows first, so an empty list leaves the view blank. With 4 models, the add
     * button shows on row 3 only and the delete button on rows 2 and 3, so the first two rows can
     * never be deleted.
     */
    public void init() {
        removeAllViews();
        setOrientation(LinearLayout.VERTICAL);
        if (addressModels.size() == 0) {
            return;
        }
        for (int i = 0; i < addressModels.size(); i++) {
            View view = inflate(getContext(), R.layout.item_test_route_city, null);
            ImageView img = view.findViewById(R.id.view_color);
            TextView del = view.findViewById(R.id.view_input);
            TextView tv_address_more = view.findViewById(R.id.view_input_2);
            TextView tv_address_link = view.findViewById(R.id.view_input_3);
            // The contact line shows the name and the phone number joined by two spaces, and only
            // when a linkman is present.
            if (StringUtils.isEmpty(addressModels.get(i).getLinkman())) {
                tv_address_link.setVisibility(GONE);
            } else {
                tv_address_link.setVisibility(VISIBLE);
                tv_address_link.setText(addressModels.get(i).getLinkman() + "  " + addressModels.get(i).getLinkMobile());
            }
            // INVISIBLE rather than GONE keeps the line's space in the row. The text below is
            // still set, so an order address on its own ends up in a hidden view.
            if (TextUtils.isEmpty(addressModels.get(i).getAddressMore())) {
                tv_address_more.setVisibility(INVISIBLE);
            } else {
                tv_address_more.setVisibility(VISIBLE);
            }
            if (TextUtils.isEmpty(addressModels.get(i).getOrderAddress())) {
                tv_address_more.setText(addressModels.get(i).getAddressMore());
            } else {
                tv_address_more.setText(addressModels.get(i).getAddressMore() + "  " + addressModels.get(i).getOrderAddress());
            }
            img.setImageResource(R.drawable.timelline_dot_normal);
            del.setHint("请输入收货地址");
            del.setText(addressModels.get(i).getAddress());
            // A tap on a row picks its address: row 0 is the start, the others the stops.
            final int index = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index == 0 && onSetItem0ClickListener != null) onSetItem0ClickListener.onSetItem0Click();
                    if (index > 0 && onSetItemClickListener != null) onSetItemClickListener.onSetItemClick(String.valueOf(index));
                }
            });
            view.findViewById(R.id.view_add).setVisibility(i == addressModels.size() - 1 ? VISIBLE : GONE);
            view.findViewById(R.id.view_del).setVisibility(i > 1 ? VISIBLE : GONE);
            view.findViewById(R.id.view_add).setOnClickListener(v -> onSetClickListener.onClick());
            // index is the row position captured at build time, and rows keep it until the list is
            // rebuilt through setAddressModels.
            view.findViewById(R.id.view_del).setOnClickListener(v -> onSetDelClickListener.onDelClick(String.valueOf(index)));
            addView(view);

        }

    }

    /**
     * Overloads View.setOnClickListener with a different parameter type: it sets the add-button
     * callback and does not make this layout clickable.
     */
    public void setOnClickListener(OnSetClickListener onClickListener) {
        this.onSetClickListener = onClickListener;
    }

    public void setOnDelClickListener(OnSetDelClickListener onSetDelClickListener) {
        this.onSetDelClickListener = onSetDelClickListener;
    }

    public void setSetItem0ClickListener(OnSetItem0ClickListener setItem0ClickListener) {
        this.onSetItem0ClickListener = setItem0ClickListener;
    }

    public void setSetItemClickListener(MyStepView.OnSetItemClickListener onSetItemClickListener) {
        this.onSetItemClickListener = onSetItemClickListener;
    }

    public interface OnSetClickListener {
        void onClick();
    }

    public interface OnSetDelClickListener {
        void onDelClick(String name);
    }

    public interface OnSetItem0ClickListener {
        void onSetItem0Click();
    }

    public interface OnSetItemClickListener {
        void onSetItemClick(String name);
    }
}
