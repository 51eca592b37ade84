package cn.lansabex.huozhu.model;

import java.io.Serializable;

/**
 * Balance (numeric text) and whether a payment password is set ("0" none, "1" set).
 */
public class MoneyModel implements Serializable {
    private String money;
    private String is_password;

    public String getMoney() {
        return money;
    }

    public String getIs_password() {
        return is_password;
    }
}
