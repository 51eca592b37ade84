/*
 * Connects FragmentKuaiYun's fields to views under a given root. It wires three of them,
 * ll_appoint_use_car, tv_now_use_car and tv_price_detail, to the fragment's single onViewClicked
 * handler, passing along the clicked view. The constructor must run before the fragment reads any
 * of these fields. unbind, allowed once, nulls them and removes the three listeners through the
 * views this class kept.
 */
package cn.lansabex.huozhu.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.view.MainStepViewV2;
import cn.lansabex.huozhu.view.MainTabView;

public class FragmentKuaiYun_ViewBinding implements Unbinder {
  private FragmentKuaiYun target;

  /**
   * The three clickable views are kept here because unbind nulls the fragment's fields first and
   * still needs the views to detach their listeners.
   */
  private View llAppointUseCarView;

  private View tvNowUseCarView;

  private View tvPriceDetailView;

  @UiThread
  public FragmentKuaiYun_ViewBinding(final FragmentKuaiYun target, View source) {
    this.target = target;

    target.mainTabView = Utils.findRequiredViewAsType(source, R.id.mainTabView, "field 'mainTabView'", MainTabView.class);
    // The local view variable is reused for each clickable lookup, so each view is copied into its
    // own retained field right after the cast.
    View view = Utils.findRequiredView(source, R.id.ll_appoint_use_car, "field 'llAppointUseCar' and method 'onViewClicked'");
    target.llAppointUseCar = Utils.castView(view, R.id.ll_appoint_use_car, "field 'llAppointUseCar'", LinearLayout.class);
    llAppointUseCarView = view;
    // All three listeners call the same method with the view that was clicked, after ButterKnife's
    // debouncing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_now_use_car, "field 'tvNowUseCar' and method 'onViewClicked'");
    target.tvNowUseCar = Utils.castView(view, R.id.tv_now_use_car, "field 'tvNowUseCar'", TextView.class);
    tvNowUseCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.stepViewMain = Utils.findRequiredViewAsType(source, R.id.stepView_main, "field 'stepViewMain'", MainStepViewV2.class);
    target.tvCarLength = Utils.findRequiredViewAsType(source, R.id.tv_car_length, "field 'tvCarLength'", TextView.class);
    // The divider lines are bound as plain View, so no type check is made on them.
    target.viewLine1 = Utils.findRequiredView(source, R.id.view_line_1, "field 'viewLine1'");
    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tvCarType'", TextView.class);
    target.viewLine2 = Utils.findRequiredView(source, R.id.view_line_2, "field 'viewLine2'");
    target.rlCarWeight = Utils.findRequiredViewAsType(source, R.id.rl_car_weight, "field 'rlCarWeight'", RelativeLayout.class);
    target.spinnerMain = Utils.findRequiredViewAsType(source, R.id.spinner_main, "field 'spinnerMain'", Spinner.class);
    target.rlCarLength = Utils.findRequiredViewAsType(source, R.id.rl_car_length, "field 'rlCarLength'", RelativeLayout.class);
    target.rlCarType = Utils.findRequiredViewAsType(source, R.id.rl_car_type, "field 'rlCarType'", RelativeLayout.class);
    target.etCarWeight = Utils.findRequiredViewAsType(source, R.id.et_car_weight, "field 'etCarWeight'", EditText.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_price_detail, "field 'tvPriceDetail' and method 'onViewClicked'");
    target.tvPriceDetail = Utils.castView(view, R.id.tv_price_detail, "field 'tvPriceDetail'", TextView.class);
    tvPriceDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentKuaiYun target = this.target;
    // A second call throws, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainTabView = null;
    target.llAppointUseCar = null;
    target.tvNowUseCar = null;
    target.stepViewMain = null;
    target.tvCarLength = null;
    target.viewLine1 = null;
    target.tvCarType = null;
    target.viewLine2 = null;
    target.rlCarWeight = null;
    target.spinnerMain = null;
    target.rlCarLength = null;
    target.rlCarType = null;
    target.etCarWeight = null;
    target.tvPrice = null;
    target.tvPriceDetail = null;

    // Listeners are removed through the retained views, then those references are dropped as well.
    llAppointUseCarView.setOnClickListener(null);
    llAppointUseCarView = null;
    tvNowUseCarView.setOnClickListener(null);
    tvNowUseCarView = null;
    tvPriceDetailView.setOnClickListener(null);
    tvPriceDetailView = null;
  }
}
