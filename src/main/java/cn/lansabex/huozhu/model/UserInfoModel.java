/*
 * Holds the signed-in user's profile as plain strings. LoginModel extends it, so a login reply
 * fills these fields along with its token. There are no setters, so showing a changed profile
 * needs a newly filled object.
 */
package cn.lansabex.huozhu.model;

import java.io.Serializable;

/**
 * The signed-in user as the server describes them. All values are strings; sex is "1" or "2" once set.
 */
public class UserInfoModel implements Serializable {
    private String userid;
    private String equipment;
    private String head_img;
    private String name;
    private String mobile;
    /**
     * sex stays null until it is set, so compare with "1".equals(sex) rather than sex.equals("1"),
     * which would throw on null.
     */
    private String sex;
    private String company;
    private String create_time;
    private String address;
    private String person;
    private String remarks;
    private String status;

    public String getUserid() {
        return userid;
    }

    public String getEquipment() {
        return equipment;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSex() {
        return sex;
    }

    public String getCompany() {
        return company;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getAddress() {
        return address;
    }

    public String getPerson() {
        return person;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getStatus() {
        return status;
    }
}
