package cn.lansabex.huozhu.model;

import java.io.Serializable;

/**
 * One car-type banner of a city, in car-type order. info.tips is a comma-separated list.
 */
public class BannerInfoModel implements Serializable {
    private String width;
    private String load;
    private String volume;
    private InfoBean info;

    public String getWidth() {
        return width;
    }

    public String getLoad() {
        return load;
    }

    public String getVolume() {
        return volume;
    }

    public InfoBean getInfo() {
        return info;
    }

    /**
     * Notes shown with the car type.
     */
    public static class InfoBean implements Serializable {
        private String tips;

        public String getTips() {
            return tips;
        }
    }
}
