package cn.lansabex.huozhu.model;

/**
 * A row of the driver list: name, avatar URL and status ("0" is shown as free).
 */
public class DriverModel extends MutiItemModel {
    private String name;
    private String head;
    private String status;

    public DriverModel(String name, String head, String status) {
        this.name = name;
        this.head = head;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public String getHead() {
        return head;
    }

    public String getStatus() {
        return status;
    }

    @Override
    int setItemType() {
        return MutiItemModel.DRIVER_CONTENT;
    }
}
