package cn.lansabex.core.model;

/**
 * The image to share, as a URL.
 */
public class ShareModel {
    private String pic;

    public String getPic() {
        return pic;
    }
}
