/*
 * Binds BigPicActivity's convenientBanner field to the view with id mConvenientBanner and clears
 * it again. The one-argument constructor searches the activity's decor view, and the two-argument
 * form searches the given view. unbind drops both the field and the target, so a second call
 * throws IllegalStateException.
 */
package cn.lansabex.huozhu.ui.baseui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;

import com.bigkoo.convenientbanner.ConvenientBanner;

public class BigPicActivity_ViewBinding implements Unbinder {
  private BigPicActivity target;

  @UiThread
  public BigPicActivity_ViewBinding(BigPicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BigPicActivity_ViewBinding(BigPicActivity target, View source) {
    this.target = target;

    // Looks up the id under source and casts the view to ConvenientBanner. The description string
    // names the field in the error raised when the view is absent.
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.mConvenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BigPicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target marks this binder as spent, and the null check above relies on that.
    this.target = null;

    target.convenientBanner = null;
  }
}
