package cn.lansabex.huozhu.model;

import java.io.Serializable;

/**
 * Activity notice shown once at start. is_have 0 means there is none; type 2 opens url in a browser.
 */
public class ActNoticeModel implements Serializable {
    private int is_have;
    private int type;
    private String img;
    private String url;

    public int getIs_have() {
        return is_have;
    }

    public int getType() {
        return type;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
