/*
 * Draws a route read-only as a vertical list with one inflated row per stop: the first row is the
 * sender with a blue dot and the rest are receivers with orange dots. The single-argument initData
 * takes often-route beans, while the two-argument form converts order-detail beans to the same
 * type through Gson, sets type and uses the order-detail row layout. type then selects how
 * generateItemView formats city and address text. Every initData call removes all rows and
 * rebuilds them, and the constructors start with two blank stops through init.
 */
package cn.lansabex.huozhu.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.model.OftenRouteLIstModel;
import cn.lansabex.huozhu.model.OrderDetailModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史地址
 */

public class AddressHistoryView extends LinearLayout {
    /**
     * The list most recently rendered; both initData forms replace it.
     */
    List<OftenRouteLIstModel.RouteBean> addressModels = new ArrayList<>();


    public AddressHistoryView(Context context) {
        super(context);
        init();
    }


    public AddressHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 0 selects history formatting; the order-detail initData sets it, and the one-argument
     * initData leaves it unchanged, so a later call keeps the last type set.
     */
    int type = 0;

    public AddressHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Placeholder route of two empty beans, one sender and one receiver, which is rendered and
     * also returned to the caller.
     */
    public List<OftenRouteLIstModel.RouteBean> init() {
        List<OftenRouteLIstModel.RouteBean> addressModels = new ArrayList<>();
        addressModels.add(new OftenRouteLIstModel.RouteBean());
        addressModels.add(new OftenRouteLIstModel.RouteBean());
        initData(addressModels);
        return addressModels;
    }

    public void initData(final List<OftenRouteLIstModel.RouteBean> addressModels) {
        this.addressModels = addressModels;
        // Clearing first makes repeated calls replace the rows instead of appending.
        removeAllViews();
        setOrientation(VERTICAL);
        for (int i = 0; i < addressModels.size(); i++) {
            View view = inflate(getContext(), R.layout.v3_view_item_history_route, null);
            addView(view, i);
            generateItemView(view, addressModels, i);
        }
    }

    public void initData(final List<OrderDetailModel.RouteBean> addressModels, int type) {
        this.type = type;
        Gson gson = new Gson();
        // Round-trips through JSON so fields are copied by matching JSON names into the
        // often-route bean type; fields the target type lacks are dropped.
        String s = gson.toJson(addressModels);
        this.addressModels = gson.fromJson(s, new TypeToken<List<OftenRouteLIstModel.RouteBean>>() {
        }.getType());

        removeAllViews();
        setOrientation(VERTICAL);
        for (int i = 0; i < this.addressModels.size(); i++) {
            View view = inflate(getContext(), R.layout.v3_view_item_history_route_orderdetail, null);
            addView(view, i);
            generateItemView(view, this.addressModels, i);
        }
    }

    /**
     * Fills the row at position from its bean; each row is freshly inflated, so anything not set
     * here keeps its layout default.
     */
    private void generateItemView(View view, final List<OftenRouteLIstModel.RouteBean> addressModels, final int position) {
        OftenRouteLIstModel.RouteBean model = addressModels.get(position);
        ImageView addressDot = view.findViewById(R.id.address_dot);
        TextView addressDetail = view.findViewById(R.id.address_detail);
        TextView addressShipper = view.findViewById(R.id.address_shipper);
        TextView addressPhone = view.findViewById(R.id.address_phone);
        TextView addressCity = view.findViewById(R.id.address_city);
        // Only the first row is the sender; every later row uses receiver hints.
        if (position == 0) {
            addressDot.setImageResource(R.drawable.v3_dot_blue);
            addressShipper.setHint("发货人");
            addressPhone.setHint("发货人联系方式");
        } else {
            addressDot.setImageResource(R.drawable.v3_dot_orange);
            addressShipper.setHint("收货人");
            addressPhone.setHint("收货人联系方式");
        }

        // The last row hides its divider; INVISIBLE keeps the divider's space in the row.
        if (position == addressModels.size() - 1) {
            view.findViewById(R.id.divider).setVisibility(INVISIBLE);
        } else {
            view.findViewById(R.id.divider).setVisibility(VISIBLE);
        }

        if (type == 0) {
            String detail = StringUtils.nullToEmpty(model.getOrderAddress());
            if (StringUtils.isEmpty(detail)) {
                addressDetail.setVisibility(GONE);
            } else {
                addressDetail.setVisibility(VISIBLE);
                addressDetail.setText(detail);
            }

            // When the address splits into exactly two space-separated parts, only the second is
            // shown; "Province City" shows "City", and any other shape shows the whole address.
            String c = StringUtils.nullToEmpty(model.getAddress());
            if (c.split(" ").length == 2) {
                addressCity.setText(c.split(" ")[1]);
            } else {
                addressCity.setText(model.getAddress());
            }
        } else {
            addressCity.setTextColor(Color.parseColor("#333333"));
            // Order-detail rows show "city-county" and put the address before the detail text.
            addressCity.setText(model.getCity() + "-" + model.getCounty());
            String detail = StringUtils.nullToEmpty(model.getOrderAddress());
            addressDetail.setText(StringUtils.nullToEmpty(model.getAddress()) + " " + detail);

            addressPhone.setTextColor(Color.parseColor("#999999"));
            addressShipper.setTextColor(Color.parseColor("#999999"));

        }

        // An empty name hides the shipper line; otherwise the line keeps its layout's visibility.
        if (StringUtils.isEmpty(model.getName())) {
            addressShipper.setVisibility(GONE);
        } else {
            addressShipper.setText(model.getName());
        }
        if (StringUtils.isEmpty(model.getMobile())) {
            addressPhone.setVisibility(GONE);
        } else {
            addressPhone.setVisibility(VISIBLE);
            addressPhone.setText(model.getMobile());
        }
    }

}
