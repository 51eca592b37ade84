/*
 * An editable vertical list of route stops with one inflated row per ChooseCityModel: row 0 is the
 * sender, filled from the stored name and mobile, row 1 is the first receiver, and later rows are
 * extra receivers. The view never changes the list itself; it passes clicks on rows, edit icons,
 * extra-receiver dots, the last row's add button and the history link to
 * OnAddressStepViewClickListener as list positions. Callers redraw by passing a new list to
 * initData. Before each redraw, ObserverDataChanged learns whether the number of stops changed or
 * only their contents.
 */
package cn.lansabex.huozhu.view;

import android.content.Context;
import android.support.constraint.Group;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lansabex.core.utils.DebounceClickListener;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.model.ChooseCityModel;

import java.util.ArrayList;
import java.util.List;

public class AddressStepView extends LinearLayout {
    /**
     * The list last rendered; initData compares its size with the incoming list before replacing
     * it.
     */
    List<ChooseCityModel> addressModels = new ArrayList<>();
    /**
     * May be null; every click handler checks before forwarding.
     */
    OnAddressStepViewClickListener clickListener;
    /**
     * May be null; it is still null while the constructors run, so the first render notifies no
     * one.
     */
    ObserverDataChanged observerDataChanged;

    public AddressStepView(Context context) {
        super(context);
        init();
    }

    public AddressStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddressStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Starts with a sender row filled from the "name" and "mobile" preferences plus one empty
     * receiver, renders them and returns the list.
     */
    public List<ChooseCityModel> init() {
        List<ChooseCityModel> addressModels = new ArrayList<>();
        ChooseCityModel chooseCityModel = new ChooseCityModel();

        String name = (String) SpUtils.get(getContext(), "name", "");
        String m = (String) SpUtils.get(getContext(), "mobile", "");
        chooseCityModel.setLinkman(name);
        chooseCityModel.setLinkMobile(m);
        addressModels.add(chooseCityModel);
        addressModels.add(new ChooseCityModel());
        initData(addressModels);
        return addressModels;
    }


    public void initData(final List<ChooseCityModel> addressModels) {
        // Compares sizes before the field is overwritten: an equal count reports onDataPartChange
        // and a different count reports onDataSizeChange.
        if (this.addressModels.size() == addressModels.size()) {
            if (observerDataChanged != null) {
                observerDataChanged.onDataPartChange();
            }
        } else if (observerDataChanged != null) {
            observerDataChanged.onDataSizeChange();
        }
        this.addressModels = addressModels;

        // Removing every row first keeps positions aligned with list indexes on each redraw.
        removeAllViews();
        setOrientation(VERTICAL);
        for (int i = 0; i < addressModels.size(); i++) {
            View view = inflate(getContext(), R.layout.v3_view_address_step, null);
            addView(view, i);
            generateItemView(view, addressModels, i);
        }
    }

    private void generateItemView(View view, final List<ChooseCityModel> addressModels, final int position) {
        ChooseCityModel model = addressModels.get(position);

        ImageView addressDot = view.findViewById(R.id.address_dot);
        TextView addressCity = view.findViewById(R.id.address_city);
        TextView addressDetail = view.findViewById(R.id.address_detail);

        TextView addressShipper = view.findViewById(R.id.address_shipper);
        TextView addressPhone = view.findViewById(R.id.address_phone);
        ImageView addressEdit = view.findViewById(R.id.address_edit);
        Group addressHistory = view.findViewById(R.id.address_history);
        ImageView addressAdd = view.findViewById(R.id.address_add);

        // Only stops from index 2 on get the delete dot and handler, so the sender and first
        // receiver can't be removed from here.
        if (position == 0) {
            addressDot.setImageResource(R.drawable.v3_dot_blue);
            addressShipper.setHint("发货人");
            addressPhone.setHint("发货人联系方式");
            addressDot.setOnClickListener(null);
        } else if (position == 1) {
            addressDot.setImageResource(R.drawable.v3_dot_orange);
            addressShipper.setHint("收货人");
            addressPhone.setHint("收货人联系方式");
            addressDot.setOnClickListener(null);
        } else {
            addressDot.setImageResource(R.drawable.v3_del_address);
            addressDot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClickDelete(position);
                    }
                }
            });
        }

        // The last row shows the add button and hides history; row 0 shows history unless it is
        // also the last row. With a single stop, row 0 shows add and no history.
        if (position == addressModels.size() - 1) {
            addressAdd.setVisibility(View.VISIBLE);
            addressHistory.setVisibility(GONE);
            view.findViewById(R.id.divider).setVisibility(INVISIBLE);
        } else if (position == 0) {
            addressAdd.setVisibility(GONE);
            addressHistory.setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.divider).setVisibility(VISIBLE);
            addressAdd.setVisibility(GONE);
            addressHistory.setVisibility(GONE);
        }

        String c = StringUtils.nullToEmpty(model.getAddressMore());
        String detail = StringUtils.nullToEmpty(model.getOrderAddress());
        if (StringUtils.isEmpty(detail)) {
            addressDetail.setVisibility(GONE);
        } else {
            addressDetail.setVisibility(VISIBLE);
            addressDetail.setText(detail);
        }
        // The city line comes from addressMore only when it splits into exactly two parts;
        // "Guangdong Shenzhen" shows "Shenzhen", and anything else falls back to the plain
        // address.
        if (c.split(" ").length == 2) {
            addressCity.setText(c.split(" ")[1]);
        } else {
            addressCity.setText(model.getAddress());
        }
        addressPhone.setText(model.getLinkMobile());
        addressShipper.setText(model.getLinkman());

        view.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (clickListener != null) {
                    clickListener.onClickItem(position);
                }
            }
        });
        addressAdd.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Adding requires the last stop to have an address. The limit refuses only when
                // the list already holds more than five stops, so a list of five still reaches
                // onClickAdd. With no listener set, nothing happens, not even the toasts.
                ChooseCityModel model = addressModels.get(addressModels.size() - 1);
                if (StringUtils.isEmpty(model.getAddress())) {
                    ToastUtils.showOnUiThread(getContext(), "请完善地址信息");
                } else if (clickListener != null) {
                    if (addressModels.size() > 5) {
                        ToastUtils.showOnUiThread(getContext(), "最多添加5个收货地");
                    } else {
                        clickListener.onClickAdd();
                    }
                }
            }
        });
        // Searches this whole view, not just the row, so it finds the first view_history among the
        // rows added so far; the same handler is reassigned once per row.
        findViewById(R.id.view_history).setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (clickListener != null) {
                    clickListener.onClickHistory();
                }
            }
        });
        addressEdit.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (clickListener != null) {
                    clickListener.onClickEdit(position);
                }
            }
        });
    }

    public void setClickListener(OnAddressStepViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Each position is an index into the list last passed to initData.
     */
    public interface OnAddressStepViewClickListener {
        void onClickItem(int postion);

        void onClickAdd();

        void onClickEdit(int position);

        void onClickHistory();

        void onClickDelete(int position);
    }

    public void setObserverDataChanged(ObserverDataChanged observerDataChanged) {
        this.observerDataChanged = observerDataChanged;
    }

    /**
     * Called from initData before the rows are rebuilt, comparing the new list size with the
     * previous one.
     */
    public interface ObserverDataChanged {
        void onDataPartChange();

        void onDataSizeChange();
    }
}
