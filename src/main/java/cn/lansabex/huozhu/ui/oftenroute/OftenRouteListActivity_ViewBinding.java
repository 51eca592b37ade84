/*
 * Connects OftenRouteListActivity to its layout. It looks up the list, add-route and right-text
 * views by ID, stores them in the activity's fields, and sends clicks on the two text views to
 * onViewClicked. Those clicks pass through DebouncingOnClickListener, which ignores repeat clicks
 * fired in quick succession. unbind reverses all of this and may run only once.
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

public class OftenRouteListActivity_ViewBinding implements Unbinder {
    private OftenRouteListActivity target;

    private View tvAddRouteView;
    private View rightTxtView;

    @UiThread
    public OftenRouteListActivity_ViewBinding(OftenRouteListActivity target) {
        // The one-argument form searches the whole decor view, so the content view must already be
        // inflated.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OftenRouteListActivity_ViewBinding(final OftenRouteListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when an ID is absent from the layout, and the quoted field text
        // is used in that error message.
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
        OftenRouteListActivity target = this.target;
        // The nulled target marks the binding as released, so a second call throws instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerRouteList = null;
        target.tvAddRoute = null;
        target.rightTxt = null;

        // Removing the listeners stops the views from holding the activity through the anonymous
        // click classes.
        tvAddRouteView.setOnClickListener(null);
        tvAddRouteView = null;
        rightTxtView.setOnClickListener(null);
        rightTxtView = null;
    }
}
