/*
 * Fills TestActivity's map, ivAddressChoose, scroll and flMap fields with the matching views,
 * found in the window's decor view unless another root is passed, and nulls all four in unbind.
 * Each findRequiredViewAsType call fails if its id is missing or the view has another class, so
 * the layout must contain all four with these types. unbind clears the target field first, so a
 * second call throws IllegalStateException.
 */
package cn.lansabex.huozhu.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.core.view.SimpleSlideView;
import cn.lansabex.huozhu.R;

import com.baidu.mapapi.map.MapView;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestActivity_ViewBinding(TestActivity target, View source) {
    this.target = target;

    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
    target.ivAddressChoose = Utils.findRequiredViewAsType(source, R.id.iv_address_choose, "field 'ivAddressChoose'", ImageView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", SimpleSlideView.class);
    target.flMap = Utils.findRequiredViewAsType(source, R.id.fl_map, "field 'flMap'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.map = null;
    target.ivAddressChoose = null;
    target.scroll = null;
    target.flMap = null;
  }
}
