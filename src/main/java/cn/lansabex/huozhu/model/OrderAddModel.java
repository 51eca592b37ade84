package cn.lansabex.huozhu.model;

import java.io.Serializable;

/**
 * Reply of an order creation. The supei endpoint spells the code order_code, the others orderCode.
 */
public class OrderAddModel implements Serializable {
    private String orderCode;
    private String oid;
    private String order_code;

    public String getOrderCode() {
        return orderCode;
    }

    public String getOid() {
        return oid;
    }

    public String getOrder_code() {
        return order_code;
    }
}
