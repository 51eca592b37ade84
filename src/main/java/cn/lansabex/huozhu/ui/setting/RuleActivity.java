/*
 * Displays a static rules screen from activity_rule, setting only its title and using no
 * presenter.
 */
package cn.lansabex.huozhu.ui.setting;

import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.base.BaseActivity;

public class RuleActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_rule;
    }

    @Override
    public void initData() {
        getCenterText().setText("用户守则");
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
