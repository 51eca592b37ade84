package cn.lansabex.huozhu.util;

/**
 * 消息接口地址，与 AppUrls 同一服务器。
 */
public class Api {
    public static final String IS_MESSAGE = AppUrls.BASE_URL + "isMessage";
}
