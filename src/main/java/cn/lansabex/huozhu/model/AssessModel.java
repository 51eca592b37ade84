package cn.lansabex.huozhu.model;

import cn.lansabex.core.model.EvaluateAssessModel;

/**
 * An evaluation tag of the order screen: the same row as the evaluation screen's
 * EvaluateAssessModel, whose name is shown here as show.
 */
public class AssessModel extends EvaluateAssessModel {
    public AssessModel(String show, String id, boolean isChecked) {
        super(show, id, isChecked);
    }

    public String getShow() {
        return getName();
    }
}
