package cn.lansabex.huozhu;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import cn.lansabex.core.utils.GeoCalculator;

/** The distance and time texts that the order and supei screens show. */
public class GeoCalculatorTest {

    @Test
    public void distanceTextSwitchesToKilometresAt1000Metres() {
        assertEquals("999.00米 ", GeoCalculator.formatDistance(999));
        assertEquals("1.50公里", GeoCalculator.formatDistance(1500));
        assertEquals("0.1km", GeoCalculator.formatKilometers(80));
        assertEquals("1.2km", GeoCalculator.formatKilometers(1234));
    }

    @Test
    public void durationTextGrowsFromSecondsToDays() {
        assertEquals("59秒", GeoCalculator.formatDuration(59));
        assertEquals("2分钟", GeoCalculator.formatDuration(125));
        assertEquals("24小时0分钟", GeoCalculator.formatDuration(86400));
        assertEquals("1天1小时0分钟", GeoCalculator.formatDuration(90000));
    }

    @Test
    public void distanceBetweenTwoBeijingPointsIsAboutFortyKilometres() {
        double d = GeoCalculator.getInstance().getDistance(116.400044, 39.791143, 116.715672, 39.515599);
        assertEquals(40000, d, 3000);
        assertEquals(d, GeoCalculator.getInstance().getAngularDistance(116.400044, 39.791143, 116.715672, 39.515599), 300);
    }
}
