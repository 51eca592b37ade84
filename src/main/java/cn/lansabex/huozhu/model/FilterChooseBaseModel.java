package cn.lansabex.huozhu.model;

/**
 * A node of the city filter tree (allcity.json): adcode and name, shared by every level.
 */
public class FilterChooseBaseModel {
    private String adcode;
    private String name;

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
