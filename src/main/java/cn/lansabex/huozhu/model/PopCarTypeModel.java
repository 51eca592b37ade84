package cn.lansabex.huozhu.model;

/**
 * A car type of the car filter: show is its name, id its code.
 * isChecked is local selection state.
 */
public class PopCarTypeModel extends MutiItemModel {
    private String show;
    private String id;
    private boolean isChecked;

    public PopCarTypeModel(String show, String id, boolean isChecked) {
        this.show = show;
        this.id = id;
        this.isChecked = isChecked;
    }

    public String getShow() {
        return show;
    }

    public String getId() {
        return id;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    int setItemType() {
        return MutiItemModel.POP_CHOOSE_CAR_TYPE_TYPE;
    }
}
