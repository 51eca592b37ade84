/*
 * Binds four SettingActivity fields, the version TextView and three RelativeLayout rows, and nulls
 * them again on unbind. Given only the activity, it searches the window's decor view. The
 * activity's other rows are not touched here; they are looked up by its own findViewById calls.
 */
package cn.lansabex.huozhu.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a bind that
    // completes leaves all four fields non-null.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.settingScore = Utils.findRequiredViewAsType(source, R.id.setting_score, "field 'settingScore'", RelativeLayout.class);
    target.rvSettingProtocol = Utils.findRequiredViewAsType(source, R.id.rv_setting_protocol, "field 'rvSettingProtocol'", RelativeLayout.class);
    target.rvSettingPolicy = Utils.findRequiredViewAsType(source, R.id.rv_setting_policy, "field 'rvSettingPolicy'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
    target.settingScore = null;
    target.rvSettingProtocol = null;
    target.rvSettingPolicy = null;
  }
}
