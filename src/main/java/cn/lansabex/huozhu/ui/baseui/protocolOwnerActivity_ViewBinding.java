/*
 * Looks up the progress bar and web view of a protocolOwnerActivity by resource id and stores them
 * in its fields. unbind clears those fields again and can run only once for each binding.
 */
package cn.lansabex.huozhu.ui.baseui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;

public class protocolOwnerActivity_ViewBinding implements Unbinder {
  private protocolOwnerActivity target;

  @UiThread
  public protocolOwnerActivity_ViewBinding(protocolOwnerActivity target) {
    // The search starts at the activity's decor view, so the content layout must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public protocolOwnerActivity_ViewBinding(protocolOwnerActivity target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    protocolOwnerActivity target = this.target;
    // A second call throws here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.mWebView = null;
  }
}
