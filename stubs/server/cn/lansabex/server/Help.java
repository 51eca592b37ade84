package cn.lansabex.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import cn.lansabex.huozhu.util.Api;
import cn.lansabex.huozhu.util.AppUrls;

import static cn.lansabex.server.Prices.m;

/**
 * Messages (type "1" system notices, type "2" the user's own notices), the help centre's questions and the feedback
 * the users send. A message reaches a user by the server's own events or a test's call (addMessage).
 */
public class Help {
    private static final Map<FakeServer, Help> ALL = new WeakHashMap<>();

    // qid, type (1 基础问题, 2 订单问题, 3 支付问题), title, answer (HTML)
    private static final String[][] QUESTIONS = {
            {"1", "1", "如何注册登录？", "<p>在登录页输入手机号，获取验证码后点击登录，未注册的手机号将自动注册。</p>"},
            {"2", "1", "如何修改个人信息？", "<p>在侧边栏点击头像进入个人信息，可修改头像、昵称、性别和手机号。</p>"},
            {"3", "1", "如何进行企业认证？", "<p>切换为企业身份后，在认证页面上传身份证正反面以及营业执照或门头照片，提交后等待审核。</p>"},
            {"4", "2", "如何下单？", "<p>在首页选择装货地和卸货地，选择车型和用车时间，确认价格后提交订单并支付。</p>"},
            {"5", "2", "如何取消订单？", "<p>司机装货前可在订单详情中取消订单，每天取消超过3次将暂停下单。</p>"},
            {"6", "2", "订单费用如何计算？", "<p>运费由起步价和超出里程费组成，各城市标准见“收费标准”。</p>"},
            {"7", "3", "支持哪些支付方式？", "<p>支持余额、微信和支付宝支付，大货车订单可线下议价。</p>"},
            {"8", "3", "如何设置交易密码？", "<p>在设置中点击“交易密码”，输入两次六位数字密码即可；忘记密码可通过短信验证码重置。</p>"},
            {"9", "3", "充值和提现多久到账？", "<p>充值即时到账；提现申请提交后1-3个工作日到账。</p>"},
    };

    /** The feedback received: mobile, content, type and the sender's userid ("" when not logged in). */
    public final List<Map<String, Object>> feedback = new ArrayList<>();
    private final List<Map<String, Object>> messages = new ArrayList<>();
    private FakeServer s;
    private int nextId = 1;

    public static Help of(FakeServer s) {
        return ALL.get(s);
    }

    /** A message to the user of this mobile: type "1" a system notice, "2" a notice of their own; unread. */
    public void addMessage(String mobile, String type, String title, String content) {
        messages.add(0, m("id", String.valueOf(nextId++), "title", title, "content", content,
                "create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()),
                "userid", s.users.byMobile(mobile).userid, "type", type, "read", false));
    }

    private List<Map<String, Object>> list(User u, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> msg : messages) {
            if (msg.get("userid").equals(u.userid) && msg.get("type").equals(type)) {
                out.add(msg);
            }
        }
        return out;
    }

    static void register(FakeServer s) {
        Help h = new Help();
        h.s = s;
        ALL.put(s, h);
        // id: the user's newest notice, as 我的消息 lists them (the app keeps the last one seen); count: the unread ones.
        // The main screen asks also when nobody is logged in: nothing to count then.
        s.on(Api.IS_MESSAGE, req -> {
            User u = s.users.byToken(req.token());
            if (u == null) {
                return m("id", "", "count", 0, "isProxy", 0, "is_password", "");
            }
            List<Map<String, Object>> own = h.list(u, "2");
            int unread = 0;
            for (Map<String, Object> msg : own) {
                unread += Boolean.TRUE.equals(msg.get("read")) ? 0 : 1;
            }
            return m("id", own.isEmpty() ? "" : own.get(0).get("id"), "count", unread,
                    "isProxy", Shares.of(s).isProxy(u) ? 1 : 0, "is_password", u.payPassword.isEmpty() ? "0" : "1");
        });
        // newest first; the first page marks the list read
        s.on(AppUrls.MESSAGE_LIST, req -> {
            List<Map<String, Object>> all = h.list(req.user(), req.s("type"));
            int size = Math.max(1, req.i("pageSize")), from = (Math.max(1, req.i("page")) - 1) * size;
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> msg : all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))) {
                out.add(m("id", msg.get("id"), "title", msg.get("title"), "content", msg.get("content"), "create_time", msg.get("create_time")));
            }
            if (req.i("page") <= 1) {
                for (Map<String, Object> msg : all) {
                    msg.put("read", true);
                }
            }
            return out;
        });
        s.on(AppUrls.QUESTION_LIST, req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String[] q : QUESTIONS) {
                if (q[1].equals(req.s("type"))) {
                    out.add(m("qid", q[0], "title", q[2]));
                }
            }
            return out;
        });
        s.on(AppUrls.QUESTION_DETAIL, req -> {
            for (String[] q : QUESTIONS) {
                if (q[0].equals(req.s("Qid", "qid"))) {
                    return m("title", q[2], "content", q[3]);
                }
            }
            throw new FakeServer.Biz("问题不存在");
        });
        s.on(AppUrls.SUBMIT_FEEDBACK_URL, req -> {
            if (req.s("content").isEmpty()) {
                throw new FakeServer.Biz("请填写您宝贵的意见");
            }
            String mobile = Accounts.mobile(req);
            User u = s.users.byToken(req.token());
            h.feedback.add(m("mobile", mobile, "content", req.s("content"), "type", req.s("type"), "userid", u == null ? "" : u.userid));
            return new ArrayList<>();
        });
    }
}
