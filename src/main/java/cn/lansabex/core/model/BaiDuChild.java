package cn.lansabex.core.model;

/**
 * Detail of a child place (CHILD_POI_LOCATION by uid); only its position is read. Coordinates are
 * kept as strings.
 */
public class BaiDuChild {
    private Location location;

    public Location getLocation() {
        return location;
    }

    public static class Location {
        private String lat;
        private String lng;

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}
