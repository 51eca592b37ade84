/*
 * Binds the activity's RecyclerView field to the view with that id and nulls it in unbind. The
 * one-argument constructor searches the window's decor view, and unbinding a second time throws
 * IllegalStateException.
 */
package cn.lansabex.huozhu.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;

public class ChooseBankActivity_ViewBinding implements Unbinder {
  private ChooseBankActivity target;

  @UiThread
  public ChooseBankActivity_ViewBinding(ChooseBankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseBankActivity_ViewBinding(ChooseBankActivity target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.mRecycler, "field 'mRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseBankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
  }
}
