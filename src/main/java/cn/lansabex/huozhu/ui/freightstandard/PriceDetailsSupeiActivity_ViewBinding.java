/*
 * Binds the four views of PriceDetailsSupeiActivity into its fields and clears them again on
 * unbind.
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

public class PriceDetailsSupeiActivity_ViewBinding implements Unbinder {
  private PriceDetailsSupeiActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  @UiThread
  public PriceDetailsSupeiActivity_ViewBinding(PriceDetailsSupeiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PriceDetailsSupeiActivity_ViewBinding(PriceDetailsSupeiActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout lacking
    // one of these ids fails here, not later.
    target.priceWebView = Utils.findRequiredViewAsType(source, R.id.priceWebView, "field 'priceWebView'", WebView.class);
    target.centerImgPrice = Utils.findRequiredViewAsType(source, R.id.center_img_price, "field 'centerImgPrice'", ImageView.class);
    target.centerTxtPrice = Utils.findRequiredViewAsType(source, R.id.center_txt_price, "field 'centerTxtPrice'", TextView.class);
    target.centerImg = Utils.findRequiredViewAsType(source, R.id.center_img, "field 'centerImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PriceDetailsSupeiActivity target = this.target;
    // A second unbind throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.priceWebView = null;
    target.centerImgPrice = null;
    target.centerTxtPrice = null;
    target.centerImg = null;
  }
}
