package cn.lansabex.core.model;

/**
 * One choice on the evaluate screen: a star row (name only) or a tag (name and id), and whether
 * it is checked.
 */
public class EvaluateAssessModel {
    private String name;
    private String id;
    private boolean checked;

    public EvaluateAssessModel(String name, boolean checked) {
        this(name, null, checked);
    }

    public EvaluateAssessModel(String name, String id, boolean checked) {
        this.name = name;
        this.id = id;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
