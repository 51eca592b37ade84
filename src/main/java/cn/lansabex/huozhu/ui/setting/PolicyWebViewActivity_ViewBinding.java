/*
 * Connects PolicyWebViewActivity's policyWebView field to the policyWebView view in the layout and
 * nulls it on unbind; given only the activity, it searches the window's decor view.
 */
package cn.lansabex.huozhu.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;

public class PolicyWebViewActivity_ViewBinding implements Unbinder {
  private PolicyWebViewActivity target;

  @UiThread
  public PolicyWebViewActivity_ViewBinding(PolicyWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PolicyWebViewActivity_ViewBinding(PolicyWebViewActivity target, View source) {
    this.target = target;

    target.policyWebView = Utils.findRequiredViewAsType(source, R.id.policyWebView, "field 'policyWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PolicyWebViewActivity target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.policyWebView = null;
  }
}
