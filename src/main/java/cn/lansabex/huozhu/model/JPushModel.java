package cn.lansabex.huozhu.model;

import java.io.Serializable;

/**
 * The extras of a push. pushtype says what happened; audit and orderCode come with some types.
 */
public class JPushModel implements Serializable {
    private String pushtype;
    private String audit;
    private String orderCode;

    public String getPushtype() {
        return pushtype;
    }

    public String getAudit() {
        return audit;
    }

    public String getOrderCode() {
        return orderCode;
    }
}
