/*
 * Binds PeiHuoOrderListActivity's titleDivider to the title_divider view and clears that field on
 * unbind.
 */
package cn.lansabex.huozhu.ui.orderlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;

public class PeiHuoOrderListActivity_ViewBinding implements Unbinder {
    private PeiHuoOrderListActivity target;

    /**
     * Searches the decor view, so the activity's content view must already be set.
     */
    @UiThread
    public PeiHuoOrderListActivity_ViewBinding(PeiHuoOrderListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PeiHuoOrderListActivity_ViewBinding(PeiHuoOrderListActivity target, View source) {
        this.target = target;

        target.titleDivider = Utils.findRequiredView(source, R.id.title_divider, "field 'titleDivider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        PeiHuoOrderListActivity target = this.target;
        // Nulling target before the fields are cleared makes a repeated unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleDivider = null;
    }
}
