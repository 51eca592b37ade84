package cn.lansabex.huozhu.settings;

import static cn.lansabex.huozhu.AppTestCase.logIn;

import cn.lansabex.server.FakeServer;

/** Logs a cargo owner in through the login screen (code sent, code login), as the app does. */
final class Owner {
    static void login(FakeServer server, String mobile) {
        logIn(mobile, false).finish();
    }
}
