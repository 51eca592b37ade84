/*
 * Binds a UseCarActivity to its widgets by resource id: twenty views go into activity fields. Four
 * of those views, plus one address-book view that has no field, get a debouncing click listener
 * that calls the activity's onViewClicked. The constructor must run after the layout is in the
 * window, and any id that is missing or holds the wrong widget type makes it throw. unbind
 * reverses the work once, nulling the fields and detaching each listener, and throws if it is
 * called again.
 */
package cn.lansabex.huozhu.ui.usercar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;

public class UseCarActivity_ViewBinding implements Unbinder {
    /**
     * This is set by the constructor and nulled by unbind; a null value marks the binding as
     * already spent.
     */
    private UseCarActivity target;

    /**
     * These are the five views given listeners, kept so unbind can detach them.
     * viewRlAddressBookNowUseCar is the only reference to its view, because the activity has no
     * field for it.
     */
    private View viewLlExtraDemandNowUseCar;
    private View viewRlOrderNoteNowUseCar;
    private View viewImgPriceDetialNowUseCar;
    private View viewButtonNextNowUseCar;
    private View viewRlAddressBookNowUseCar;

    @UiThread
    public UseCarActivity_ViewBinding(UseCarActivity target) {
        // Searching from the decor view means the activity's content view must already be set
        // before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UseCarActivity_ViewBinding(final UseCarActivity target, View source) {
        this.target = target;

        // This scratch variable holds each clickable widget as a plain View so the listener can be
        // attached before or apart from the cast.
        View view;
        target.etLinkManNowUseCar = Utils.findRequiredViewAsType(source, R.id.et_link_man_now_use_car, "field 'etLinkManNowUseCar'", EditText.class);
        target.etLinkMobileNowUseCar = Utils.findRequiredViewAsType(source, R.id.et_link_mobile_now_use_car, "field 'etLinkMobileNowUseCar'", EditText.class);
        // The view is found uncast first so the listener goes onto the same object that castView
        // then narrows to LinearLayout for the field.
        view = Utils.findRequiredView(source, R.id.ll_extra_demand_now_use_car, "field 'llExtraDemandNowUseCar' and method 'onViewClicked'");
        target.llExtraDemandNowUseCar = Utils.castView(view, R.id.ll_extra_demand_now_use_car, "field 'llExtraDemandNowUseCar'", LinearLayout.class);
        viewLlExtraDemandNowUseCar = view;
        // The anonymous listener captures the final target, so this view keeps the activity
        // reachable until unbind clears it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_order_note_now_use_car, "field 'rlOrderNoteNowUseCar' and method 'onViewClicked'");
        // This id is cast to LinearLayout, and castView throws if the layout holds any other
        // widget class there, so the two must change together.
        target.rlOrderNoteNowUseCar = Utils.castView(view, R.id.rl_order_note_now_use_car, "field 'rlOrderNoteNowUseCar'", LinearLayout.class);
        viewRlOrderNoteNowUseCar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views bound without a listener use findRequiredViewAsType, which finds and casts in one
        // step.
        target.checkboxNowUseCar = Utils.findRequiredViewAsType(source, R.id.checkbox_now_use_car, "field 'checkboxNowUseCar'", CheckBox.class);
        target.tvPriceNowUseCar = Utils.findRequiredViewAsType(source, R.id.tv_price_now_use_car, "field 'tvPriceNowUseCar'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_price_detial_now_use_car, "field 'imgPriceDetialNowUseCar' and method 'onViewClicked'");
        // The id is expected to hold a TextView, so a mismatch fails at bind time rather than at
        // first use of the field.
        target.imgPriceDetialNowUseCar = Utils.castView(view, R.id.img_price_detial_now_use_car, "field 'imgPriceDetialNowUseCar'", TextView.class);
        viewImgPriceDetialNowUseCar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_next_now_use_car, "field 'buttonNextNowUseCar' and method 'onViewClicked'");
        // The button's clicks go through the same onViewClicked as the layouts, passing the Button
        // itself as the argument.
        target.buttonNextNowUseCar = Utils.castView(view, R.id.button_next_now_use_car, "field 'buttonNextNowUseCar'", Button.class);
        viewButtonNextNowUseCar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvStr1NowUseCar = Utils.findRequiredViewAsType(source, R.id.tv_str1_now_use_car, "field 'tvStr1NowUseCar'", TextView.class);
        target.tvStr2NowUseCar = Utils.findRequiredViewAsType(source, R.id.tv_str2_now_use_car, "field 'tvStr2NowUseCar'", TextView.class);
        target.tvTimeNowUseCar = Utils.findRequiredViewAsType(source, R.id.tv_time_now_use_car, "field 'tvTimeNowUseCar'", TextView.class);
        target.tvCarLengthTypeUseCar = Utils.findRequiredViewAsType(source, R.id.tv_car_length_type_use_car, "field 'tvCarLengthTypeUseCar'", TextView.class);
        target.tvWeightTypeUseCar = Utils.findRequiredViewAsType(source, R.id.tv_weight_type_use_car, "field 'tvWeightTypeUseCar'", TextView.class);
        target.tvCargoWeightUseCar = Utils.findRequiredViewAsType(source, R.id.tv_cargo_weight_use_car, "field 'tvCargoWeightUseCar'", TextView.class);
        target.llTruckAttribute = Utils.findRequiredViewAsType(source, R.id.ll_truck_attribute, "field 'llTruckAttribute'", LinearLayout.class);
        target.rlPriceCar = Utils.findRequiredViewAsType(source, R.id.rl_price_car, "field 'rlPriceCar'", RelativeLayout.class);
        target.tvDemandTxt = Utils.findRequiredViewAsType(source, R.id.tv_demand_txt, "field 'tvDemandTxt'", TextView.class);
        target.tvOrderNote = Utils.findRequiredViewAsType(source, R.id.tv_order_note, "field 'tvOrderNote'", TextView.class);
        target.tvPricePhoneNowUseCar = Utils.findRequiredViewAsType(source, R.id.tv_price_phone_now_use_car, "field 'tvPricePhoneNowUseCar'", TextView.class);
        target.llCarLengthType = Utils.findRequiredViewAsType(source, R.id.ll_car_length_type, "field 'llCarLengthType'", LinearLayout.class);
        // Only the listener needs this view, so the description names no field and the view is
        // never cast.
        view = Utils.findRequiredView(source, R.id.rl_address_book_now_use_car, "method 'onViewClicked'");
        viewRlAddressBookNowUseCar = view;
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
        // The field is copied to a local before being nulled so the clearing below can still reach
        // the activity.
        UseCarActivity target = this.target;
        // Calling unbind twice throws here because the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.etLinkManNowUseCar = null;
        target.etLinkMobileNowUseCar = null;
        target.llExtraDemandNowUseCar = null;
        target.rlOrderNoteNowUseCar = null;
        target.checkboxNowUseCar = null;
        target.tvPriceNowUseCar = null;
        target.imgPriceDetialNowUseCar = null;
        target.buttonNextNowUseCar = null;
        target.tvStr1NowUseCar = null;
        target.tvStr2NowUseCar = null;
        target.tvTimeNowUseCar = null;
        target.tvCarLengthTypeUseCar = null;
        target.tvWeightTypeUseCar = null;
        target.tvCargoWeightUseCar = null;
        target.llTruckAttribute = null;
        target.rlPriceCar = null;
        target.tvDemandTxt = null;
        target.tvOrderNote = null;
        target.tvPricePhoneNowUseCar = null;
        target.llCarLengthType = null;

        // Each listener still references the activity through its captured target, so it must be
        // removed explicitly. Nulling the binding's fields alone would leave the links from views
        // to the activity in place.
        viewLlExtraDemandNowUseCar.setOnClickListener(null);
        viewLlExtraDemandNowUseCar = null;
        viewRlOrderNoteNowUseCar.setOnClickListener(null);
        viewRlOrderNoteNowUseCar = null;
        viewImgPriceDetialNowUseCar.setOnClickListener(null);
        viewImgPriceDetialNowUseCar = null;
        viewButtonNextNowUseCar.setOnClickListener(null);
        viewButtonNextNowUseCar = null;
        viewRlAddressBookNowUseCar.setOnClickListener(null);
        viewRlAddressBookNowUseCar = null;
    }
}
