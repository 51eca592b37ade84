package cn.lansabex.huozhu.settings;

import static cn.lansabex.huozhu.AppTestCase.click;
import static cn.lansabex.huozhu.AppTestCase.launch;
import static cn.lansabex.huozhu.AppTestCase.waitFor;

import android.widget.EditText;

import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.ui.LoginHuoZhuActivity;
import cn.lansabex.server.FakeServer;

/** Logs a cargo owner in through the login screen (code sent, code login), as the app does. */
final class Owner {
    static void login(FakeServer server, String mobile) {
        LoginHuoZhuActivity a = launch(LoginHuoZhuActivity.class);
        ((EditText) a.findViewById(R.id.phone_num)).setText(mobile);
        click(a.findViewById(R.id.getcode));
        waitFor("the SMS code", () -> server.users.lastCode(mobile) != null);
        ((EditText) a.findViewById(R.id.verification_code)).setText(server.users.lastCode(mobile));
        click(a.findViewById(R.id.rbCheckStatus));
        click(a.findViewById(R.id.normal_login));
        waitFor("the login", () -> !"".equals(SpUtils.get(a, "token", "")));
        a.finish();
    }
}
