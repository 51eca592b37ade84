/*
 * Base for multi-type list items: getItemType from MultiItemEntity forwards to setItemType, which
 * each subclass overrides to return one of these constants.
 */
package cn.lansabex.huozhu.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public abstract class MutiItemModel implements MultiItemEntity {

    /**
     * The seven values are distinct, and each item type picks one layout.
     */
    public static final int DRIVER_TITLE_CAR_TYPE = 0;
    public static final int ME_TITLE_TYPE = 4;

    public static final int POP_CHOOSE_LENGTH_TYPE = 2;
    public static final int POP_CHOOSE_CARGO_TYPE = 5;
    public static final int DRIVER_CONTENT = 1;

    public static final int POP_CHOOSE_CARGO_TYPE_SECOND = 6;
    public static final int POP_CHOOSE_CAR_TYPE_TYPE = 3;

    @Override
    public int getItemType() {
        return setItemType();
    }

    abstract int setItemType();
}
