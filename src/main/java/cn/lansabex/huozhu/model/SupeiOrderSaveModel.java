/*
 * Holds the form data for one order before it is saved: contact details, the required shipping
 * time window, cargo category and type, image entries, a quoted amount, distance, weight, volume,
 * payment method, a route of ChooseCityModel stops and a voucher ID. Every String field starts as
 * "" and both lists start as empty ArrayLists, so a new instance has no null fields until a setter
 * or the full constructor stores one. The class only stores and returns values; it parses and
 * checks nothing, so a caller must turn the amount, distance, weight and volume strings into
 * numbers itself.
 */
package cn.lansabex.huozhu.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SupeiOrderSaveModel implements Serializable {
    private String contactser = ""; // 联系人
    private String con_mobile = ""; // 联系人电话
    private String send_time = ""; // 要求开始发货时间
    private String end_time = ""; // 要求结束发货时间
    private String cargo_category = ""; // 货物种类ID
    private String cargo_categoryName = "";
    private String cargo_type = ""; // 货物类型ID
    private String cargo_typeName = "";
    /**
     * This list is returned by reference from getCargo_img, so a caller who adds image entries to
     * that list changes this model directly.
     */
    private List<String> cargo_img=new ArrayList<>(); // 货物图片
    private String remark = ""; // 备注信息
    /**
     * Stored as text exactly as given, so a value such as "12.50" is only turned into a number by
     * whoever reads it.
     */
    private String money = ""; // 报价金额
    private String distance = ""; // 运输距离
    private String cargo_weight = ""; // 货物重量
    private String cargo_volume = ""; // 货物体积
    private String pay_type = ""; // 支付方式
    /**
     * The order of the stops in this list is kept as it was added; nothing here sorts it or
     * removes repeats.
     */
    private List<ChooseCityModel> route=new ArrayList<>(); // 途经地点
    private String voucherId = ""; // 优惠券

    public String getCargo_categoryName() {
        return cargo_categoryName;
    }

    public void setCargo_categoryName(String cargo_categoryName) {
        this.cargo_categoryName = cargo_categoryName;
    }

    /**
     * Leaves every field at its default, so the object can be filled one setter at a time.
     */
    public SupeiOrderSaveModel() {
    }

    /**
     * Stores each argument as given, so a null argument replaces the "" or empty-list default with
     * null. The lists are kept by reference, not copied. There is no cargo_typeName parameter, so
     * that field stays "" after this constructor runs.
     */
    public SupeiOrderSaveModel(String contactser, String con_mobile, String send_time, String end_time, String cargo_category,String cargo_categoryName, String cargo_type, List<String> cargo_img, String remark, String money, String distance, String cargo_weight, String cargo_volume, String pay_type, List<ChooseCityModel> route,  String voucherId) {
        this.contactser = contactser;
        this.con_mobile = con_mobile;
        this.cargo_categoryName=cargo_categoryName;
        this.send_time = send_time;
        this.end_time = end_time;
        this.cargo_category = cargo_category;
        this.cargo_type = cargo_type;
        this.cargo_img = cargo_img;
        this.remark = remark;
        this.money = money;
        this.distance = distance;
        this.cargo_weight = cargo_weight;
        this.cargo_volume = cargo_volume;
        this.pay_type = pay_type;
        this.route = route;

        this.voucherId = voucherId;
    }

    public String getContactser() {
        return contactser;
    }

    public void setContactser(String contactser) {
        this.contactser = contactser;
    }

    public String getCon_mobile() {
        return con_mobile;
    }

    public void setCon_mobile(String con_mobile) {
        this.con_mobile = con_mobile;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getCargo_category() {
        return cargo_category;
    }

    public void setCargo_category(String cargo_category) {
        this.cargo_category = cargo_category;
    }

    public String getCargo_type() {
        return cargo_type;
    }

    public void setCargo_type(String cargo_type) {
        this.cargo_type = cargo_type;
    }

    public List<String> getCargo_img() {
        return cargo_img;
    }

    public void setCargo_img(List<String> cargo_img) {
        this.cargo_img = cargo_img;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getCargo_weight() {
        return cargo_weight;
    }

    public void setCargo_weight(String cargo_weight) {
        this.cargo_weight = cargo_weight;
    }

    public String getCargo_volume() {
        return cargo_volume;
    }

    public void setCargo_volume(String cargo_volume) {
        this.cargo_volume = cargo_volume;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public List<ChooseCityModel> getRoute() {
        return route;
    }

    public void setRoute(List<ChooseCityModel> route) {
        this.route = route;
    }


    public String getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }
}
