/*
 * Gives the distance in meters between two points given as longitude then latitude in degrees, in
 * two ways: a flat-triangle approximation (getDistance*) and the spherical law of cosines
 * (getAngularDistance*). Formatters for distances and durations and a table lookup in
 * getSignalLevel sit alongside. The getInstance singleton holds only constants, and the text
 * variants pass their meters to the static formatDistance.
 */
package cn.lansabex.core.utils;

import java.text.DecimalFormat;

public class GeoCalculator {

    private static GeoCalculator instance;
    /**
     * Angles are converted with DEG_TO_RAD, and EARTH_RADIUS is in meters, so every distance comes
     * out in meters.
     */
    private double PI = 3.14159265359;
    private double TWO_PI = 6.28318530712;
    private double DEG_TO_RAD = 0.01745329252;
    private double EARTH_RADIUS = 6370693.5;

    private GeoCalculator() {
    }

    public synchronized static GeoCalculator getInstance() {
        if (instance == null) {
            instance = new GeoCalculator();
        }
        return instance;
    }

    public String getDistanceText(double lng1, double lat1, double lng2, double lat2) {
        double nLong1 = lng1 * DEG_TO_RAD;
        double nLat1 = lat1 * DEG_TO_RAD;
        double nLong2 = lng2 * DEG_TO_RAD;
        double nLat2 = lat2 * DEG_TO_RAD;
        double deltaLong = nLong1 - nLong2;
        // Keeps the longitude gap within half a turn across the ±180° line: 179° and -179° differ
        // by 358°, which becomes 2°. The sign may flip, but it is squared below.
        if (deltaLong > PI)
            deltaLong = TWO_PI - deltaLong;
        else if (deltaLong < -PI)
            deltaLong = TWO_PI + deltaLong;
        // The east-west leg is scaled by the cosine of the first latitude only, and the two legs
        // are joined as a flat right triangle, which tracks the great-circle length only over
        // short spans.
        double x_value = ((EARTH_RADIUS * Math.cos(nLat1)) * deltaLong);
        double y_value = EARTH_RADIUS * (nLat1 - nLat2);
        double distance = Math.sqrt((x_value * x_value) + (y_value * y_value));
        return formatDistance(distance);
    }

    public double getDistance(double lng1, double lat1, double lng2, double lat2) {
        double nLong1 = lng1 * DEG_TO_RAD;
        double nLat1 = lat1 * DEG_TO_RAD;
        double nLong2 = lng2 * DEG_TO_RAD;
        double nLat2 = lat2 * DEG_TO_RAD;
        double deltaLong = nLong1 - nLong2;
        if (deltaLong > PI)
            deltaLong = TWO_PI - deltaLong;
        else if (deltaLong < -PI)
            deltaLong = TWO_PI + deltaLong;
        double x_value = ((EARTH_RADIUS * Math.cos(nLat1)) * deltaLong);
        double y_value = EARTH_RADIUS * (nLat1 - nLat2);
        double distance = Math.sqrt((x_value * x_value) + (y_value * y_value));
        return distance;
    }

    public String getAngularDistanceText(double lng1, double lat1, double lng2, double lat2) {
        double nLong1 = lng1 * DEG_TO_RAD;
        double nLat1 = lat1 * DEG_TO_RAD;
        double nLong2 = lng2 * DEG_TO_RAD;
        double nLat2 = lat2 * DEG_TO_RAD;
        double r = Math.sin(nLat1) * Math.sin(nLat2);
        double m = Math.cos(nLat1) * Math.cos(nLat2);
        double h = r + m * Math.cos(nLong1 - nLong2);
        // Rounding can push h slightly past ±1, where Math.acos returns NaN; clamping keeps
        // identical points at 0 m.
        if (h > 1.0)
            h = 1.0;
        else if (h < -1.0)
            h = -1.0;
        double distance = EARTH_RADIUS * Math.acos(h);
        return formatDistance(distance);
    }

    public Double getAngularDistance(double lng1, double lat1, double lng2, double lat2) {
        double nLong1 = lng1 * DEG_TO_RAD;
        double nLat1 = lat1 * DEG_TO_RAD;
        double nLong2 = lng2 * DEG_TO_RAD;
        double nLat2 = lat2 * DEG_TO_RAD;
        double r = Math.sin(nLat1) * Math.sin(nLat2);
        double m = Math.cos(nLat1) * Math.cos(nLat2);
        double h = r + m * Math.cos(nLong1 - nLong2);
        if (h > 1.0)
            h = 1.0;
        else if (h < -1.0)
            h = -1;
        double distance = EARTH_RADIUS * Math.acos(h);
        return distance;
    }

    public static String formatDistance(double distance) {
        boolean bKiloUnit = false;
        // From 1000 m on, the value is shown in 公里, otherwise in 米 plus a trailing space. The
        // ".00" pattern keeps two decimals and drops a leading zero, so 1234 gives "1.23公里" and
        // 0.5 gives ".50米 ".
        if (distance >= 1000) {
            distance /= 1000;
            bKiloUnit = true;
        }
        return new DecimalFormat(".00").format(distance) + (bKiloUnit ? "公里" : "米 ");
    }

    public static String formatKilometers(double meters) {
        double distance = meters / 1000;
        // Anything up to 100 m, including 0 and negative input, shows as "0.1km". Above that one
        // decimal is kept, so 1260 m gives "1.3km".
        if (distance <= 0.1) {
            return "0.1km";
        } else {
            return new DecimalFormat("0.0").format(distance) + "km";
        }
    }

    public static String formatDuration(int time) {
        // The input is in seconds. Under 60 shows seconds, under an hour shows minutes only, and
        // from 25 whole hours on shows days, hours and minutes. Leftover seconds are dropped, e.g.
        // 90061 gives 1天1小时1分钟 and 86400 gives 24小时0分钟.
        if (time >= 60) {
            if (time / 3600 == 0) {
                return time % 3600 / 60 + "分钟";
            } else if (time / 3600 > 24) {
                return time / 3600 / 24 + "天" + time / 3600 % 24 + "小时" + time % 3600 / 60 + "分钟";
            }
            return time / 3600 + "小时" + time % 3600 / 60 + "分钟";
        } else {
            return time + "秒";
        }
    }

    public static void printSample(String args[]) {
        // Builds its own instance through the private constructor and prints both measures for one
        // fixed pair of points.
        GeoCalculator calc = new GeoCalculator();
        System.out.println("---->" +
                calc.getDistanceText(116.400044, 39.791143, 116.715672, 39.515599));
        System.out.print("---->" +
                calc.getAngularDistanceText(116.400044, 39.791143, 116.715672, 39.515599));
    }

    private static final int[] first = new int[]{
            20, 19, 18, 17, 16, 15, 14, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3,
    };

    private static final String[] second = new String[]{
            "10", "20", "50", "100", "200", "500",
            "1000", "2000", "5000", "10000", "20000",
            "25000", "50000", "100000", "200000", "500000",
            "1000000", "2000000",
    };

    public static int getSignalLevel(float signal) {
        // The input is scaled by 100 and compared with the ascending thresholds in second. A value
        // between two thresholds takes the entry of first after the lower one: 0.15 becomes 15,
        // lies between 10 and 20, and returns first[1] = 19. Reaching the last index returns 3.
        int alpha = (int) (signal * 100);
        for (int i = 0; i < second.length; i++) {
            if (i >= second.length - 1) {
                return 3;
            }
            int aS = Integer.valueOf(second[i]);
            int bS = Integer.valueOf(second[i + 1]);
            if (alpha < aS) {
                return first[i];
            } else if (alpha > aS && alpha < bS) {
                return first[i + 1];
            }
        }
        return 18;
    }
}
