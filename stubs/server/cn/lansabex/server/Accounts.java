package cn.lansabex.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import cn.lansabex.huozhu.util.AppUrls;

import static cn.lansabex.server.Prices.m;

/**
 * Accounts: SMS codes, login by code, WeChat openId or (refused) carrier token, logout, profile, phone change, pay
 * password, identity and company authentication. The audit result is given by a test's call (audit()).
 */
public class Accounts {
    private static final Map<FakeServer, Accounts> ALL = new WeakHashMap<>();

    /** The photo URLs of each user's last company authentication (userid -> field -> URL). */
    public final Map<String, Map<String, String>> auditPhotos = new LinkedHashMap<>();
    /** Users who passed the code check of their present phone and may now change it. */
    private final Set<String> phoneVerified = new HashSet<>();
    private FakeServer s;

    public static Accounts of(FakeServer s) {
        return ALL.get(s);
    }

    /** What the operator does: approves ("2") or rejects ("3") the user's authentication, with a message to them. */
    public void audit(String mobile, boolean approved) {
        User u = s.users.byMobile(mobile);
        u.audit = approved ? "2" : "3";
        Help.of(s).addMessage(mobile, "2", "企业认证", approved ? "您的企业认证已通过审核" : "您的企业认证未通过审核，请重新提交");
    }

    static String mobile(FakeServer.Req req) throws FakeServer.Biz {
        String mobile = req.s("mobile");
        if (!mobile.matches("^1[3-9]\\d{9}$")) {
            throw new FakeServer.Biz("手机号格式不正确，请修改");
        }
        return mobile;
    }

    private static void code(FakeServer s, String mobile, FakeServer.Req req) throws FakeServer.Biz {
        if (req.s("vcard").isEmpty()) {
            throw new FakeServer.Biz("验证码不能为空");
        }
        if (!s.users.checkCode(mobile, req.s("vcard"))) {
            throw new FakeServer.Biz("验证码错误");
        }
    }

    /** A new session for the user; the device's push id and the chosen identity come with it. */
    private static User login(FakeServer s, User u, FakeServer.Req req) {
        if (!req.s("eqp").isEmpty()) {
            u.equipment = req.s("eqp");
        }
        if (req.s("identity").matches("[12]")) {
            u.identity = req.s("identity");
        }
        return s.users.login(u);
    }

    static void register(FakeServer s) {
        Accounts a = new Accounts();
        a.s = s;
        ALL.put(s, a);
        List<String> none = new ArrayList<>();
        s.on(AppUrls.SEND_CODE, req -> {
            s.users.sendCode(mobile(req));
            return none;
        });
        // login or register by code
        s.on(AppUrls.CODE_LOGIN, req -> {
            String mobile = mobile(req);
            code(s, mobile, req);
            return login(s, s.users.register(mobile), req);
        });
        // an openId not bound to a phone yet is refused; the app has kept it for binding (OPEN_ID_MOBILE_LOGIN)
        s.on(AppUrls.WECHAT_LOGIN, req -> {
            String openId = req.need("openId");
            for (User u : s.users.all()) {
                if (openId.equals(u.openId)) {
                    return login(s, u, req);
                }
            }
            throw new FakeServer.Biz("该微信尚未绑定手机号，请先绑定手机号");
        });
        s.on(AppUrls.OPEN_ID_MOBILE_LOGIN, req -> {
            String openId = req.need("openId");
            String mobile = mobile(req);
            code(s, mobile, req);
            for (User u : s.users.all()) {
                if (openId.equals(u.openId)) {
                    u.openId = "";
                }
            }
            User u = s.users.register(mobile);
            u.openId = openId;
            return login(s, u, req);
        });
        // the carrier's one-key token can't be checked here, so the app falls back to code login
        s.on(AppUrls.BASE_URL + "quicklyLogin", req -> {
            throw new FakeServer.Biz("本机号码一键登录暂不可用，请使用验证码登录");
        });
        s.on(AppUrls.logoutUrl, req -> {
            User u = s.users.byToken(req.token());
            if (u != null) {
                s.users.logout(u);
            }
            return none;
        });
        s.on(AppUrls.USER_INFO, req -> req.user());
        s.on(AppUrls.CHANGE_NICKNAME, req -> {
            User u = req.user();
            if (!req.s("id").isEmpty() && !req.s("id").equals(u.userid)) {
                throw new FakeServer.Biz(401, "登录已失效，请重新登录");
            }
            u.name = req.need("nickname");
            return none;
        });
        s.on(AppUrls.UPDATE_SEX, req -> {
            User u = req.user();
            if (!req.s("sex").matches("[12]")) {
                throw new FakeServer.Biz("请选择性别");
            }
            u.sex = req.s("sex");
            return none;
        });
        s.on(AppUrls.UPDATE_AVATAR, req -> {
            req.user().head_img = req.need("head_img");
            return none;
        });
        s.on(AppUrls.BASE_URL + "saveJpushRegid", req -> {
            req.user().equipment = req.need("registration_id");
            return none;
        });
        // change of phone: first the code sent to the present phone, then the code sent to the new one
        s.on(AppUrls.VOICE_CODE, req -> {
            User u = req.user();
            if (!u.mobile.equals(req.s("mobile"))) {
                throw new FakeServer.Biz("请输入当前账号的手机号");
            }
            code(s, u.mobile, req);
            a.phoneVerified.add(u.userid);
            return none;
        });
        s.on(AppUrls.VOICE_CODE_AGAIN, req -> {
            User u = req.user();
            String mobile = mobile(req);
            if (!a.phoneVerified.contains(u.userid)) {
                throw new FakeServer.Biz("请先验证原手机号");
            }
            if (s.users.byMobile(mobile) != null) {
                throw new FakeServer.Biz("该手机号已被注册");
            }
            code(s, mobile, req);
            s.users.changeMobile(u, mobile);
            a.phoneVerified.remove(u.userid);
            return none;
        });
        // pay password, kept as the app sends it (EncryptUtils) and compared so
        s.on(AppUrls.SET_PWD_URL, req -> {
            User u = req.user();
            if (!u.payPassword.isEmpty()) {
                throw new FakeServer.Biz("交易密码已设置，请通过验证码重置");
            }
            u.payPassword = req.need("orderpwd");
            return none;
        });
        s.on(AppUrls.RESET_PASSWORD, req -> {
            User u = req.user();
            if (!u.mobile.equals(req.s("mobile"))) {
                throw new FakeServer.Biz("请输入当前账号的手机号");
            }
            code(s, u.mobile, req);
            u.payPassword = req.need("orderpwd");
            return none;
        });
        s.on(AppUrls.CHECKOUT_IDENTITY, req -> {
            User u = req.user();
            if (!req.s("identity").matches("[12]")) {
                throw new FakeServer.Biz("请选择身份");
            }
            u.identity = req.s("identity");
            return m("identity", u.identity);
        });
        s.on(AppUrls.SHOW_AUDIT, req -> m("audit", req.user().audit));
        s.on(AppUrls.auditUrl, req -> {
            User u = req.user();
            Map<String, String> photos = new LinkedHashMap<>();
            photos.put("shipper_image", req.need("shipper_image"));
            photos.put("card_image", req.need("card_image"));
            for (String k : new String[]{"business_image", "door_image"}) {
                if (!req.s(k).isEmpty()) {
                    photos.put(k, req.s(k));
                }
            }
            if (photos.size() < 3) {
                throw new FakeServer.Biz("请上传营业执照或门头照片");
            }
            a.auditPhotos.put(u.userid, photos);
            u.audit = "1";
            return none;
        });
    }
}
