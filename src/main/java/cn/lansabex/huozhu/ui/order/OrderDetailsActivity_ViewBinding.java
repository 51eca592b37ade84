/*
 * Binds the order details screen's views into fields of an OrderDetailsActivity and later releases
 * them. The constructor looks up each view by resource id under a root view, casts it to the
 * field's type and assigns it into the target's field. unbind() sets every one of those same
 * fields back to null. The binder holds the target only between construction and the first
 * unbind() call, and a second unbind() throws. Each field name appears both in the constructor and
 * in unbind(), so adding or removing a bound view means changing both places.
 */
package cn.lansabex.huozhu.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.core.view.SimpleSlideView;
import cn.lansabex.core.view.XLHRatingBar;
import cn.lansabex.huozhu.R;

import com.baidu.mapapi.map.MapView;

import de.hdodenhof.circleimageview.CircleImageView;

public class OrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() treats null as "already cleared" and
   * refuses to run again.
   */
  private OrderDetailsActivity target;

  @UiThread
  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
    // Uses the window's decor view as the lookup root, so the search covers the whole activity
    // window; the activity's layout must already be inflated or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target, View source) {
    // Stored before any lookup so that unbind() later clears exactly this instance.
    this.target = target;

    // Each findRequiredViewAsType call finds the view with that id under source and casts it to
    // the given class; the quoted text names the field in the exception raised when the id is
    // absent or the view has another type, so one missing view aborts the whole binding.
    target.mLlDetailMap = Utils.findRequiredViewAsType(source, R.id.ll_detail_map, "field 'mLlDetailMap'", MapView.class);
    target.mSlidingLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mSlidingLayout'", SimpleSlideView.class);
    target.mSupeiInfoStatusName = Utils.findRequiredViewAsType(source, R.id.supei_info_status_name, "field 'mSupeiInfoStatusName'", TextView.class);
    target.mSupeiInfoDriverHead = Utils.findRequiredViewAsType(source, R.id.supei_info_driver_head, "field 'mSupeiInfoDriverHead'", CircleImageView.class);
    target.mSupeiInfoDriverName = Utils.findRequiredViewAsType(source, R.id.supei_info_driver_name, "field 'mSupeiInfoDriverName'", TextView.class);
    target.mSupeiInfoDriverAssess = Utils.findRequiredViewAsType(source, R.id.supei_info_driver_assess, "field 'mSupeiInfoDriverAssess'", XLHRatingBar.class);
    target.mSupeiInfoChat = Utils.findRequiredViewAsType(source, R.id.supei_info_chat, "field 'mSupeiInfoChat'", ImageView.class);
    target.mSupeiInfoCall = Utils.findRequiredViewAsType(source, R.id.supei_info_call, "field 'mSupeiInfoCall'", ImageView.class);
    target.mSupeiInfoStartAddress = Utils.findRequiredViewAsType(source, R.id.supei_info_start_address, "field 'mSupeiInfoStartAddress'", TextView.class);
    target.mSupeiInfoStartInfo = Utils.findRequiredViewAsType(source, R.id.supei_info_start_info, "field 'mSupeiInfoStartInfo'", TextView.class);
    target.mSupeiInfoLogistics = Utils.findRequiredViewAsType(source, R.id.supei_info_logistics, "field 'mSupeiInfoLogistics'", TextView.class);
    target.mSupeiInfoEndAddress = Utils.findRequiredViewAsType(source, R.id.supei_info_end_address, "field 'mSupeiInfoEndAddress'", TextView.class);
    target.mSupeiInfoEndInfo = Utils.findRequiredViewAsType(source, R.id.supei_info_end_info, "field 'mSupeiInfoEndInfo'", TextView.class);
    target.mSupeiInfoTime = Utils.findRequiredViewAsType(source, R.id.supei_info_time, "field 'mSupeiInfoTime'", TextView.class);
    target.mSupeiInfoConName = Utils.findRequiredViewAsType(source, R.id.supei_info_con_name, "field 'mSupeiInfoConName'", TextView.class);
    target.mLlSupeiContacter = Utils.findRequiredViewAsType(source, R.id.ll_supei_contacter, "field 'mLlSupeiContacter'", LinearLayout.class);
    target.mSupeiInfoConMobile = Utils.findRequiredViewAsType(source, R.id.supei_info_con_mobile, "field 'mSupeiInfoConMobile'", TextView.class);
    target.mSupeiInfoCargoType = Utils.findRequiredViewAsType(source, R.id.supei_info_cargo_type, "field 'mSupeiInfoCargoType'", TextView.class);
    target.mLlCargoType = Utils.findRequiredViewAsType(source, R.id.ll_cargo_type, "field 'mLlCargoType'", LinearLayout.class);
    target.mSupeiTvVolume = Utils.findRequiredViewAsType(source, R.id.supei_tv_volume, "field 'mSupeiTvVolume'", TextView.class);
    target.mSupeiInfoWeight = Utils.findRequiredViewAsType(source, R.id.supei_info_weight, "field 'mSupeiInfoWeight'", TextView.class);
    target.mLlCargoVolumeWeight = Utils.findRequiredViewAsType(source, R.id.ll_cargo_volume_weight, "field 'mLlCargoVolumeWeight'", LinearLayout.class);
    // Only the RecyclerView itself is bound here; its layout manager and adapter are left to the
    // activity.
    target.mRvPic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'mRvPic'", RecyclerView.class);
    target.mSupeiRemark = Utils.findRequiredViewAsType(source, R.id.supei_remark, "field 'mSupeiRemark'", TextView.class);
    target.mLlRemark = Utils.findRequiredViewAsType(source, R.id.ll_remark, "field 'mLlRemark'", LinearLayout.class);
    target.mSupeiInfoCreateTime = Utils.findRequiredViewAsType(source, R.id.supei_info_create_time, "field 'mSupeiInfoCreateTime'", TextView.class);
    target.mSupeiInfoOrderCode = Utils.findRequiredViewAsType(source, R.id.supei_info_order_code, "field 'mSupeiInfoOrderCode'", TextView.class);
    target.mSupeiInfoPayMethod = Utils.findRequiredViewAsType(source, R.id.supei_info_pay_method, "field 'mSupeiInfoPayMethod'", TextView.class);
    target.mSupeiInfoPayMoney = Utils.findRequiredViewAsType(source, R.id.supei_info_pay_money, "field 'mSupeiInfoPayMoney'", TextView.class);
    target.mSupeiInfo = Utils.findRequiredViewAsType(source, R.id.supei_info, "field 'mSupeiInfo'", LinearLayout.class);
    target.mSupeiInfoDriverPlatNum = Utils.findRequiredViewAsType(source, R.id.supei_info_driver_plat_num, "field 'mSupeiInfoDriverPlatNum'", TextView.class);
    target.mSupeiInfoDriverCarType = Utils.findRequiredViewAsType(source, R.id.supei_info_driver_car_type, "field 'mSupeiInfoDriverCarType'", TextView.class);
    target.handle_order = Utils.findRequiredViewAsType(source, R.id.handle_order, "field 'handle_order'", TextView.class);
    target.mSupeiInfoVoucher = Utils.findRequiredViewAsType(source, R.id.supei_info_voucher, "field 'mSupeiInfoVoucher'", TextView.class);
    target.mLlSupeiInfoVoucher = Utils.findRequiredViewAsType(source, R.id.ll_supei_info_voucher, "field 'mLlSupeiInfoVoucher'", LinearLayout.class);
    target.mSupeiInfoAllMoney = Utils.findRequiredViewAsType(source, R.id.supei_info_all_money, "field 'mSupeiInfoAllMoney'", TextView.class);
    target.mLlSupeiInfoAllMoney = Utils.findRequiredViewAsType(source, R.id.ll_supei_info_all_money, "field 'mLlSupeiInfoAllMoney'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local first so the field can be cleared before the views are nulled; after
    // that, a repeat call sees null and throws.
    OrderDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views; the set of fields must
    // match the constructor's list, or a view would stay referenced after unbind.
    target.mLlDetailMap = null;
    target.mSlidingLayout = null;
    target.mSupeiInfoStatusName = null;
    target.mSupeiInfoDriverHead = null;
    target.mSupeiInfoDriverName = null;
    target.mSupeiInfoDriverAssess = null;
    target.mSupeiInfoChat = null;
    target.mSupeiInfoCall = null;
    target.mSupeiInfoStartAddress = null;
    target.mSupeiInfoStartInfo = null;
    target.mSupeiInfoLogistics = null;
    target.mSupeiInfoEndAddress = null;
    target.mSupeiInfoEndInfo = null;
    target.mSupeiInfoTime = null;
    target.mSupeiInfoConName = null;
    target.mLlSupeiContacter = null;
    target.mSupeiInfoConMobile = null;
    target.mSupeiInfoCargoType = null;
    target.mLlCargoType = null;
    target.mSupeiTvVolume = null;
    target.mSupeiInfoWeight = null;
    target.mLlCargoVolumeWeight = null;
    target.mRvPic = null;
    target.mSupeiRemark = null;
    target.mLlRemark = null;
    target.mSupeiInfoCreateTime = null;
    target.mSupeiInfoOrderCode = null;
    target.mSupeiInfoPayMethod = null;
    target.mSupeiInfoPayMoney = null;
    target.mSupeiInfo = null;
    target.mSupeiInfoDriverPlatNum = null;
    target.mSupeiInfoDriverCarType = null;
    target.handle_order = null;
    target.mSupeiInfoVoucher = null;
    target.mLlSupeiInfoVoucher = null;
    target.mSupeiInfoAllMoney = null;
    target.mLlSupeiInfoAllMoney = null;
  }
}
