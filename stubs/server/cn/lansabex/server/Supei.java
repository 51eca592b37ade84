/*
 * Keeps one Supei per FakeServer in a weak map; register fills it and binds each supei URL to a
 * handler, so of() gives null for a server that register has not run for. Trips come only from
 * postTrip, which looks up both place names in Places.ALL and moves the driver to the trip's
 * start. Matching scores each trip with cos against the user's open supei orders (status 10 to
 * 60), keeps those above zero and sorts them best first. The trip board instead filters trips by
 * adcode area or by distance from a point, and pages them ten rows at a time. add checks a new
 * supei order, including its fare and coupon (without using the coupon), then stores it with
 * status 10.
 */
package cn.lansabex.server;

import com.baidu.mapapi.search.Places;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import cn.lansabex.huozhu.util.AppUrls;

import static cn.lansabex.server.Orders.now;
import static cn.lansabex.server.Prices.m;
import static cn.lansabex.server.Prices.money;
import static cn.lansabex.server.Prices.num;

/**
 * Supei: drivers' trips (posted only by a test) and the cargo owner's supei orders matched against
 * them: the trip board with its filters, have-order, supei add order, matched trips, drivers around, list, detail,
 * logistics, re-order check.
 */
public class Supei {
    private static final Map<FakeServer, Supei> ALL = new WeakHashMap<>();

    /** A driver's trip: from and to are {city, detail, adcode, lat, lng}. */
    public static class Trip {
        public final Orders.Driver driver;
        public final long sendTime;
        final String[] from, to;

        Trip(Orders.Driver driver, long sendTime, String[] from, String[] to) {
            this.driver = driver;
            this.sendTime = sendTime;
            this.from = from;
            this.to = to;
        }
    }

    final FakeServer server;
    public final List<Trip> trips = new ArrayList<>();

    private Supei(FakeServer server) {
        this.server = server;
    }

    public static Supei of(FakeServer s) {
        synchronized (ALL) {
            return ALL.get(s);
        }
    }

    private static String[] place(String name) {
        for (Places.Place p : Places.ALL) {
            if (p.name.equals(name)) {
                return new String[]{p.city, p.address(), p.adcode, String.valueOf(p.location.latitude), String.valueOf(p.location.longitude)};
            }
        }
        throw new IllegalArgumentException("no such place: " + name);
    }

    /** A driver posts a trip between two places of the place list (tests and the start only); he stands at its start. */
    public Trip postTrip(Orders.Driver d, String fromPlace, String toPlace, long sendTime) {
        synchronized (server) {
            Trip t = new Trip(d, sendTime, place(fromPlace), place(toPlace));
            d.lat = num(t.from[3]);
            d.lng = num(t.from[4]);
            trips.add(t);
            return t;
        }
    }

    /** A driver takes a supei order (tests and the start only). */
    public void take(String orderCode, Orders.Driver d) throws FakeServer.Biz {
        Orders.of(server).accept(orderCode, d);
    }

    /** How much of the trip the order rides along, 0..1. */
    static double cos(Trip t, Orders.Order o) {
        Map<String, String> a = o.route.get(0), b = o.route.get(o.route.size() - 1);
        double len = Math.max(1, Prices.haversine(num(t.from[3]), num(t.from[4]), num(t.to[3]), num(t.to[4])));
        double off = Prices.haversine(num(t.from[3]), num(t.from[4]), num(a.get("lat")), num(a.get("lng")))
                + Prices.haversine(num(t.to[3]), num(t.to[4]), num(b.get("lat")), num(b.get("lng")));
        return Prices.round(Math.max(0, 1 - off / len));
    }

    /** An adcode filter: a province (xx0000) takes all below it, a city or district code its whole city, "" everything. */
    static boolean inArea(String code, String filter) {
        if (filter == null || filter.isEmpty()) {
            return true;
        }
        return filter.length() >= 4 && code.startsWith(filter.substring(0, filter.endsWith("0000") ? 2 : 4));
    }

    private static Map<String, Object> row(Trip t, Object cos) {
        Orders.Driver d = t.driver;
        return m("driver_id", d.id, "name", d.name, "mobile", d.mobile, "pic", d.pic, "plate_number", d.plate, "type", d.type,
                "send_time", String.valueOf(t.sendTime), "assess", String.valueOf(d.assess),
                "route", Arrays.asList(Arrays.asList(t.from[0], t.from[1]), Arrays.asList(t.to[0], t.to[1])), "cos", cos);
    }

    static Map<String, Object> listRow(Orders.Order o) {
        return m("order_code", o.code, "create_time", String.valueOf(o.created), "status", String.valueOf(o.status),
                "city", Arrays.asList(o.route.get(0).get("city"), o.route.get(1).get("city")), "money", money(o.money),
                "tip", money(o.tip), "isReturnpay", o.isReturnpay);
    }

    private List<Orders.Order> open(User u) {
        List<Orders.Order> out = new ArrayList<>();
        for (Orders.Order o : Orders.of(server).orders) {
            if (o.owner == u && o.supei() && o.status >= 10 && o.status <= 60) {
                out.add(o);
            }
        }
        return out;
    }

    /** The trips matching one or all of my open orders, best first. */
    private List<Object[]> matched(List<Orders.Order> mine) {
        List<Object[]> out = new ArrayList<>();
        for (Trip t : trips) {
            double best = 0;
            for (Orders.Order o : mine) {
                best = Math.max(best, cos(t, o));
            }
            if (best > 0) {
                out.add(new Object[]{t, best});
            }
        }
        out.sort(Comparator.comparingDouble(x -> -(double) x[1]));
        return out;
    }

    Object add(FakeServer.Req req) throws FakeServer.Biz {
        User u = req.user();
        Orders os = Orders.of(server);
        os.checkMayOrder(u);
        Orders.Order o = os.create(u, "s");
        o.route = Orders.stops(server, req.need("route"));
        o.cargoImg = new ArrayList<>(Arrays.asList(req.need("cargo_img").split(",")));
        if (o.cargoImg.size() > 3) {
            throw new FakeServer.Biz("最多上传三张图片");
        }
        o.sendTime = (long) req.d("send_time");
        o.endTime = (long) req.d("end_time");
        if (o.sendTime < now()) {
            throw new FakeServer.Biz("发货时间已经过期");
        }
        if (!Arrays.asList("1", "2", "3").contains(req.s("pay_type"))) {
            throw new FakeServer.Biz("请选择支付方式");
        }
        o.distance = req.s("distance");
        double[] f = Prices.supeiFare(o.adcode(), req.d("distance"));
        o.money = Prices.round(f[0] + f[3]);
        if (Math.abs(o.money - req.d("money")) > 0.01) {
            throw new FakeServer.Biz("运费已变化，请重新下单");
        }
        Wallet.of(server).coupon(u, req.s("voucherId"), o.money, false);
        // the coupon belongs to the order: its payment applies it though the pay request names none
        o.voucherId = req.s("voucherId");
        o.cargoCategory = req.s("cargo_category");
        for (Object[] c : Prices.CARGO) {
            if (String.valueOf(c[0]).equals(o.cargoCategory)) {
                o.cargoName = (String) c[1];
            }
        }
        o.cargoType = req.s("cargo_type");
        o.cargoVolume = req.s("cargo_volume");
        o.cargoWeight = req.s("cargo_weight");
        o.contactser = req.s("contactser");
        o.conMobile = req.s("con_mobile");
        o.remark = req.s("remark");
        o.payType = req.s("pay_type");
        o.status = 10;
        os.orders.add(o);
        return m("order_code", o.code, "orderCode", o.code, "oid", String.valueOf(o.id));
    }

    static void register(FakeServer s) {
        Supei sp = new Supei(s);
        synchronized (ALL) {
            ALL.put(s, sp);
        }
        Orders os = Orders.of(s);
        // one filter set: order_code ("100" = all my open orders), send_city/end_city, or lat/lng (nearby)
        s.on(AppUrls.SUPEI_ORDER_LIST, req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            if (!req.s("order_code").isEmpty()) {
                User u = req.user();
                List<Orders.Order> mine = "100".equals(req.s("order_code")) ? sp.open(u) : Arrays.asList(os.own(u, req.s("order_code")));
                for (Object[] x : sp.matched(mine)) {
                    rows.add(row((Trip) x[0], String.valueOf(x[1])));
                }
            } else {
                List<Trip> ts = new ArrayList<>();
                for (Trip t : sp.trips) {
                    if (inArea(t.from[2], req.s("send_city")) && inArea(t.to[2], req.s("end_city"))) {
                        ts.add(t);
                    }
                }
                if (!req.s("lat").isEmpty() && !req.s("lng").isEmpty()) {
                    double lat = req.d("lat"), lng = req.d("lng");
                    ts.removeIf(t -> Prices.haversine(lat, lng, num(t.from[3]), num(t.from[4])) > 50);
                    ts.sort(Comparator.comparingDouble(t -> Prices.haversine(lat, lng, num(t.from[3]), num(t.from[4]))));
                } else {
                    ts.sort(Comparator.comparingLong(t -> t.sendTime));
                }
                for (Trip t : ts) {
                    rows.add(row(t, ""));
                }
            }
            int from = (Math.max(1, req.i("page")) - 1) * 10;
            return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + 10));
        });
        s.on(AppUrls.HAVE_ORDER, req -> m("num", sp.open(req.user()).isEmpty() ? "0" : "1"));
        s.on(AppUrls.FILTER_ORDER_LIST, req -> {
            List<Object> out = new ArrayList<>();
            for (Orders.Order o : sp.open(req.user())) {
                Map<String, String> a = o.route.get(0), b = o.route.get(1);
                out.add(m("order_code", o.code, "send_path", a.get("city") + a.get("address"), "end_path", b.get("city") + b.get("address")));
            }
            return out;
        });
        s.on(AppUrls.SUPEI_MATCH_ORDER_LIST, req -> {
            List<Object> out = new ArrayList<>();
            for (Object[] x : sp.matched(Arrays.asList(os.own(req.user(), req.need("order_code"))))) {
                out.add(row((Trip) x[0], x[1]));
            }
            return out;
        });
        // drivers (of the posted trips) within 30 km of the pickup
        s.on(AppUrls.AROUND_DRIVERS, req -> {
            Map<String, String> a = os.own(req.user(), req.need("order_code")).route.get(0);
            Map<String, Object> out = new LinkedHashMap<>();
            for (Trip t : sp.trips) {
                if (Prices.haversine(t.driver.lat, t.driver.lng, num(a.get("lat")), num(a.get("lng"))) <= 30) {
                    out.put(t.driver.id, m("lat", String.valueOf(t.driver.lat), "lng", String.valueOf(t.driver.lng)));
                }
            }
            return new ArrayList<>(out.values());
        });
        s.on(AppUrls.PEIHUO_ORDER_LIST, req -> os.list(req.user(), "s", req.s("status"), req.i("page"), req.i("pageSize") > 0 ? req.i("pageSize") : 6));
        s.on(AppUrls.SUPEI_ORDER_DETAIL, req -> os.supeiDetail(os.own(req.user(), req.need("order_code", "orderCode"))));
        s.on(AppUrls.ORDER_LOGISTICS, req -> {
            Orders.Order o = os.own(req.user(), req.need("order_code"));
            Map<String, String> a = o.route.get(0), b = o.route.get(o.route.size() - 1);
            return m("order_code", o.code, "take_time", String.valueOf(o.takeTime), "take_address", a.get("city"),
                    "make_time", String.valueOf(o.makeTime), "make_address", a.get("city") + a.get("address"),
                    "complete_time", String.valueOf(o.completeTime), "complete_address", b.get("city") + b.get("address"));
        });
        // a new supei order (e.g. sent again from a cancelled one) while none is waiting for a driver
        s.on(AppUrls.ADD_ORDER_PRECHECK, req -> {
            User u = req.user();
            os.checkMayOrder(u);
            for (Orders.Order o : sp.open(u)) {
                if (o.status == 10) {
                    throw new FakeServer.Biz("您有待接单的订单，请勿重复下单");
                }
            }
            return new ArrayList<>();
        });
        s.on(AppUrls.PUSH_ORDER, req -> {
            if (os.own(req.user(), req.need("order_code")).needsPay()) {
                throw new FakeServer.Biz("订单未支付");
            }
            return new ArrayList<>();
        });
    }
}
