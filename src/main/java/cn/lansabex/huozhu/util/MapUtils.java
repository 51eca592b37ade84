/*
 * Three independent map helpers: a bend point for drawing an arc between two points, loading a
 * custom map style from assets, and a bounding-box test of stops against a fixed area.
 */
package cn.lansabex.huozhu.util;

import android.content.Context;

import cn.lansabex.huozhu.model.ChooseCityModel;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 地图相关的小工具。
 */
public class MapUtils {
    // 北京四环路的范围（BD-09 坐标，按外接矩形近似）
    private static final double FOURTH_RING_SOUTH = 39.840, FOURTH_RING_NORTH = 39.992;
    /**
     * The comparisons in isInBeijingArea are strict, so a point exactly on one of these bounds
     * counts as outside.
     */
    private static final double FOURTH_RING_WEST = 116.276, FOURTH_RING_EAST = 116.494;

    /**
     * 两点连线中点向一侧偏出连线长度的 1/5，作为弧线的中间点。
     */
    public static LatLng getOffsetCenter(LatLng start, LatLng end) {
        double midLat = (start.latitude + end.latitude) / 2;
        double midLng = (start.longitude + end.longitude) / 2;
        double dLat = end.latitude - start.latitude;
        double dLng = end.longitude - start.longitude;
        // Offsets the midpoint at right angles to the line, treating degrees of latitude and
        // longitude as equal. Example: start (0,0), end (0,10) gives midpoint (0,5), dLat 0, dLng
        // 10, so the point is (2,5).
        return new LatLng(midLat + dLng / 5, midLng - dLat / 5);
    }

    /**
     * 把 assets 中的个性化地图样式复制到应用目录，交给地图使用（随后由调用方开启样式）。
     */
    public static void setCustomStyleFromAssets(MapView mapView, Context context, String assetName) {
        // Copied on each call, overwriting any earlier file of the same name in the app's files
        // directory.
        File file = new File(context.getFilesDir(), assetName);
        try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        } catch (IOException e) {
            e.printStackTrace();
            // On a copy failure the style path is not set on the map.
            return;
        }
        mapView.setMapCustomStylePath(file.getAbsolutePath());
    }

    /**
     * 任一站点在北京四环内时为 true（四环内另计费用）。
     */
    public static boolean isInBeijingArea(List<ChooseCityModel> stops) {
        if (stops == null) return false;
        for (ChooseCityModel stop : stops) {
            // A stop with no coordinates makes parseDouble throw; it is skipped and the other
            // stops are still checked.
            try {
                double lat = Double.parseDouble(stop.getLat());
                double lng = Double.parseDouble(stop.getLng());
                if (lat > FOURTH_RING_SOUTH && lat < FOURTH_RING_NORTH && lng > FOURTH_RING_WEST && lng < FOURTH_RING_EAST)
                    return true;
            } catch (NullPointerException | NumberFormatException e) {
                // 还没有选定位置的站点
            }
        }
        return false;
    }
}
