/*
 * ButterKnife binding that assigns the price screen's four views by id and clears them in unbind.
 * It wires no click listeners; the activity sets its own in initData.
 */
package cn.lansabex.huozhu.ui.freightstandard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;

public class PriceDetailsActivity_ViewBinding implements Unbinder {
  private PriceDetailsActivity target;

  @UiThread
  public PriceDetailsActivity_ViewBinding(PriceDetailsActivity target) {
    // Searches the whole window, using the decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PriceDetailsActivity_ViewBinding(PriceDetailsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view has another type.
    target.priceWebView = Utils.findRequiredViewAsType(source, R.id.priceWebView, "field 'priceWebView'", WebView.class);
    target.centerImgPrice = Utils.findRequiredViewAsType(source, R.id.center_img_price, "field 'centerImgPrice'", ImageView.class);
    target.centerTxtPrice = Utils.findRequiredViewAsType(source, R.id.center_txt_price, "field 'centerTxtPrice'", TextView.class);
    target.centerImg = Utils.findRequiredViewAsType(source, R.id.center_img, "field 'centerImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PriceDetailsActivity target = this.target;
    // Calling unbind twice throws, because the target is nulled before its fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.priceWebView = null;
    target.centerImgPrice = null;
    target.centerTxtPrice = null;
    target.centerImg = null;
  }
}
