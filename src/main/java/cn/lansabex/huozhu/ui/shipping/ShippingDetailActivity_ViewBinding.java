/*
 * Connects ShippingDetailActivity's price and kilometer TextViews to their views. The constructor
 * looks up both required views by id in the source view and assigns them, and unbind sets them to
 * null and clears the target. A second unbind throws.
 */
package cn.lansabex.huozhu.ui.shipping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;

public class ShippingDetailActivity_ViewBinding implements Unbinder {
    private ShippingDetailActivity target;

    @UiThread
    public ShippingDetailActivity_ViewBinding(ShippingDetailActivity target) {
        // Uses the window's decor view as the default source.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShippingDetailActivity_ViewBinding(ShippingDetailActivity target, View source) {
        this.target = target;

        // Binding fails if either id is missing or is not a TextView.
        target.tvPriceDetail = Utils.findRequiredViewAsType(source, R.id.tv_price_detail, "field 'tvPriceDetail'", TextView.class);
        target.tvKilometerDetail = Utils.findRequiredViewAsType(source, R.id.tv_kilometer_detail, "field 'tvKilometerDetail'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ShippingDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvPriceDetail = null;
        target.tvKilometerDetail = null;
    }

}
