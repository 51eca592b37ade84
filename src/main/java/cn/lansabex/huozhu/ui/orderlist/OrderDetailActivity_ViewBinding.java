/*
 * Connects 25 view fields of OrderDetailActivity to views found by id under a root view, casting
 * each view to the field's type, and sets all of them back to null on unbind. The one-argument
 * constructor uses the activity's window decor view as that root, so lookups cover the whole
 * activity layout. Each lookup fails at once when a view is missing and names the field in its
 * message, so layout ids and field types must stay in step. unbind may run only once.
 */
package cn.lansabex.huozhu.ui.orderlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.core.view.XLHRatingBar;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.view.AddressHistoryView;
import cn.lansabex.huozhu.view.MyDetailsScrollView;
import cn.lansabex.huozhu.view.RunningTextView;

import com.baidu.mapapi.map.MapView;

import de.hdodenhof.circleimageview.CircleImageView;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private OrderDetailActivity target;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Delegates with the decor view, so the activity's content must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
    this.target = target;

    // Each field's type must match the view class at that id in the layout; the quoted field name
    // is used only in the failure message.
    target.mapOrderDetail = Utils.findRequiredViewAsType(source, R.id.map_order_detail, "field 'mapOrderDetail'", MapView.class);
    target.rightImg = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'rightImg'", ImageView.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", RelativeLayout.class);
    target.headImgOrderDetail = Utils.findRequiredViewAsType(source, R.id.head_img_order_detail, "field 'headImgOrderDetail'", CircleImageView.class);
    target.tvDriverNameOrderDetail = Utils.findRequiredViewAsType(source, R.id.tv_driverName_order_detail, "field 'tvDriverNameOrderDetail'", TextView.class);
    target.ratingBarOrderDetail = Utils.findRequiredViewAsType(source, R.id.rating_bar_order_detail, "field 'ratingBarOrderDetail'", XLHRatingBar.class);
    target.tvDriverLicense = Utils.findRequiredViewAsType(source, R.id.tv_driver_license, "field 'tvDriverLicense'", TextView.class);
    target.tvCarTypeOrderDetail = Utils.findRequiredViewAsType(source, R.id.tv_car_type_order_detail, "field 'tvCarTypeOrderDetail'", TextView.class);
    target.llDriverInfo = Utils.findRequiredViewAsType(source, R.id.ll_driver_info, "field 'llDriverInfo'", LinearLayout.class);
    // Field names need not match ids: btPayOrderDetail holds the view at tv_pay_order_detail, and
    // the Button type here must agree with the layout.
    target.btPayOrderDetail = Utils.findRequiredViewAsType(source, R.id.tv_pay_order_detail, "field 'btPayOrderDetail'", Button.class);
    target.tvComfirmReceiveOrderDetail = Utils.findRequiredViewAsType(source, R.id.tv_comfirm_receive_order_detail, "field 'tvComfirmReceiveOrderDetail'", Button.class);
    target.tvComfirmReceiveOrderDetail2 = Utils.findRequiredViewAsType(source, R.id.tv_comfirm_receive_order_detail_2, "field 'tvComfirmReceiveOrderDetail2'", Button.class);
    target.tvDistanceOrderDetail = Utils.findRequiredViewAsType(source, R.id.tv_distance_order_detail, "field 'tvDistanceOrderDetail'", TextView.class);
    target.tvDistanceOrderDetailWait = Utils.findRequiredViewAsType(source, R.id.tv_distance_order_detail_wait, "field 'tvDistanceOrderDetailWait'", TextView.class);
    target.mRunningCar = Utils.findRequiredViewAsType(source, R.id.running_car, "field 'mRunningCar'", ImageView.class);
    // App views such as RunningTextView, AddressHistoryView and MyDetailsScrollView are looked up
    // and cast the same way as platform widgets.
    target.runningTip = Utils.findRequiredViewAsType(source, R.id.running_tip, "field 'runningTip'", RunningTextView.class);
    target.llWaitingCar = Utils.findRequiredViewAsType(source, R.id.ll_waiting_car, "field 'llWaitingCar'", LinearLayout.class);
    target.stepView = Utils.findRequiredViewAsType(source, R.id.stepView, "field 'stepView'", AddressHistoryView.class);
    target.orderCancel = Utils.findRequiredViewAsType(source, R.id.order_cancel, "field 'orderCancel'", LinearLayout.class);
    target.orderCallOrAddTip = Utils.findRequiredViewAsType(source, R.id.orderCallOrAddTip, "field 'orderCallOrAddTip'", LinearLayout.class);
    target.orderDriverCarType = Utils.findRequiredViewAsType(source, R.id.order_driver_car_type, "field 'orderDriverCarType'", ImageView.class);
    target.btPayOrderEvaluate = Utils.findRequiredViewAsType(source, R.id.tv_pay_order_evaluate, "field 'btPayOrderEvaluate'", Button.class);
    target.btPayOrderEvaluate2 = Utils.findRequiredViewAsType(source, R.id.tv_pay_order_evaluate_2, "field 'btPayOrderEvaluate2'", Button.class);
    target.recycler_detail = Utils.findRequiredViewAsType(source, R.id.recycler_detail, "field 'recycler_detail'", RecyclerView.class);
    target.scrollChild = Utils.findRequiredViewAsType(source, R.id.scroll_child, "field 'scrollChild'", MyDetailsScrollView.class);
  }

  /**
   * Reads target into a local, then drops all 25 references from the activity, so the activity no
   * longer holds its views through these fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail instead of clearing an already
    // cleared activity again.
    this.target = null;

    // Every field set in the constructor is cleared here; a field added there needs its own line
    // in this list.
    target.mapOrderDetail = null;
    target.rightImg = null;
    target.rightLayout = null;
    target.headImgOrderDetail = null;
    target.tvDriverNameOrderDetail = null;
    target.ratingBarOrderDetail = null;
    target.tvDriverLicense = null;
    target.tvCarTypeOrderDetail = null;
    target.llDriverInfo = null;
    target.btPayOrderDetail = null;
    target.tvComfirmReceiveOrderDetail = null;
    target.tvComfirmReceiveOrderDetail2 = null;
    target.tvDistanceOrderDetail = null;
    target.tvDistanceOrderDetailWait = null;
    target.mRunningCar = null;
    target.runningTip = null;
    target.llWaitingCar = null;
    target.stepView = null;
    target.orderCancel = null;
    target.orderCallOrAddTip = null;
    target.orderDriverCarType = null;
    target.btPayOrderEvaluate = null;
    target.btPayOrderEvaluate2 = null;
    target.recycler_detail = null;
    target.scrollChild = null;
  }
}
