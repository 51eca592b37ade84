/*
 * Screen where the user sets a trade password: the submit click reads both fields and checks them
 * in order. Only when every check passes does it encrypt the first entry and post it to the
 * server. On a successful response it records in shared preferences that a password now exists,
 * then closes itself. It has no presenter, and its view fields are filled in by the companion
 * binding class before any click can reach the handler.
 */
package cn.lansabex.huozhu.ui.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.EncryptUtils;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.util.AppUrls;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.List;

/**
 * 设置交易密码
 */
public class SettingPwdActivity extends BaseActivity {

    @BindView(R.id.et_pwd_setting)
    EditText etPwdSetting;
    @BindView(R.id.et_again_pwd_setting)
    EditText etAgainPwdSetting;
    @BindView(R.id.set_pwd_submit)
    Button setPwdSubmit;


    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_pwd;
    }

    @Override
    public void initData() {
        getCenterText().setText("设置交易密码");
        findViewById(R.id.title_divider).setVisibility(View.GONE);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * The checks stop at the first failure, so only one toast shows, in this order: empty first
     * field, empty confirmation, first entry shorter than six characters, then a mismatch. For
     * example, "12345"/"12345" fails on length, and "123456"/"123465" fails on mismatch.
     */
    @OnClick(R.id.set_pwd_submit)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.set_pwd_submit:
                String p1 = etPwdSetting.getText().toString();
                String p2 = etAgainPwdSetting.getText().toString();

                if (TextUtils.isEmpty(p1)) {
                    ToastUtils.showOnUiThread(context, "请输入密码");
                } else if (TextUtils.isEmpty(p2)) {
                    ToastUtils.showOnUiThread(context, "请再次确认密码");
                } else if (p1.length() < 6) {
                    ToastUtils.showOnUiThread(context, "请输入六位数字交易密码");
                } else if (!p2.equals(p1)) {
                    ToastUtils.showOnUiThread(context, "两次密码输入不一致");
                } else {
                    submitPassword(p1);
                }
                break;
        }
    }

    /**
     * Only the encrypted form is sent, under the form field "orderpwd". The success handler stores
     * "isPassword" as "1" and finishes the activity; nothing here handles a failed request.
     */
    private void submitPassword(String pr) {
        String psw = EncryptUtils.encrypt(pr);

        PostRequest<List<String>> request = OkGo.<List<String>>post(AppUrls.SET_PWD_URL).params("orderpwd", psw);

        request.execute(new JsonCallback<List<String>>(context) {
            @Override
            public void onSuccess(Response<List<String>> response) {
                SpUtils.put(SettingPwdActivity.this.context, "isPassword", "1");
                SettingPwdActivity.this.finish();
            }
        });
    }
}
