/*
 * Name-only list item reported under DRIVER_TITLE_CAR_TYPE through MutiItemModel.setItemType.
 */
package cn.lansabex.huozhu.model;

public class DriverCarTypeModel extends MutiItemModel {
    String name;

    public String getName() {
        return name;
    }

    public DriverCarTypeModel(String name) {
        this.name = name;

    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    int setItemType() {
        return MutiItemModel.DRIVER_TITLE_CAR_TYPE;
    }
}
