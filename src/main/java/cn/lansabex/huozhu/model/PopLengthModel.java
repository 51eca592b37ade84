package cn.lansabex.huozhu.model;

/**
 * A car length of the car filter: show is the length in metres, id its code.
 * isChecked is local selection state.
 */
public class PopLengthModel extends MutiItemModel {
    private String show;
    private String id;
    private boolean isChecked;

    public PopLengthModel(String show, String id, boolean isChecked) {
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
        return MutiItemModel.POP_CHOOSE_LENGTH_TYPE;
    }
}
