/*
 * Start screen with two choices. The huozhu button opens MainActivity and closes this screen. The
 * siji button launches another installed app by its package name, or opens the app market page for
 * that package when no launch intent is found. Clicks reach onViewClicked through the ButterKnife
 * binding, and swipe-back is turned off here.
 */
package cn.lansabex.huozhu.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import butterknife.OnClick;

import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.ui.main.MainActivity;
import cn.lansabex.huozhu.ui.setting.SettingActivity;

public class ChooseIconActivity extends BaseActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_icon;
    }

    @Override
    public void initData() {
        setSwipeBackEnable(false);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
    @OnClick({R.id.choose_icon_huozhu, R.id.choose_icon_siji})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.choose_icon_huozhu:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.choose_icon_siji:
                PackageManager packageManager = getPackageManager();
                Intent intent = new Intent();
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher activity, which selects the market branch below; this screen stays
                // open in that case.
                intent = packageManager.getLaunchIntentForPackage("zhidanhyb.siji");

                if (intent == null) {
                    SettingActivity.openMarket(context, "zhidanhyb.siji");
                } else {
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }
}
