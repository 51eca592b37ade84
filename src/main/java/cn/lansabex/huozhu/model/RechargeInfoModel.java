/*
 * Serializable holder for one string, give_money, kept as text.
 */
package cn.lansabex.huozhu.model;

import java.io.Serializable;

public class RechargeInfoModel implements Serializable {
    String give_money;

    public String getGive_money() {
        return give_money;
    }

    public void setGive_money(String give_money) {
        this.give_money = give_money;
    }
}
