package cn.lansabex.core.citypicker.model;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * A city of the picker's list (assets/cp_cities.json). Coordinates are kept as text. price marks
 * the cities that have a price list.
 */
public class City implements Serializable {
    private String city_name;
    private String province;
    private String adcode;
    private String lat;
    private String lng;
    private String pinyin;
    private boolean price;

    public City(String city_name, String adcode, String lat, String lng) {
        this.city_name = city_name;
        this.adcode = adcode;
        this.lat = lat;
        this.lng = lng;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getProvince() {
        return province;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getPinyin() {
        return pinyin == null ? "" : pinyin;
    }

    public boolean isPrice() {
        return price;
    }

    /**
     * The text of a file in the app's assets, read as UTF-8.
     */
    public static String getFromAssets(Context context, String fileName) throws IOException {
        InputStream in = context.getAssets().open(fileName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
