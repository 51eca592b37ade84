package cn.lansabex.huozhu.model;

/**
 * A stop as the supei endpoints take it: made from a ChooseCityModel by a Gson round trip, plus the
 * house number under the snake_case key they expect.
 */
public class ChooseCitySuPeiModel extends ChooseCityModel {
    private String order_address;

    public void setOrder_address(String order_address) {
        this.order_address = order_address;
    }
}
