/*
 * Binds ResetPwdActivity's six view fields and sends clicks on the get-code label and the submit
 * button to onViewClicked. Both clickable views are also kept here, so unbind can remove their
 * listeners after nulling the activity's fields. The one-argument constructor uses the window's
 * decor view as the search root.
 */
package cn.lansabex.huozhu.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;

public class ResetPwdActivity_ViewBinding implements Unbinder {
  private ResetPwdActivity target;

  private View submitView;

  private View getCodeView;

  @UiThread
  public ResetPwdActivity_ViewBinding(ResetPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPwdActivity_ViewBinding(final ResetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.etMobileSetting = Utils.findRequiredViewAsType(source, R.id.et_mobile_setting, "field 'etMobileSetting'", EditText.class);
    target.etCodeResetPwd = Utils.findRequiredViewAsType(source, R.id.et_code_reset_pwd, "field 'etCodeResetPwd'", EditText.class);
    // The description names both the field and the method, so a missing view reports which binding
    // failed; castView then checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_getCode_reset_pwd, "field 'tvGetCodeResetPwd' and method 'onViewClicked'");
    target.tvGetCodeResetPwd = Utils.castView(view, R.id.tv_getCode_reset_pwd, "field 'tvGetCodeResetPwd'", TextView.class);
    getCodeView = view;
    // DebouncingOnClickListener collapses near-simultaneous clicks into a single onViewClicked
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etPwdResetPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd_reset_pwd, "field 'etPwdResetPwd'", EditText.class);
    target.etAgainPwdResetPwd = Utils.findRequiredViewAsType(source, R.id.et_again_pwd_reset_pwd, "field 'etAgainPwdResetPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.reset_pwd_submit, "field 'resetPwdSubmit' and method 'onViewClicked'");
    target.resetPwdSubmit = Utils.castView(view, R.id.reset_pwd_submit, "field 'resetPwdSubmit'", Button.class);
    submitView = view;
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
    ResetPwdActivity target = this.target;
    // Throws on a second unbind, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMobileSetting = null;
    target.etCodeResetPwd = null;
    target.tvGetCodeResetPwd = null;
    target.etPwdResetPwd = null;
    target.etAgainPwdResetPwd = null;
    target.resetPwdSubmit = null;

    // Clearing the listeners drops their references to the activity, which each anonymous listener
    // holds through the final target parameter.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
