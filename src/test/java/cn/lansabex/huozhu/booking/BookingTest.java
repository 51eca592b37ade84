package cn.lansabex.huozhu.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.lansabex.huozhu.AppTestCase;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.ui.LoginHuoZhuActivity;
import cn.lansabex.huozhu.ui.main.FragmentKuaiYunNew;
import cn.lansabex.huozhu.ui.main.MainActivity;
import cn.lansabex.huozhu.ui.freightstandard.PriceDetailsActivity;
import cn.lansabex.huozhu.ui.freightstandard.PriceDetailsSupeiActivity;
import cn.lansabex.huozhu.ui.orderlist.OrderDetailActivity;
import cn.lansabex.huozhu.ui.orderlist.OrderListActivity;
import cn.lansabex.huozhu.ui.setting.SettingPwdActivity;
import cn.lansabex.huozhu.ui.setting.StanderListActivity;
import cn.lansabex.huozhu.ui.shipping.ShippingDetailActivity;
import cn.lansabex.huozhu.ui.usercar.ExtraDemandActivity;
import cn.lansabex.huozhu.ui.usercar.OrderNoteActivity;
import cn.lansabex.huozhu.ui.usercar.ProtocolAllActivity;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.view.PasswordView;
import cn.lansabex.server.Orders;
import cn.lansabex.server.User;
import cn.lansabex.server.Wallet;

/** Jobs B2, B4-B7: booking an express order from the main screen's default tab (the layouts need a tall screen). */
@Config(qualifiers = "w360dp-h2400dp")
public class BookingTest extends AppTestCase {

    /** Logs in by SMS code on the login screen and returns the main screen it opens. */
    static MainActivity loginToMain(String mobile) {
        agreePrivacy();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LoginHuoZhuActivity login = launch(LoginHuoZhuActivity.class);
        ((EditText) login.findViewById(R.id.phone_num)).setText(mobile);
        click(login.findViewById(R.id.getcode));
        waitFor("the SMS code", () -> server.users.lastCode(mobile) != null);
        ((EditText) login.findViewById(R.id.verification_code)).setText(server.users.lastCode(mobile));
        click(login.findViewById(R.id.rbCheckStatus));
        click(login.findViewById(R.id.normal_login));
        return next(login, MainActivity.class);
    }

    static View form(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentKuaiYunNew) {
                return f.getView();
            }
        }
        throw new AssertionError("no express tab");
    }

    static View step(View form, int index) {
        return ((ViewGroup) form.findViewById(R.id.address_view)).getChildAt(index);
    }

    static String stop(View form, int index) {
        return ((TextView) step(form, index).findViewById(R.id.address_city)).getText().toString();
    }

    static String price(View form) {
        return ((TextView) form.findViewById(R.id.tv_price)).getText().toString();
    }

    static View item(RecyclerView list, int position) {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    /** Opens the search for a stop, types a keyword and picks the first place the server finds. */
    static void pickStop(View form, int index, String keyword) {
        click(step(form, index));
        View search = form.findViewById(R.id.search_address);
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        RecyclerView list = search.findViewById(R.id.rv_address_list);
        waitFor("search results for " + keyword, () -> item(list, 0) != null
                && ((TextView) item(list, 0).findViewById(R.id.address_title)).getText().toString().equals(keyword));
        click(item(list, 0));
        waitFor("stop " + index + " at " + keyword, () -> stop(form, index).equals(keyword));
    }

    /** The form of a logged-in user located at 东方广场, going to 北京站 (2 km), priced. */
    static View routed(MainActivity main) {
        View form = form(main);
        waitFor("the start from the location", () -> stop(form, 0).equals("东方广场"));
        pickStop(form, 1, "北京站");
        waitFor("the price", () -> price(form).equals("30.00元"));
        return form;
    }

    /** Hands the result of an activity that the main screen started back to it. */
    static void returnResult(Activity main, Activity child) {
        shadowOf(main).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        waitFor("the result", () -> true);
    }

    static void typePassword(Dialog dialog, String digits) {
        PasswordView pv = dialog.findViewById(R.id.passwordView);
        for (char c : digits.toCharArray()) {
            int code = KeyEvent.KEYCODE_0 + c - '0';
            pv.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        }
        waitFor("the payment", () -> true);
    }

    /** The text of the order detail row with this title, or null. */
    static String detailRow(RecyclerView rows, String title) {
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getItemCount(); i++) {
            View v = item(rows, i);
            if (v != null && ((TextView) v.findViewById(R.id.title)).getText().toString().equals(title)) {
                return ((TextView) v.findViewById(R.id.txt)).getText().toString();
            }
        }
        return null;
    }

    /** A second tap on a view whose listener drops taps within a second (of real time) of the last. */
    static void clickAgain(View v) {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        click(v);
    }

    /** Ticks the agreement and fills the order contact. */
    static void agreeWithContact(View form, String mobile) {
        click(form.findViewById(R.id.checkbox_now_use_car));
        ((EditText) form.findViewById(R.id.et_link_man_now_use_car)).setText("张三");
        ((EditText) form.findViewById(R.id.et_link_mobile_now_use_car)).setText(mobile);
    }

    /** Taps 确认 and, in the pay sheet that follows, the row and then the pay button. */
    static Dialog pay(MainActivity main, View form, int row) {
        clickAgain(form.findViewById(R.id.bt_confirm));
        waitFor("the pay sheet", () -> lastDialog() != null && lastDialog().isShowing() && lastDialog().findViewById(R.id.pay_popup_pay_btn) != null);
        Dialog sheet = lastDialog();
        click(sheet.findViewById(row));
        click(sheet.findViewById(R.id.pay_popup_pay_btn));
        waitFor("the pay choice", () -> true);
        return sheet;
    }

    @Test
    public void stopsFromLocationSearchAndEditArePricedPerCarTypeWithBreakdown() {
        MainActivity main = loginToMain("13800138001");
        View form = routed(main);
        assertEquals("北京站", ((TextView) form.findViewById(R.id.tv_adderss)).getText().toString());
        // a third stop far away costs more; removing it prices the two stops again
        click(step(form, 1).findViewById(R.id.address_add));
        pickStop(form, 2, "中关村大厦");
        waitFor("the longer route's price", () -> price(form).endsWith("元") && !price(form).equals("30.00元"));
        click(step(form, 2).findViewById(R.id.address_dot));
        assertEquals(2, ((ViewGroup) form.findViewById(R.id.address_view)).getChildCount());
        waitFor("the two stops' price", () -> price(form).equals("30.00元"));
        // the contact of a stop
        click(step(form, 1).findViewById(R.id.address_edit));
        Dialog edit = lastDialog();
        ((EditText) edit.findViewById(R.id.ev_name)).setText("李四");
        ((EditText) edit.findViewById(R.id.ev_phone)).setText("13900000000");
        click(edit.findViewById(R.id.confirm));
        assertEquals("李四", ((TextView) step(form, 1).findViewById(R.id.address_shipper)).getText().toString());
        // the next banner is the 中面包车
        click(form.findViewById(R.id.slidepager_view_next));
        waitFor("the next car type's price", () -> price(form).equals("40.00元"));
        click(form.findViewById(R.id.tv_price_detail));
        ShippingDetailActivity detail = next(main, ShippingDetailActivity.class);
        ViewGroup items = detail.findViewById(R.id.shippingDetailView);
        waitFor("the fee items", () -> items.getChildCount() > 0);
        assertTrue(((TextView) items.getChildAt(0).findViewById(R.id.out_title)).getText().toString().contains("起步价"));
    }

    @Test
    public void balancePaidOrderWithDemandsAndNoteIsHeldByServerAndShownInDetail() throws Exception {
        MainActivity main = loginToMain("13800138002");
        User user = server.users.byMobile("13800138002");
        Wallet.of(server).topUp(user, 100);
        View form = routed(main);
        // extra demands and a note come back into the form
        click(form.findViewById(R.id.ll_extra_demand_now_use_car));
        ExtraDemandActivity extra = next(main, ExtraDemandActivity.class);
        RecyclerView demands = extra.findViewById(R.id.recycler_extra_demand);
        waitFor("the demand list", () -> item(demands, 1) != null);
        click(item(demands, 0));
        click(item(demands, 1));
        click(extra.findViewById(R.id.button_sure_extra_demand));
        returnResult(main, extra);
        assertEquals("需要搬运 | 拍照回单", text(main, R.id.tv_demand_txt));
        click(form.findViewById(R.id.rl_order_note_now_use_car));
        OrderNoteActivity note = next(main, OrderNoteActivity.class);
        ((EditText) note.findViewById(R.id.et_content_order_note)).setText("易碎品轻放");
        click(note.findViewById(R.id.button_sure_order_note));
        returnResult(main, note);
        // the agreement's link opens it; then it is ticked
        TextView agreement = form.findViewById(R.id.tv_str2_now_use_car);
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        ProtocolAllActivity protocol = next(main, ProtocolAllActivity.class);
        assertEquals(AppUrls.CARGO_PROTOCOL, shadowOf((WebView) protocol.findViewById(R.id.mWebView)).getLastLoadedUrl());
        agreeWithContact(form, "13800138002");
        // balance without a pay password leads to setting one
        Dialog sheet = pay(main, form, R.id.rl_balance);
        SettingPwdActivity setPwd = next(main, SettingPwdActivity.class);
        ((EditText) setPwd.findViewById(R.id.et_pwd_setting)).setText("123456");
        ((EditText) setPwd.findViewById(R.id.et_again_pwd_setting)).setText("123456");
        click(setPwd.findViewById(R.id.set_pwd_submit));
        waitFor("the pay password set", setPwd::isFinishing);
        // a wrong password is refused and the field cleared; the right one pays
        clickAgain(sheet.findViewById(R.id.pay_popup_pay_btn));
        waitFor("the password dialog", () -> lastDialog() != sheet && lastDialog().findViewById(R.id.passwordView) != null);
        Dialog pwd = lastDialog();
        typePassword(pwd, "654321");
        waitFor("the refusal", () -> "支付密码错误".equals(lastToast()));
        assertEquals("", ((PasswordView) pwd.findViewById(R.id.passwordView)).getPassword());
        typePassword(pwd, "123456");
        OrderDetailActivity detail = next(main, OrderDetailActivity.class);
        assertEquals(1, Orders.of(server).find(detail.getIntent().getStringExtra("extra_orderid")).status);
        RecyclerView rows = detail.findViewById(R.id.recycler_detail);
        waitFor("the order as the server holds it", () -> detail.getCenterText().getText().toString().equals("待接单")
                && "30.00元".equals(detailRow(rows, "已支付")));
        assertEquals("需要搬运、拍照回单", detailRow(rows, "额外需求"));
        assertEquals("易碎品轻放", detailRow(rows, "备注"));
        // the form is ready for the next order
        assertEquals("", stop(form, 1));
        assertEquals("", text(main, R.id.tv_demand_txt));
    }

    @Test
    public void orderIsRefusedWithoutAgreementDestinationOrEnoughBalance() {
        MainActivity main = loginToMain("13800138003");
        Wallet.of(server).topUp(server.users.byMobile("13800138003"), 10);
        View form = form(main);
        waitFor("the start from the location", () -> stop(form, 0).equals("东方广场"));
        clickAgain(form.findViewById(R.id.bt_confirm));
        assertEquals("请先阅读并同意《货物托运服务协议》", lastToast());
        agreeWithContact(form, "13800138003");
        clickAgain(form.findViewById(R.id.bt_confirm));
        assertEquals("请完善地址信息", lastToast());
        pickStop(form, 1, "北京站");
        waitFor("the price", () -> price(form).equals("30.00元"));
        pay(main, form, R.id.rl_balance);
        assertEquals("余额不足", lastToast());
        assertEquals(0, server.hits(AppUrls.ADD_ORDER));
    }

    @Test
    public void weChatAndAlipayOrdersStayUnpaidAndOpenNoDetail() throws Exception {
        MainActivity main = loginToMain("13800138004");
        User user = server.users.byMobile("13800138004");
        View form = routed(main);
        agreeWithContact(form, "13800138004");
        pay(main, form, R.id.rl_wechat);
        waitFor("the WeChat pay request", () -> Wallet.of(server).lastPayment(user) != null);
        Wallet.Payment wx = Wallet.of(server).lastPayment(user);
        pay(main, form, R.id.rl_alipay);
        waitFor("the Alipay pay request", () -> Wallet.of(server).lastPayment(user) != wx);
        for (Wallet.Payment p : new Wallet.Payment[]{wx, Wallet.of(server).lastPayment(user)}) {
            assertFalse(p.paid);
            assertEquals(1, Orders.of(server).find(p.orderCode).status);
        }
        waitFor("the pay apps' answers", () -> true);
        assertEquals(0, server.hits(AppUrls.BASE_URL + "defray"));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void truckOrderNeedsCarTypeGoesOutWithoutPayAndOrderAgainRefillsIt() throws Exception {
        MainActivity main = loginToMain("13800138005");
        View form = routed(main);
        agreeWithContact(form, "13800138005");
        click(form.findViewById(R.id.slidepager_view_pre));
        waitFor("truck mode", () -> form.findViewById(R.id.ll_truck_attribute).isShown() && price(form).equals("议价"));
        clickAgain(form.findViewById(R.id.bt_confirm));
        assertEquals("请选择车型", lastToast());
        click(form.findViewById(R.id.ll_car_length_type));
        Dialog cars = lastDialog();
        RecyclerView grid = cars.findViewById(R.id.pop_recycler);
        waitFor("the lengths and types", () -> item(grid, 16) != null);
        click(item(grid, 1));
        click(item(grid, 16));
        click(cars.findViewById(R.id.pop_confirm));
        assertEquals("4.2米 爬梯车 ", text(main, R.id.tv_car_length_type_use_car));
        click(form.findViewById(R.id.ll_cargo_type));
        Dialog goods = lastDialog();
        RecyclerView kinds = goods.findViewById(R.id.pop_recycler_second);
        waitFor("the cargo kinds", () -> item(kinds, 0) != null);
        click(item(kinds, 0));
        click(goods.findViewById(R.id.pop_confirm));
        System.out.println("DBG goods=" + text(main, R.id.tv_goods_type_use_car));
        ((EditText) form.findViewById(R.id.ev_cargo_weight_use_car)).setText("2.5");
        clickAgain(form.findViewById(R.id.bt_confirm));
        System.out.println("DBG toast=" + lastToast() + " goods=" + text(main, R.id.tv_goods_type_use_car));
        OrderDetailActivity detail = next(main, OrderDetailActivity.class);
        String code = detail.getIntent().getStringExtra("extra_orderid");
        assertEquals(1, Orders.of(server).find(code).status);
        assertEquals("", text(main, R.id.tv_car_length_type_use_car));
        // done, then ordered again from the list of done orders
        Orders.of(server).setStatus(code, 4);
        OrderListActivity list = launch(OrderListActivity.class);
        ((ViewPager) list.findViewById(R.id.order_list_view_pager)).setCurrentItem(1);
        waitFor("the done order", () -> doneOrder(list) != null);
        click(doneOrder(list).findViewById(R.id.send_again));
        waitFor("the form refilled", () -> text(main, R.id.tv_car_length_type_use_car).equals("4.2米 爬梯车 "));
        assertEquals("2.5", text(main, R.id.ev_cargo_weight_use_car));
        assertEquals("北京站", stop(form, 1));
    }

    static View doneOrder(OrderListActivity list) {
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getArguments().getInt("index") == 1) {
                return item(f.getView().findViewById(R.id.order_recycler), 0);
            }
        }
        return null;
    }

    @Test
    public void priceStandardsShowTheLocatedCity() {
        agreePrivacy();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BDLocation before = LocationClient.getLocation();
        LocationClient.setLocation(new BDLocation(31.245340, 121.506411, "上海市", "上海市", "289", "浦东新区", "世纪大道", "1号", "310115"));
        try {
            StanderListActivity standards = launch(StanderListActivity.class);
            waitFor("the location", () -> true);
            click(standards.findViewById(R.id.toKuaiYun));
            PriceDetailsActivity express = next(standards, PriceDetailsActivity.class);
            waitFor("the express standard", () -> (AppUrls.PRICE_STANDARD_URL + "?adcode=310115").equals(url(express)));
            assertEquals("收费标准-上海", text(express, R.id.center_txt_price));
            clickAgain(standards.findViewById(R.id.toSuPei));
            PriceDetailsSupeiActivity supei = next(standards, PriceDetailsSupeiActivity.class);
            waitFor("the supei standard", () -> (AppUrls.STANDARD_PRICE_URL + "?adcode=310115").equals(url(supei)));
        } finally {
            LocationClient.setLocation(before);
        }
    }

    static String url(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.priceWebView)).getLastLoadedUrl();
    }
}
