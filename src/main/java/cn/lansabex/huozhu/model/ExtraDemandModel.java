package cn.lansabex.huozhu.model;

import java.io.Serializable;

/**
 * An extra service the order can ask for. isChecked is local selection state.
 */
public class ExtraDemandModel implements Serializable {
    private int did;
    private String demandName;
    private boolean isChecked;

    public int getDid() {
        return did;
    }

    public String getDemandName() {
        return demandName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
