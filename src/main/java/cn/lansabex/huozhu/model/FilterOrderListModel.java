/*
 * Serializable holder of three strings, order_code, send_path and end_path, each read and written
 * through plain accessors with no checks or defaults.
 */
package cn.lansabex.huozhu.model;

import java.io.Serializable;

public class FilterOrderListModel implements Serializable {
    private String order_code;
    private String send_path;
    private String end_path;

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getSend_path() {
        return send_path;
    }

    public void setSend_path(String send_path) {
        this.send_path = send_path;
    }

    public String getEnd_path() {
        return end_path;
    }

    public void setEnd_path(String end_path) {
        this.end_path = end_path;
    }
}
