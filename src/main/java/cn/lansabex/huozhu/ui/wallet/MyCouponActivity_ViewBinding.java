/*
 * Binds MyCouponActivity's title divider, tab layout and view pager through ButterKnife and clears
 * them on unbind.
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

public class MyCouponActivity_ViewBinding implements Unbinder {
  private MyCouponActivity target;

  @UiThread
  public MyCouponActivity_ViewBinding(MyCouponActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCouponActivity_ViewBinding(MyCouponActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing; the two typed lookups also fail on a wrong view
    // type.
    target.titleDivider = Utils.findRequiredView(source, R.id.title_divider, "field 'titleDivider'");
    target.mTabLayoutStatement = Utils.findRequiredViewAsType(source, R.id.tabLayout_statement, "field 'mTabLayoutStatement'", SlidingTabLayout.class);
    target.mOrderListViewPager = Utils.findRequiredViewAsType(source, R.id.order_list_view_pager, "field 'mOrderListViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCouponActivity target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleDivider = null;
    target.mTabLayoutStatement = null;
    target.mOrderListViewPager = null;
  }
}
