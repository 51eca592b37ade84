package cn.lansabex.huozhu.model;

import java.io.Serializable;
import java.util.List;

/**
 * One place from the address search. The location holds numbers; children are the sub-places (gates,
 * buildings) a place may have, each looked up by uid.
 */
public class BaiduSearch implements Serializable {
    private String name;
    private String address;
    private String addressFormat;
    private LocationBean location;
    private List<ChildrenBean> children;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressFormat() {
        return addressFormat;
    }

    public LocationBean getLocation() {
        return location;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    /**
     * BD-09 coordinates.
     */
    public static class LocationBean implements Serializable {
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }

    /**
     * A sub-place; show_name is its label.
     */
    public static class ChildrenBean implements Serializable {
        private String show_name;
        private String uid;

        public String getShow_name() {
            return show_name;
        }

        public String getUid() {
            return uid;
        }
    }
}
