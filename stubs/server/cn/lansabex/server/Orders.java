package cn.lansabex.server;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.util.OrderStrings;

import static cn.lansabex.server.Prices.m;
import static cn.lansabex.server.Prices.money;
import static cn.lansabex.server.Prices.num;

/**
 * Express (kuaiyun) orders and what both kinds of order share: add (both request shapes), balance payments with the
 * pay password, defray, lists, details, driver location, tips, cancel with refund, extra fees, receipt, evaluation,
 * the share page. Statuses follow the app's tables (kuaiyun 1..15, supei 10..110). What a driver does (accept, load,
 * deliver, move, settle) is a public method that only a test calls.
 */
public class Orders {
    private static final Map<FakeServer, Orders> ALL = new WeakHashMap<>();
    static final List<Integer> CANCELLABLE = Arrays.asList(1, 2, 8, 12, 13, 14);
    static final List<Integer> SUPEI_CANCELLABLE = Arrays.asList(10, 20, 30);

    /** A driver as orders and trips show him. */
    public static class Driver {
        public String id, name, mobile, pic = "", plate, type;
        public int assess = 5;
        public double lat, lng;

        public Driver(String id, String name, String mobile, String plate, String type, double lat, double lng) {
            this.id = id;
            this.name = name;
            this.mobile = mobile;
            this.plate = plate;
            this.type = type;
            this.lat = lat;
            this.lng = lng;
        }
    }

    /** An order of either kind; route stops are kept in the reply spelling (RouteBean). */
    public static class Order {
        public String kind, code;
        public int id, status;
        User owner;
        long created = System.currentTimeMillis() / 1000, sendTime, endTime, takeTime, makeTime, completeTime, waitStart, waitSecs;
        List<Map<String, String>> route = new ArrayList<>();
        double money, freeSheet, tip, voucher, paid, fee, extraPaid;
        String voucherId = "", isPay = "0", payType = "0", service = "1", contactser = "", conMobile = "", remark = "", distance = "0";
        String category = "1", carType = "", busSize = "0", cargoCategory = "0", cargoType = "0", cargoWeight = "0", demand = "", identity = "1";
        String feeApply = "0", returnFee = "0", isReturnpay = "0", label = "", content = "", receipt = "";
        int stars;
        Driver driver;
        List<String> cargoImg = new ArrayList<>();
        String cargoName = "", cargoVolume = "";
        List<String[]> times = new ArrayList<>();

        String adcode() {
            return route.get(0).get("codePath");
        }

        boolean supei() {
            return "s".equals(kind);
        }

        /** What the owner still has to pay for the freight itself. */
        double due() {
            return Math.max(0, money - freeSheet - voucher);
        }

        /** The coupon a payment names, else the one the order was created with. */
        String voucher(String named) {
            return named == null || named.isEmpty() ? voucherId : named;
        }

        /** payType 0 (pay online next) and 9 (balance, older screen) are paid after the order is added. */
        boolean needsPay() {
            return (supei() || "0".equals(payType) || "9".equals(payType)) && !"1".equals(isPay);
        }
    }

    final FakeServer server;
    final List<Order> orders = new ArrayList<>();
    private final Map<String, List<Long>> cancels = new HashMap<>();
    private int nextId = 1;

    private Orders(FakeServer server) {
        this.server = server;
    }

    public static Orders of(FakeServer s) {
        synchronized (ALL) {
            return ALL.get(s);
        }
    }

    public Order find(String code) throws FakeServer.Biz {
        for (Order o : orders) {
            if (o.code.equals(code)) {
                return o;
            }
        }
        throw new FakeServer.Biz("订单不存在");
    }

    Order own(User u, String code) throws FakeServer.Biz {
        Order o = find(code);
        if (o.owner != u) {
            throw new FakeServer.Biz("订单不存在");
        }
        return o;
    }

    static String time(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Stops of a route JSON in either spelling the app sends (MainRouteModel or ChooseCityModel). */
    static List<Map<String, String>> stops(FakeServer s, String json) throws FakeServer.Biz {
        return stops(s, json, true);
    }

    static List<Map<String, String>> stops(FakeServer s, String json, boolean coords) throws FakeServer.Biz {
        List<Map<String, Object>> in;
        try {
            in = s.gson.fromJson(json, new TypeToken<List<Map<String, Object>>>() {
            }.getType());
        } catch (RuntimeException e) {
            in = null;
        }
        if (in == null || in.size() < 2) {
            throw new FakeServer.Biz("请填写完整的装卸货地址");
        }
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, Object> st : in) {
            boolean choose = st.containsKey("addressMore") || st.containsKey("code_path");
            Map<String, String> r = new LinkedHashMap<>();
            r.put("province", str(st, "province"));
            r.put("city", choose ? str(st, "address", "town") : str(st, "city", "town"));
            r.put("town", r.get("city"));
            r.put("county", str(st, "county"));
            r.put("address", choose ? str(st, "addressMore") : str(st, "address"));
            r.put("orderAddress", str(st, "orderAddress", "order_address"));
            r.put("lat", str(st, "lat"));
            r.put("lng", str(st, "lng"));
            r.put("codePath", str(st, "code_path", "codePath"));
            r.put("countyCode", r.get("codePath"));
            r.put("name", str(st, "linkman", "name"));
            r.put("mobile", str(st, "linkMobile", "mobile"));
            if (coords ? num(r.get("lat")) == 0 || num(r.get("lng")) == 0 : r.get("city").isEmpty() && r.get("address").isEmpty()) {
                throw new FakeServer.Biz("地址坐标有误，请重新选择地址");
            }
            out.add(r);
        }
        return out;
    }

    private static String str(Map<String, Object> m, String... keys) {
        for (String k : keys) {
            Object v = m.get(k);
            if (v != null && !String.valueOf(v).isEmpty()) {
                return v instanceof Double && (Double) v == Math.rint((Double) v) ? String.valueOf(((Double) v).longValue()) : String.valueOf(v);
            }
        }
        return "";
    }

    /** A stop in the ChooseCityModel spelling (supei details, saved routes' requests). */
    static Map<String, String> choose(Map<String, String> r) {
        Map<String, String> c = new LinkedHashMap<>();
        c.put("province", r.get("province"));
        c.put("town", r.get("city"));
        c.put("county", r.get("county"));
        c.put("address", r.get("city"));
        c.put("addressMore", r.get("address"));
        c.put("orderAddress", r.get("orderAddress"));
        c.put("lat", r.get("lat"));
        c.put("lng", r.get("lng"));
        c.put("code_path", r.get("codePath"));
        c.put("linkman", r.get("name"));
        c.put("linkMobile", r.get("mobile"));
        return c;
    }

    /** Refuses a new order while the day's cancellations are over the limit the app warns of, or the company is not approved. */
    void checkMayOrder(User u) throws FakeServer.Biz {
        if ("2".equals(u.identity) && !"2".equals(u.audit)) {
            throw new FakeServer.Biz("1".equals(u.audit) ? "您的信息正在审核中,无法下单,如有疑问请联系客服!" : "请先完成企业认证");
        }
        int today = 0;
        for (Long t : cancels.getOrDefault(u.userid, new ArrayList<>())) {
            if (time(t, "yyyyMMdd").equals(time(now(), "yyyyMMdd"))) {
                today++;
            }
        }
        if (today > 3) {
            throw new FakeServer.Biz("当日取消订单超过3次将无法下单!");
        }
    }

    Order create(User u, String kind) {
        Order o = new Order();
        o.kind = kind;
        o.owner = u;
        o.id = nextId++;
        o.code = time(now(), "yyyyMMddHHmmss") + String.format("%04d", o.id);
        o.times.add(new String[]{"下单", time(now(), "yyyy-MM-dd HH:mm")});
        return o;
    }

    /** The effect of a payment that has been taken (from the balance or by WeChat). */
    void paid(User u, String code, String type, double amount, String voucherId, String method) throws FakeServer.Biz {
        Order o = own(u, code);
        switch (type) {
            case "1":
            case "5":
                voucherId = o.voucher(voucherId);
                if (!voucherId.isEmpty() && o.voucher == 0) {
                    o.voucher = Wallet.of(server).coupon(u, voucherId, o.money - o.freeSheet, true);
                    o.voucherId = voucherId;
                }
                o.isPay = "1";
                if (o.supei()) {
                    o.payType = method;
                }
                break;
            case "3":
                o.tip += amount;
                break;
            case "4":
                o.money += amount;
                o.isPay = "1";
                break;
            default:
                o.extraPaid += amount;
                o.money += amount;
        }
        o.paid += amount;
    }

    /** Balance payment of an order, a tip, freight or extra fees, checked against the pay password and the balance. */
    Object payFromBalance(FakeServer.Req req, String type, double amount, String pwd) throws FakeServer.Biz {
        User u = req.user();
        String code = req.s("orderCode", "order_code");
        Order o = own(u, code);
        Wallet w = Wallet.of(server);
        String operate;
        if ("1".equals(type) || "5".equals(type)) {
            if (!o.needsPay()) {
                throw new FakeServer.Biz("订单已支付");
            }
            amount = o.due() - w.coupon(u, o.voucher(req.s("voucherId")), o.money - o.freeSheet, false);
            operate = "订单支付";
        } else if ("3".equals(type)) {
            if (o.status != (o.supei() ? 10 : 1)) {
                throw new FakeServer.Biz("当前订单不能加小费");
            }
            operate = "小费";
        } else {
            if (o.status == 9 || o.status == 110 || (o.status >= 4 && o.status <= 7) || o.status == 11 && "4".equals(type)) {
                throw new FakeServer.Biz("当前订单不能支付");
            }
            operate = "4".equals(type) ? "支付运费" : "支付额外费用";
        }
        if (amount <= 0 && !"1".equals(type) && !"5".equals(type)) {
            throw new FakeServer.Biz("请输入正确的金额");
        }
        w.checkPassword(u, pwd);
        w.debit(u, amount, operate + "(" + code + ")");
        paid(u, code, type, amount, req.s("voucherId"), "1");
        return m("orderCode", code, "order_code", code);
    }

    // ---- what drivers do (tests and the start only) ----

    /** A driver takes the order (kuaiyun 1 -> 8, supei 10 -> 20). */
    public void accept(String code, Driver d) throws FakeServer.Biz {
        synchronized (server) {
            Order o = find(code);
            if (o.status != (o.supei() ? 10 : 1) || o.needsPay()) {
                throw new FakeServer.Biz("订单不可接");
            }
            o.driver = d;
            o.takeTime = now();
            o.times.add(new String[]{"司机接单", time(now(), "yyyy-MM-dd HH:mm")});
            status(o, o.supei() ? 20 : 8);
        }
    }

    /** The driver is at the pickup and loads (kuaiyun -> 2 装货中, supei -> 40 运送中). */
    public void load(String code) throws FakeServer.Biz {
        synchronized (server) {
            Order o = find(code);
            mustBe(o, o.supei() ? Arrays.asList(20, 30) : Arrays.asList(8, 12, 13, 14));
            Map<String, String> start = o.route.get(0);
            move(o, num(start.get("lat")), num(start.get("lng")));
            o.makeTime = now();
            o.times.add(new String[]{"司机装货", time(now(), "yyyy-MM-dd HH:mm")});
            status(o, o.supei() ? 40 : 2);
        }
    }

    /** The driver reaches the last stop (kuaiyun -> 3 待收货, supei -> 50). */
    public void deliver(String code) throws FakeServer.Biz {
        synchronized (server) {
            Order o = find(code);
            mustBe(o, o.supei() ? Arrays.asList(30, 40) : Arrays.asList(2, 10, 15));
            Map<String, String> end = o.route.get(o.route.size() - 1);
            move(o, num(end.get("lat")), num(end.get("lng")));
            if (o.makeTime == 0) {
                o.makeTime = now();
            }
            o.completeTime = now();
            o.times.add(new String[]{"货物送达", time(now(), "yyyy-MM-dd HH:mm")});
            status(o, o.supei() ? 50 : 3);
        }
    }

    /** Any status of the app's tables (e.g. 14 待装货, 15 运送中, 10 卸货中), for screens in between. */
    public void setStatus(String code, int status) throws FakeServer.Biz {
        synchronized (server) {
            status(find(code), status);
        }
    }

    /** The money of an order settled offline (kuaiyun 11 -> 4, supei 60 -> 70). */
    public void settle(String code) throws FakeServer.Biz {
        synchronized (server) {
            Order o = find(code);
            if (o.status != 11 && o.status != 60) {
                throw new FakeServer.Biz("订单不在待结清状态");
            }
            status(o, o.supei() ? 70 : 4);
        }
    }

    public void moveDriver(String code, double lat, double lng) throws FakeServer.Biz {
        synchronized (server) {
            Order o = find(code);
            mustHaveDriver(o);
            move(o, lat, lng);
        }
    }

    /** The driver reports waiting time at a stop beyond what the status clock counted (extra fees follow from it). */
    public void waited(String code, int minutes) throws FakeServer.Biz {
        synchronized (server) {
            find(code).waitSecs += minutes * 60L;
        }
    }

    /** The driver uploaded the photo of the signed receipt (its address), shown in the detail. */
    public void receipt(String code, String url) throws FakeServer.Biz {
        synchronized (server) {
            find(code).receipt = url;
        }
    }

    /** The driver paid an information fee on a company order (shown as 信息费, refundable). */
    public void infoFee(String code, double fee) throws FakeServer.Biz {
        synchronized (server) {
            Order o = find(code);
            o.fee = fee;
            o.feeApply = "1";
        }
    }

    private static void mustBe(Order o, List<Integer> statuses) throws FakeServer.Biz {
        if (!statuses.contains(o.status)) {
            throw new FakeServer.Biz("订单状态不对: " + o.status);
        }
    }

    private static void mustHaveDriver(Order o) throws FakeServer.Biz {
        if (o.driver == null) {
            throw new FakeServer.Biz("订单还没有司机");
        }
    }

    private static void move(Order o, double lat, double lng) {
        o.driver.lat = lat;
        o.driver.lng = lng;
    }

    private static void status(Order o, int st) {
        boolean waiting = o.status == 2 || o.status == 10 && !o.supei();
        if (waiting && o.waitStart > 0) {
            o.waitSecs += now() - o.waitStart;
            o.waitStart = 0;
        }
        o.status = st;
        if (!o.supei() && (st == 2 || st == 10)) {
            o.waitStart = now();
        }
    }

    private static long waited(Order o) {
        return o.waitSecs + (o.waitStart > 0 ? now() - o.waitStart : 0);
    }

    /** Waiting over 30 minutes costs 0.50 a minute. */
    private static double waitFee(Order o) {
        return Math.max(0, (waited(o) / 60 - 30) * 0.5);
    }

    // ---- replies ----

    Map<String, Object> detail(Order o) {
        if (o.supei()) {
            return supeiDetail(o);
        }
        Driver d = o.driver;
        List<Object> data = new ArrayList<>();
        data.add(m("title", "订单编号", "item", o.code));
        data.add(m("title", "下单时间", "item", time(o.created, "yyyy-MM-dd HH:mm")));
        data.add(m("title", "用车时间", "item", time(o.sendTime, "yyyy-MM-dd HH:mm")));
        data.add(m("title", "车型", "item", "1".equals(o.category) ? Prices.carName(o.carType) : "大型货车 " + o.cargoWeight));
        List<String> demands = new ArrayList<>();
        for (String[] dm : Prices.DEMANDS) {
            if (Arrays.asList(o.demand.split(",")).contains(dm[0])) {
                demands.add(dm[1]);
            }
        }
        if (!demands.isEmpty()) {
            data.add(m("title", "额外需求", "item", String.join("、", demands)));
        }
        if (!o.remark.isEmpty()) {
            data.add(m("title", "备注", "item", o.remark));
        }
        if ("2".equals(o.identity)) {
            data.add(m("title", "信息费", "item", money(o.fee) + "元"));
        }
        if ("1".equals(o.category)) {
            data.add(m("title", "1".equals(o.isPay) ? "已支付" : "支付金额", "item", money(o.due()) + "元"));
        } else {
            data.add(m("title", o.paid > 0 ? "已支付" : "现金支付", "item", o.money > 0 ? money(o.money) + "元" : "电议"));
        }
        if (o.extraPaid > 0) {
            data.add(m("title", "额外费用", "item", money(o.extraPaid) + "元"));
        }
        if (Arrays.asList(o.demand.split(",")).contains("2")) {
            data.add(m("title", "拍照回单", "item", !o.receipt.isEmpty() ? o.receipt : o.completeTime > 0 ? "司机已上传" : "送达后司机上传"));
        }
        double wf = waitFee(o);
        return m("orderId", String.valueOf(o.id), "orderCode", o.code, "status", String.valueOf(o.status),
                "category", o.category, "car_type", o.carType, "busSize", o.busSize, "cargoWeight", o.cargoWeight,
                "cargoType", o.cargoType, "cargoCategory", o.cargoCategory, "contactser", o.contactser, "conMobile", o.conMobile,
                "driverLat", d == null ? "" : String.valueOf(d.lat), "driverLng", d == null ? "" : String.valueOf(d.lng),
                "wait_time", o.status == 2 || o.status == 10 ? String.valueOf(waited(o)) : "", "isPay", o.isPay,
                "driverMobile", d == null ? "" : d.mobile, "driverAssess", d == null ? "0" : String.valueOf(d.assess),
                "pic", d == null ? "" : d.pic, "driverCar", d == null ? "" : d.type, "driverName", d == null ? "" : d.name,
                "plateNumber", d == null ? "" : d.plate, "feeApply", o.feeApply, "returnFee", o.returnFee, "distance", o.distance,
                "is_costs", "1".equals(o.category) && wf > 0 && o.extraPaid == 0 && (o.status == 3 || o.status == 10 || o.status == 11 || o.status == 15) ? "1" : "0",
                "driverId", d == null ? "" : d.id, "fee", money(o.fee), "over_wait_price", wf > 0 ? money(wf) : "",
                "money", money(o.money), "tip", money(o.tip), "sendTime", String.valueOf(o.sendTime), "remark", o.remark,
                "isReturnpay", o.isReturnpay, "amount", o.voucher > 0 ? money(o.money - o.voucher) : "0", "payType", o.payType,
                "service", o.service, "orderAssess", String.valueOf(o.stars), "identity", o.identity,
                "voucher", o.voucher > 0 ? money(o.voucher) : "0", "demand", demands, "data", data, "route", o.route,
                "itude", new ArrayList<>());
    }

    Map<String, Object> supeiDetail(Order o) {
        Driver d = o.driver;
        List<Object> route = new ArrayList<>();
        for (Map<String, String> r : o.route) {
            route.add(choose(r));
        }
        List<Object> times = new ArrayList<>();
        for (String[] t : o.times) {
            times.add(m("title", t[0], "time", t[1]));
        }
        return m("order_code", o.code, "orderCode", o.code, "status", String.valueOf(o.status), "pic", d == null ? "" : d.pic,
                "driverName", d == null ? "" : d.name, "plateNumber", d == null ? "" : d.plate, "car_type", d == null ? "" : d.type,
                "driverId", d == null ? "" : d.id, "driverAssess", d == null ? "0" : String.valueOf(d.assess),
                "driverMobile", d == null ? "" : d.mobile, "sendTime", String.valueOf(o.sendTime), "endTime", String.valueOf(o.endTime),
                "payType", o.payType, "voucher", o.voucher > 0 ? money(o.voucher) : "0", "tip", money(o.tip),
                "cargo_id", o.cargoCategory, "cargo_category", o.cargoName, "cargo_img", o.cargoImg, "cargo_volume", o.cargoVolume,
                "cargoWeight", o.cargoWeight, "contactser", o.contactser, "conMobile", o.conMobile, "remark", o.remark,
                "create_time", String.valueOf(o.created), "money", money(o.money), "distance", o.distance, "route", route, "time", times);
    }

    private Map<String, Object> listRow(Order o) {
        List<String> city = new ArrayList<>(), county = new ArrayList<>(), address = new ArrayList<>();
        for (Map<String, String> r : o.route) {
            city.add(r.get("city"));
            county.add(r.get("county"));
            address.add(r.get("address"));
        }
        return m("orderId", o.id, "orderCode", o.code, "status", o.status, "carType", "1".equals(o.category) ? o.carType : "5",
                "create_time", time(o.created, "yyyy-MM-dd HH:mm:ss"), "city", city, "county", county, "address", address,
                "money", money(o.money), "tip", money(o.tip), "free_sheet", money(o.freeSheet),
                "amount", o.voucher > 0 ? money(o.money - o.voucher) : "0", "isReturnpay", o.isReturnpay);
    }

    /** List tabs: "1" under way, "4" done, "9" cancelled. */
    static boolean inTab(Order o, String tab) {
        int st = o.status;
        if (o.supei()) {
            return "9".equals(tab) ? st == 110 : "4".equals(tab) ? st >= 70 && st <= 100 : st >= 10 && st <= 60;
        }
        return "9".equals(tab) ? st == 9 : "4".equals(tab) ? st >= 4 && st <= 7 : st != 9 && (st < 4 || st > 7);
    }

    List<Object> list(User u, String kind, String tab, int page, int size) {
        List<Object> out = new ArrayList<>();
        int skip = (Math.max(page, 1) - 1) * size;
        for (int i = orders.size() - 1; i >= 0 && out.size() < size; i--) {
            Order o = orders.get(i);
            if (o.owner == u && o.kind.equals(kind) && inTab(o, tab) && skip-- <= 0) {
                out.add(o.supei() ? Supei.listRow(o) : listRow(o));
            }
        }
        return out;
    }

    private Object addExpress(FakeServer.Req req) throws FakeServer.Biz {
        User u = req.user();
        checkMayOrder(u);
        Order o = create(u, "k");
        o.route = stops(server, req.need("route"));
        o.category = "2".equals(req.s("category")) ? "2" : "1";
        o.distance = String.valueOf(req.i("distance"));
        o.sendTime = req.d("time") > 0 ? (long) req.d("time") : now();
        o.endTime = (long) req.d("endTime");
        o.contactser = req.s("contactser");
        o.conMobile = req.s("conMobile");
        o.remark = req.s("remark");
        o.demand = req.s("Did");
        o.identity = u.identity;
        o.payType = req.s("payType").isEmpty() ? "0" : req.s("payType");
        if ("1".equals(o.category)) {
            o.carType = req.need("carType");
            o.money = Prices.price(o.carType, o.adcode(), req.i("distance"));
            if (Math.abs(o.money - req.d("money")) > 0.01) {
                throw new FakeServer.Biz("运费已变化，请重新下单");
            }
            Wallet.of(server).coupon(u, req.s("voucherId"), o.money - o.freeSheet, false);
            if (o.due() <= 0) {
                o.payType = "1";
            }
        } else {
            o.carType = req.s("carType");
            o.busSize = req.s("busSize");
            o.cargoCategory = req.s("cargoCategory");
            o.cargoType = req.s("cargoType");
            o.cargoWeight = req.s("cargoWeight");
            o.payType = "4";
        }
        o.status = 1;
        orders.add(o);
        return m("orderCode", o.code, "order_code", o.code, "oid", String.valueOf(o.id));
    }

    static void register(FakeServer s) {
        Orders os = new Orders(s);
        synchronized (ALL) {
            ALL.put(s, os);
        }
        // the supei screen sends snake_case fields with cargo photos
        s.on(AppUrls.ADD_ORDER, req -> req.params.containsKey("cargo_img") ? Supei.of(s).add(req) : os.addExpress(req));
        s.on(AppUrls.BALANCE_PAY, req -> os.payFromBalance(req, req.s("type"), req.d("money"), req.s("orderPwd", "orderpwd")));
        s.on(AppUrls.TIP_BALANCE_PAY, req -> os.payFromBalance(req, "3", req.d("money"), req.s("orderPwd", "orderpwd")));
        s.on(AppUrls.PAY_BY_PASSWORD_URL, req -> {
            os.payFromBalance(req, "6", req.d("total"), req.s("password", "orderPwd"));
            return new ArrayList<>();
        });
        // the order goes out to drivers once it is paid or needs no payment
        s.on(AppUrls.BASE_URL + "defray", req -> {
            if (os.own(req.user(), req.need("order_code", "orderCode")).needsPay()) {
                throw new FakeServer.Biz("订单未支付");
            }
            return new ArrayList<>();
        });
        // encrypted with a key only the native library holds: accepted and left unread
        for (String url : new String[]{AppUrls.ORDER_NOTIFY, AppUrls.ORDER_PUSH, AppUrls.UPLOAD_ORDER}) {
            s.on(url, req -> null);
        }
        s.on(AppUrls.ORDER_LIST, req -> os.list(req.user(), "k", req.s("status"), req.i("page"), req.i("pageSize") > 0 ? req.i("pageSize") : 6));
        s.on(AppUrls.ORDER_DETAIL, req -> os.detail(os.own(req.user(), req.need("orderCode", "order_code"))));
        s.on(AppUrls.DRIVER_LOCATION, req -> {
            Order o = os.own(req.user(), req.need("order_code", "orderCode"));
            return o.driver == null ? m("lat", "", "lng", "") : m("lat", String.valueOf(o.driver.lat), "lng", String.valueOf(o.driver.lng));
        });
        s.on(AppUrls.ADD_TIP_CHECK, req -> {
            Order o = os.own(req.user(), req.need("orderCode", "order_code"));
            if (o.status != 1 || !"1".equals(o.category) || !"1".equals(o.isPay)) {
                throw new FakeServer.Biz("当前订单不能加小费");
            }
            return new ArrayList<>();
        });
        s.on(AppUrls.TIP_PAY_SUCCESS, req -> {
            os.own(req.user(), req.need("order_code", "orderCode"));
            return new ArrayList<>();
        });
        // cancel: only before the goods travel; whatever was paid goes back to the balance
        s.on(AppUrls.CANCEL_ORDER, req -> {
            User u = req.user();
            Order o = os.own(u, req.need("orderCode", "order_code"));
            if (!(o.supei() ? SUPEI_CANCELLABLE : CANCELLABLE).contains(o.status)) {
                throw new FakeServer.Biz("当前状态不可取消");
            }
            if (o.paid > 0) {
                Wallet.of(s).credit(u, o.paid, "订单取消退款(" + o.code + ")", false);
                o.isReturnpay = "1";
            }
            if (o.voucher > 0) {
                Wallet.of(s).restore(u, o.voucherId);
            }
            os.cancels.computeIfAbsent(u.userid, k -> new ArrayList<>()).add(now());
            o.times.add(new String[]{"订单取消", time(now(), "yyyy-MM-dd HH:mm")});
            status(o, o.supei() ? 110 : 9);
            return new ArrayList<>();
        });
        // receipt: a paid order is done (to evaluate); one paid offline waits for settlement
        s.on(AppUrls.CONFIRM_RECEIVE, req -> {
            Order o = os.own(req.user(), req.need("orderCode", "order_code"));
            if (o.status != (o.supei() ? 50 : 3)) {
                throw new FakeServer.Biz("当前状态不能确认收货");
            }
            o.times.add(new String[]{"确认收货", time(now(), "yyyy-MM-dd HH:mm")});
            boolean settled = o.supei() || "1".equals(o.isPay);
            status(o, o.supei() ? (settled ? 70 : 60) : (settled ? 4 : 11));
            return new ArrayList<>();
        });
        s.on(AppUrls.RETURN_FEE, req -> {
            Order o = os.own(req.user(), req.need("orderCode"));
            if ("0".equals(o.feeApply) || !"0".equals(o.returnFee) || (o.status >= 4 && o.status <= 7)) {
                throw new FakeServer.Biz("当前订单不能退信息费");
            }
            o.returnFee = "1";
            return new ArrayList<>();
        });
        s.on(AppUrls.BASE_URL + "waitTimeShow", req -> {
            Order o = os.own(req.user(), req.need("order_code", "orderCode"));
            double wf = waitFee(o);
            return m("price", wf > 0 ? money(wf) : "", "desc", Arrays.asList("司机已等待" + waited(o) / 60 + "分钟", "装卸货等待30分钟内免费", "超出30分钟后每分钟0.50元"));
        });
        s.on(AppUrls.EVALUATE_URL, req -> os.evaluate(req, false));
        s.on(AppUrls.ASSESS_URL, req -> os.evaluate(req, true));
        s.on(AppUrls.EVALUATE_SUBMIT_URL, req -> os.evaluation(req));
        s.on(AppUrls.ASSESS_SUBMIT_URL, req -> os.evaluation(req));
        s.on(AppUrls.SHARE_ORDER, req -> {
            Order o = os.find(req.need("order_code", "orderCode"));
            StringBuilder b = new StringBuilder("<p>状态：" + (o.supei() ? OrderStrings.getOrderStatusText(o.status) : OrderStrings.statusLabels[o.status - 1]) + "</p><ol>");
            for (Map<String, String> r : o.route) {
                b.append("<li>").append(r.get("city")).append(r.get("county")).append(r.get("address")).append("</li>");
            }
            b.append("</ol>");
            if (o.driver != null) {
                b.append("<p>司机：").append(o.driver.name).append(" ").append(o.driver.plate).append("</p>");
            }
            return FakeServer.Page.html("物流信息 " + o.code, b.toString());
        });
    }

    private Object evaluate(FakeServer.Req req, boolean supei) throws FakeServer.Biz {
        Order o = own(req.user(), req.need("orderCode", "order_code"));
        boolean may = supei ? o.status == 70 || o.status == 90 : o.status == 4 || o.status == 5;
        if (!may) {
            throw new FakeServer.Biz("当前订单不能评价");
        }
        int stars = req.i("assess");
        if (stars < 1 || stars > 5) {
            throw new FakeServer.Biz("请选择评价");
        }
        o.stars = stars;
        o.label = req.s("label");
        o.content = req.s("content");
        if (o.driver != null) {
            o.driver.assess = Math.round((o.driver.assess + stars) / 2f);
        }
        status(o, supei ? 100 : 6);
        return new ArrayList<>();
    }

    private Object evaluation(FakeServer.Req req) throws FakeServer.Biz {
        Order o = own(req.user(), req.need("orderCode", "order_code"));
        if (o.stars == 0) {
            throw new FakeServer.Biz("该订单还没有评价");
        }
        return m("content", o.content, "assess", o.stars, "label", o.label);
    }
}
