/*
 * Carries one kuaiyun order's full detail as the reply gives it, with nested types for route
 * stops, extra map points and display rows. Every nested type is Serializable too (RouteBean
 * through RouteStopModel), which Java serialization needs to write the whole object graph; a new
 * nested field of a type that is not Serializable would make writing the object throw
 * NotSerializableException. Only the driver's position and the route have setters, so every other
 * field keeps what it was filled with.
 */
package cn.lansabex.huozhu.model;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;
import java.util.List;

/**
 * A kuaiyun order in full. Numbers, money and times are raw strings (sendTime and wait_time in
 * seconds, distance in km); status is the code string. data holds the display rows, route the stops
 * in order, itude extra points to mark. Goes through Intents and SpUtils as a whole.
 */
public class OrderDetailModel implements Serializable {
    private String orderId;
    private String orderCode;
    private String status;
    private String category;
    private String car_type;
    private String busSize;
    private String cargoWeight;
    private String cargoType;
    private String cargoCategory;
    private String contactser;
    private String conMobile;
    private String driverLat;
    private String driverLng;
    /**
     * Nothing is parsed here: "90" stays the string "90". Any arithmetic on it must parse it first
     * and handle null or non-numeric text.
     */
    private String wait_time;
    private String isPay;
    private String driverMobile;
    private String driverAssess;
    private String pic;
    private String driverCar;
    private String driverName;
    private String plateNumber;
    private String feeApply;
    private String returnFee;
    /**
     * Kilometres as text, e.g. "12.5"; like the other numeric fields it needs parsing before use.
     */
    private String distance;
    private String is_costs;
    private String driverId;
    private String fee;
    private String over_wait_price;
    private String money;
    private String tip;
    private String sendTime;
    private String remark;
    private String isReturnpay;
    private String amount;
    private String payType;
    private String service;
    private String orderAssess;
    private String identity;
    private String voucher;
    /**
     * Every list field stays null unless it was filled, so check for null before iterating or
     * reading its size.
     */
    private List<String> demand;
    private List<OrderDetailListModel> data;
    /**
     * Stops keep the order they were given in, so index 0 is the first stop.
     */
    private List<RouteBean> route;
    private List<ItudeBean> itude;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getStatus() {
        return status;
    }

    public String getCategory() {
        return category;
    }

    public String getCar_type() {
        return car_type;
    }

    public String getBusSize() {
        return busSize;
    }

    public String getCargoWeight() {
        return cargoWeight;
    }

    public String getCargoType() {
        return cargoType;
    }

    public String getCargoCategory() {
        return cargoCategory;
    }

    public String getContactser() {
        return contactser;
    }

    public String getConMobile() {
        return conMobile;
    }

    public String getDriverLat() {
        return driverLat;
    }

    /**
     * Writing new coordinates changes this object in place, so every holder of the same instance
     * sees the new driver position.
     */
    public void setDriverLat(String driverLat) {
        this.driverLat = driverLat;
    }

    public String getDriverLng() {
        return driverLng;
    }

    public void setDriverLng(String driverLng) {
        this.driverLng = driverLng;
    }

    public String getWait_time() {
        return wait_time;
    }

    public String getIsPay() {
        return isPay;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public String getDriverAssess() {
        return driverAssess;
    }

    public String getPic() {
        return pic;
    }

    public String getDriverCar() {
        return driverCar;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getFeeApply() {
        return feeApply;
    }

    public String getReturnFee() {
        return returnFee;
    }

    public String getDistance() {
        return distance;
    }

    public String getIs_costs() {
        return is_costs;
    }

    public String getDriverId() {
        return driverId;
    }

    public String getFee() {
        return fee;
    }

    public String getOver_wait_price() {
        return over_wait_price;
    }

    public String getMoney() {
        return money;
    }

    public String getTip() {
        return tip;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getIsReturnpay() {
        return isReturnpay;
    }

    public String getAmount() {
        return amount;
    }

    public String getPayType() {
        return payType;
    }

    public String getService() {
        return service;
    }

    public String getOrderAssess() {
        return orderAssess;
    }

    public String getIdentity() {
        return identity;
    }

    public String getVoucher() {
        return voucher;
    }

    public List<String> getDemand() {
        return demand;
    }

    public List<OrderDetailListModel> getData() {
        return data;
    }

    public List<RouteBean> getRoute() {
        return route;
    }

    /**
     * Stores the given list itself, not a copy; later changes to that list show through getRoute.
     */
    public void setRoute(List<RouteBean> route) {
        this.route = route;
    }

    public List<ItudeBean> getItude() {
        return itude;
    }

    /**
     * A stop of the order's route; countyCode is the county's adcode.
     */
    public static class RouteBean extends OftenRouteLIstModel.RouteBean {
        /**
         * Kept as text beside the names it belongs to; nothing checks that it matches county.
         */
        private String countyCode;

        public String getCountyCode() {
            return countyCode;
        }

        /**
         * Same result as getLatLng: null when lat or lng is null or blank, otherwise both are
         * trimmed and parsed, e.g. " 31.2" and "121.5 " give LatLng(31.2, 121.5). Text that is not
         * a number makes Double.parseDouble throw NumberFormatException.
         */
        public LatLng getLatlng() {
            return getLatLng();
        }
    }

    /**
     * An extra point to mark on the map.
     */
    public static class ItudeBean implements Serializable {
        /**
         * Raw strings with no parse helper, unlike RouteBean, so a caller needs its own null and
         * format checks before building a LatLng.
         */
        private String lat;
        private String lng;

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}
