/*
 * Finds the progress bar and web view by resource id, writes them into the activity's fields, and
 * nulls both fields again on unbind. Both lookups are required, so binding throws if either id is
 * missing or holds a different widget type.
 */
package cn.lansabex.huozhu.ui.usercar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;

public class ProtocolAllActivity_ViewBinding implements Unbinder {
    private ProtocolAllActivity target;

    @UiThread
    public ProtocolAllActivity_ViewBinding(ProtocolAllActivity target) {
        // The decor view is the search root, so the activity's content view must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProtocolAllActivity_ViewBinding(ProtocolAllActivity target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProtocolAllActivity target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.mWebView = null;
    }
}
