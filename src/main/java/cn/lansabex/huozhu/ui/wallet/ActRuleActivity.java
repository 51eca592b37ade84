/*
 * Shows a static rules screen; it supplies only the layout and the centered title, and has no
 * presenter.
 */
package cn.lansabex.huozhu.ui.wallet;

import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.base.BasePresenter;

public class ActRuleActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_act_rule;
    }

    @Override
    public void initData() {
        getCenterText().setText("活动规则");
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
