/*
 * Phone-binding login form. The user types a phone number, asks CodePresenter for a verification
 * code, enters the code and submits a login carrying the stored openId, the code, the phone, "2"
 * and a push registration id. The registration id comes from the "user" preferences, or from
 * JPushInterface when none is stored, and is saved there afterwards. CodePresenter talks back
 * through the CodeView methods: setCodeButton drives the get-code countdown, and onLogin stores
 * the returned user and moves on to MainActivity.
 */
package cn.lansabex.huozhu.ui.baseui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.core.utils.DebounceClickListener;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.ActivityStack;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseFragment;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.model.LoginModel;
import cn.lansabex.huozhu.ui.main.MainActivity;
import cn.jpush.android.api.JPushInterface;

/**
 * @Description:登录页面fragment
 */
public class FragmentBindPhone extends BaseFragment
        implements CodeView {

    private TextView getCodeView;
    private Button loginButton;
    /**
     * Set through setCallback; holds a BindPhoneView supplied from outside.
     */
    private BindPhoneView callback;
    private EditText phoneEdit;
    private EditText codeEdit;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter so subclasses can supply another CodePresenter. The casts to
        // CodePresenter elsewhere require that type.
        return newPresenter();
    }


    @Override
    public int getLayoutId() {
        return R.layout.view_bind_phone;
    }

    @Override
    public void initView() {
        getCodeView = (TextView) rootView.findViewById(R.id.getcode);
        codeEdit = (EditText) rootView.findViewById(R.id.verification_code);
        phoneEdit = (EditText) rootView.findViewById(R.id.phone_num);
        getCodeView.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only a number that passes StringUtils.isMobileNumber is sent; any other input
                // shows a toast asking the user to correct the format.
                if (StringUtils.isMobileNumber(phoneEdit.getText().toString())) {
                    ((CodePresenter) presenter).sendCode(getActivity(), phoneEdit.getText().toString());
                } else {
                    ToastUtils.showOnUiThread(getActivity(), "手机号格式不正确，请修改");
                }
            }
        });


        SharedPreferences settings = getContext().getSharedPreferences("user", 0);
        String registrationId = settings.getString("registration", "");
        // A cached id is reused, and only an empty one triggers the JPush lookup.
        if (TextUtils.isEmpty(registrationId)) {
            settings = getContext().getSharedPreferences("user", 0);
            int i = 0;
            boolean flag = true;
            // Asks JPushInterface up to six times with no pause: i reaches 6 on the sixth call,
            // and the i > 5 check then breaks. A non-empty id ends the loop sooner, for example on
            // the second call.
            while (flag) {
                i++;
                registrationId = JPushInterface.getRegistrationID(getContext());
                flag = TextUtils.isEmpty(registrationId);
                if (i > 5) {
                    break;
                }
                Log.i("registrationId", "initView: ---->>" + registrationId);
            }
            // The id is saved even when it is still empty, and an empty value makes the next
            // initView try again. commit writes synchronously.
            settings.edit().putString("registration", registrationId).commit();
        }
        loginButton = (Button) rootView.findViewById(R.id.normal_login);
        // registrationId is reassigned above, and Java lets inner classes capture only effectively
        // final locals, so the listener needs this copy.
        String finalRegistrationId = registrationId;
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty code is rejected here; the phone is not checked again, so login
                // sends whatever is in phoneEdit.
                if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                    ToastUtils.showOnUiThread(getContext(), "验证码不能为空");
                } else {
                    ((CodePresenter) presenter).login(getContext(),
                            (String) SpUtils.get(getContext(), "openId", ""),
                            codeEdit.getText().toString(),
                            phoneEdit.getText().toString(),
                            "2", finalRegistrationId);
                }

            }
        });

    }

    @Override
    protected void initData2() {
    }

    protected CodePresenter newPresenter() {
        // Gives the presenter this fragment as its CodeView.
        return new CodePresenter(this);
    }


    @Override
    public void setCodeButton(boolean clickable, String text, int time) {
        // Text and clickable are applied on every call. Any time other than 90 is passed back to
        // startCountdown; 90, the value lazyLoad starts with, is not. Nothing is passed while
        // presenter is null.
        getCodeView.setText(text);
        getCodeView.setClickable(clickable);
        if (time != 90 && presenter != null) {
            ((CodePresenter) presenter).startCountdown(time);
        }
    }

    @Override
    public void lazyLoad() {
        // Makes the code field focusable, then starts the countdown at 90.
        codeEdit.setFocusable(true);
        codeEdit.setFocusableInTouchMode(true);
        ((CodePresenter) presenter).startCountdown(90);
    }


    public void setCallback(final BindPhoneView callback) {
        this.callback = callback;
    }

    /**
     * Saves the login fields under these keys, then broadcasts "cn.lansabex.login". After 500 ms it
     * finishes this screen and the one below it, then opens MainActivity.
     */
    @Override
    public void onLogin(LoginModel loginModel) {
        // Each LoginModel field goes under its own preferences key.
        SpUtils.put(getContext(), "userid", loginModel.getUserid());
        SpUtils.put(getContext(), "equipment", loginModel.getEquipment());
        SpUtils.put(getContext(), "head_img", loginModel.getHead_img());
        SpUtils.put(getContext(), "name", loginModel.getName());
        SpUtils.put(getContext(), "mobile", loginModel.getMobile());
        SpUtils.put(getContext(), "sex", loginModel.getSex());
        SpUtils.put(getContext(), "company", loginModel.getCompany());
        SpUtils.put(getContext(), "create_time", loginModel.getCreate_time());
        SpUtils.put(getContext(), "address", loginModel.getAddress());
        SpUtils.put(getContext(), "person", loginModel.getPerson());
        SpUtils.put(getContext(), "remarks", loginModel.getRemarks());
        SpUtils.put(getContext(), "token", loginModel.getToken());
        SpUtils.put(getContext(), "status", loginModel.getStatus());
        SpUtils.put(getContext(), "identity", loginModel.getIdentity());
        // Receivers registered for the "cn.lansabex.login" action get this broadcast.
        Intent intent = new Intent();
        intent.setAction("cn.lansabex.login");
        getContext().sendBroadcast(intent);

        // getActivity() is read now, while the fragment is attached, because it can return null if
        // the fragment is detached during the 500 ms wait.
        final Activity host = getActivity();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Left meanwhile: back returns to the login screen, and once this screen is
                // destroyed ActivityStack no longer holds it.
                if (host.isFinishing()) {
                    return;
                }
                host.setResult(Activity.RESULT_OK);
                host.finish();
                // Finishes the activity second from the top of ActivityStack.activities. With [A,
                // B, host], the size is 3 and index 1 is B.
                int index1 = ActivityStack.activities.size();
                Activity activity = ActivityStack.activities.get(index1 - 2);
                activity.finish();
                Intent intent = new Intent();
                intent.setClass(host, MainActivity.class);
                // CLEAR_TOP finishes any activities above an existing MainActivity in its task,
                // and NEW_TASK allows the start from the already-finishing host.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                host.startActivity(intent);

            }
        }, 500);

    }

    /**
     * Contract for the object passed to setCallback: one login-success notification and one
     * code-sent notification.
     */
    public interface BindPhoneView {
        void onLoginSuccess(LoginModel loginModel);

        void onCodeSent();
    }
}
