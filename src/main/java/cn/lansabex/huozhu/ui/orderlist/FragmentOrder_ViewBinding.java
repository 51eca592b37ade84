/*
 * Binds the fragment's superRefresh field to the SmartRefreshLayout with id superRefresh under the
 * given root view, failing at once if that view is missing, and clears the field again on unbind.
 */
package cn.lansabex.huozhu.ui.orderlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentOrder_ViewBinding implements Unbinder {
  private FragmentOrder target;

  @UiThread
  public FragmentOrder_ViewBinding(FragmentOrder target, View source) {
    this.target = target;

    target.superRefresh = Utils.findRequiredViewAsType(source, R.id.superRefresh, "field 'superRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentOrder target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.superRefresh = null;
  }
}
