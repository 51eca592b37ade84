/*
 * Holds free_sheet and price as strings with plain accessors, so callers must parse price
 * themselves.
 */
package cn.lansabex.huozhu.model;

public class GetPriceModel {
    private String free_sheet;
    private String price;

    public String getFree_sheet() {
        return free_sheet;
    }

    public void setFree_sheet(String free_sheet) {
        this.free_sheet = free_sheet;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
