/*
 * Login screen. It registers the WeChat API client under wxAppId, subscribes to the
 * cn.lansabex.remote.login action, and fills loginContainer with a FragmentLogin. The fragment
 * reports back through LoginCallback: onNoAction opens BindPhoneActivity, and onLogin stores the
 * LoginModel's fields in shared preferences through SpUtils, then opens MainActivity and finishes.
 */
package cn.lansabex.huozhu.ui;

import android.content.Intent;

import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.model.LoginModel;
import cn.lansabex.huozhu.ui.baseui.FragmentLogin;
import cn.lansabex.huozhu.ui.main.MainActivity;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class LoginHuoZhuActivity extends BaseActivity {
    private IWXAPI wxApi;
    private String wxAppId = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_huo_zhu;
    }

    @Override
    public void initData() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(this, wxAppId, true);
        // 将该app注册到微信
        wxApi.registerApp(wxAppId);
        registerActionReceiver(new String[]{"cn.lansabex.remote.login"});
        //动态填充登录页面
        FragmentLogin fragmentLogin = new FragmentLogin();
        getSupportFragmentManager().beginTransaction().replace(R.id.loginContainer, fragmentLogin).commitAllowingStateLoss();
        // The callback is set after commitAllowingStateLoss. That commit only schedules the
        // replace, so the fragment has not started when the callback is attached.
        fragmentLogin.setCallback(new FragmentLogin.LoginCallback() {
            @Override
            public void onNoAction() {
                startActivity(new Intent(LoginHuoZhuActivity.this,BindPhoneActivity.class));
            }

            @Override
            public void onLogin(LoginModel loginModel) {
                LogUtils.e("loginSuccess：" + new Gson().toJson(loginModel));
                // The keys written here are what other screens read back.
                // SplashActivity.isLoggedIn treats a non-empty "token" string as logged in, so the
                // token key and its string type must stay in step.
                SpUtils.put(context, "userid", loginModel.getUserid());
                SpUtils.put(context, "equipment", loginModel.getEquipment());
                SpUtils.put(context, "head_img", loginModel.getHead_img());
                SpUtils.put(context, "name", loginModel.getName());
                SpUtils.put(context, "mobile", loginModel.getMobile());
                SpUtils.put(context, "sex", loginModel.getSex());
                SpUtils.put(context, "company", loginModel.getCompany());
                SpUtils.put(context, "create_time", loginModel.getCreate_time());
                SpUtils.put(context, "address", loginModel.getAddress());
                SpUtils.put(context, "person", loginModel.getPerson());
                SpUtils.put(context, "remarks", loginModel.getRemarks());
                SpUtils.put(context, "token", loginModel.getToken());
                SpUtils.put(context, "status", loginModel.getStatus());
                SpUtils.put(context, "identity", loginModel.getIdentity());
                SpUtils.put(context, "audit", loginModel.getAudit());
                // open_read is set to true on each successful login, the same flag SplashActivity
                // sets before it shows the guide.
                SpUtils.put(context, "open_read", true);
                startActivity(new Intent(LoginHuoZhuActivity.this.context, MainActivity.class));
                // Finishing takes the login screen off the back stack, so Back from MainActivity
                // does not return here.
                LoginHuoZhuActivity.this.finish();
            }
        });
    }


    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
