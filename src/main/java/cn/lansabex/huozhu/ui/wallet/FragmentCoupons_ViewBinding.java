/*
 * Binds FragmentCoupons' refresh layout through ButterKnife and releases it again. The constructor
 * looks up superRefresh in the given root view and fails if the view is absent or of another type,
 * and unbind nulls the field.
 */
package cn.lansabex.huozhu.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentCoupons_ViewBinding implements Unbinder {
  private FragmentCoupons target;

  @UiThread
  public FragmentCoupons_ViewBinding(FragmentCoupons target, View source) {
    this.target = target;

    target.superRefresh = Utils.findRequiredViewAsType(source, R.id.superRefresh, "field 'superRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentCoupons target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.superRefresh = null;
  }
}
