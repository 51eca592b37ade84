/*
 * One recharge option with an id, recharge_fee and gift_fee as strings, plus an isCheck selection
 * flag.
 */
package cn.lansabex.huozhu.model;

public class RechargeModel {
    String id;
    String recharge_fee;
    String gift_fee;
    boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Sets only the flag, so id and both fee strings stay null until their setters run.
     */
    public RechargeModel(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRecharge_fee() {
        return recharge_fee;
    }

    public void setRecharge_fee(String recharge_fee) {
        this.recharge_fee = recharge_fee;
    }

    public String getGift_fee() {
        return gift_fee;
    }

    public void setGift_fee(String gift_fee) {
        this.gift_fee = gift_fee;
    }
}
