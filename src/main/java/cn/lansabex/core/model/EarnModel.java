package cn.lansabex.core.model;

import java.util.List;

/**
 * Referral earnings (EARN_LIST_URL): how many friends joined, the total earned, and one page of
 * earnings. create_time is Unix seconds as text.
 */
public class EarnModel {
    private String count;
    private String sum;
    private List<EarnItem> data;

    public String getCount() {
        return count;
    }

    public String getSum() {
        return sum;
    }

    public List<EarnItem> getData() {
        return data;
    }

    public static class EarnItem {
        private String price;
        private String name;
        private String create_time;
        private String head_img;

        public String getPrice() {
            return price;
        }

        public String getName() {
            return name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getHead_img() {
            return head_img;
        }
    }
}
