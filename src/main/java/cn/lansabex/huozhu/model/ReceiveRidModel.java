package cn.lansabex.huozhu.model;

/**
 * Posted when the push registration id is known; subscribers read the stored id themselves.
 */
public class ReceiveRidModel {
    private String rid;

    public ReceiveRidModel(String rid) {
        this.rid = rid;
    }
}
