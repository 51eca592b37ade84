/*
 * Holds a single payType string with a plain getter and setter.
 */
package cn.lansabex.huozhu.model;

public class PayType {
    String payType;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
