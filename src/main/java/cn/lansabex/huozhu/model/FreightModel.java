package cn.lansabex.huozhu.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A freight row: title, distance and price text; desc holds the notes under it. As the child row of
 * a FreightParentModel it is the expandable list's level 1.
 */
public class FreightModel implements MultiItemEntity, Serializable {
    private String title;
    private String distance;
    private String price;
    private List<String> desc;

    public String getTitle() {
        return title;
    }

    public String getDistance() {
        return distance;
    }

    public String getPrice() {
        return price;
    }

    public List<String> getDesc() {
        return desc;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    /**
     * A freight group (level 0) with its rows.
     */
    public static class FreightParentModel implements MultiItemEntity, Serializable {
        private String title;
        private String price;
        private List<FreightModel> list;

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public List<FreightModel> getList() {
            return list;
        }

        @Override
        public int getItemType() {
            return 0;
        }
    }
}
