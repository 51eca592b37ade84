package cn.lansabex.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.lansabex.huozhu.util.AppUrls;

/**
 * Prices and order options: car types and their banners, cargo types, extra demands, distances, the price table
 * (per city and car type: base fare, included km, per-km rate), price breakdowns and standards, pay types and which
 * cities have supei. The tables are shipped here; every price the app sees comes from them.
 */
public class Prices {

    /** A city the service runs in: adcode, name, price factor on the car table, supei open, promotion running. */
    static final class City {
        final String adcode, name;
        final double factor;
        final boolean supei, act;

        City(String adcode, String name, double factor, boolean supei, boolean act) {
            this.adcode = adcode;
            this.name = name;
            this.factor = factor;
            this.supei = supei;
            this.act = act;
        }
    }

    static final List<City> CITIES = Arrays.asList(
            new City("110100", "北京市", 1.0, true, true),
            new City("310100", "上海市", 1.0, true, false),
            new City("440100", "广州市", 0.9, true, false),
            new City("440300", "深圳市", 1.0, false, false),
            new City("510100", "成都市", 0.8, false, false));

    /** A car type in the order of the app's car pages (AllCarType.convert): id, name, load, size, volume, base fare, included km, per km. */
    static final Object[][] CARS = {
            {"1", "小面包车", "0.5吨", "1.8*1.3*1.1米", "2.6方", 30.0, 5, 3.0},
            {"2", "中面包车", "1吨", "2.7*1.4*1.2米", "4.5方", 40.0, 5, 3.5},
            {"18", "依维柯", "1.5吨", "3.2*1.6*1.6米", "8方", 55.0, 5, 4.0},
            {"16", "小型平板", "1.5吨", "3.8*1.8米", "", 60.0, 5, 4.5},
            {"17", "中型平板", "3吨", "4.2*2.0米", "", 80.0, 5, 5.0},
            {"3", "小货车", "1.5吨", "4.2*1.8*1.8米", "13方", 70.0, 5, 4.5},
            {"4", "中货车", "3吨", "5.2*2.1*2.0米", "21方", 100.0, 5, 6.0},
            {"5", "大型货车", "", "4.2米-17.5米", "", 0.0, 0, 0.0},
    };

    /** Supei: base fare, included km, per km (times the city factor). */
    static final double SUPEI_BASE = 50, SUPEI_KM = 10, SUPEI_PER_KM = 2;

    static final String[][] DEMANDS = {{"1", "需要搬运"}, {"2", "拍照回单"}, {"3", "需要小推车"}, {"4", "需要发票"}, {"5", "携带回单"}};

    /** The same tree as the app's cargo_type.json asset. */
    static final Object[][] CARGO = {
            {1, "日用百货", new Object[][]{{101, "家居用品"}, {102, "服装鞋帽"}, {103, "日化用品"}}},
            {2, "食品饮料", new Object[][]{{201, "粮油"}, {202, "饮料酒水"}, {203, "生鲜果蔬"}}},
            {3, "家具家电", new Object[][]{{301, "家具"}, {302, "家用电器"}}},
            {4, "建材五金", new Object[][]{{401, "建材"}, {402, "五金工具"}}},
            {5, "电子产品", new Object[][]{{501, "数码产品"}, {502, "电子元件"}}},
            {6, "其他", new Object[][]{{601, "其他货物"}}},
    };

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            out.put((String) kv[i], kv[i + 1]);
        }
        return out;
    }

    static String money(double yuan) {
        return String.format("%.2f", yuan);
    }

    /** The city of an adcode (district or city level), or null where the service doesn't run. */
    static City city(String adcode) {
        if (adcode == null || adcode.length() < 4) {
            return null;
        }
        for (City c : CITIES) {
            if (c.adcode.startsWith(adcode.substring(0, 4))) {
                return c;
            }
        }
        return null;
    }

    static City served(String adcode) throws FakeServer.Biz {
        City c = city(adcode);
        if (c == null) {
            throw new FakeServer.Biz("当前城市暂未开通服务");
        }
        return c;
    }

    static Object[] car(String type) throws FakeServer.Biz {
        for (Object[] c : CARS) {
            if (c[0].equals(type)) {
                return c;
            }
        }
        throw new FakeServer.Biz("没有这个车型");
    }

    static String carName(String type) {
        for (Object[] c : CARS) {
            if (c[0].equals(type)) {
                return (String) c[1];
            }
        }
        return "";
    }

    /** Base fare and mileage fee of a car type in a city for a distance; {base, included km, excess km, mileage fee}. */
    static double[] fare(String type, String adcode, double km) throws FakeServer.Biz {
        City c = served(adcode);
        Object[] car = car(type);
        if ((double) car[5] == 0) {
            throw new FakeServer.Biz("大型货车运费请与司机议价");
        }
        double excess = Math.max(0, km - (int) car[6]);
        return new double[]{round((double) car[5] * c.factor), (int) car[6], excess, round(excess * (double) car[7] * c.factor)};
    }

    static double price(String type, String adcode, double km) throws FakeServer.Biz {
        double[] f = fare(type, adcode, km);
        return round(f[0] + f[3]);
    }

    static double[] supeiFare(String adcode, double km) throws FakeServer.Biz {
        City c = served(adcode);
        if (!c.supei) {
            throw new FakeServer.Biz("当前城市暂未开通速配");
        }
        double excess = Math.max(0, km - SUPEI_KM);
        return new double[]{round(SUPEI_BASE * c.factor), SUPEI_KM, excess, round(excess * SUPEI_PER_KM * c.factor)};
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Great-circle distance in km. */
    static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Road length of a leg: the straight line times a detour factor. */
    static double roadKm(double lat1, double lng1, double lat2, double lng2) {
        return haversine(lat1, lng1, lat2, lng2) * 1.3;
    }

    static double num(Object v) {
        try {
            return v == null ? 0 : Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static void register(FakeServer s) {
        s.on(AppUrls.CAR_BANNERS, req -> {
            City c = city(req.s("adcode"));
            List<Object> out = new ArrayList<>();
            for (Object[] car : CARS) {
                String tips = (double) car[5] == 0 ? "4.2米至17.5米各类货车,运费与司机议价,支持整车与零担"
                        : c == null ? "适合" + car[1] + "可装的货物,当前城市暂未开通"
                        : String.format("起步价%s元(含%d公里),超出后%s元/公里,等候30分钟内免费", money((double) car[5] * c.factor), (int) car[6], money((double) car[7] * c.factor));
                out.add(m("width", car[3], "load", car[2], "volume", car[4], "info", m("tips", tips)));
            }
            return out;
        });
        s.on(AppUrls.CARGO_TYPES, req -> {
            List<Object> out = new ArrayList<>();
            for (Object[] top : CARGO) {
                List<Object> children = new ArrayList<>();
                for (Object[] ch : (Object[][]) top[2]) {
                    children.add(m("id", ch[0], "cargo_type", ch[1], "pid", top[0]));
                }
                out.add(m("id", top[0], "cargo_type", top[1], "children", children));
            }
            return out;
        });
        s.on(AppUrls.EXTRA_DEMAND_LIST, req -> {
            List<Object> out = new ArrayList<>();
            for (String[] d : DEMANDS) {
                out.add(m("did", Integer.parseInt(d[0]), "demandName", d[1]));
            }
            return out;
        });
        // "lng,lat;lng,lat;..." : the sum of the legs, whole km (at least 1)
        s.on(AppUrls.BASE_URL + "getOrderDistance", req -> {
            String[] pts = req.need("lng_lat").split(";");
            if (pts.length < 2) {
                throw new FakeServer.Biz("距离计算失败");
            }
            double km = 0;
            for (int i = 1; i < pts.length; i++) {
                String[] a = pts[i - 1].split(","), b = pts[i].split(",");
                km += roadKm(num(a[1]), num(a[0]), num(b[1]), num(b[0]));
            }
            return m("distance", String.valueOf(Math.max(1, Math.round(km))));
        });
        s.on(AppUrls.DISTANCE_URL, req -> m("distance", req.s("distance")));
        s.on(AppUrls.PRICE, req -> m("price", money(price(req.s("type"), req.s("adcode"), req.d("distance"))), "free_sheet", "0.00"));
        s.on(AppUrls.GET_PRICE, req -> {
            double[] f = supeiFare(req.s("adcode"), req.d("distance"));
            return m("price", money(f[0] + f[3]), "free_sheet", "0.00");
        });
        s.on(AppUrls.FREIGHT_URL, req -> {
            Orders.Order o = "0".equals(req.s("orderCode")) ? null : Orders.of(req.server).find(req.s("orderCode"));
            double[] f = fare(o == null ? req.s("type") : o.carType, o == null ? req.s("adCode", "adcode") : o.adcode(), req.d("distance"));
            List<Object> out = new ArrayList<>();
            out.add(m("title", "起步价", "price", money(f[0]), "list", Arrays.asList(
                    m("title", "起步价(含" + (int) f[1] + "公里)", "distance", money(f[1]), "price", money(f[0]), "desc", Arrays.asList("车型：" + carName(o == null ? req.s("type") : o.carType))))));
            out.add(m("title", "里程费", "price", money(f[3]), "list", Arrays.asList(
                    m("title", "超过里程", "distance", money(f[2]), "price", money(f[3]), "desc", Arrays.asList("超出起步里程后按公里计费")))));
            if (o != null && (o.tip > 0 || o.voucher > 0)) {
                out.add(m("title", "其他", "price", money(o.tip - o.voucher), "list", Arrays.asList(
                        m("title", "小费", "distance", "", "price", money(o.tip), "desc", new ArrayList<>()),
                        m("title", "代金券", "distance", "", "price", "-" + money(o.voucher), "desc", new ArrayList<>()))));
            }
            return out;
        });
        s.on(AppUrls.FREIGHT_LIST, req -> {
            double[] f = supeiFare(req.s("adcode"), req.d("distance"));
            List<Object> out = new ArrayList<>(Arrays.asList(
                    m("title", "起步价", "distance", String.valueOf((int) f[1]), "price", money(f[0]), "desc", new ArrayList<>()),
                    m("title", "超过里程", "distance", String.format("%.1f", f[2]), "price", money(f[3]), "desc", new ArrayList<>())));
            Orders.Order o = req.s("orderCode").isEmpty() ? null : Orders.of(req.server).find(req.s("orderCode"));
            if (o != null && o.tip > 0) {
                out.add(m("title", "小费", "distance", "", "price", money(o.tip), "desc", new ArrayList<>()));
            }
            return out;
        });
        // 1 balance, 2 Alipay, 3 WeChat, 4 cash / pay later (trucks)
        s.on(AppUrls.PAY_TYPE, req -> m("payType", "2".equals(req.s("category")) ? "1,2,3,4" : "1,2,3"));
        // type 12: supei open in the city; type 14: a promotion runs there. "No" is an error.
        s.on(AppUrls.CHECK_CITY_SERVICE, req -> {
            City c = city(req.s("adcode"));
            boolean yes = c != null && ("14".equals(req.s("type")) ? c.act : c.supei);
            if (!yes) {
                throw new FakeServer.Biz("14".equals(req.s("type")) ? "当前城市暂无活动" : "当前城市暂未开通速配");
            }
            return new ArrayList<>();
        });
        s.on(AppUrls.PRICE_STANDARD_URL, req -> standardPage(req.s("adcode"), false));
        s.on(AppUrls.STANDARD_PRICE_URL, req -> standardPage(req.s("adcode"), true));
    }

    private static FakeServer.Page standardPage(String adcode, boolean supei) {
        City c = city(adcode);
        if (c == null) {
            return FakeServer.Page.html("收费标准", "<p>当前城市调研中</p>");
        }
        StringBuilder b = new StringBuilder("<table border=\"1\"><tr><th>车型</th><th>起步价</th><th>超出里程</th></tr>");
        if (supei) {
            b.append(String.format("<tr><td>速配</td><td>%s元(含%d公里)</td><td>%s元/公里</td></tr>", money(SUPEI_BASE * c.factor), (int) SUPEI_KM, money(SUPEI_PER_KM * c.factor)));
        } else {
            for (Object[] car : CARS) {
                b.append((double) car[5] == 0 ? String.format("<tr><td>%s</td><td colspan=\"2\">议价</td></tr>", car[1])
                        : String.format("<tr><td>%s</td><td>%s元(含%d公里)</td><td>%s元/公里</td></tr>", car[1], money((double) car[5] * c.factor), (int) car[6], money((double) car[7] * c.factor)));
            }
        }
        return FakeServer.Page.html("收费标准-" + c.name.replace("市", ""), b.append("</table>").toString());
    }
}
