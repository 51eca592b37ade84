package cn.lansabex.huozhu.model;

import java.io.Serializable;

/**
 * A message of the message list; create_time is display text.
 */
public class MessageModel implements Serializable {
    private String id;
    private String title;
    private String content;
    private String create_time;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }
}
