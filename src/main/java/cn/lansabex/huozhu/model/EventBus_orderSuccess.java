/*
 * Pairs an order code with a type code. Both are set once by the constructor and only read through
 * the getters.
 */
package cn.lansabex.huozhu.model;

/**
 * An order moved on: type "1" received, "2" evaluated.
 */
public class EventBus_orderSuccess {
    private String orderCode;
    private String type;

    public EventBus_orderSuccess(String orderCode, String type) {
        this.orderCode = orderCode;
        this.type = type;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getType() {
        return type;
    }
}
