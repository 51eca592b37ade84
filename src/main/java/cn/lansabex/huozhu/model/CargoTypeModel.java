package cn.lansabex.huozhu.model;

import java.util.List;

/**
 * A cargo category with its types, from the cargo-type asset or the server. isChecked is local
 * selection state.
 */
public class CargoTypeModel {
    private int id;
    private String cargo_type;
    private List<ChildrenBean> children;
    private boolean isChecked;

    public int getId() {
        return id;
    }

    public String getCargo_type() {
        return cargo_type;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * A cargo type of the category; the same row as CargoTypeChildrenModel.
     */
    public static class ChildrenBean extends CargoTypeChildrenModel {
        public ChildrenBean() {
            super(0, null, 0, false);
        }
    }
}
