/*
 * List item for a selectable cargo type carrying an id, a cargo_type label, pid and a checked
 * flag. It reports POP_CHOOSE_CARGO_TYPE_SECOND as its view type through MutiItemModel.
 */
package cn.lansabex.huozhu.model;

public class CargoTypeChildrenModel extends MutiItemModel {

    private int id;
    private String cargo_type;
    private int pid;
    private boolean isChecked;

    public CargoTypeChildrenModel(int id, String cargo_type, int pid, boolean isChecked) {
        this.id = id;
        this.cargo_type = cargo_type;
        this.pid = pid;
        this.isChecked = isChecked;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCargo_type() {
        return cargo_type;
    }

    public void setCargo_type(String cargo_type) {
        this.cargo_type = cargo_type;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    /**
     * Reached through MutiItemModel.getItemType, which the multi-type adapter uses to choose this
     * item's layout.
     */
    @Override
    int setItemType() {
        return MutiItemModel.POP_CHOOSE_CARGO_TYPE_SECOND;
    }
}
