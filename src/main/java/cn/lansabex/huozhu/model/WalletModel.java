package cn.lansabex.huozhu.model;

import java.io.Serializable;

/**
 * Wallet: balance and balance under review (numbers), and the bank card for withdrawals (empty
 * bank_card means none added).
 */
public class WalletModel implements Serializable {
    private double money;
    private double audit_money;
    private String bank_name;
    private String bank_account;
    private String bank_card;

    public double getMoney() {
        return money;
    }

    public double getAudit_money() {
        return audit_money;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_account() {
        return bank_account;
    }

    public String getBank_card() {
        return bank_card;
    }
}
