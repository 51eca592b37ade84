package cn.lansabex.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import cn.lansabex.huozhu.util.AppUrls;

import static cn.lansabex.server.Prices.m;
import static cn.lansabex.server.Prices.money;

/**
 * Share and promotions: the invite and download pages, the agents' referral earnings, the notice pop-up and the
 * lucky-wheel gift. Who an agent invited, which notice runs and which gift is offered are a test's calls.
 */
public class Shares {
    private static final Map<FakeServer, Shares> ALL = new WeakHashMap<>();

    /** Each agent's earnings (userid -> rows of price, name, create_time, head_img). */
    private final Map<String, List<Map<String, Object>>> earnings = new LinkedHashMap<>();
    /** The gift kinds on offer, and how often each user drew each kind (userid + "/" + kind -> count). */
    private final List<String> giftKinds = new ArrayList<>();
    private final Map<String, Integer> draws = new HashMap<>();
    private Map<String, Object> notice;
    private FakeServer s;

    public static Shares of(FakeServer s) {
        return ALL.get(s);
    }

    /** An agent's invitee registers (if new) and earns the agent this reward (yuan). */
    public void addReferral(String agentMobile, String inviteeMobile, double reward) {
        User invitee = s.users.register(inviteeMobile);
        List<Map<String, Object>> rows = earnings.get(s.users.byMobile(agentMobile).userid);
        if (rows == null) {
            earnings.put(s.users.byMobile(agentMobile).userid, rows = new ArrayList<>());
        }
        rows.add(0, m("price", money(reward), "name", invitee.name, "create_time", String.valueOf(System.currentTimeMillis() / 1000),
                "head_img", invitee.head_img));
    }

    public boolean isProxy(User u) {
        return earnings.containsKey(u.userid);
    }

    /** The notice pop-up shown at start: a picture, and type 2 opens url when tapped. */
    public void offerNotice(String img, int type, String url) {
        notice = m("is_have", 1, "img", img, "type", type, "url", url);
    }

    /** The lucky wheel of this kind (1 at start, 3 after an order) is offered to every user once. */
    public void offerGift(int kind) {
        giftKinds.add(String.valueOf(kind));
    }

    static void register(FakeServer s) {
        Shares sh = new Shares();
        sh.s = s;
        ALL.put(s, sh);
        s.on(AppUrls.EARN_LIST_URL, req -> {
            List<Map<String, Object>> rows = sh.earnings.get(req.user().userid);
            rows = rows == null ? new ArrayList<Map<String, Object>>() : rows;
            double sum = 0;
            for (Map<String, Object> r : rows) {
                sum += Double.parseDouble((String) r.get("price"));
            }
            int size = Math.max(1, req.i("pageSize")), from = Math.min(rows.size(), (Math.max(1, req.i("page")) - 1) * size);
            return m("count", String.valueOf(rows.size()), "sum", money(sum),
                    "data", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
        });
        s.on(AppUrls.ACT_NOTICE, req -> sh.notice != null ? sh.notice : m("is_have", 0, "img", "", "type", 0, "url", ""));
        // count: the user's draws of this kind (0 shows the wheel); isNew: never drawn any kind
        s.on(AppUrls.CAN_GIFT, req -> {
            User u = req.user();
            if (!sh.giftKinds.contains(req.s("kind"))) {
                throw new FakeServer.Biz("暂无活动");
            }
            boolean drawn = false;
            for (String k : sh.draws.keySet()) {
                drawn |= k.startsWith(u.userid + "/");
            }
            Integer n = sh.draws.get(u.userid + "/" + req.s("kind"));
            return m("count", n == null ? 0 : n, "isNew", drawn ? 0 : 1);
        });
        // the wheel page reports its result
        s.on(AppUrls.SHARE_RESULT, req -> {
            User u = req.user();
            if (!sh.giftKinds.contains(req.s("kind"))) {
                throw new FakeServer.Biz("活动已结束");
            }
            sh.draws.merge(u.userid + "/" + req.s("kind"), 1, Integer::sum);
            return new ArrayList<>();
        });
        // the agent's invite page: its button hands the invite link to the app (jsi.showToast), which shares it
        s.on(AppUrls.SHARE_URL, req -> FakeServer.Page.html("邀请好友", "<p>邀请好友注册货运宝，好友完成订单后您可获得奖励。</p>"
                + "<p id=\"t\"></p><button onclick=\"jsi.showToast('" + AppUrls.SHARE_QR_URL + "?id=" + req.s("id") + "')\">立即邀请</button>"
                + "<script>function jsText(s){document.getElementById('t').innerText=s;}</script>"));
        s.on(AppUrls.SHARE_QR_URL, req -> FakeServer.Page.html("下载货运宝", "<p>您的好友邀请您使用货运宝。</p><p><a href=\""
                + AppUrls.BASE_URL + "download/huozhu.apk\">下载安装</a></p>"));
    }
}
