package cn.lansabex.huozhu.model;

import java.io.Serializable;

/**
 * The evaluation an order already has. An empty content means it is not evaluated yet; assess is the
 * star count (0-5) and label the comma-separated tag ids.
 */
public class CheckAssessModel implements Serializable {
    private String content;
    private int assess;
    private String label;

    public String getContent() {
        return content;
    }

    public int getAssess() {
        return assess;
    }

    public String getLabel() {
        return label;
    }
}
