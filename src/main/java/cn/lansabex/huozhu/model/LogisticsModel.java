/*
 * Serializable record of one order's progress: an order code plus a time and an address for each
 * of three stages, take, make and complete. All seven fields are strings with plain accessors, so
 * times stay as unparsed text and any field may be null until set.
 */
package cn.lansabex.huozhu.model;

import java.io.Serializable;

public class LogisticsModel implements Serializable {
    private String order_code;
    /**
     * Each _time field pairs with the matching _address field below. They are set independently,
     * so one can be filled while the other stays null.
     */
    private String take_time;
    private String make_time;
    private String complete_time;
    private String take_address;
    private String make_address;
    private String complete_address;

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getTake_time() {
        return take_time;
    }

    public void setTake_time(String take_time) {
        this.take_time = take_time;
    }

    public String getMake_time() {
        return make_time;
    }

    public void setMake_time(String make_time) {
        this.make_time = make_time;
    }

    public String getComplete_time() {
        return complete_time;
    }

    public void setComplete_time(String complete_time) {
        this.complete_time = complete_time;
    }

    public String getTake_address() {
        return take_address;
    }

    public void setTake_address(String take_address) {
        this.take_address = take_address;
    }

    public String getMake_address() {
        return make_address;
    }

    public void setMake_address(String make_address) {
        this.make_address = make_address;
    }

    public String getComplete_address() {
        return complete_address;
    }

    public void setComplete_address(String complete_address) {
        this.complete_address = complete_address;
    }
}
