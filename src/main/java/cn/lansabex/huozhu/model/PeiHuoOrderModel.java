/*
 * Holds one row of the supei order list; the code uses the order_code spelling only. Because
 * status stays text, compare it with equals, e.g. "110".equals(status), not as a number.
 */
package cn.lansabex.huozhu.model;

import java.io.Serializable;
import java.util.List;

/**
 * A supei order-list row. status is the code string ("10".."110"), create_time unix seconds, city
 * the city of each stop.
 */
public class PeiHuoOrderModel implements Serializable {
    private String order_code;
    private String status;
    private String create_time;
    private List<String> city;
    private String money;
    private String tip;
    private String isReturnpay;

    public String getOrder_code() {
        return order_code;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Replaces this row's status in place with new code text.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public List<String> getCity() {
        return city;
    }

    public String getMoney() {
        return money;
    }

    public String getTip() {
        return tip;
    }

    public String getIsReturnpay() {
        return isReturnpay;
    }
}
