/*
 * Holds fixed lookup data for orders: truck lengths, positional status labels, a driving policy
 * for route planning, and three mappers from codes to display text. The two status mappers accept
 * codes in steps of 10 from 0 to 110 and return an empty string for any other value.
 */
package cn.lansabex.huozhu.util;

import com.baidu.mapapi.search.route.DrivingRoutePlanOption;

public class OrderStrings {
    public static String[] truckLengths = new String[]{
        "4.2", "5", "6.2", "6.8", "7.7", "8.2", "8.7", "9.6", "11.7", "12.5", "13", "15", "16", "17.5"
    };
    
    public static String[] statusLabels;
    public static String wxAppId = "YOUR_WECHAT_APP_ID";
    
    static {
        // Fifteen labels looked up by position; their order differs from getOrderStatusText's code
        // mapping.
        statusLabels = new String[]{
            "待接单", "装货中", "待收货", "待评价", "待评价", "已评价", "已评价", 
            "待联系", "已取消", "卸货中", "待结清", "待收费", "待联系", "待装货", "运送中"
        };
    }
    
    public static boolean enabled = true;
    /**
     * Driving policy value taken from the route-planning library's DrivingRoutePlanOption.
     */
    public static DrivingRoutePlanOption.DrivingPolicy drivingPolicy = DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST;
    
    /**
     * Codes 70 and 90 share one label, as do 80 and 100; an unknown code such as 15 returns "".
     */
    public static String getOrderStatusText(int status) {
        if (status == 0) return "无效";
        if (status == 10) return "待接单";
        if (status == 20) return "待联系";
        if (status == 30) return "待装货";
        if (status == 40) return "运送中";
        if (status == 50) return "待收货";
        if (status == 60) return "待结清";
        if (status == 70) return "待评价";
        if (status == 80) return "已评价";
        if (status == 90) return "待评价";
        if (status == 100) return "已评价";
        if (status == 110) return "已取消";
        return "";
    }
    
    /**
     * An empty string means no action text for that status, e.g. codes 40, 60 and 110.
     */
    public static String getOrderActionText(int status) {
        if (status == 0) return "";
        if (status == 10) return "取消订单";
        if (status == 20) return "取消订单";
        if (status == 30) return "取消订单";
        if (status == 40) return "";
        if (status == 50) return "确认收货";
        if (status == 60) return "";
        if (status == 70) return "评价";
        if (status == 80) return "查看评价";
        if (status == 90) return "评价";
        if (status == 100) return "查看评价";
        if (status == 110) return "";
        return "";
    }
    
    /**
     * payType must be non-null, since equals is called on it; codes "1" to "4" map to names and
     * anything else to "".
     */
    public static String getPayTypeName(String payType) {
        if (payType.equals("1")) return "余额支付";
        if (payType.equals("2")) return "微信支付";
        if (payType.equals("3")) return "支付宝支付";
        if (payType.equals("4")) return "现金支付";
        return "";
    }
}
