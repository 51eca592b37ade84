/*
 * Binds the fragment's list and refresh-layout fields to the views with those ids under a given
 * root, and clears them again in unbind. Each lookup uses findRequiredViewAsType, so a missing or
 * mistyped view fails at bind time instead of leaving a null field.
 */
package cn.lansabex.huozhu.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BalanceDetailFragment_ViewBinding implements Unbinder {
  private BalanceDetailFragment target;

  @UiThread
  public BalanceDetailFragment_ViewBinding(BalanceDetailFragment target, View source) {
    this.target = target;

    target.recyclerBalance = Utils.findRequiredViewAsType(source, R.id.recycler_balance, "field 'recyclerBalance'", RecyclerView.class);
    target.superRefreshBalanceDetail = Utils.findRequiredViewAsType(source, R.id.superRefresh_balance_detail, "field 'superRefreshBalanceDetail'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceDetailFragment target = this.target;
    // Unbinding works once: the first call clears target, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerBalance = null;
    target.superRefreshBalanceDetail = null;
  }
}
