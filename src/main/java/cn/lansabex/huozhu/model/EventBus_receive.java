package cn.lansabex.huozhu.model;

/**
 * A driver took the order orderCode.
 */
public class EventBus_receive {
    private String orderCode;

    public EventBus_receive(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderCode() {
        return orderCode;
    }
}
