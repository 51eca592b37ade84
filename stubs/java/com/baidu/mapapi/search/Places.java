// Part of the stand-in for Baidu's search servers (PoiSearch, GeoCoder, RoutePlanSearch): the small list of real places
// (BD-09 coordinates) that the stand-in searches instead of Baidu's index. The app's server replacement reads it too.
package com.baidu.mapapi.search;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Places {
    // name, province, city, district, adcode, street, street number, tag, lat, lng
    private static final String[][] DATA = {
            {"天安门", "北京市", "北京市", "东城区", "110101", "东长安街", "", "旅游景点", "39.915035", "116.403850"},
            {"东方广场", "北京市", "北京市", "东城区", "110101", "东长安街", "1号", "写字楼", "39.915194", "116.416990"},
            {"王府井百货大楼", "北京市", "北京市", "东城区", "110101", "王府井大街", "255号", "购物中心", "39.920688", "116.417387"},
            {"北京站", "北京市", "北京市", "东城区", "110101", "毛家湾胡同", "甲13号", "火车站", "39.908852", "116.433579"},
            {"景山公园", "北京市", "北京市", "西城区", "110102", "景山西街", "44号", "旅游景点", "39.931738", "116.403164"},
            {"中国国际贸易中心", "北京市", "北京市", "朝阳区", "110105", "建国门外大街", "1号", "写字楼", "39.914348", "116.466911"},
            {"三里屯太古里", "北京市", "北京市", "朝阳区", "110105", "三里屯路", "19号", "购物中心", "39.939458", "116.461196"},
            {"中关村大厦", "北京市", "北京市", "海淀区", "110108", "中关村大街", "27号", "写字楼", "39.989497", "116.322656"},
            {"北京西站", "北京市", "北京市", "丰台区", "110106", "莲花池东路", "118号", "火车站", "39.900397", "116.328576"},
            {"北京南站", "北京市", "北京市", "丰台区", "110106", "永外大街车站路", "12号", "火车站", "39.871358", "116.385066"},
            {"北京首都国际机场T3航站楼", "北京市", "北京市", "顺义区", "110113", "首都机场路", "", "机场", "40.058512", "116.617475"},
            {"东方明珠广播电视塔", "上海市", "上海市", "浦东新区", "310115", "世纪大道", "1号", "旅游景点", "31.245340", "121.506411"},
            {"上海环球金融中心", "上海市", "上海市", "浦东新区", "310115", "世纪大道", "100号", "写字楼", "31.240269", "121.514205"},
            {"人民广场", "上海市", "上海市", "黄浦区", "310101", "人民大道", "", "旅游景点", "31.237656", "121.479132"},
            {"南京路步行街", "上海市", "上海市", "黄浦区", "310101", "南京东路", "", "购物中心", "31.243586", "121.488874"},
            {"上海火车站", "上海市", "上海市", "静安区", "310106", "秣陵路", "303号", "火车站", "31.255848", "121.462347"},
            {"港汇恒隆广场", "上海市", "上海市", "徐汇区", "310104", "虹桥路", "1号", "购物中心", "31.201657", "121.443003"},
            {"上海虹桥站", "上海市", "上海市", "闵行区", "310112", "申贵路", "1500号", "火车站", "31.200862", "121.326901"},
            {"广州塔", "广东省", "广州市", "海珠区", "440105", "阅江西路", "222号", "旅游景点", "23.112365", "113.331041"},
            {"天河城", "广东省", "广州市", "天河区", "440106", "天河路", "208号", "购物中心", "23.137989", "113.329023"},
            {"广州东站", "广东省", "广州市", "天河区", "440106", "东站路", "1号", "火车站", "23.156061", "113.331239"},
            {"北京路步行街", "广东省", "广州市", "越秀区", "440104", "北京路", "", "购物中心", "23.131277", "113.275024"},
            {"广州南站", "广东省", "广州市", "番禺区", "440113", "石壁街道南站北路", "", "火车站", "22.994886", "113.275733"},
            {"平安国际金融中心", "广东省", "深圳市", "福田区", "440304", "益田路", "5033号", "写字楼", "22.539265", "114.061746"},
            {"罗湖口岸", "广东省", "深圳市", "罗湖区", "440303", "人民南路", "", "交通设施", "22.538016", "114.119417"},
            {"世界之窗", "广东省", "深圳市", "南山区", "440305", "深南大道", "9037号", "旅游景点", "22.543050", "113.979471"},
            {"深圳北站", "广东省", "深圳市", "龙华区", "440309", "致远中路", "28号", "火车站", "22.615320", "114.035507"},
            {"深圳宝安国际机场", "广东省", "深圳市", "宝安区", "440306", "航站四路", "", "机场", "22.632996", "113.817353"},
            {"天府广场", "四川省", "成都市", "青羊区", "510105", "人民南路一段", "", "旅游景点", "30.663467", "104.072383"},
            {"春熙路", "四川省", "成都市", "锦江区", "510104", "春熙路", "", "购物中心", "30.661176", "104.084442"},
            {"成都东站", "四川省", "成都市", "成华区", "510108", "邛崃山路", "333号", "火车站", "30.635780", "104.147768"},
            {"环球中心", "四川省", "成都市", "武侯区", "510107", "天府大道北段", "1700号", "购物中心", "30.576694", "104.070252"},
    };

    public static final class Place {
        public final String name, province, city, district, adcode, street, streetNumber, tag;
        public final LatLng location;

        Place(String[] r) {
            name = r[0];
            province = r[1];
            city = r[2];
            district = r[3];
            adcode = r[4];
            street = r[5];
            streetNumber = r[6];
            tag = r[7];
            location = new LatLng(Double.parseDouble(r[8]), Double.parseDouble(r[9]));
        }

        /** The formatted address, as Baidu writes it: "北京市东城区东长安街1号", "广东省广州市海珠区阅江西路222号". */
        public String address() {
            return (province.equals(city) ? "" : province) + city + district + street + streetNumber;
        }

        public PoiInfo toPoiInfo(LatLng from) {
            PoiInfo p = new PoiInfo();
            p.name = name;
            // The uid is "place" plus the list index, while Baidu's servers give each POI an
            // opaque ID string.
            p.uid = "place" + ALL.indexOf(this);
            p.address = address();
            p.province = province;
            p.city = city;
            p.area = district;
            p.adCode = adcode;
            p.tag = tag;
            p.location = location;
            p.distance = from == null ? 0 : (int) DistanceUtil.getDistance(from, location);
            return p;
        }
    }

    public static final List<Place> ALL;

    static {
        List<Place> list = new ArrayList<>();
        for (String[] r : DATA) list.add(new Place(r));
        ALL = Collections.unmodifiableList(list);
    }

    /** The place closest to a point. */
    public static Place nearest(LatLng p) {
        Place best = null;
        for (Place pl : ALL) {
            if (best == null || DistanceUtil.getDistance(p, pl.location) < DistanceUtil.getDistance(p, best.location)) best = pl;
        }
        return best;
    }

    /**
     * Places whose name, address or tag holds the keyword (any place when it is empty), in the city when one is given
     * (matched without its "市"), within radius metres of centre when a centre is given; nearest first then.
     */
    public static List<PoiInfo> search(String keyword, String city, final LatLng centre, int radius) {
        List<Place> found = new ArrayList<>();
        for (Place pl : ALL) {
            boolean kw = keyword == null || keyword.trim().isEmpty() || pl.name.contains(keyword.trim())
                    || pl.address().contains(keyword.trim()) || pl.tag.contains(keyword.trim());
            boolean inCity = city == null || city.isEmpty() || pl.city.replace("市", "").equals(city.replace("市", ""));
            boolean near = centre == null || DistanceUtil.getDistance(centre, pl.location) <= radius;
            if (kw && inCity && near) found.add(pl);
        }
        // With a centre, results always come nearest first; Baidu's nearby search sorts by
        // distance only when asked to, and its default order is comprehensive.
        if (centre != null) {
            Collections.sort(found, new Comparator<Place>() {
                @Override
                public int compare(Place a, Place b) {
                    return Double.compare(DistanceUtil.getDistance(centre, a.location), DistanceUtil.getDistance(centre, b.location));
                }
            });
        }
        // Every match goes into one list with no paging, while Baidu's POI searches hand out
        // results a page at a time, ten per page by default.
        List<PoiInfo> result = new ArrayList<>();
        for (Place pl : found) result.add(pl.toPoiInfo(centre));
        return result;
    }
}
