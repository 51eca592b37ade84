package cn.lansabex.huozhu.model;

/**
 * An order was created; subscribers react to the event alone.
 */
public class EventBus_orderAdd {
    private String orderCode;
    private String category;

    public EventBus_orderAdd(String orderCode, String category) {
        this.orderCode = orderCode;
        this.category = category;
    }
}
