package cn.lansabex.server;

import com.baidu.mapapi.search.Places;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.lansabex.huozhu.util.AppUrls;

import static cn.lansabex.server.Prices.m;

/**
 * Address search by keyword in a city, over the place list that the Baidu search stand-in uses (Places), and the
 * position of a place by its uid. The places have no sub-places, so children stay empty.
 */
final class Addresses {
    private Addresses() {
    }

    static void register(FakeServer s) {
        s.on(AppUrls.SEARCH_ADDRESS, req -> {
            String city = "null".equals(req.s("location")) ? "" : req.s("location");
            List<Map<String, Object>> out = new ArrayList<>();
            if (req.s("search").trim().isEmpty()) {
                return out;
            }
            for (PoiInfo p : Places.search(req.s("search"), city, null, 0)) {
                out.add(m("name", p.name, "address", p.address,
                        "addressFormat", (p.province.equals(p.city) ? "" : p.province) + p.city + p.area,
                        "location", m("lat", p.location.latitude, "lng", p.location.longitude), "children", new ArrayList<>()));
            }
            return out;
        });
        s.on(AppUrls.CHILD_POI_LOCATION, req -> {
            for (int i = 0; i < Places.ALL.size(); i++) {
                if (("place" + i).equals(req.s("uid"))) {
                    Places.Place p = Places.ALL.get(i);
                    return m("location", m("lat", String.valueOf(p.location.latitude), "lng", String.valueOf(p.location.longitude)));
                }
            }
            throw new FakeServer.Biz("获取失败");
        });
    }
}
