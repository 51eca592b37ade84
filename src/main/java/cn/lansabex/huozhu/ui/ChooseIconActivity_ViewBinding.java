/*
 * Connects ChooseIconActivity's two choice buttons to its onViewClicked handler and undoes that
 * wiring in unbind. The views are looked up in the window's decor view unless another root is
 * passed. The views and the target are kept in fields so unbind can clear the listeners, and a
 * second unbind throws IllegalStateException.
 */
package cn.lansabex.huozhu.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;

public class ChooseIconActivity_ViewBinding implements Unbinder {
  private ChooseIconActivity target;

  private View sijiView;
  private View huozhuView;

  @UiThread
  public ChooseIconActivity_ViewBinding(ChooseIconActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseIconActivity_ViewBinding(final ChooseIconActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.choose_icon_siji, "method 'onViewClicked'");
    sijiView = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before it re-enables
    // itself on the next main-thread pass, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_icon_huozhu, "method 'onViewClicked'");
    huozhuView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    sijiView.setOnClickListener(null);
    sijiView = null;
    huozhuView.setOnClickListener(null);
    huozhuView = null;
  }
}
