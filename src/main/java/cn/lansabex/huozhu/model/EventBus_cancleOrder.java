/*
 * The id is set once in the constructor and only read after that.
 */
package cn.lansabex.huozhu.model;

/**
 * The order orderId was cancelled.
 */
public class EventBus_cancleOrder {
    private String orderId;

    public EventBus_cancleOrder(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
