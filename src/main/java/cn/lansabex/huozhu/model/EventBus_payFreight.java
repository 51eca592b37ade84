package cn.lansabex.huozhu.model;

/**
 * Plain holder of three strings, orderCode, tip and money, set together by the constructor and
 * individually by setters. Nothing checks or parses them, so money stays text.
 */
public class EventBus_payFreight {
    private String orderCode, tip, money;

    public EventBus_payFreight(String orderCode, String tip, String money) {
        this.orderCode = orderCode;
        this.tip = tip;
        this.money = money;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
