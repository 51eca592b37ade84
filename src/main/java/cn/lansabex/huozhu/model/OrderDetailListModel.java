package cn.lansabex.huozhu.model;

import java.io.Serializable;

/**
 * One title/value row of an order's details; item is display text (or a photo URL for receipts).
 */
public class OrderDetailListModel implements Serializable {
    private String title;
    private String item;

    public String getTitle() {
        return title;
    }

    public String getItem() {
        return item;
    }
}
