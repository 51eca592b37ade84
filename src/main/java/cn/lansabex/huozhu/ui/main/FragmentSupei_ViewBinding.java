/*
 * Attaches three views of a FragmentSupei's layout to its fields and detaches them again. The
 * constructor looks each view up by id under the given root and casts it to the field's type.
 * unbind nulls the same fields, so the fragment must not use them afterwards.
 */
package cn.lansabex.huozhu.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.view.DragShowMenuView;
import cn.lansabex.huozhu.view.SupeiView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class FragmentSupei_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null here marks the bindings as cleared.
   */
  private FragmentSupei target;

  @UiThread
  public FragmentSupei_ViewBinding(FragmentSupei target, View source) {
    this.target = target;

    target.mSlidingLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mSlidingLayout'", SlidingUpPanelLayout.class);
    target.mSupeiView = Utils.findRequiredViewAsType(source, R.id.main_supei_view, "field 'mSupeiView'", SupeiView.class);
    target.mSupeiDragShow = Utils.findRequiredViewAsType(source, R.id.supei_drag_show, "field 'mSupeiDragShow'", DragShowMenuView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSupei target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSlidingLayout = null;
    target.mSupeiView = null;
    target.mSupeiDragShow = null;
  }
}
