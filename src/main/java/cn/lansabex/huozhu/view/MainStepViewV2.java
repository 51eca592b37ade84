/*
 * Builds a vertical stack of address rows, one per ChooseCityModel, and rebuilds every row from
 * scratch each time setAddressModels or init runs. Row 0 is styled as the sender and every later
 * row as a receiver. The last row also carries add-address and history controls. A flag value of 2
 * switches every row to a compact read-only look. Taps are forwarded to whichever listener fields
 * are set at the moment of the tap, with the row index passed as a String.
 */
package cn.lansabex.huozhu.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lansabex.core.utils.DebounceClickListener;
import cn.lansabex.core.utils.DisplayUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.model.ChooseCityModel;

import java.util.ArrayList;
import java.util.List;

public class MainStepViewV2 extends LinearLayout {

    //定义地址集合
    List<ChooseCityModel> addressModels = new ArrayList<>();
    private setOnRouteClickListener setOnRouteClickListener;

    public List<ChooseCityModel> getAddressModels() {
        return addressModels;
    }

    /**
     * Stores the list and flag, then rebuilds all rows at once. Later changes to the list stay
     * hidden until this or init is called again. A null list makes init throw on size().
     */
    public void setAddressModels(List<ChooseCityModel> mAddressModels, int flag) {
        this.addressModels = mAddressModels;
        this.flag = flag;
        init();
    }

    /**
     * Only the value 2 changes behaviour: tighter margins, no delete or add-address controls, and
     * a hidden last divider. Any other value gives the default layout.
     */
    private int flag = 0;

    /**
     * No constructor builds rows; the view stays empty until setAddressModels or init is called.
     */
    public MainStepViewV2(Context context) {
        super(context);
    }

    public MainStepViewV2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MainStepViewV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MainStepViewV2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Called from the last row's main_address text through a debounced listener, so rapid repeat
     * taps are filtered.
     */
    onClickAddAddressMore clickAddAddressMore;

    public void setClickAddAddressMore(onClickAddAddressMore mClickAddAddressMore) {
        this.clickAddAddressMore = mClickAddAddressMore;
    }

    /**
     * removeAllViews comes first so that repeated calls replace the rows instead of appending
     * duplicates. An empty list leaves the view with no children.
     */
    public void init() {
        this.removeAllViews();
        //显示方向为纵向显示
        this.setOrientation(LinearLayout.VERTICAL);
        if (addressModels.size() == 0) return;
        for (int i = 0; i < addressModels.size(); i++) {
            View v = inflate(getContext(), R.layout.item_main_step_view_v2, null);
            final View ll_add_address = v.findViewById(R.id.ll_add_address);
            ImageView icon = v.findViewById(R.id.icon);
            // The icon is chosen by index alone. For example, with three models row 0 gets the
            // send icon and rows 1 and 2 get the receive icon.
            if (i == 0) {
                icon.setImageResource(R.mipmap.ic_main_send_v2);//发货
            } else {
                icon.setImageResource(R.mipmap.ic_main_receive_v2);//收货
            }
            // Only the final index shows the add-address strip. With two models that is row 1, and
            // row 0 hides it in the else branch.
            if (i == addressModels.size() - 1) {
                ll_add_address.setVisibility(View.VISIBLE);
                TextView view = v.findViewById(R.id.main_address);
                Drawable right_icon = getResources().getDrawable(R.mipmap.ic_main_add_v2);
                Drawable left_icon = getResources().getDrawable(R.mipmap.ic_main_history_v2);
                // The add icon is sized to a square whose side is the history icon's intrinsic
                // width. setCompoundDrawables draws only with explicit bounds. Despite its name,
                // right_icon is placed in the left slot.
                int w = left_icon.getIntrinsicWidth();
                int h = w;
                right_icon.setBounds(0, 0, w, h);
                view.setCompoundDrawables(right_icon, null, null, null);
                v.findViewById(R.id.main_address).setOnClickListener(new DebounceClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (clickAddAddressMore != null) clickAddAddressMore.onClick();
                    }
                });
                v.findViewById(R.id.main_history).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (setOnRouteClickListener != null) setOnRouteClickListener.setOnRouteClick();
                    }
                });
            } else {
                ll_add_address.setVisibility(View.GONE);
            }
            final TextView view_input_main = v.findViewById(R.id.view_input_main);
            final TextView view_input_2_main = v.findViewById(R.id.view_input_2_main);
            final TextView view_input_3_main = v.findViewById(R.id.view_input_3_main);
            final View ll_item_main_step = v.findViewById(R.id.ll_item_main_step);
            // A final copy of i is taken because the anonymous listeners below cannot capture the
            // changing loop variable.
            final int position = i;
            // 控制联系人显示的处理
            if (StringUtils.isEmpty(addressModels.get(i).getLinkman())) {
                if (!StringUtils.isEmpty(addressModels.get(i).getAddress())) {
                    view_input_3_main.setVisibility(View.GONE);
                } else {
                    view_input_3_main.setVisibility(View.VISIBLE);
                    view_input_3_main.setHint(i == 0 ? "发货人     发货人联系方式" : "收货人     收货人联系方式");
                }
            } else {
                view_input_3_main.setVisibility(View.VISIBLE);
                view_input_3_main.setText(addressModels.get(i).getLinkman() + "  " + addressModels.get(i).getLinkMobile());
            }
            //地址显示处理
            view_input_main.setHint("请选择市/区");
            // The city line shows "address-county" only when an address exists; otherwise only the
            // hint set just above is visible.
            if (!TextUtils.isEmpty(addressModels.get(i).getAddress()))
                view_input_main.setText(addressModels.get(i).getAddress() + "-" + addressModels.get(i).getCounty());
            Log.i("order_address", "init: ---->>" + addressModels.get(i).getOrderAddress());
            view_input_2_main.setHint(i == 0 ? "请选择发货地的详细地址" : "请选择收货地的详细地址");
            // The detail line joins addressMore and orderAddress with two spaces, and is only
            // filled when addressMore is non-empty.
            if (!StringUtils.isEmpty(addressModels.get(i).getAddressMore()))
                view_input_2_main.setText(addressModels.get(i).getAddressMore() + "  " + addressModels.get(i).getOrderAddress());
            //删除条目按钮
            final ImageView handleItem = v.findViewById(R.id.handleItem);
            //从第三个条目起显示删除按钮，flag 为 2 时不显示
            if (i > 1 && flag != 2) {
                handleItem.setVisibility(View.VISIBLE);
            } else {
                handleItem.setVisibility(View.GONE);
            }
            //flag 为 2 时进行位置的调整
            if (flag == 2) {
                // The casts require these children to sit directly inside a ConstraintLayout; any
                // other parent type throws ClassCastException.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view_input_main.getLayoutParams();
                layoutParams.topMargin = DisplayUtils.dpToPx(getContext(), 8);
                view_input_main.setLayoutParams(layoutParams);
                ConstraintLayout.LayoutParams l2 = (ConstraintLayout.LayoutParams) view_input_3_main.getLayoutParams();
                l2.topMargin = DisplayUtils.dpToPx(getContext(), 2);
                view_input_3_main.setLayoutParams(l2);
                ConstraintLayout.LayoutParams l3 = (ConstraintLayout.LayoutParams) v.findViewById(R.id.divider).getLayoutParams();
                l3.topMargin = DisplayUtils.dpToPx(getContext(), 15);
                v.findViewById(R.id.divider).setLayoutParams(l3);
                v.findViewById(R.id.more).setVisibility(GONE);
                v.findViewById(R.id.ll_add_address).setVisibility(GONE);
                if (i == addressModels.size() - 1) {
                    v.findViewById(R.id.divider).setVisibility(INVISIBLE);
                }
            }

            // Row 0 fires the item-0 listener first and then the general item listener. Every
            // other row fires only the general one, with its index as a String.
            ll_item_main_step.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == 0) {
                        if (onSetItem0ClickListener != null) {
                            onSetItem0ClickListener.onSetItem0Click();
                        }
                        if (onSetItemClickListener != null) {
                            onSetItemClickListener.onSetItemClick(String.valueOf(position));
                        }
                    } else {
                        if (onSetItemClickListener != null) {
                            onSetItemClickListener.onSetItemClick(String.valueOf(position));
                        }
                    }
                }
            });
            //删除的点击事件监听
            handleItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only the index is reported. This view never removes the model itself, so the
                    // host must change the list and call setAddressModels to drop the row.
                    if (onSetDelClickListener != null) {
                        onSetDelClickListener.onDelClick(String.valueOf(position));
                    }
                }
            });
            // Rows are appended in list order, so child index always equals model index.
            this.addView(v);
        }
    }

    public void setOnRouteClickListener(cn.lansabex.huozhu.view.MainStepViewV2.setOnRouteClickListener onRouteClickListener) {
        setOnRouteClickListener = onRouteClickListener;
    }


    private MainStepViewV2.OnSetDelClickListener onSetDelClickListener;

    public void setOnDelClickListener(MainStepViewV2.OnSetDelClickListener onSetDelClickListener) {
        this.onSetDelClickListener = onSetDelClickListener;
    }


    private MainStepViewV2.OnSetItem0ClickListener onSetItem0ClickListener;

    public void setSetItem0ClickListener(MainStepViewV2.OnSetItem0ClickListener onSetItem0ClickListener) {
        this.onSetItem0ClickListener = onSetItem0ClickListener;
    }

    private MainStepViewV2.OnSetItemClickListener onSetItemClickListener;

    public void setSetItemClickListener(MainStepViewV2.OnSetItemClickListener onSetItemClickListener) {
        this.onSetItemClickListener = onSetItemClickListener;
    }

    public interface OnSetDelClickListener {
        void onDelClick(String position);
    }

    public interface OnSetItem0ClickListener {
        void onSetItem0Click();
    }

    public interface OnSetItemClickListener {
        void onSetItemClick(String position);
    }

    public interface setOnRouteClickListener {
        void setOnRouteClick();
    }

    public interface onClickAddAddressMore {
        void onClick();
    }

}
