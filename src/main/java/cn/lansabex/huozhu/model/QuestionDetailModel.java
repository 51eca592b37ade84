package cn.lansabex.huozhu.model;

import java.io.Serializable;

/**
 * A help question with its answer; both may hold HTML.
 */
public class QuestionDetailModel implements Serializable {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
