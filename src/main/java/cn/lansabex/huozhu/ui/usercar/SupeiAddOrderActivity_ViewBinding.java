/*
 * Wires a SupeiAddOrderActivity to its widgets. The constructor finds each view by resource id and
 * stores it in the matching activity field. For eleven clickable views it also installs a
 * debouncing listener, and each of these listeners forwards to the activity's single onViewClicked
 * method. The binding keeps its own reference to every clickable view, including three that have
 * no activity field, so unbind can detach their listeners later. unbind may run once after
 * construction: it nulls every activity field and every held view, which breaks the links from the
 * views back to the activity.
 */
package cn.lansabex.huozhu.ui.usercar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;

public class SupeiAddOrderActivity_ViewBinding implements Unbinder {
    /**
     * This is the activity that receives the views. It is nulled by unbind, and that null is how a
     * repeated unbind is detected.
     */
    private SupeiAddOrderActivity target;

    /**
     * These are the eleven views that carry click listeners, kept so unbind can clear each one.
     * The contact book, price details and agreement views are reachable only through these fields,
     * because the activity has no field for them.
     */
    private View viewLlSupeiChooseStart;
    private View viewSupeiHisoryRoute;
    private View viewLlSupeiChooseEnd;
    private View viewLlSupeiTime;
    private View viewLlCargoType;
    private View viewLlRemark;
    private View viewSupeiPrice;
    private View viewSupeiAddOrder;
    private View viewSupeiContactBook;
    private View viewSupeiShowPriceDetails;
    private View viewSupeiAgreement;

    @UiThread
    public SupeiAddOrderActivity_ViewBinding(SupeiAddOrderActivity target) {
        // Using the window's decor view as the root means the whole window hierarchy is searched,
        // so the layout must already be inflated into it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SupeiAddOrderActivity_ViewBinding(final SupeiAddOrderActivity target, View source) {
        // target is final so the anonymous listeners below can capture it. Each listener keeps the
        // activity reachable from its view until unbind removes it.
        this.target = target;

        // This is a reused scratch variable. For each clickable widget it holds the plain View
        // first, so the listener goes onto the same object whatever type the field is cast to.
        View view;
        target.mSupeiStartAddress = Utils.findRequiredViewAsType(source, R.id.supei_start_address, "field 'mSupeiStartAddress'", TextView.class);
        target.mSupeiStartInfo = Utils.findRequiredViewAsType(source, R.id.supei_start_info, "field 'mSupeiStartInfo'", TextView.class);
        // Finding and casting are split so the uncast View can be kept for the listener. The
        // description names both the field and the handler, so an error about a missing id says
        // what needed it.
        view = Utils.findRequiredView(source, R.id.ll_supei_choose_start, "field 'mLlSupeiChooseStart' and method 'onViewClicked'");
        // castView throws if the widget under this id is not a LinearLayout, so a change of widget
        // type in the layout must be matched here.
        target.mLlSupeiChooseStart = Utils.castView(view, R.id.ll_supei_choose_start, "field 'mLlSupeiChooseStart'", LinearLayout.class);
        viewLlSupeiChooseStart = view;
        // DebouncingOnClickListener drops further clicks on any debounced view until a runnable it
        // posts to the main thread re-enables clicks. As a result, a fast double tap reaches the
        // activity only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view forwards to this one method with itself as the argument.
                // The passed view is therefore the only thing that tells the click sources apart.
                target.onViewClicked(v);
            }
        });
        // A TextView takes a click listener the same way as the layouts do, and it is cast to
        // TextView for its field.
        view = Utils.findRequiredView(source, R.id.supei_hisory_route, "field 'mSupeiHisoryRoute' and method 'onViewClicked'");
        target.mSupeiHisoryRoute = Utils.castView(view, R.id.supei_hisory_route, "field 'mSupeiHisoryRoute'", TextView.class);
        viewSupeiHisoryRoute = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mSupeiEndAddress = Utils.findRequiredViewAsType(source, R.id.supei_end_address, "field 'mSupeiEndAddress'", TextView.class);
        target.mSupeiEndInfo = Utils.findRequiredViewAsType(source, R.id.supei_end_info, "field 'mSupeiEndInfo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_supei_choose_end, "field 'mLlSupeiChooseEnd' and method 'onViewClicked'");
        target.mLlSupeiChooseEnd = Utils.castView(view, R.id.ll_supei_choose_end, "field 'mLlSupeiChooseEnd'", LinearLayout.class);
        viewLlSupeiChooseEnd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_supei_time, "field 'mLlSupeiTime' and method 'onViewClicked'");
        target.mLlSupeiTime = Utils.castView(view, R.id.ll_supei_time, "field 'mLlSupeiTime'", LinearLayout.class);
        viewLlSupeiTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views that get no listener use findRequiredViewAsType, which finds and casts in one call
        // because nothing else needs the raw View.
        target.mSupei_time = Utils.findRequiredViewAsType(source, R.id.supei_time, "field 'mSupei_time'", TextView.class);
        target.mEtLinkManNowUseCar = Utils.findRequiredViewAsType(source, R.id.et_link_man_now_use_car, "field 'mEtLinkManNowUseCar'", EditText.class);
        target.mLlSupeiContacter = Utils.findRequiredViewAsType(source, R.id.ll_supei_contacter, "field 'mLlSupeiContacter'", LinearLayout.class);
        target.mEtLinkMobileNowUseCar = Utils.findRequiredViewAsType(source, R.id.et_link_mobile_now_use_car, "field 'mEtLinkMobileNowUseCar'", EditText.class);
        target.mLlSupeiMobile = Utils.findRequiredViewAsType(source, R.id.ll_supei_mobile, "field 'mLlSupeiMobile'", LinearLayout.class);
        target.mSupeiCargoType = Utils.findRequiredViewAsType(source, R.id.supei_cargo_type, "field 'mSupeiCargoType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_cargo_type, "field 'mLlCargoType' and method 'onViewClicked'");
        target.mLlCargoType = Utils.castView(view, R.id.ll_cargo_type, "field 'mLlCargoType'", LinearLayout.class);
        viewLlCargoType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mSupeiTvVolume = Utils.findRequiredViewAsType(source, R.id.supei_tv_volume, "field 'mSupeiTvVolume'", TextView.class);
        target.mSupeiTvWeight = Utils.findRequiredViewAsType(source, R.id.supei_tv_weight, "field 'mSupeiTvWeight'", TextView.class);
        target.mLlCargoVolumeWeight = Utils.findRequiredViewAsType(source, R.id.ll_cargo_volume_weight, "field 'mLlCargoVolumeWeight'", LinearLayout.class);
        // The RecyclerView is only looked up here; nothing in this class sets its adapter or
        // layout manager.
        target.mRvPic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'mRvPic'", RecyclerView.class);
        target.mSupeiRemark = Utils.findRequiredViewAsType(source, R.id.supei_remark, "field 'mSupeiRemark'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_remark, "field 'mLlRemark' and method 'onViewClicked'");
        target.mLlRemark = Utils.castView(view, R.id.ll_remark, "field 'mLlRemark'", LinearLayout.class);
        viewLlRemark = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.supei_price, "field 'mSupeiPrice' and method 'onViewClicked'");
        target.mSupeiPrice = Utils.castView(view, R.id.supei_price, "field 'mSupeiPrice'", TextView.class);
        viewSupeiPrice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The add-order view is debounced like the others, so a quick second tap on it is dropped
        // rather than forwarded.
        view = Utils.findRequiredView(source, R.id.supei_add_order, "field 'mSupeiAddOrder' and method 'onViewClicked'");
        target.mSupeiAddOrder = Utils.castView(view, R.id.supei_add_order, "field 'mSupeiAddOrder'", TextView.class);
        viewSupeiAddOrder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The checkbox, container and scroll view are bound without listeners. Checkbox changes
        // therefore reach the activity only through whatever listener it registers itself.
        target.mSupeiCheckbox = Utils.findRequiredViewAsType(source, R.id.supei_checkbox, "field 'mSupeiCheckbox'", CheckBox.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
        // This description names only the method, because the view is needed only for its click.
        // It gets no activity field and is not cast, and only viewSupeiContactBook holds it.
        view = Utils.findRequiredView(source, R.id.supei_contact_book, "method 'onViewClicked'");
        viewSupeiContactBook = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.supei_show_price_details, "method 'onViewClicked'");
        viewSupeiShowPriceDetails = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.supei_agreement, "method 'onViewClicked'");
        viewSupeiAgreement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is read into a local before being nulled, so the clearing below still reaches
        // the activity.
        SupeiAddOrderActivity target = this.target;
        // A second unbind finds target null and throws IllegalStateException instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields drops its references to these views, so they can be
        // released even while the activity object lives on.
        target.mSupeiStartAddress = null;
        target.mSupeiStartInfo = null;
        target.mLlSupeiChooseStart = null;
        target.mSupeiHisoryRoute = null;
        target.mSupeiEndAddress = null;
        target.mSupeiEndInfo = null;
        target.mLlSupeiChooseEnd = null;
        target.mLlSupeiTime = null;
        target.mSupei_time = null;
        target.mEtLinkManNowUseCar = null;
        target.mLlSupeiContacter = null;
        target.mEtLinkMobileNowUseCar = null;
        target.mLlSupeiMobile = null;
        target.mSupeiCargoType = null;
        target.mLlCargoType = null;
        target.mSupeiTvVolume = null;
        target.mSupeiTvWeight = null;
        target.mLlCargoVolumeWeight = null;
        target.mRvPic = null;
        target.mSupeiRemark = null;
        target.mLlRemark = null;
        target.mSupeiPrice = null;
        target.mSupeiAddOrder = null;
        target.mSupeiCheckbox = null;
        target.mContainer = null;
        target.mScrollView = null;

        // Each anonymous listener captured target, so removing it breaks the link from the view to
        // the activity. The binding's own reference to the view is dropped right after.
        viewLlSupeiChooseStart.setOnClickListener(null);
        viewLlSupeiChooseStart = null;
        viewSupeiHisoryRoute.setOnClickListener(null);
        viewSupeiHisoryRoute = null;
        viewLlSupeiChooseEnd.setOnClickListener(null);
        viewLlSupeiChooseEnd = null;
        viewLlSupeiTime.setOnClickListener(null);
        viewLlSupeiTime = null;
        viewLlCargoType.setOnClickListener(null);
        viewLlCargoType = null;
        viewLlRemark.setOnClickListener(null);
        viewLlRemark = null;
        viewSupeiPrice.setOnClickListener(null);
        viewSupeiPrice = null;
        viewSupeiAddOrder.setOnClickListener(null);
        viewSupeiAddOrder = null;
        viewSupeiContactBook.setOnClickListener(null);
        viewSupeiContactBook = null;
        viewSupeiShowPriceDetails.setOnClickListener(null);
        viewSupeiShowPriceDetails = null;
        viewSupeiAgreement.setOnClickListener(null);
        viewSupeiAgreement = null;
    }
}
