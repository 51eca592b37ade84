/*
 * Binds the activity's pager and tab-layout fields to views found by id, and nulls them in unbind.
 * The one-argument constructor searches the window's decor view, so the content view must already
 * be set when binding happens.
 */
package cn.lansabex.huozhu.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.view.SlidingTabLayout;

public class BalanceStatementActivity_ViewBinding implements Unbinder {
  private BalanceStatementActivity target;

  @UiThread
  public BalanceStatementActivity_ViewBinding(BalanceStatementActivity target) {
    // Delegates with the window's decor view as the root, which covers the whole inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BalanceStatementActivity_ViewBinding(BalanceStatementActivity target, View source) {
    this.target = target;

    target.viewPagerStatement = Utils.findRequiredViewAsType(source, R.id.viewPager_statement, "field 'viewPagerStatement'", ViewPager.class);
    target.tabLayoutStatement = Utils.findRequiredViewAsType(source, R.id.tabLayout_statement, "field 'tabLayoutStatement'", SlidingTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceStatementActivity target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPagerStatement = null;
    target.tabLayoutStatement = null;
  }
}
