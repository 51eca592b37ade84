/*
 * Holds one row of the kuaiyun order list. Unlike OrderDetailModel, orderId and status are ints,
 * so a missing value reads as 0 rather than null. Setters exist only for status, money and tip,
 * the values that can be changed in place on this row.
 */
package cn.lansabex.huozhu.model;

import java.io.Serializable;
import java.util.List;

/**
 * An order-list row. status and orderId are numbers; city, county and address hold one entry per
 * stop. money and tip are updated locally after a payment.
 */
public class OrderModel implements Serializable {
    private int orderId;
    private String orderCode;
    private int status;
    private String carType;
    private String create_time;
    /**
     * city, county and address are parallel lists, so index i of each describes the same stop;
     * looping over one by another's size only works while all three have equal length.
     */
    private List<String> city;
    private List<String> county;
    private List<String> address;
    private String money;
    private String tip;
    private String free_sheet;
    private String amount;
    private String isReturnpay;

    public int getOrderId() {
        return orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCarType() {
        return carType;
    }

    public String getCreate_time() {
        return create_time;
    }

    public List<String> getCity() {
        return city;
    }

    public List<String> getCounty() {
        return county;
    }

    public List<String> getAddress() {
        return address;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getFree_sheet() {
        return free_sheet;
    }

    public String getAmount() {
        return amount;
    }

    public String getIsReturnpay() {
        return isReturnpay;
    }
}
