package cn.lansabex.huozhu.model;

import java.io.Serializable;

/**
 * A coupon. type is its face value in yuan, status 2 means usable, is_del "1" means frozen. isChecked
 * is local selection state.
 */
public class CouponsModel implements Serializable {
    private String id;
    private String type;
    private int status;
    private String valid_time;
    private String is_del;
    private boolean isChecked;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getValid_time() {
        return valid_time;
    }

    public String getIs_del() {
        return is_del;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
