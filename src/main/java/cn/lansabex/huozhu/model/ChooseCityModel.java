package cn.lansabex.huozhu.model;

import cn.lansabex.core.utils.StringUtils;

/**
 * One stop of a route as the app edits it: address is the place's title (or the city), addressMore
 * the full address line, orderAddress the house number, linkman/linkMobile the contact. Sent with Gson
 * as the route of saves and supei orders, so the field names are the keys. The route of a supei order
 * detail comes back in this shape.
 */
public class ChooseCityModel extends RouteStopModel {
    private String addressMore;
    private String code_path;
    private String linkman;
    private String linkMobile;
    private String street;

    public ChooseCityModel() {
    }

    public ChooseCityModel(String address, String addressMore) {
        setAddress(address);
        this.addressMore = addressMore;
    }

    public String getAddressMore() {
        return addressMore;
    }

    public void setAddressMore(String addressMore) {
        this.addressMore = addressMore;
    }

    public String getCode_path() {
        return code_path;
    }

    public void setCode_path(String code_path) {
        this.code_path = code_path;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getLinkMobile() {
        return linkMobile;
    }

    public void setLinkMobile(String linkMobile) {
        this.linkMobile = linkMobile;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    /**
     * The address line of a supei stop: title, full address, then the house number after a space.
     */
    public String getAddressSupei() {
        return StringUtils.nullToEmpty(getAddress()) + StringUtils.nullToEmpty(addressMore) + " "
                + StringUtils.nullToEmpty(getOrderAddress());
    }
}
