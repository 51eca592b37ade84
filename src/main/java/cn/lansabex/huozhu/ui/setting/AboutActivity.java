/*
 * Shows an about screen with no presenter: initData sets the title, and the single TextView shows
 * the app name followed by the version name.
 */
package cn.lansabex.huozhu.ui.setting;

import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.utils.ActivityStack;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.base.BaseActivity;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.app_name)
    TextView appName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initData() {
        getCenterText().setText("关于货运宝");
        // Name, "v" and version are joined with no spaces, so a name X and version 1.2.0 give
        // "Xv1.2.0".
        appName.setText(ActivityStack.getAppName(this) + "v" + ActivityStack.getVersionName(this));
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
