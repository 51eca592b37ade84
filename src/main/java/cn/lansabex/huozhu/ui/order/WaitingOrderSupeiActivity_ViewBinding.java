/*
 * Finds the map, order list, sliding panel and add-money card of WaitingOrderSupeiActivity by id,
 * stores them in the activity's fields, and clears them on unbind. Each lookup fails if the id is
 * missing or the view has another class. unbind works once; a second call throws
 * IllegalStateException.
 */
package cn.lansabex.huozhu.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.core.view.SimpleSlideView;
import cn.lansabex.huozhu.R;

import com.baidu.mapapi.map.MapView;

public class WaitingOrderSupeiActivity_ViewBinding implements Unbinder {
  private WaitingOrderSupeiActivity target;

  @UiThread
  public WaitingOrderSupeiActivity_ViewBinding(WaitingOrderSupeiActivity target) {
    // Uses the window's decor view as the search root for all four ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WaitingOrderSupeiActivity_ViewBinding(WaitingOrderSupeiActivity target, View source) {
    this.target = target;

    target.mSupeiMap = Utils.findRequiredViewAsType(source, R.id.supei_map, "field 'mSupeiMap'", MapView.class);
    target.mSupeiOrderList = Utils.findRequiredViewAsType(source, R.id.supei_order_list, "field 'mSupeiOrderList'", RecyclerView.class);
    target.mSimpleSlideView = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mSimpleSlideView'", SimpleSlideView.class);
    // The card is typed CardView, so the layout view with this id must be one.
    target.addMoney = Utils.findRequiredViewAsType(source, R.id.addMoney, "field 'addMoney'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitingOrderSupeiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeated unbind detectable.
    this.target = null;

    target.mSupeiMap = null;
    target.mSupeiOrderList = null;
    target.mSimpleSlideView = null;
    target.addMoney = null;
  }
}
