/*
 * Fragment with no presenter, a layout id of 0, and empty initView and initData2 hooks.
 */
package cn.lansabex.huozhu.ui.baseui;

import cn.lansabex.huozhu.base.BaseFragment;
import cn.lansabex.huozhu.base.BasePresenter;

public class FragmentAbout extends BaseFragment {

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {

    }

    @Override
    protected void initData2() {

    }
}
