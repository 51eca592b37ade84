/*
 * Hosts the phone-binding screen: it shows a back button and a centred title, then puts a new
 * FragmentBindPhone into bindphonecontainer, and it builds no presenter.
 */
package cn.lansabex.huozhu.ui;

import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.ui.baseui.FragmentBindPhone;

public class BindPhoneActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void initData() {
        showBackButton(true);
        getCenterText().setText("绑定手机号");
        FragmentBindPhone phone = new FragmentBindPhone();
        // commitAllowingStateLoss lets the replace go through even if the activity state was
        // already saved, so it does not throw at that point.
        getSupportFragmentManager().beginTransaction().replace(R.id.bindphonecontainer, phone).commitAllowingStateLoss();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
