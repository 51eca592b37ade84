package cn.lansabex.huozhu.model;

import java.io.Serializable;

/**
 * One balance record. money is signed text; a "-" marks an expense.
 */
public class BalanceDetailModel implements Serializable {
    private String operate;
    private String create_time;
    private String balance;
    private String money;

    public String getOperate() {
        return operate;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getBalance() {
        return balance;
    }

    public String getMoney() {
        return money;
    }
}
