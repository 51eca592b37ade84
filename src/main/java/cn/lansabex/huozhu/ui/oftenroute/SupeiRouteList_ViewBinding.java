/*
 * Connects SupeiRouteList to its layout. It finds the list, add-route and right-text views by ID,
 * assigns them to the activity's fields, and forwards clicks on both text views to onViewClicked.
 * Forwarding goes through DebouncingOnClickListener, which ignores repeat clicks fired in quick
 * succession. unbind clears the fields and listeners and may run only once.
 */
package cn.lansabex.huozhu.ui.oftenroute;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;

public class SupeiRouteList_ViewBinding implements Unbinder {
    private SupeiRouteList target;

    private View tvAddRouteView;
    private View rightTxtView;

    @UiThread
    public SupeiRouteList_ViewBinding(SupeiRouteList target) {
        // Searching the whole decor view requires the activity's content view to be inflated
        // already.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SupeiRouteList_ViewBinding(final SupeiRouteList target, View source) {
        this.target = target;

        View view;
        // A missing ID makes findRequiredView throw, naming the quoted field in its message.
        target.recyclerRouteList = Utils.findRequiredViewAsType(source, R.id.recycler_routeList, "field 'recyclerRouteList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_add_route, "field 'tvAddRoute' and method 'onViewClicked'");
        target.tvAddRoute = Utils.castView(view, R.id.tv_add_route, "field 'tvAddRoute'", TextView.class);
        tvAddRouteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.right_txt, "field 'rightTxt' and method 'onViewClicked'");
        target.rightTxt = Utils.castView(view, R.id.right_txt, "field 'rightTxt'", TextView.class);
        rightTxtView = view;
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
        SupeiRouteList target = this.target;
        // The target is nulled on the first call, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerRouteList = null;
        target.tvAddRoute = null;
        target.rightTxt = null;

        // Clearing the listeners drops the references from the views back to the activity.
        tvAddRouteView.setOnClickListener(null);
        tvAddRouteView = null;
        rightTxtView.setOnClickListener(null);
        rightTxtView = null;
    }
}
