/*
 * Keeps one Wallet per FakeServer in a weak map; register sets it up and binds the balance,
 * statement, recharge, pay, withdrawal, bank card and coupon URLs. Money moves only through debit
 * and credit, which change User.moneyFen in fen and put a statement row at the front of the user's
 * Account, so the newest row comes first. requestPay checks a pay request and stores it in
 * payments. completePayment later either credits a recharge (type 2) together with its package
 * gift, or passes an order payment on to Orders.paid. A coupon keeps status 2 until it is used
 * (3), and an unused one past its until time reads as 1.
 */
package cn.lansabex.server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.WeakHashMap;

import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.util.OrderStrings;

import static cn.lansabex.server.Prices.m;
import static cn.lansabex.server.Prices.money;

/**
 * Wallet and coupons: balance (User.moneyFen), statement rows written by every debit and credit, recharge packages
 * and gifts, WeChat and Alipay pay requests (kept pending: only a test's completePayment pays them), withdrawals, the bank
 * card, and coupons (given by giveCoupon, a call that only a test makes).
 */
public class Wallet {
    private static final Map<FakeServer, Wallet> ALL = new WeakHashMap<>();
    /** Recharge packages: id, amount, gift (yuan). */
    static final int[][] PACKAGES = {{1, 100, 0}, {2, 200, 10}, {3, 500, 30}, {4, 1000, 80}};

    static final class Row {
        final String operate, create_time, balance, money;
        final transient boolean recharge;

        Row(String operate, long deltaFen, long balanceFen, boolean recharge) {
            this.operate = operate;
            this.create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            this.balance = "余额：" + money(balanceFen / 100.0);
            this.money = (deltaFen < 0 ? "-" : "+") + money(Math.abs(deltaFen) / 100.0);
            this.recharge = recharge;
        }
    }

    static final class Coupon {
        String id, type, valid_time, is_del = "0";
        int status = 2;
        transient long until;
    }

    static final class Account {
        final List<Row> rows = new ArrayList<>();
        final List<Coupon> coupons = new ArrayList<>();
        String bank_name = "", bank_account = "", bank_card = "";
        long auditFen;
    }

    /** A pay request sent to WeChat or Alipay, unpaid until completePayment. */
    public static final class Payment {
        public final String id;
        public final String type;
        public final String orderCode;
        public double money;
        public final Map<String, String> params;
        final User user;
        String method = "2";
        public boolean paid;

        Payment(User user, Map<String, String> params) {
            this.id = "pay" + UUID.randomUUID().toString().replace("-", "").substring(0, 24);
            this.user = user;
            this.params = new LinkedHashMap<>(params);
            this.type = params.containsKey("type") ? params.get("type") : "6";
            this.orderCode = params.containsKey("order_code") ? params.get("order_code") : "";
            this.money = Prices.num(params.containsKey("total") ? params.get("total") : params.get("money"));
        }
    }

    final FakeServer server;
    private final Map<String, Account> accounts = new HashMap<>();
    public final Map<String, Payment> payments = new LinkedHashMap<>();
    private int nextCoupon = 1;

    private Wallet(FakeServer server) {
        this.server = server;
    }

    public static Wallet of(FakeServer s) {
        synchronized (ALL) {
            return ALL.get(s);
        }
    }

    Account account(User u) {
        Account a = accounts.get(u.userid);
        if (a == null) {
            a = new Account();
            accounts.put(u.userid, a);
        }
        return a;
    }

    /** Gives the user of this mobile a coupon worth yuan, valid for a month (what the operator's campaigns do). */
    public String giveCoupon(String mobile, int yuan) {
        synchronized (server) {
            Coupon c = new Coupon();
            c.id = String.valueOf(nextCoupon++);
            c.type = String.valueOf(yuan);
            c.until = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
            c.valid_time = "有效期至" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(c.until));
            account(server.users.register(mobile)).coupons.add(c);
            return c.id;
        }
    }

    /** The payment password the app sent (encrypted by it) against the one set. */
    void checkPassword(User u, String pwd) throws FakeServer.Biz {
        if (u.payPassword == null || u.payPassword.isEmpty()) {
            throw new FakeServer.Biz("请先设置支付密码");
        }
        if (!u.payPassword.equals(pwd)) {
            throw new FakeServer.Biz("支付密码错误");
        }
    }

    static long fen(double yuan) {
        return Math.round(yuan * 100);
    }

    void debit(User u, double yuan, String operate) throws FakeServer.Biz {
        if (fen(yuan) > u.moneyFen) {
            throw new FakeServer.Biz("余额不足");
        }
        u.moneyFen -= fen(yuan);
        account(u).rows.add(0, new Row(operate, -fen(yuan), u.moneyFen, false));
    }

    void credit(User u, double yuan, String operate, boolean recharge) {
        u.moneyFen += fen(yuan);
        account(u).rows.add(0, new Row(operate, fen(yuan), u.moneyFen, recharge));
    }

    /** The value of a usable coupon for an amount (0 for none), marked used when use is set. */
    double coupon(User u, String id, double amount, boolean use) throws FakeServer.Biz {
        if (id == null || id.isEmpty() || "0".equals(id)) {
            return 0;
        }
        for (Coupon c : account(u).coupons) {
            if (c.id.equals(id)) {
                if (status(c) != 2 || Prices.num(c.type) >= amount) {
                    throw new FakeServer.Biz("该代金券不可用");
                }
                if (use) {
                    c.status = 3;
                }
                return Prices.num(c.type);
            }
        }
        throw new FakeServer.Biz("该代金券不可用");
    }

    /** A coupon of a cancelled order is usable again. */
    void restore(User u, String id) {
        for (Coupon c : account(u).coupons) {
            if (c.id.equals(id)) {
                c.status = 2;
            }
        }
    }

    private static int status(Coupon c) {
        return c.status == 2 && System.currentTimeMillis() > c.until ? 1 : c.status;
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static Map<String, Object> moneyModel(User u) {
        return m("money", money(u.moneyFen / 100.0), "is_password", u.payPassword == null || u.payPassword.isEmpty() ? "0" : "1");
    }

    /** WeChat's PayReq fields for a payment, signed over the sorted fields as WeChat signs them. */
    private Map<String, Object> payModel(Payment p) {
        Map<String, String> f = new TreeMap<>();
        f.put("appid", OrderStrings.wxAppId);
        f.put("partnerid", "1900000000");
        f.put("prepayid", p.id);
        f.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        f.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        f.put("package", "Sign=WXPay");
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : f.entrySet()) {
            b.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        Map<String, Object> out = new LinkedHashMap<>(f);
        out.put("packageX", f.get("package"));
        // WeChat Pay appends the merchant's API key as key= before taking the MD5, but this stub
        // appends the user's id instead, so the sign only copies the format.
        out.put("sign", md5(b.append("key=").append(p.user.userid).toString()).toUpperCase());
        out.put("orderCode", p.orderCode.isEmpty() ? p.id : p.orderCode);
        return out;
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A pay request (method "2" WeChat, "3" Alipay) recorded as pending; an order's own amount is the server's figure. */
    private Payment requestPay(FakeServer.Req req, String method) throws FakeServer.Biz {
        User u = req.user();
        Payment p = new Payment(u, req.params);
        p.params.remove("token");
        p.method = method;
        if (!p.orderCode.isEmpty()) {
            Orders.Order o = Orders.of(server).own(u, p.orderCode);
            if ("1".equals(p.type) || "5".equals(p.type)) {
                if (!o.needsPay()) {
                    throw new FakeServer.Biz("订单已支付");
                }
                p.money = o.due() - coupon(u, o.voucher(p.params.get("voucherId")), o.money - o.freeSheet, false);
            }
        }
        if (p.money <= 0) {
            throw new FakeServer.Biz("支付金额有误");
        }
        payments.put(p.id, p);
        return p;
    }

    /** Alipay's order string for the SDK, signed the same way. */
    private static String alipayOrder(Payment p) {
        String biz = String.format("app_id=2021000000000000&biz_content={\"out_trade_no\":\"%s\",\"total_amount\":\"%s\",\"subject\":\"%s\"}&charset=utf-8&method=alipay.trade.app.pay&timestamp=%d",
                p.id, money(p.money), "2".equals(p.type) ? "钱包充值" : "订单" + p.orderCode, System.currentTimeMillis() / 1000);
        // Alipay signs the order string with the merchant's RSA private key and names the
        // sign_type, whereas this stub appends an MD5 of the string followed by the user's id.
        return biz + "&sign=" + md5(biz + p.user.userid);
    }

    /** What WeChat's or Alipay's notice would do (tests and the start only): the payment is paid and takes effect. */
    public void completePayment(String id) throws FakeServer.Biz {
        synchronized (server) {
            Payment p = payments.get(id);
            if (p == null || p.paid) {
                throw new FakeServer.Biz("没有待支付的订单");
            }
            p.paid = true;
            if ("2".equals(p.type)) {
                double gift = gift(p.money);
                credit(p.user, p.money, "2".equals(p.method) ? "微信充值" : "支付宝充值", true);
                if (gift > 0) {
                    credit(p.user, gift, "充值赠送", true);
                }
            } else {
                Orders.of(server).paid(p.user, p.orderCode, p.type, p.money, p.params.get("voucherId"), p.method);
            }
        }
    }

    /** Money put into a user's wallet from outside the app (tests and the start only), e.g. a transfer the service booked. */
    public void topUp(User u, double yuan) {
        synchronized (server) {
            credit(u, yuan, "充值", true);
        }
    }

    /** The newest pay request of a user, or null. */
    public Payment lastPayment(User u) {
        synchronized (server) {
            Payment last = null;
            for (Payment p : payments.values()) {
                if (p.user == u) {
                    last = p;
                }
            }
            return last;
        }
    }

    static double gift(double amount) {
        double gift = 0;
        for (int[] p : PACKAGES) {
            if (amount >= p[1]) {
                gift = p[2];
            }
        }
        return gift;
    }

    static void register(FakeServer s) {
        Wallet w = new Wallet(s);
        synchronized (ALL) {
            ALL.put(s, w);
        }
        s.on(AppUrls.USER_MONEY, req -> moneyModel(req.user()));
        s.on(AppUrls.WALLET_INFO, req -> {
            User u = req.user();
            Account a = w.account(u);
            return m("money", u.moneyFen / 100.0, "audit_money", a.auditFen / 100.0, "bank_name", a.bank_name, "bank_account", a.bank_account, "bank_card", a.bank_card);
        });
        // type 1: every entry; type 2: recharges only
        s.on(AppUrls.BALANCE_DETAIL, req -> {
            List<Row> rows = new ArrayList<>();
            for (Row r : w.account(req.user()).rows) {
                if (!"2".equals(req.s("type")) || r.recharge) {
                    rows.add(r);
                }
            }
            return page(rows, req.i("page"), req.i("pageSize") > 0 ? req.i("pageSize") : 20);
        });
        s.on(AppUrls.BASE_URL + "getRechargeList", req -> {
            List<Object> out = new ArrayList<>();
            for (int[] p : PACKAGES) {
                out.add(m("id", String.valueOf(p[0]), "recharge_fee", String.valueOf(p[1]), "gift_fee", String.valueOf(p[2])));
            }
            return out;
        });
        s.on(AppUrls.BASE_URL + "getGiveMoney", req -> {
            double amount = req.d("money");
            if (amount < 100) {
                throw new FakeServer.Biz("最低充值金额为100元");
            }
            double gift = gift(amount);
            return m("give_money", gift > 0 ? "充值" + money(amount) + "元，赠送" + money(gift) + "元" : "该金额无赠送");
        });
        s.on(AppUrls.PAY_WECHAT, req -> w.payModel(w.requestPay(req, "2")));
        s.on(AppUrls.PAY_WECHAT_ALT, req -> w.payModel(w.requestPay(req, "2")));
        s.on(AppUrls.PAY_ALIPAY, req -> alipayOrder(w.requestPay(req, "3")));
        // extra fees: the fields of ExtraPayActivity with their total
        s.on(AppUrls.PAY_WECHAT_PARAMS, req -> {
            req.params.put("type", "6");
            return w.payModel(w.requestPay(req, "2"));
        });
        s.on(AppUrls.PAY_ALIPAY_PARAMS, req -> {
            req.params.put("type", "6");
            return alipayOrder(w.requestPay(req, "3"));
        });
        s.on(AppUrls.WITHDRAW_URL, req -> {
            User u = req.user();
            Account a = w.account(u);
            double amount = req.d("money");
            if (a.bank_card.isEmpty()) {
                throw new FakeServer.Biz("请先添加银行卡");
            }
            if (amount < 100) {
                throw new FakeServer.Biz("最低提现金额为100元");
            }
            w.checkPassword(u, req.s("orderpassword", "orderPwd"));
            w.debit(u, amount, "提现");
            a.auditFen += fen(amount);
            return new ArrayList<>();
        });
        s.on(AppUrls.ADD_BANK_CARD, req -> {
            Account a = w.account(req.user());
            String card = req.need("bank_card").replace(" ", "");
            if (!card.matches("\\d{12,19}")) {
                throw new FakeServer.Biz("请输入正确的银行卡号");
            }
            a.bank_name = req.need("bank_name");
            a.bank_account = req.need("bank_account");
            a.bank_card = card;
            return new ArrayList<>();
        });
        // status tabs: 2 usable, 3 used (3 and 4), 1 expired
        s.on(AppUrls.COUPON_LIST, req -> {
            List<Object> out = new ArrayList<>();
            for (Coupon c : w.account(req.user()).coupons) {
                int st = status(c);
                if (String.valueOf(st == 4 ? 3 : st).equals(req.s("status"))) {
                    out.add(m("id", c.id, "type", c.type, "status", st, "valid_time", c.valid_time, "is_del", c.is_del));
                }
            }
            return page(out, req.i("page"), req.i("pageSize") > 0 ? req.i("pageSize") : 10);
        });
        s.on(AppUrls.AVAILABLE_COUPONS, req -> {
            List<Object> out = new ArrayList<>();
            for (Coupon c : w.account(req.user()).coupons) {
                if (status(c) == 2 && !"1".equals(c.is_del) && Prices.num(c.type) < req.d("money")) {
                    out.add(m("id", c.id, "type", c.type, "status", 2, "valid_time", c.valid_time, "is_del", c.is_del));
                }
            }
            return out;
        });
    }
}
