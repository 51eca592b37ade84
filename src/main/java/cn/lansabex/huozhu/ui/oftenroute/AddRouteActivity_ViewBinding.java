/*
 * Connects AddRouteActivity's annotated fields to views found under a root view. Clicks on the
 * reset text and the submit button go through debouncing listeners to onViewClicked. unbind
 * reverses all of this. The one-argument constructor searches the window's decor view, so it needs
 * the content view to be set already.
 */
package cn.lansabex.huozhu.ui.oftenroute;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.view.MyStepView;

public class AddRouteActivity_ViewBinding implements Unbinder {
  private AddRouteActivity target;

  /**
   * Both click views are kept so that unbind can remove their listeners.
   */
  private View rightTxtView;

  private View submitView;

  @UiThread
  public AddRouteActivity_ViewBinding(AddRouteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddRouteActivity_ViewBinding(final AddRouteActivity target, View source) {
    this.target = target;

    View view;
    target.etRouteName = Utils.findRequiredViewAsType(source, R.id.et_route_name, "field 'etRouteName'", EditText.class);
    target.stepView = Utils.findRequiredViewAsType(source, R.id.stepView, "field 'stepView'", MyStepView.class);
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.right_txt, "field 'rightTxt' and method 'onViewClicked'");
    target.rightTxt = Utils.castView(view, R.id.right_txt, "field 'rightTxt'", TextView.class);
    rightTxtView = view;
    // DebouncingOnClickListener passes only the first of rapid taps to doClick, so submit cannot
    // fire twice in a burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure_add_route, "field 'tvSureAddRoute' and method 'onViewClicked'");
    target.tvSureAddRoute = Utils.castView(view, R.id.tv_sure_add_route, "field 'tvSureAddRoute'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddRouteActivity target = this.target;
    // target is cleared first, so a second unbind fails fast with IllegalStateException instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etRouteName = null;
    target.stepView = null;
    target.rightTxt = null;
    target.tvSureAddRoute = null;

    // Listeners are removed so the views no longer hold the anonymous classes that reference the
    // activity.
    rightTxtView.setOnClickListener(null);
    rightTxtView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
