package cn.lansabex.huozhu.model;

/**
 * A section title row of the car filter.
 */
public class MeTitleModel extends MutiItemModel {
    private String title;

    public MeTitleModel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    int setItemType() {
        return MutiItemModel.ME_TITLE_TYPE;
    }
}
