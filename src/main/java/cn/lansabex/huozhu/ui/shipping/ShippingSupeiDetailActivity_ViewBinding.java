/*
 * Connects ShippingSupeiDetailActivity's four view fields to views found by id, and clears them
 * again on unbind.
 */
package cn.lansabex.huozhu.ui.shipping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;

public class ShippingSupeiDetailActivity_ViewBinding implements Unbinder {
    private ShippingSupeiDetailActivity target;

    @UiThread
    public ShippingSupeiDetailActivity_ViewBinding(ShippingSupeiDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShippingSupeiDetailActivity_ViewBinding(ShippingSupeiDetailActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view has another type; the
        // quoted field name goes into that error message.
        target.tvPriceDetail = Utils.findRequiredViewAsType(source, R.id.tv_price_detail, "field 'tvPriceDetail'", TextView.class);
        target.tvKilometerDetail = Utils.findRequiredViewAsType(source, R.id.tv_kilometer_detail, "field 'tvKilometerDetail'", TextView.class);
        target.tvStr1Detail = Utils.findRequiredViewAsType(source, R.id.tv_str1_detail, "field 'tvStr1Detail'", TextView.class);
        target.recyclerShippingDetail = Utils.findRequiredViewAsType(source, R.id.recycler_shipping_detail, "field 'recyclerShippingDetail'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShippingSupeiDetailActivity target = this.target;
        // Unbinding twice is an error: target is nulled on the first call, so the second throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPriceDetail = null;
        target.tvKilometerDetail = null;
        target.tvStr1Detail = null;
        target.recyclerShippingDetail = null;
    }
}
