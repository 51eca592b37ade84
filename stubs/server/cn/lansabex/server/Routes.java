package cn.lansabex.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.lansabex.huozhu.util.AppUrls;

import static cn.lansabex.server.Prices.m;

/**
 * Routes: the ones a user names and saves, and the ones the app saves after each order (route_name ""), which are
 * the history routes. A route saved again moves to the top instead of being kept twice.
 */
public class Routes {
    static final class Route {
        int rid;
        String name;
        List<Map<String, String>> stops;
        User owner;
    }

    private final List<Route> routes = new ArrayList<>();
    private int nextRid = 1;

    private static String key(List<Map<String, String>> stops) {
        StringBuilder b = new StringBuilder();
        for (Map<String, String> st : stops) {
            b.append(st.get("city")).append(st.get("address")).append(st.get("orderAddress")).append('|');
        }
        return b.toString();
    }

    private List<Object> list(User u, boolean history) {
        List<Object> out = new ArrayList<>();
        for (int i = routes.size() - 1; i >= 0; i--) {
            Route r = routes.get(i);
            if (r.owner == u && (!history || r.name.isEmpty())) {
                String first = r.stops.get(0).get("city"), last = r.stops.get(r.stops.size() - 1).get("city");
                out.add(m("rid", r.rid, "route_name", r.name.isEmpty() ? first + "到" + last : r.name, "route", r.stops));
            }
        }
        return out;
    }

    static void register(FakeServer s) {
        Routes rs = new Routes();
        s.on(AppUrls.ROUTE_URL, req -> rs.list(req.user(), false));
        s.on(AppUrls.HISTORY_ROUTES, req -> rs.list(req.user(), true));
        // the supei screen reads this reply as a String, the others as a list: null suits both
        s.on(AppUrls.ROUTE_ADD, req -> {
            User u = req.user();
            Route r = new Route();
            r.owner = u;
            r.name = req.s("route_name");
            r.stops = Orders.stops(s, req.need("route"), false);
            rs.routes.removeIf(old -> old.owner == u && old.name.equals(r.name) && key(old.stops).equals(key(r.stops)));
            r.rid = rs.nextRid++;
            rs.routes.add(r);
            return null;
        });
        s.on(AppUrls.ROUTE_DELETE, req -> {
            User u = req.user();
            int rid = req.i("Rid", "rid");
            if (!rs.routes.removeIf(r -> r.owner == u && r.rid == rid)) {
                throw new FakeServer.Biz("路线不存在");
            }
            return rs.list(u, false);
        });
    }
}
