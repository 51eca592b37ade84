package cn.lansabex.huozhu.model;

import java.io.Serializable;

/**
 * Lucky-draw state: count 0 means no draw is left; isNew picks the dialog kind.
 */
public class CanGiftModel implements Serializable {
    private int count;
    private int isNew;

    public int getCount() {
        return count;
    }

    public int getIsNew() {
        return isNew;
    }
}
