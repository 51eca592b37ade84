/*
 * Binds ExtraDemandActivity's list and confirm button by id and routes confirm clicks to
 * onViewClicked; unbind clears the fields and removes that listener.
 */
package cn.lansabex.huozhu.ui.usercar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;

public class ExtraDemandActivity_ViewBinding implements Unbinder {
    private ExtraDemandActivity target;

    /**
     * Kept so unbind can detach the click listener from the same view it was set on.
     */
    private View buttonSureView;

    @UiThread
    public ExtraDemandActivity_ViewBinding(ExtraDemandActivity target) {
        // Looks up views in the activity's decor view, which needs the layout to be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExtraDemandActivity_ViewBinding(final ExtraDemandActivity target, View source) {
        this.target = target;

        View view;
        target.recyclerExtraDemand = Utils.findRequiredViewAsType(source, R.id.recycler_extra_demand, "field 'recyclerExtraDemand'", RecyclerView.class);
        // The confirm view is found once and then serves both as the button field and as the click
        // target.
        view = Utils.findRequiredView(source, R.id.button_sure_extra_demand, "field 'buttonSureExtraDemand' and method 'onViewClicked'");
        target.buttonSureExtraDemand = Utils.castView(view, R.id.button_sure_extra_demand, "field 'buttonSureExtraDemand'", Button.class);
        buttonSureView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one, so a double tap cannot finish the activity twice.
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
        ExtraDemandActivity target = this.target;
        // A second unbind throws because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerExtraDemand = null;
        target.buttonSureExtraDemand = null;

        buttonSureView.setOnClickListener(null);
        buttonSureView = null;
    }
}
