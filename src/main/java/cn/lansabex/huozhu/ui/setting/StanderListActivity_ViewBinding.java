/*
 * Binds the two row layouts of StanderListActivity and sends taps on either one to its single
 * onViewClicked method, which tells them apart by view id. Each clickable view is kept in its own
 * field so that unbind can remove its listener and drop the reference.
 */
package cn.lansabex.huozhu.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;

public class StanderListActivity_ViewBinding implements Unbinder {
  private StanderListActivity target;

  private View mToSuPeiView;
  private View mToKuaiYunView;

  @UiThread
  public StanderListActivity_ViewBinding(StanderListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StanderListActivity_ViewBinding(final StanderListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout lacks this id, so the layout
    // must contain both rows.
    view = Utils.findRequiredView(source, R.id.toSuPei, "field 'mToSuPei' and method 'onViewClicked'");
    target.mToSuPei = Utils.castView(view, R.id.toSuPei, "field 'mToSuPei'", LinearLayout.class);
    mToSuPeiView = view;
    // Debouncing keeps a quick double tap from starting the price screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toKuaiYun, "field 'mToKuaiYun' and method 'onViewClicked'");
    target.mToKuaiYun = Utils.castView(view, R.id.toKuaiYun, "field 'mToKuaiYun'", LinearLayout.class);
    mToKuaiYunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StanderListActivity target = this.target;
    // Clearing target first makes a repeated unbind fail fast instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToSuPei = null;
    target.mToKuaiYun = null;

    mToSuPeiView.setOnClickListener(null);
    mToSuPeiView = null;
    mToKuaiYunView.setOnClickListener(null);
    mToKuaiYunView = null;
  }
}
