package cn.lansabex.huozhu.model;

import java.io.Serializable;

/**
 * Message state: id is the latest notice id, count the unread count, isProxy 1 shows the promotion
 * menu, is_password "0"/"1" tells whether a payment password is set.
 */
public class IsMessageModel implements Serializable {
    private String id;
    private int count;
    private int isProxy;
    private String is_password;

    public String getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIsProxy() {
        return isProxy;
    }

    public String getIs_password() {
        return is_password;
    }
}
