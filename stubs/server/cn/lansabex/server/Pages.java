package cn.lansabex.server;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.WeakHashMap;

import cn.lansabex.huozhu.util.AppUrls;

import static cn.lansabex.server.Prices.m;

/**
 * The agreements and the privacy policy, the version check with its APK download, and the hot-patch check with its
 * download. A newer version or a patch exists only when a test offers one (offerVersion, offerPatch).
 */
public class Pages {
    private static final Map<FakeServer, Pages> ALL = new WeakHashMap<>();
    static final String APK = AppUrls.BASE_URL + "download/huozhu.apk";
    private static final String POLICY = "<p>货运宝（以下简称“我们”）重视您的隐私。我们仅为提供货运服务收集必要的信息：手机号用于登录和联系，"
            + "位置用于确定装卸货地址和计算运费，照片仅用于头像、货物和企业认证。</p><p>我们不会向第三方出售您的信息；"
            + "您可以在“设置”中退出登录，或联系客服注销账户。</p>";

    private Map<String, Object> offered;
    static final String PATCH = AppUrls.BASE_URL + "download/patch_signed_7zip.apk";
    private byte[] patch;

    public static Pages of(FakeServer s) {
        return ALL.get(s);
    }

    /** What the publisher does: a newer version is out (force: the app must update). */
    public void offerVersion(String version, String notice, boolean force) {
        offered = m("version", version, "is_force", force ? "1" : "0", "notice", notice, "apk_url", APK);
    }

    /** What the publisher does: a hot patch for this version is out (the file Tinker's patch tool made); null: none. */
    public void offerPatch(byte[] file) {
        patch = file;
    }

    /** a > b for dotted versions ("1.0.10" > "1.0.9") */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    static void register(FakeServer s) {
        Pages p = new Pages();
        ALL.put(s, p);
        s.on(AppUrls.BASE_URL + "privacyPolicy", req -> m("content", "<h3>隐私政策</h3>" + POLICY));
        s.on(AppUrls.OWNER_PROTOCOL, req -> FakeServer.Page.html("用户协议与隐私政策", "<p>欢迎使用货运宝。您通过本平台发布货运需求、"
                + "选择车型并支付运费，司机按订单完成运输。请如实填写货物和联系人信息，遵守法律法规，不得托运违禁物品。</p>" + POLICY));
        s.on(AppUrls.CARGO_PROTOCOL, req -> FakeServer.Page.html("货物托运服务协议", "<p>托运人应如实申报货物的名称、重量和体积，"
                + "妥善包装；易碎、贵重物品须事先说明。承运司机应按约定时间装货并安全送达，因司机原因造成货物损坏的，按平台规则赔付。</p>"));
        // the app takes an error as "already the latest"
        s.on(AppUrls.BASE_URL + "checkVersion", req -> {
            if (p.offered == null || !newer((String) p.offered.get("version"), req.s("version"))) {
                throw new FakeServer.Biz("已是最新版本");
            }
            return p.offered;
        });
        // a small file (an empty zip archive) stands for the APK
        s.on(APK, req -> new FakeServer.Page("application/vnd.android.package-archive",
                "PK\u0005\u0006\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0".getBytes(StandardCharsets.ISO_8859_1)));
        s.on(AppUrls.PATCH_URL, req -> new FakeServer.Page("application/json",
                ("{\"url\":\"" + (p.patch == null ? "" : PATCH) + "\"}").getBytes(StandardCharsets.UTF_8)));
        s.on(PATCH, req -> {
            if (p.patch == null) {
                throw new FakeServer.Biz("没有补丁");
            }
            return new FakeServer.Page("application/octet-stream", p.patch);
        });
    }
}
