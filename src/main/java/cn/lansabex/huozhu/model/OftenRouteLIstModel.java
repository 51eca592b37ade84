package cn.lansabex.huozhu.model;

import java.io.Serializable;
import java.util.List;

/**
 * A saved route: rid identifies it for deletion, route holds its stops in order.
 */
public class OftenRouteLIstModel implements Serializable {
    private int rid;
    private String route_name;
    private List<RouteBean> route;

    public int getRid() {
        return rid;
    }

    public String getRoute_name() {
        return route_name;
    }

    public List<RouteBean> getRoute() {
        return route;
    }

    /**
     * A stop of a reply's route: city and county names, address the street, orderAddress the house
     * number, codePath the adcode, name/mobile the contact.
     */
    public static class RouteBean extends RouteStopModel {
        private String city;
        private String codePath;
        private String name;
        private String mobile;

        public String getCity() {
            return city;
        }

        public String getCodePath() {
            return codePath;
        }

        public void setCodePath(String codePath) {
            this.codePath = codePath;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
