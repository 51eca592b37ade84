/*
 * Carries one supei order's full detail. Unlike OrderDetailModel, route holds ChooseCityModel
 * stops, and the progress steps come as TimeBean entries. Money, distance and times stay raw
 * strings. No field has a setter, so the object keeps what it was filled with.
 */
package cn.lansabex.huozhu.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A supei order in full. The code comes under both spellings (order_code and orderCode); status is the
 * code string ("10".."110"), sendTime/endTime/create_time unix seconds. route holds the stops
 * (start, end), time the progress steps.
 */
public class SupeiOrderDetailModel implements Serializable {
    /**
     * These are two separate fields and nothing keeps them in step. Which one is filled depends on
     * the reply, so a reader that needs the code should check both for null.
     */
    private String order_code;
    private String orderCode;
    private String status;
    private String pic;
    private String driverName;
    private String plateNumber;
    private String car_type;
    private String driverId;
    private String driverAssess;
    private String driverMobile;
    /**
     * Unix seconds as text: parse the value and multiply by 1000 before treating it as
     * milliseconds, e.g. "60" becomes 60000 ms.
     */
    private String sendTime;
    private String endTime;
    private String payType;
    private String voucher;
    private String tip;
    private String cargo_id;
    private String cargo_category;
    private ArrayList<String> cargo_img; // an ArrayList, so it goes into an Intent as it is
    private String cargo_volume;
    private String cargoWeight;
    private String contactser;
    private String conMobile;
    private String remark;
    private String create_time;
    private String money;
    private String distance;
    private List<ChooseCityModel> route;
    private List<TimeBean> time;

    public String getOrder_code() {
        return order_code;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getStatus() {
        return status;
    }

    public String getPic() {
        return pic;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getCar_type() {
        return car_type;
    }

    public String getDriverId() {
        return driverId;
    }

    public String getDriverAssess() {
        return driverAssess;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPayType() {
        return payType;
    }

    public String getVoucher() {
        return voucher;
    }

    public String getTip() {
        return tip;
    }

    public String getCargo_id() {
        return cargo_id;
    }

    public String getCargo_category() {
        return cargo_category;
    }

    /**
     * Returns the stored list itself, so changing it changes this object.
     */
    public ArrayList<String> getCargo_img() {
        return cargo_img;
    }

    public String getCargo_volume() {
        return cargo_volume;
    }

    public String getCargoWeight() {
        return cargoWeight;
    }

    public String getContactser() {
        return contactser;
    }

    public String getConMobile() {
        return conMobile;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getMoney() {
        return money;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * Stays null unless the reply had a route; check it and its size before reading stop 0 or stop
     * 1.
     */
    public List<ChooseCityModel> getRoute() {
        return route;
    }

    public List<TimeBean> getTime() {
        return time;
    }

    /**
     * A progress step: what happened and when.
     */
    public static class TimeBean implements Serializable {
        /**
         * time is not parsed here; its format is whatever the reply sends.
         */
        private String title;
        private String time;

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }
    }
}
