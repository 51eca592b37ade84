/*
 * Finds the order-detail views of OrderDetailsNoMapActivity in a view tree, stores them in the
 * activity's fields, and clears those fields again on unbind. The one-argument constructor uses
 * the activity window's decor view as the search root and hands off to the two-argument
 * constructor. Each lookup goes through Utils.findRequiredViewAsType, which fails if the id is
 * absent or the view is not the expected class. unbind can succeed only once, because it nulls the
 * stored target before clearing the fields.
 */
package cn.lansabex.huozhu.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;

public class OrderDetailsNoMapActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields were filled; unbind sets it to null, and that null marks the bindings as
   * cleared.
   */
  private OrderDetailsNoMapActivity target;

  @UiThread
  public OrderDetailsNoMapActivity_ViewBinding(OrderDetailsNoMapActivity target) {
    // Searches the whole window, so every id below must exist somewhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailsNoMapActivity_ViewBinding(OrderDetailsNoMapActivity target, View source) {
    // The target is stored first so that unbind can later reach the same activity whose fields are
    // filled below.
    this.target = target;

    // The quoted text names the field in the failure message if the lookup by id fails or the view
    // has a different type.
    target.mSupeiInfoStartAddress = Utils.findRequiredViewAsType(source, R.id.supei_info_start_address, "field 'mSupeiInfoStartAddress'", TextView.class);
    target.mSupeiInfoStartInfo = Utils.findRequiredViewAsType(source, R.id.supei_info_start_info, "field 'mSupeiInfoStartInfo'", TextView.class);
    target.mSupeiInfoEndAddress = Utils.findRequiredViewAsType(source, R.id.supei_info_end_address, "field 'mSupeiInfoEndAddress'", TextView.class);
    target.mSupeiInfoEndInfo = Utils.findRequiredViewAsType(source, R.id.supei_info_end_info, "field 'mSupeiInfoEndInfo'", TextView.class);
    target.mSupeiInfoTime = Utils.findRequiredViewAsType(source, R.id.supei_info_time, "field 'mSupeiInfoTime'", TextView.class);
    target.mSupeiInfoConName = Utils.findRequiredViewAsType(source, R.id.supei_info_con_name, "field 'mSupeiInfoConName'", TextView.class);
    // LinearLayout rows such as this one are bound next to the TextViews they hold, so the
    // activity can hide a whole row rather than only its text.
    target.mLlSupeiContacter = Utils.findRequiredViewAsType(source, R.id.ll_supei_contacter, "field 'mLlSupeiContacter'", LinearLayout.class);
    target.mSupeiInfoConMobile = Utils.findRequiredViewAsType(source, R.id.supei_info_con_mobile, "field 'mSupeiInfoConMobile'", TextView.class);
    target.mSupeiInfoCargoType = Utils.findRequiredViewAsType(source, R.id.supei_info_cargo_type, "field 'mSupeiInfoCargoType'", TextView.class);
    target.mLlCargoType = Utils.findRequiredViewAsType(source, R.id.ll_cargo_type, "field 'mLlCargoType'", LinearLayout.class);
    target.mSupeiTvVolume = Utils.findRequiredViewAsType(source, R.id.supei_tv_volume, "field 'mSupeiTvVolume'", TextView.class);
    target.mSupeiInfoWeight = Utils.findRequiredViewAsType(source, R.id.supei_info_weight, "field 'mSupeiInfoWeight'", TextView.class);
    target.mLlCargoVolumeWeight = Utils.findRequiredViewAsType(source, R.id.ll_cargo_volume_weight, "field 'mLlCargoVolumeWeight'", LinearLayout.class);
    // Only this field is a RecyclerView; the activity needs an adapter for it.
    target.mRvPic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'mRvPic'", RecyclerView.class);
    target.mSupeiRemark = Utils.findRequiredViewAsType(source, R.id.supei_remark, "field 'mSupeiRemark'", TextView.class);
    target.mLlRemark = Utils.findRequiredViewAsType(source, R.id.ll_remark, "field 'mLlRemark'", LinearLayout.class);
    target.mSupeiInfoCreateTime = Utils.findRequiredViewAsType(source, R.id.supei_info_create_time, "field 'mSupeiInfoCreateTime'", TextView.class);
    target.mSupeiInfoOrderCode = Utils.findRequiredViewAsType(source, R.id.supei_info_order_code, "field 'mSupeiInfoOrderCode'", TextView.class);
    target.mSupeiInfoPayMethod = Utils.findRequiredViewAsType(source, R.id.supei_info_pay_method, "field 'mSupeiInfoPayMethod'", TextView.class);
    target.mSupeiInfoPayMoney = Utils.findRequiredViewAsType(source, R.id.supei_info_pay_money, "field 'mSupeiInfoPayMoney'", TextView.class);
    target.mSupeiInfoVoucher = Utils.findRequiredViewAsType(source, R.id.supei_info_voucher, "field 'mSupeiInfoVoucher'", TextView.class);
    target.mLlSupeiInfoVoucher = Utils.findRequiredViewAsType(source, R.id.ll_supei_info_voucher, "field 'mLlSupeiInfoVoucher'", LinearLayout.class);
    target.mSupeiInfoAllMoney = Utils.findRequiredViewAsType(source, R.id.supei_info_all_money, "field 'mSupeiInfoAllMoney'", TextView.class);
    target.mLlSupeiInfoAllMoney = Utils.findRequiredViewAsType(source, R.id.ll_supei_info_all_money, "field 'mLlSupeiInfoAllMoney'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field to a local so that it can be cleared before the activity's view fields are
    // nulled.
    OrderDetailsNoMapActivity target = this.target;
    // A second unbind finds the target already null and throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set by the constructor so the activity no longer holds the views after
    // unbinding.
    target.mSupeiInfoStartAddress = null;
    target.mSupeiInfoStartInfo = null;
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
    target.mSupeiInfoVoucher = null;
    target.mLlSupeiInfoVoucher = null;
    target.mSupeiInfoAllMoney = null;
    target.mLlSupeiInfoAllMoney = null;
  }
}
