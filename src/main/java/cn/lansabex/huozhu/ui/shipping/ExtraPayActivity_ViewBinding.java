/*
 * Connects ExtraPayActivity's four @BindView fields to their views. The constructor looks up each
 * required view by id in the source view and assigns it, and unbind sets those fields back to
 * null. A second unbind throws.
 */
package cn.lansabex.huozhu.ui.shipping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;

public class ExtraPayActivity_ViewBinding implements Unbinder {
    private ExtraPayActivity target;

    @UiThread
    public ExtraPayActivity_ViewBinding(ExtraPayActivity target) {
        // Uses the window's decor view as the source when none is given.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExtraPayActivity_ViewBinding(ExtraPayActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at once if the id is missing or the view has a different
        // type, so a layout change shows up at bind time.
        target.extraPayRecycler = Utils.findRequiredViewAsType(source, R.id.extra_pay_recycler, "field 'extraPayRecycler'", RecyclerView.class);
        target.allMoney = Utils.findRequiredViewAsType(source, R.id.all_money, "field 'allMoney'", TextView.class);
        target.pay = Utils.findRequiredViewAsType(source, R.id.pay, "field 'pay'", Button.class);
        target.extraDescRecycler = Utils.findRequiredViewAsType(source, R.id.extra_desc_recycler, "field 'extraDescRecycler'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ExtraPayActivity target = this.target;
        if (target == null) {
            // unbind works only once, because target is cleared right after this check.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.extraPayRecycler = null;
        target.allMoney = null;
        target.pay = null;
        target.extraDescRecycler = null;
    }

}
