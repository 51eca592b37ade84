/*
 * Holds each server endpoint and web page address as a string built once, when the class loads, by
 * appending a path to BASE_URL. Many names are aliases that hold the very same string as an
 * earlier constant, so changing the line that builds an address moves every alias with it, while
 * changing an alias line splits it from the rest.
 */
package cn.lansabex.huozhu.util;

/**
 * 服务器接口和网页地址。服务器地址取自设置 lansabex.server（须以 / 结尾），默认指向本机 127.0.0.1:18080。
 * 同一接口的几个名字指向同一地址。
 */
public class AppUrls {
    public static final String BASE_URL = System.getProperty("lansabex.server", "http://127.0.0.1:18080/");
    /**
     * Same string as BASE_URL under a second name; because getProperty is not a compile-time
     * constant, neither is inlined into other classes, and Api builds its message address from
     * BASE_URL in the same way.
     */
    public static final String baseUrl = BASE_URL;

    // 登录 / 账户
    public static final String SEND_CODE = BASE_URL + "sendCode";
    public static final String CODE_LOGIN = BASE_URL + "codeLogin";
    public static final String WECHAT_LOGIN = BASE_URL + "wechatLogin";
    public static final String OPEN_ID_MOBILE_LOGIN = BASE_URL + "openIdMobileLogin";
    public static final String VOICE_CODE = BASE_URL + "verifyMobile";
    public static final String VOICE_CODE_AGAIN = BASE_URL + "changeMobile";
    public static final String RESET_PASSWORD = BASE_URL + "resetPayPassword";
    public static final String SET_PWD_URL = BASE_URL + "setPayPassword";
    public static final String CHANGE_NICKNAME = BASE_URL + "changeNickname";
    public static final String logoutUrl = BASE_URL + "logout";
    /**
     * Posted by MePresenter.loadUserInfo; the reply is parsed as a UserInfoModel.
     */
    public static final String USER_INFO = BASE_URL + "userInfo";
    /**
     * MePresenter posts the sex parameter here and the head_img parameter to UPDATE_AVATAR.
     */
    public static final String UPDATE_SEX = BASE_URL + "updateSex";
    public static final String UPDATE_AVATAR = BASE_URL + "updateAvatar";

    // 认证 / 身份
    public static final String SHOW_AUDIT = BASE_URL + "auditStatus";
    /**
     * Both names below hold the SHOW_AUDIT string, while submission goes to a different path under
     * auditUrl.
     */
    public static final String AUDIT_STATUS = SHOW_AUDIT;
    public static final String AUDIT_STATUS_URL = SHOW_AUDIT;
    public static final String auditUrl = BASE_URL + "submitAudit";
    public static final String CHECKOUT_IDENTITY = BASE_URL + "switchIdentity";

    // 快运下单 / 价格
    public static final String CHECK_CITY_SERVICE = BASE_URL + "checkCityService";
    public static final String CAR_BANNERS = BASE_URL + "carBanners";
    /**
     * From here on, a name assigned from another constant is an alias: BANNER_INFO is CAR_BANNERS,
     * and PRICE_URL and PRICE_QUERY_URL are PRICE.
     */
    public static final String BANNER_INFO = CAR_BANNERS;
    public static final String PRICE = BASE_URL + "price";
    public static final String PRICE_URL = PRICE;
    public static final String PRICE_QUERY_URL = PRICE;
    public static final String PAY_TYPE = BASE_URL + "payType";
    public static final String PAY_TYPE_URL = PAY_TYPE;
    public static final String USER_MONEY = BASE_URL + "userMoney";
    /**
     * BALANCE and PAY_CHECK_URL both resolve to the userMoney path, the same as USER_MONEY.
     */
    public static final String BALANCE = USER_MONEY;
    public static final String PAY_CHECK_URL = USER_MONEY;
    public static final String EXTRA_DEMAND_LIST = BASE_URL + "extraDemands";
    public static final String ADD_ORDER = BASE_URL + "addOrder";
    public static final String ORDER_ADD = ADD_ORDER;
    public static final String BALANCE_PAY = BASE_URL + "balancePay";
    public static final String ORDER_NOTIFY = BASE_URL + "orderNotify";
    /**
     * ORDER_DATA_PUSH is ORDER_NOTIFY and ORDER_DATA_REPORT is ORDER_PUSH; the two pairs stay on
     * different paths.
     */
    public static final String ORDER_DATA_PUSH = ORDER_NOTIFY;
    public static final String ORDER_PUSH = BASE_URL + "orderPush";
    public static final String ORDER_DATA_REPORT = ORDER_PUSH;
    public static final String UPLOAD_ORDER = BASE_URL + "uploadOrder";
    public static final String FREIGHT_URL = BASE_URL + "freight";
    public static final String DISTANCE_URL = BASE_URL + "distance";

    // 快运订单
    public static final String ORDER_LIST = BASE_URL + "orderList";
    public static final String ORDER_DETAIL = BASE_URL + "orderDetail";
    public static final String CANCEL_ORDER = BASE_URL + "cancelOrder";
    public static final String CONFIRM_RECEIVE = BASE_URL + "confirmReceive";
    /**
     * CONFIRM_RECEIPT and REFUND_FEE are aliases of the constants just above them.
     */
    public static final String CONFIRM_RECEIPT = CONFIRM_RECEIVE;
    public static final String RETURN_FEE = BASE_URL + "returnFee";
    public static final String REFUND_FEE = RETURN_FEE;
    public static final String DRIVER_LOCATION = BASE_URL + "driverLocation";
    public static final String ADD_TIP_CHECK = BASE_URL + "addTipCheck";
    public static final String PAY_BY_PASSWORD_URL = BASE_URL + "payExtraFee";
    public static final String EVALUATE_SUBMIT_URL = BASE_URL + "evaluateView";
    /**
     * CHECK_ASSESS shares the evaluateView path with EVALUATE_SUBMIT_URL, and SUBMIT_ASSESS shares
     * the evaluate path with EVALUATE_URL; go by the path, not the name, when pairing them with a
     * screen.
     */
    public static final String CHECK_ASSESS = EVALUATE_SUBMIT_URL;
    public static final String EVALUATE_URL = BASE_URL + "evaluate";
    public static final String SUBMIT_ASSESS = EVALUATE_URL;

    // 速配
    public static final String SUPEI_ORDER_LIST = BASE_URL + "supeiTrips";
    public static final String HAVE_ORDER = BASE_URL + "haveOrder";
    public static final String FILTER_ORDER_LIST = BASE_URL + "filterOrderList";
    public static final String CARGO_TYPES = BASE_URL + "cargoTypes";
    public static final String GET_PRICE = BASE_URL + "supeiPrice";
    public static final String FREIGHT_LIST = BASE_URL + "supeiFreight";
    /**
     * FREIGHT_DETAIL is the same address as FREIGHT_LIST.
     */
    public static final String FREIGHT_DETAIL = FREIGHT_LIST;
    public static final String PUSH_ORDER = BASE_URL + "pushOrder";
    public static final String ADD_ORDER_PRECHECK = BASE_URL + "addOrderPrecheck";
    public static final String PEIHUO_ORDER_LIST = BASE_URL + "supeiOrderList";
    public static final String SUPEI_ORDER_DETAIL = BASE_URL + "supeiOrderDetail";
    public static final String SUPEI_MATCH_ORDER_LIST = BASE_URL + "matchTrips";
    public static final String AROUND_DRIVERS = BASE_URL + "aroundDrivers";
    public static final String ORDER_LOGISTICS = BASE_URL + "orderLogistics";
    public static final String TIP_BALANCE_PAY = BASE_URL + "tipBalancePay";
    /**
     * ADD_TIP_BALANCE and TIP_PAY_NOTIFY alias TIP_BALANCE_PAY and TIP_PAY_SUCCESS.
     */
    public static final String ADD_TIP_BALANCE = TIP_BALANCE_PAY;
    public static final String TIP_PAY_SUCCESS = BASE_URL + "tipPaid";
    public static final String TIP_PAY_NOTIFY = TIP_PAY_SUCCESS;
    /**
     * Unlike the order rating pair above, these two have no aliases; each is built on its own
     * supei path.
     */
    public static final String ASSESS_URL = BASE_URL + "supeiAssess";
    public static final String ASSESS_SUBMIT_URL = BASE_URL + "supeiAssessView";

    // 钱包 / 支付 / 优惠券
    public static final String WALLET_INFO = BASE_URL + "wallet";
    public static final String PAY_WECHAT = BASE_URL + "payWechat";
    /**
     * Each payment call has its own path; none of these is an alias.
     */
    public static final String PAY_WECHAT_ALT = BASE_URL + "payWechatSupei";
    public static final String PAY_WECHAT_PARAMS = BASE_URL + "payWechatExtra";
    public static final String PAY_ALIPAY = BASE_URL + "payAlipay";
    public static final String PAY_ALIPAY_PARAMS = BASE_URL + "payAlipayExtra";
    public static final String BALANCE_DETAIL = BASE_URL + "balanceDetail";
    public static final String ADD_BANK_CARD = BASE_URL + "addBankCard";
    public static final String WITHDRAW_URL = BASE_URL + "withdraw";
    public static final String COUPON_LIST = BASE_URL + "coupons";
    public static final String AVAILABLE_COUPONS = BASE_URL + "availableCoupons";

    // 路线
    public static final String ROUTE_URL = BASE_URL + "routeList";
    /**
     * ROUTE_LIST and SUPEI_ROUTE_LIST are ROUTE_URL, so both share one routeList address.
     */
    public static final String ROUTE_LIST = ROUTE_URL;
    public static final String SUPEI_ROUTE_LIST = ROUTE_URL;
    public static final String ROUTE_DELETE = BASE_URL + "routeDelete";
    public static final String SUPEI_ROUTE_DELETE = ROUTE_DELETE;
    public static final String ROUTE_ADD = BASE_URL + "routeAdd";
    /**
     * ADD_ROUTE, SAVE_ROUTE and COLLECT_ROUTE all post to the routeAdd address, as ROUTE_ADD does.
     */
    public static final String ADD_ROUTE = ROUTE_ADD;
    public static final String SAVE_ROUTE = ROUTE_ADD;
    public static final String COLLECT_ROUTE = ROUTE_ADD;
    public static final String HISTORY_ROUTES = BASE_URL + "historyRoutes";

    // 消息
    public static final String MESSAGE_LIST = BASE_URL + "messageList";

    // 帮助 / 分享 / 活动 / 地址搜索
    public static final String QUESTION_LIST = BASE_URL + "questionList";
    public static final String QUESTION_DETAIL = BASE_URL + "questionDetail";
    public static final String SUBMIT_FEEDBACK_URL = BASE_URL + "feedback";
    public static final String ACT_NOTICE = BASE_URL + "actNotice";
    public static final String CAN_GIFT = BASE_URL + "canGift";
    public static final String SHARE_RESULT = BASE_URL + "shareResult";
    public static final String EARN_LIST_URL = BASE_URL + "earnList";
    public static final String SEARCH_ADDRESS = BASE_URL + "searchAddress";
    /**
     * ADDRESS_SEARCH_URL is SEARCH_ADDRESS.
     */
    public static final String ADDRESS_SEARCH_URL = SEARCH_ADDRESS;
    public static final String CHILD_POI_LOCATION = BASE_URL + "childPoiLocation";

    // 网页
    public static final String OWNER_PROTOCOL = BASE_URL + "page/ownerProtocol";
    /**
     * The page addresses share the page/ path under the same base, so they move with BASE_URL too;
     * USER_AGREEMENT_URL is OWNER_PROTOCOL.
     */
    public static final String USER_AGREEMENT_URL = OWNER_PROTOCOL;
    public static final String CARGO_PROTOCOL = BASE_URL + "page/cargoProtocol";
    public static final String PRICE_STANDARD_URL = BASE_URL + "page/priceStandard";
    public static final String STANDARD_PRICE_URL = BASE_URL + "page/supeiPriceStandard";
    public static final String SHARE_URL = BASE_URL + "page/invite";
    public static final String SHARE_QR_URL = BASE_URL + "page/download";
    public static final String SHARE_ORDER = BASE_URL + "page/shareOrder";

    // 热更新补丁查询
    public static final String PATCH_URL = BASE_URL + "huozhu/patch/1.0.1/patch.php";
}
