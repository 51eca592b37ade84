/*
 * Wires OrderItemActivity's views and click handling to its layout, then tears that wiring down.
 * The constructor looks up each id under a source view, type-checks it and stores it in the
 * matching activity field. It also attaches a debounced click listener to five of those views, and
 * every one forwards to the activity's single onViewClicked handler. Those five views are kept in
 * private fields as well, so that unbind can detach their listeners later. unbind clears every
 * activity field and listener, and may run only once per binding.
 */
package cn.lansabex.huozhu.ui.orderlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansabex.core.view.XLHRatingBar;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.view.MainStepView;

import de.hdodenhof.circleimageview.CircleImageView;

public class OrderItemActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the bound views. unbind sets it to null, and that is how a second
     * unbind call is detected.
     */
    private OrderItemActivity target;
    /**
     * Clickable views kept here only so unbind can remove their listeners; each holds the same
     * view as the matching activity field.
     */
    private View freightView;
    private View rightLayoutView;
    private View accessView;
    private View yetAssessView;
    private View confirmReceiptView;

    /**
     * Uses the window's decor view as the search root, so the whole window is scanned. The content
     * view must already be set, or the required lookups fail.
     */
    @UiThread
    public OrderItemActivity_ViewBinding(OrderItemActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderItemActivity_ViewBinding(final OrderItemActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: the view is found once, cast for the activity field,
        // stored for unbind and then given a listener.
        View view;
        // Each findRequiredViewAsType throws an exception naming the field when the id is missing
        // or the view has another type. The layout must therefore contain every id listed here.
        target.tvTimeOrderItem = Utils.findRequiredViewAsType(source, R.id.tv_time_order_item, "field 'tvTimeOrderItem'", TextView.class);
        target.tvOrderIdOrderItem = Utils.findRequiredViewAsType(source, R.id.tv_orderId_order_item, "field 'tvOrderIdOrderItem'", TextView.class);
        target.stepViewOrderItem = Utils.findRequiredViewAsType(source, R.id.step_view_order_item, "field 'stepViewOrderItem'", MainStepView.class);
        target.tvCarTypeOrderItem = Utils.findRequiredViewAsType(source, R.id.tv_car_type_order_item, "field 'tvCarTypeOrderItem'", TextView.class);
        target.tvContactOrderItem = Utils.findRequiredViewAsType(source, R.id.tv_contact_order_item, "field 'tvContactOrderItem'", TextView.class);
        target.tvDemandOrderItem = Utils.findRequiredViewAsType(source, R.id.tv_demand_order_item, "field 'tvDemandOrderItem'", TextView.class);
        target.tvRemarkOrderItem = Utils.findRequiredViewAsType(source, R.id.tv_remark_order_item, "field 'tvRemarkOrderItem'", TextView.class);
        target.tvPayStatusOrderItem = Utils.findRequiredViewAsType(source, R.id.tv_pay_status_order_item, "field 'tvPayStatusOrderItem'", TextView.class);
        target.tvPriceOrderItem = Utils.findRequiredViewAsType(source, R.id.tv_price_order_item, "field 'tvPriceOrderItem'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_freight_order_item, "field 'tvFreightOrderItem' and method 'onViewClicked'");
        target.tvFreightOrderItem = Utils.castView(view, R.id.tv_freight_order_item, "field 'tvFreightOrderItem'", TextView.class);
        freightView = view;
        // All five listeners pass the clicked view to onViewClicked, so the handler has to tell
        // them apart by the view's id. The debouncing base class drops clicks that arrive while an
        // earlier one is still being handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llDemandOrderItem = Utils.findRequiredViewAsType(source, R.id.ll_demand_order_item, "field 'llDemandOrderItem'", LinearLayout.class);
        target.llRemarkOrderItem = Utils.findRequiredViewAsType(source, R.id.ll_remark_order_item, "field 'llRemarkOrderItem'", LinearLayout.class);
        target.tvUserNameOrderItem = Utils.findRequiredViewAsType(source, R.id.tv_userName_order_item, "field 'tvUserNameOrderItem'", TextView.class);
        target.tvMobileOrderItem = Utils.findRequiredViewAsType(source, R.id.tv_mobile_order_item, "field 'tvMobileOrderItem'", TextView.class);
        target.llUserInfoOrderItem = Utils.findRequiredViewAsType(source, R.id.ll_user_info_order_item, "field 'llUserInfoOrderItem'", LinearLayout.class);
        target.headImgOrderItem = Utils.findRequiredViewAsType(source, R.id.head_img_order_item, "field 'headImgOrderItem'", CircleImageView.class);
        // rightLayout is a clickable container, and its clicks reach the same onViewClicked as
        // those of the text views.
        view = Utils.findRequiredView(source, R.id.right_layout, "field 'rightLayout' and method 'onViewClicked'");
        target.rightLayout = Utils.castView(view, R.id.right_layout, "field 'rightLayout'", RelativeLayout.class);
        rightLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_access_order_item, "field 'tvAccessOrderItem' and method 'onViewClicked'");
        target.tvAccessOrderItem = Utils.castView(view, R.id.tv_access_order_item, "field 'tvAccessOrderItem'", TextView.class);
        accessView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ratingBarOrderItem = Utils.findRequiredViewAsType(source, R.id.rating_bar_order_item, "field 'ratingBarOrderItem'", XLHRatingBar.class);
        target.tvYetAssessOrderItem = Utils.findRequiredViewAsType(source, R.id.tv_yet_assess_order_item, "field 'tvYetAssessOrderItem'", TextView.class);
        // The click listener goes on the llYetAssessOrderItem container, not on the
        // tvYetAssessOrderItem text bound just above it.
        view = Utils.findRequiredView(source, R.id.ll_yet_assess_order_item, "field 'llYetAssessOrderItem' and method 'onViewClicked'");
        target.llYetAssessOrderItem = Utils.castView(view, R.id.ll_yet_assess_order_item, "field 'llYetAssessOrderItem'", LinearLayout.class);
        yetAssessView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvCarLengthTypeOrderItem = Utils.findRequiredViewAsType(source, R.id.tv_car_length_type_order_item, "field 'tvCarLengthTypeOrderItem'", TextView.class);
        target.llCarLengthType = Utils.findRequiredViewAsType(source, R.id.ll_car_length_type, "field 'llCarLengthType'", LinearLayout.class);
        target.tvWeightTypeOrderItem = Utils.findRequiredViewAsType(source, R.id.tv_weight_type_order_item, "field 'tvWeightTypeOrderItem'", TextView.class);
        target.llCargoType = Utils.findRequiredViewAsType(source, R.id.ll_cargo_type, "field 'llCargoType'", LinearLayout.class);
        target.tvCargoWeightOrderItem = Utils.findRequiredViewAsType(source, R.id.tv_cargo_weight_order_item, "field 'tvCargoWeightOrderItem'", TextView.class);
        target.llCargoWeight = Utils.findRequiredViewAsType(source, R.id.ll_cargo_weight, "field 'llCargoWeight'", LinearLayout.class);
        // Bound as a Button through castView; a view of another class under this id makes the cast
        // fail.
        view = Utils.findRequiredView(source, R.id.bt_confirm_receipt, "field 'btConfirmReceipt' and method 'onViewClicked'");
        target.btConfirmReceipt = Utils.castView(view, R.id.bt_confirm_receipt, "field 'btConfirmReceipt'", Button.class);
        confirmReceiptView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTxtOrderItem = Utils.findRequiredViewAsType(source, R.id.tv_txt_order_item, "field 'tvTxtOrderItem'", TextView.class);
        target.tvInfoFee = Utils.findRequiredViewAsType(source, R.id.tv_info_fee, "field 'tvInfoFee'", TextView.class);
        target.tvReturnFee = Utils.findRequiredViewAsType(source, R.id.tv_return_fee, "field 'tvReturnFee'", TextView.class);
        target.llOrderInfoFee = Utils.findRequiredViewAsType(source, R.id.ll_order_info_fee, "field 'llOrderInfoFee'", LinearLayout.class);
        target.tvIsReturnOrderItem = Utils.findRequiredViewAsType(source, R.id.tv_is_return_order_item, "field 'tvIsReturnOrderItem'", TextView.class);
        // Last lookup. Any field added to the activity's bindings needs a matching line in this
        // constructor and a null-out in unbind.
        target.llFreightOrderItem = Utils.findRequiredViewAsType(source, R.id.ll_freight_order_item, "field 'llFreightOrderItem'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target into a local and nulling the field first makes a second unbind throw
        // instead of clearing twice.
        OrderItemActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields stops the activity from holding view references after unbind;
        // reading them afterwards gives null.
        target.tvTimeOrderItem = null;
        target.tvOrderIdOrderItem = null;
        target.stepViewOrderItem = null;
        target.tvCarTypeOrderItem = null;
        target.tvContactOrderItem = null;
        target.tvDemandOrderItem = null;
        target.tvRemarkOrderItem = null;
        target.tvPayStatusOrderItem = null;
        target.tvPriceOrderItem = null;
        target.tvFreightOrderItem = null;
        target.llDemandOrderItem = null;
        target.llRemarkOrderItem = null;
        target.tvUserNameOrderItem = null;
        target.tvMobileOrderItem = null;
        target.llUserInfoOrderItem = null;
        target.headImgOrderItem = null;
        target.rightLayout = null;
        target.tvAccessOrderItem = null;
        target.ratingBarOrderItem = null;
        target.tvYetAssessOrderItem = null;
        target.llYetAssessOrderItem = null;
        target.tvCarLengthTypeOrderItem = null;
        target.llCarLengthType = null;
        target.tvWeightTypeOrderItem = null;
        target.llCargoType = null;
        target.tvCargoWeightOrderItem = null;
        target.llCargoWeight = null;
        target.btConfirmReceipt = null;
        target.tvTxtOrderItem = null;
        target.tvInfoFee = null;
        target.tvReturnFee = null;
        target.llOrderInfoFee = null;
        target.tvIsReturnOrderItem = null;
        target.llFreightOrderItem = null;

        // Listeners are removed before the stored views are dropped. Each listener captures
        // target, so a view left with its listener would keep the activity reachable.
        freightView.setOnClickListener(null);
        freightView = null;
        rightLayoutView.setOnClickListener(null);
        rightLayoutView = null;
        accessView.setOnClickListener(null);
        accessView = null;
        yetAssessView.setOnClickListener(null);
        yetAssessView = null;
        confirmReceiptView.setOnClickListener(null);
        confirmReceiptView = null;
    }
}
