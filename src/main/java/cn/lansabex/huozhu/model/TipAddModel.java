package cn.lansabex.huozhu.model;

import java.io.Serializable;

/**
 * Reply of a balance payment; a non-empty orderCode means the payment went through.
 */
public class TipAddModel implements Serializable {
    private String orderCode;

    public String getOrderCode() {
        return orderCode;
    }
}
