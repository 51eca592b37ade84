/*
 * City level of the filter tree. Gson fills its district children when it parses the province
 * data.
 */
package cn.lansabex.huozhu.model;

import java.util.List;

public class FilterChooseCityModel extends FilterChooseBaseModel {
    List<FilterChooseDistrictModel> children;

    public List<FilterChooseDistrictModel> getChildren() {
        return children;
    }

    public void setChildren(List<FilterChooseDistrictModel> children) {
        this.children = children;
    }


}
