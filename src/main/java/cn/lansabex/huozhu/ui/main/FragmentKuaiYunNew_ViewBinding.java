/*
 * Connects FragmentKuaiYunNew's fields to views in a given root view, wires its confirm button,
 * and undoes both in unbind. The constructor looks up every view by id, casts it to the field's
 * type and assigns it. Only bt_confirm also gets a click listener, which forwards the clicked view
 * to the fragment's onViewClicked. unbind may run once after construction: it nulls the target's
 * fields, detaches that listener and drops its own references.
 */
package cn.lansabex.huozhu.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.view.AddressStepView;
import cn.lansabex.huozhu.view.MyScrollView;
import cn.lansabex.huozhu.view.SearchAddressView;
import cn.lansabex.huozhu.view.ViewPagerSlide;

import com.baidu.mapapi.map.MapView;

public class FragmentKuaiYunNew_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null so that a second call is detected.
   */
  private FragmentKuaiYunNew target;

  /**
   * Kept so that unbind can remove the click listener after the fragment's btConfirm field has
   * already been nulled.
   */
  private View btConfirmView;

  @UiThread
  public FragmentKuaiYunNew_ViewBinding(final FragmentKuaiYunNew target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class;
    // the string only names the field in that error message.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mMapView'", MapView.class);
    target.scrollChild = Utils.findRequiredViewAsType(source, R.id.scroll_child, "field 'scrollChild'", MyScrollView.class);
    target.addressView = Utils.findRequiredViewAsType(source, R.id.address_view, "field 'addressView'", AddressStepView.class);
    target.slidePagerView = Utils.findRequiredViewAsType(source, R.id.slidepager_view, "field 'slidePagerView'", ViewPagerSlide.class);
    target.searchAddress = Utils.findRequiredViewAsType(source, R.id.search_address, "field 'searchAddress'", SearchAddressView.class);
    target.mSendTime = Utils.findRequiredViewAsType(source, R.id.user_car_send_time_value, "field 'mSendTime'", TextView.class);
    target.mNowTime = Utils.findRequiredViewAsType(source, R.id.tv_time_now, "field 'mNowTime'", TextView.class);
    target.mFutureTime = Utils.findRequiredViewAsType(source, R.id.tv_time_future, "field 'mFutureTime'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvPriceDetail = Utils.findRequiredViewAsType(source, R.id.tv_price_detail, "field 'tvPriceDetail'", TextView.class);
    // bt_confirm is fetched as a plain View first, so the same object can be cast into btConfirm,
    // kept for unbind and given the listener.
    View view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'onViewClicked'");
    target.btConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btConfirm'", Button.class);
    btConfirmView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous one
    // has been re-enabled, and passes the clicked view on to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llDetail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'llDetail'", LinearLayout.class);
    target.spinnerMain = Utils.findRequiredViewAsType(source, R.id.spinner_main, "field 'spinnerMain'", Spinner.class);
    target.tvDemandTxt = Utils.findRequiredViewAsType(source, R.id.tv_demand_txt, "field 'tvDemandTxt'", TextView.class);
    target.tvOrderNote = Utils.findRequiredViewAsType(source, R.id.tv_order_note, "field 'tvOrderNote'", TextView.class);
    target.tvStr2NowUseCar = Utils.findRequiredViewAsType(source, R.id.tv_str2_now_use_car, "field 'tvStr2NowUseCar'", TextView.class);
    target.slideView = Utils.findRequiredViewAsType(source, R.id.slide_view, "field 'slideView'", ImageView.class);
    target.et_link_man_now_use_car = Utils.findRequiredViewAsType(source, R.id.et_link_man_now_use_car, "field 'et_link_man_now_use_car'", EditText.class);
    target.et_link_mobile_now_use_car = Utils.findRequiredViewAsType(source, R.id.et_link_mobile_now_use_car, "field 'et_link_mobile_now_use_car'", EditText.class);
    target.tvGoodsTypeUseCar = Utils.findRequiredViewAsType(source, R.id.tv_goods_type_use_car, "field 'tvGoodsTypeUseCar'", TextView.class);
    target.evCargoWeightUseCar = Utils.findRequiredViewAsType(source, R.id.ev_cargo_weight_use_car, "field 'evCargoWeightUseCar'", EditText.class);
    target.tvCarLength = Utils.findRequiredViewAsType(source, R.id.tv_car_length_type_use_car, "field 'tvCarLength'", TextView.class);
    target.tvAdderss = Utils.findRequiredViewAsType(source, R.id.tv_adderss, "field 'tvAdderss'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentKuaiYunNew target = this.target;
    // Throws on a second call instead of failing later on null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment no longer holds these views, and any code that reads the fields
    // gets null.
    target.mMapView = null;
    target.scrollChild = null;
    target.addressView = null;
    target.slidePagerView = null;
    target.searchAddress = null;
    target.mSendTime = null;
    target.mNowTime = null;
    target.mFutureTime = null;
    target.tvPrice = null;
    target.tvPriceDetail = null;
    target.btConfirm = null;
    target.llDetail = null;
    target.spinnerMain = null;
    target.tvDemandTxt = null;
    target.tvOrderNote = null;
    target.tvStr2NowUseCar = null;
    target.slideView = null;
    target.et_link_man_now_use_car = null;
    target.et_link_mobile_now_use_car = null;
    target.tvGoodsTypeUseCar = null;
    target.evCargoWeightUseCar = null;
    target.tvCarLength = null;
    target.tvAdderss = null;

    // The listener is detached through the retained view, since the fragment's own field for it is
    // already null.
    btConfirmView.setOnClickListener(null);
    btConfirmView = null;
  }
}
