/*
 * Looks up the SmartRefreshLayout with id superRefresh under the given root view and stores it in
 * the fragment's superRefresh field, failing at once if that view is absent; unbind clears the
 * field again.
 */
package cn.lansabex.huozhu.ui.orderlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentPeoHuoOrder_ViewBinding implements Unbinder {
  private FragmentPeoHuoOrder target;

  @UiThread
  public FragmentPeoHuoOrder_ViewBinding(FragmentPeoHuoOrder target, View source) {
    this.target = target;

    target.superRefresh = Utils.findRequiredViewAsType(source, R.id.superRefresh, "field 'superRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPeoHuoOrder target = this.target;
    // unbind works only once: the first call nulls target, so any further call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.superRefresh = null;
  }
}
