/*
 * Shows the cached mobile number, formatted, and starts the change flow: the change row opens
 * VerifyMobilePhoneActivity and closes this screen.
 */
package cn.lansabex.huozhu.ui.me;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.lansabex.core.utils.DebounceClickListener;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.base.BaseActivity;

public class MobilePhoneActivity extends BaseActivity {
    /**
     * Set in initData so VerifyMobilePhoneActivity can finish this screen; onDestroy clears it
     * only while it still points here.
     */
    public static MobilePhoneActivity instance;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mobile_phone;
    }

    @Override
    public void initData() {
        instance = this;
        getCenterText().setText("手机号");
        registerActionReceiver(new String[]{"cn.lansabex.refresh_mobile"});
        // Nothing is shown when no number is cached.
        String mobile = (String) SpUtils.get(context, "mobile", "");
        ((TextView) findViewById(R.id.me_mobile_tv)).setText(StringUtils.formatMobile(mobile));
        findViewById(R.id.me_change_mobile).setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, VerifyMobilePhoneActivity.class);
                startActivity(intent);
                // Because this screen closes here, backing out of verification returns to the
                // screen below rather than to this one.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (instance == this) instance = null;
        super.onDestroy();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
