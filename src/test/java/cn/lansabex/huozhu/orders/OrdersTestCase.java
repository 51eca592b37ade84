package cn.lansabex.huozhu.orders;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.huozhu.AppTestCase;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.model.GetPriceModel;
import cn.lansabex.huozhu.model.MainRouteModel;
import cn.lansabex.huozhu.model.MoneyModel;
import cn.lansabex.huozhu.model.OrderDetailModel;
import cn.lansabex.huozhu.model.OrderAddModel;
import cn.lansabex.huozhu.pay.WechatPayManager;
import cn.lansabex.huozhu.ui.orderlist.OrderDetailActivity;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.view.PayPopup;
import cn.lansabex.server.Orders;
import cn.lansabex.server.Wallet;

import org.robolectric.RuntimeEnvironment;

/** Orders area: a logged-in owner and express orders booked the way the order screen books them. */
public abstract class OrdersTestCase extends AppTestCase {
    static final String MOBILE = "13800138014";
    static final String PWD = "123456";

    /** Logs in on the login screen with the SMS code the server sent (as a company, identity 2, when asked). */
    static void login() {
        login(false);
    }

    static void login(boolean company) {
        logIn(MOBILE, company);
    }

    /** A paid express order (small van, Tiananmen to Beijing West), booked with the app's request and paid by WeChat. */
    static String bookPaidOrder() throws Exception {
        return book(false);
    }

    /** A large-truck order (price by agreement, nothing paid when booking), booked as the truck form books it. */
    static String bookTruckOrder() throws Exception {
        return book(true);
    }

    private static String book(boolean truck) throws Exception {
        final Object[] got = new Object[1];
        OkGo.<GetPriceModel>post(AppUrls.PRICE).params("type", "1").params("adcode", "110101").params("distance", "12")
                .execute(new JsonCallback<GetPriceModel>(RuntimeEnvironment.getApplication(), false) {
                    @Override
                    public void onSuccess(Response<GetPriceModel> r) {
                        got[0] = r.body().getPrice();
                    }
                });
        waitFor("the price", () -> got[0] != null);
        String price = truck ? "0.00" : (String) got[0];
        List<MainRouteModel> route = new ArrayList<>();
        for (String[] p : Arrays.asList(new String[]{"东城区", "东长安街", "39.915035", "116.403850", "110101"},
                new String[]{"丰台区", "莲花池东路118号", "39.900397", "116.328576", "110106"})) {
            MainRouteModel m = new MainRouteModel();
            m.setProvince("北京市");
            m.setTown("北京市");
            m.setCounty(p[0]);
            m.setAddress(p[1]);
            m.setLat(p[2]);
            m.setLng(p[3]);
            m.setCodePath(p[4]);
            m.setName("张三");
            m.setMobile(MOBILE);
            route.add(m);
        }
        got[0] = null;
        OkGo.<OrderAddModel>post(AppUrls.ADD_ORDER).params("category", truck ? "2" : "1").params("carType", truck ? "5" : "1")
                .params("busSize", truck ? "3" : "0").params("cargoCategory", truck ? "1" : "0").params("cargoType", truck ? "101" : "0")
                .params("cargoWeight", truck ? "2吨" : "0").params("money", price).params("time", "0").params("endTime", "0")
                .params("payType", truck ? "4" : "0").params("Did", "2")
                .params("distance", "12").params("route", new Gson().toJson(route)).params("identity", "1")
                .execute(new JsonCallback<OrderAddModel>(RuntimeEnvironment.getApplication(), false) {
                    @Override
                    public void onSuccess(Response<OrderAddModel> r) {
                        got[0] = r.body().getOrderCode();
                    }
                });
        waitFor("the new order", () -> got[0] != null);
        String code = (String) got[0];
        if (truck) {
            return code;
        }
        Wallet w = Wallet.of(server);
        int before = w.payments.size();
        new WechatPayManager(RuntimeEnvironment.getApplication()).payOrderWithVoucher("1", code, null, price, "");
        waitFor("the WeChat pay request", () -> w.payments.size() > before);
        w.completePayment(w.lastPayment(server.users.byMobile(MOBILE)).id);
        return code;
    }

    /** A paid order that a driver took, loaded and delivered. */
    static String deliveredOrder() throws Exception {
        String code = bookPaidOrder();
        orders().accept(code, driver());
        orders().load(code);
        orders().deliver(code);
        return code;
    }

    /** The detail screen as the order list opens it, once the order has loaded. */
    static OrderDetailActivity open(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("extra_orderid", code);
        OrderDetailActivity a = launch(OrderDetailActivity.class, intent);
        waitFor("the order on screen", () -> !"订单详情".equals(a.getCenterText().getText().toString()));
        return a;
    }

    /** Taps the positive button of the confirm dialog on screen. */
    static void confirm() {
        click(((AlertDialog) lastDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Sets the pay password on its screen (once), then tops the balance up by WeChat (the payment completed on the server). */
    static void fund(String yuan) throws Exception {
        if ("0".equals(money().getIs_password())) {
            setPayPassword(PWD);
        }
        recharge(MOBILE, yuan);
    }

    /** Chooses the balance in the pay popup on screen and types the pay password. */
    static void payFromBalance() {
        Dialog popup = lastDialog();
        assertTrue(popup instanceof PayPopup && popup.isShowing());
        click(popup.findViewById(R.id.rl_balance));
        click(popup.findViewById(R.id.pay_popup_pay_btn));
        waitFor("the password dialog", () -> lastDialog() != popup);
        typePassword(lastDialog().findViewById(R.id.passwordView), PWD);
    }

    /** What the server says of an order, asked as the app asks. */
    static OrderDetailModel detail(String code) {
        final OrderDetailModel[] got = new OrderDetailModel[1];
        OkGo.<OrderDetailModel>post(AppUrls.ORDER_DETAIL).params("orderCode", code).execute(new JsonCallback<OrderDetailModel>(RuntimeEnvironment.getApplication(), false) {
            @Override
            public void onSuccess(Response<OrderDetailModel> r) {
                got[0] = r.body();
            }
        });
        waitFor("the order from the server", () -> got[0] != null);
        return got[0];
    }

    /** The owner's balance on the server, asked as the app asks. */
    static String balance() {
        return money().getMoney();
    }

    static MoneyModel money() {
        final MoneyModel[] got = new MoneyModel[1];
        OkGo.<MoneyModel>post(AppUrls.USER_MONEY).execute(new JsonCallback<MoneyModel>(RuntimeEnvironment.getApplication(), false) {
            @Override
            public void onSuccess(Response<MoneyModel> r) {
                got[0] = r.body();
            }
        });
        waitFor("the balance from the server", () -> got[0] != null);
        return got[0];
    }

    static Orders.Driver driver() {
        return new Orders.Driver("501", "李师傅", "13900000001", "京A12345", "1", 39.93, 116.42);
    }

    static Orders orders() {
        return Orders.of(server);
    }
}
