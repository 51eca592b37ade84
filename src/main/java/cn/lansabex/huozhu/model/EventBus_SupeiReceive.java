package cn.lansabex.huozhu.model;

/**
 * A driver took the supei order order_code.
 */
public class EventBus_SupeiReceive {
    private String order_code;

    public EventBus_SupeiReceive(String orderCode) {
        this.order_code = orderCode;
    }

    public String getOrder_code() {
        return order_code;
    }
}
