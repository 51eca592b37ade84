/*
 * Wires the main activity's identity-choice and authentication-status views to its fields, and
 * releases them. Binding happens once, in a constructor, either from the activity's window or from
 * a given root view, and unbind reverses it. No click listeners are attached here, so clearing the
 * fields is all that unbind has to do.
 */
package cn.lansabex.huozhu.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set or the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the requested
    // class. A layout that drops or retypes one of these views therefore fails at bind time, not
    // later.
    target.rightImg = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'rightImg'", ImageView.class);
    target.chooseIdentify = Utils.findRequiredViewAsType(source, R.id.show_choose_identify, "field 'chooseIdentify'", LinearLayout.class);
    target.mainAuthentationStatus = Utils.findRequiredViewAsType(source, R.id.main_authentation_status, "field 'mainAuthentationStatus'", TextView.class);
    target.mainAuthentationStatusLl = Utils.findRequiredViewAsType(source, R.id.ll_main_authentation_status, "field 'mainAuthentationStatusLl'", LinearLayout.class);
    target.ivIdentifySelf = Utils.findRequiredViewAsType(source, R.id.iv_identify_self, "field 'ivIdentifySelf'", ImageView.class);
    target.tvIdentifySelf = Utils.findRequiredViewAsType(source, R.id.tv_identify_self, "field 'tvIdentifySelf'", TextView.class);
    target.ivIdentifyCompany = Utils.findRequiredViewAsType(source, R.id.iv_identify_company, "field 'ivIdentifyCompany'", ImageView.class);
    target.tvIdentifyCompany = Utils.findRequiredViewAsType(source, R.id.tv_identify_company, "field 'tvIdentifyCompany'", TextView.class);
    target.changeIdentify = Utils.findRequiredViewAsType(source, R.id.change_identify, "field 'changeIdentify'", TextView.class);
    target.changeIdentifyArrow = Utils.findRequiredViewAsType(source, R.id.change_identify_arrow, "field 'changeIdentifyArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind is treated as a usage error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightImg = null;
    target.chooseIdentify = null;
    target.mainAuthentationStatus = null;
    target.mainAuthentationStatusLl = null;
    target.ivIdentifySelf = null;
    target.tvIdentifySelf = null;
    target.ivIdentifyCompany = null;
    target.tvIdentifyCompany = null;
    target.changeIdentify = null;
    target.changeIdentifyArrow = null;
  }
}
