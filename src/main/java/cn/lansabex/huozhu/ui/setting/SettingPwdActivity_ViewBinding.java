/*
 * Connects SettingPwdActivity's fields to views in its layout and routes clicks on the submit
 * button to its onViewClicked handler, while unbind reverses all of this. The one-argument
 * constructor searches the activity's whole window, so it must run after the layout has been set.
 */
package cn.lansabex.huozhu.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;

public class SettingPwdActivity_ViewBinding implements Unbinder {
  private SettingPwdActivity target;

  private View setPwdSubmitView;

  @UiThread
  public SettingPwdActivity_ViewBinding(SettingPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingPwdActivity_ViewBinding(final SettingPwdActivity target, View source) {
    this.target = target;

    View view;
    target.etPwdSetting = Utils.findRequiredViewAsType(source, R.id.et_pwd_setting, "field 'etPwdSetting'", EditText.class);
    target.etAgainPwdSetting = Utils.findRequiredViewAsType(source, R.id.et_again_pwd_setting, "field 'etAgainPwdSetting'", EditText.class);
    // The submit view is looked up once and kept in setPwdSubmitView so that unbind can detach its
    // listener. The debouncing listener drops a rapid repeat tap.
    view = Utils.findRequiredView(source, R.id.set_pwd_submit, "field 'setPwdSubmit' and method 'onViewClicked'");
    target.setPwdSubmit = Utils.castView(view, R.id.set_pwd_submit, "field 'setPwdSubmit'", Button.class);
    setPwdSubmitView = view;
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
    SettingPwdActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPwdSetting = null;
    target.etAgainPwdSetting = null;
    target.setPwdSubmit = null;

    setPwdSubmitView.setOnClickListener(null);
    setPwdSubmitView = null;
  }
}
