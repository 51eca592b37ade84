/*
 * Books orders through the express form of FragmentKuaiYunNew on the main screen, at a 360 by 640
 * dp screen. The helpers build on each other: form finds the fragment's view, step and stop read
 * the stops in address_view order with the start at index 0, pickStop and choose search for a
 * place and wait until the stop shows it, routed yields the located start plus 北京站 at 30.00元, and
 * pay goes from 确认 through the pay sheet. Server state is arranged and checked through Wallet,
 * Orders and the server's users. Tests moving the static LocationClient location restore it in
 * finally.
 */
package cn.lansabex.huozhu.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Calendar;

import cn.lansabex.huozhu.AppTestCase;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.ui.freightstandard.PriceDetailsActivity;
import cn.lansabex.huozhu.ui.freightstandard.PriceDetailsSupeiActivity;
import cn.lansabex.huozhu.ui.main.FragmentKuaiYunNew;
import cn.lansabex.huozhu.ui.main.MainActivity;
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
import cn.lansabex.huozhu.wxapi.WXPayEntryActivity;
import cn.lansabex.server.Orders;
import cn.lansabex.server.User;
import cn.lansabex.server.Wallet;

/** Booking an express order from the main screen's default tab, price standards, at phone size. */
@Config(qualifiers = "w360dp-h640dp")
public class BookingTest extends AppTestCase {

    @Before
    public void grantLocation() {
        // Every test needs the fix: the form fills its start stop from the location, which the
        // waits on 东方广场 depend on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    static View form(MainActivity main) {
        // Returns the view of the first FragmentKuaiYunNew the manager holds; the AssertionError
        // fails the test at once instead of handing null to callers.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentKuaiYunNew) {
                return f.getView();
            }
        }
        throw new AssertionError("no express tab");
    }

    static View step(View form, int index) {
        // Each child of address_view is one stop in route order, index 0 being the start.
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
        // null while the row is not laid out, which callers use as their wait condition instead of
        // an exception.
        return h == null ? null : h.itemView;
    }

    /** Opens the search for a stop, types a keyword and picks the first place the server finds. */
    static void pickStop(View form, int index, String keyword) {
        // Tapping the stop opens the search panel inside the form that choose then works in.
        click(step(form, index));
        choose(form, index, keyword);
    }

    /** In the open search, types a keyword and picks the first place the server finds for the stop. */
    static void choose(View form, int index, String keyword) {
        View search = form.findViewById(R.id.search_address);
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        RecyclerView list = search.findViewById(R.id.rv_address_list);
        // The first result must carry the keyword as its title, so a list still showing an earlier
        // search is not clicked; the second wait holds until the chosen place reaches the stop's
        // city text.
        waitFor("search results for " + keyword, () -> item(list, 0) != null
                && ((TextView) item(list, 0).findViewById(R.id.address_title)).getText().toString().equals(keyword));
        click(item(list, 0));
        waitFor("stop " + index + " at " + keyword, () -> stop(form, index).equals(keyword));
    }

    /** The form of a logged-in user located at 东方广场, going to 北京站 (2 km), priced. */
    static View routed(MainActivity main) {
        View form = form(main);
        // The start comes from the fixed location before any input; picking 北京站 then gives the 2
        // km route whose price the tests compare against.
        waitFor("the start from the location", () -> stop(form, 0).equals("东方广场"));
        pickStop(form, 1, "北京站");
        waitFor("the price", () -> price(form).equals("30.00元"));
        return form;
    }

    /** Ticks the agreement and fills the order contact. */
    static void agreeWithContact(View form, String mobile) {
        // The checkbox is toggled by the click, so calling this twice on one form would untick the
        // agreement.
        click(form.findViewById(R.id.checkbox_now_use_car));
        ((EditText) form.findViewById(R.id.et_link_man_now_use_car)).setText("张三");
        ((EditText) form.findViewById(R.id.et_link_mobile_now_use_car)).setText(mobile);
    }

    /** Taps 确认 and, in the pay sheet that follows, the row and then the pay button. */
    static Dialog pay(View form, int row) {
        clickAgain(form.findViewById(R.id.bt_confirm));
        // Requiring pay_popup_pay_btn keeps an earlier dialog, still the last one shown, from
        // passing for the pay sheet.
        waitFor("the pay sheet", () -> lastDialog() != null && lastDialog().isShowing() && lastDialog().findViewById(R.id.pay_popup_pay_btn) != null);
        Dialog sheet = lastDialog();
        click(sheet.findViewById(row));
        click(sheet.findViewById(R.id.pay_popup_pay_btn));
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
        // address_dot on the third stop removes it, leaving two children, and the price must
        // return to the two-stop value.
        click(step(form, 2).findViewById(R.id.address_dot));
        assertEquals(2, ((ViewGroup) form.findViewById(R.id.address_view)).getChildCount());
        waitFor("the two stops' price", () -> price(form).equals("30.00元"));
        // the next banner is the 中面包车
        click(form.findViewById(R.id.slidepager_view_next));
        waitFor("the next car type's price", () -> price(form).equals("40.00元"));
        assertEquals("运费预估价，明细查看运费详情", text(main, R.id.tv_price_detail));
        click(form.findViewById(R.id.tv_price_detail));
        // ShippingDetailActivity's fee rows arrive after the screen starts, hence the wait; the
        // first row must be the base fare 起步价.
        ShippingDetailActivity detail = next(main, ShippingDetailActivity.class);
        ViewGroup items = detail.findViewById(R.id.shippingDetailView);
        waitFor("the fee items", () -> items.getChildCount() > 0);
        assertTrue(((TextView) items.getChildAt(0).findViewById(R.id.out_title)).getText().toString().contains("起步价"));
        // the contact of a stop
        click(step(form, 1).findViewById(R.id.address_edit));
        // address_edit opens a dialog for the stop's contact; confirming writes the name into the
        // stop's shipper text.
        Dialog edit = lastDialog();
        ((EditText) edit.findViewById(R.id.ev_name)).setText("李四");
        ((EditText) edit.findViewById(R.id.ev_phone)).setText("13900000000");
        click(edit.findViewById(R.id.confirm));
        assertEquals("李四", ((TextView) step(form, 1).findViewById(R.id.address_shipper)).getText().toString());
    }

    @Test
    public void balancePaidOrderWithDemandsAndNoteIsHeldByServerAndShownInDetail() throws Exception {
        MainActivity main = loginToMain("13800138002");
        User user = server.users.byMobile("13800138002");
        // The wallet gets 100 and a coupon of 5 before the route is priced, so the pay sheet later
        // lists a coupon and the balance payment can go through.
        Wallet.of(server).topUp(user, 100);
        Wallet.of(server).giveCoupon("13800138002", 5);
        View form = routed(main);
        // extra demands and a note come back into the form
        click(form.findViewById(R.id.ll_extra_demand_now_use_car));
        ExtraDemandActivity extra = next(main, ExtraDemandActivity.class);
        RecyclerView demands = extra.findViewById(R.id.recycler_extra_demand);
        waitFor("the demand list", () -> item(demands, 1) != null);
        // The first two demand rows are ticked; the form joins them with " | " while the order
        // detail later joins the same two with 、.
        click(item(demands, 0));
        click(item(demands, 1));
        click(onScreen(extra.findViewById(R.id.button_sure_extra_demand)));
        back(extra, main);
        assertEquals("需要搬运 | 拍照回单", text(main, R.id.tv_demand_txt));
        click(form.findViewById(R.id.rl_order_note_now_use_car));
        OrderNoteActivity note = next(main, OrderNoteActivity.class);
        ((EditText) note.findViewById(R.id.et_content_order_note)).setText("易碎品轻放");
        click(note.findViewById(R.id.button_sure_order_note));
        back(note, main);
        // the agreement's link opens it; then it is ticked
        TextView agreement = form.findViewById(R.id.tv_str2_now_use_car);
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        // Tapping the link span opens ProtocolAllActivity, whose WebView must load the cargo
        // agreement URL; the box is ticked afterwards by agreeWithContact.
        ProtocolAllActivity protocol = next(main, ProtocolAllActivity.class);
        assertEquals(AppUrls.CARGO_PROTOCOL, shadowOf((WebView) protocol.findViewById(R.id.mWebView)).getLastLoadedUrl());
        agreeWithContact(form, "13800138002");
        // balance without a pay password leads to setting one
        Dialog sheet = pay(form, R.id.rl_balance);
        SettingPwdActivity setPwd = next(main, SettingPwdActivity.class);
        ((EditText) setPwd.findViewById(R.id.et_pwd_setting)).setText("123456");
        ((EditText) setPwd.findViewById(R.id.et_again_pwd_setting)).setText("123456");
        click(setPwd.findViewById(R.id.set_pwd_submit));
        // The setting screen finishing marks the pay password as set.
        waitFor("the pay password set", setPwd::isFinishing);
        // with a coupon off; a wrong password is refused and the field cleared; the right one pays
        RecyclerView coupons = sheet.findViewById(R.id.coupons_recycler);
        waitFor("the coupons", () -> item(coupons, 0) != null);
        click(item(coupons, 0));
        // The due text is rebuilt in the detail's format, so a sheet text ￥25.00 would become
        // 25.00元; differing from 30.00元 shows the coupon was taken off.
        String due = ((TextView) sheet.findViewById(R.id.pay_popup_price)).getText().toString().replace("￥", "") + "元";
        assertFalse(due.equals("30.00元"));
        clickAgain(sheet.findViewById(R.id.pay_popup_pay_btn));
        // The password dialog is told apart from the still-open sheet by identity and by its
        // passwordView.
        waitFor("the password dialog", () -> lastDialog() != sheet && lastDialog().findViewById(R.id.passwordView) != null);
        Dialog pwd = lastDialog();
        typePassword(pwd.findViewById(R.id.passwordView), "654321");
        waitFor("the refusal", () -> "支付密码错误".equals(lastToast()));
        // After the refusal the view holds an empty password, so the right one can be typed
        // afresh.
        assertEquals("", ((PasswordView) pwd.findViewById(R.id.passwordView)).getPassword());
        typePassword(pwd.findViewById(R.id.passwordView), "123456");
        OrderDetailActivity detail = next(main, OrderDetailActivity.class);
        // The order id comes from the detail's intent, and the server must already hold that order
        // with status 1 when the detail opens.
        assertEquals(1, Orders.of(server).find(detail.getIntent().getStringExtra("extra_orderid")).status);
        waitFor("the order as the server holds it", () -> detail.getCenterText().getText().toString().equals("待接单")
                && due.equals(row(detail, "已支付")));
        assertEquals("需要搬运、拍照回单", row(detail, "额外需求"));
        assertEquals("易碎品轻放", row(detail, "备注"));
        // the form is ready for the next order; the route comes back from the history routes
        assertEquals("", stop(form, 1));
        assertEquals("", text(main, R.id.tv_demand_txt));
        waitFor("the route saved", () -> server.hits(AppUrls.ROUTE_ADD) > 0);
        click(form.findViewById(R.id.view_history));
        // The history dialog loads its routes, so both the recycler and its first row are awaited;
        // picking the row restores 北京站 and the 30.00元 price.
        waitFor("the history routes", () -> lastDialog().findViewById(R.id.recycler_routeList) != null
                && item(lastDialog().findViewById(R.id.recycler_routeList), 0) != null);
        click(item(lastDialog().findViewById(R.id.recycler_routeList), 0));
        waitFor("the route back in the form", () -> stop(form, 1).equals("北京站") && price(form).equals("30.00元"));
    }

    @Test
    public void orderIsRefusedWithoutAgreementDestinationOrEnoughBalance() {
        MainActivity main = loginToMain("13800138003");
        // A balance of 10 is set up so the final pay attempt is refused for lack of funds.
        Wallet.of(server).topUp(server.users.byMobile("13800138003"), 10);
        View form = form(main);
        waitFor("the start from the location", () -> stop(form, 0).equals("东方广场"));
        // The first confirm has neither agreement nor destination; the agreement toast comes
        // first, so that check runs before the address one.
        clickAgain(form.findViewById(R.id.bt_confirm));
        assertEquals("请先阅读并同意《货物托运服务协议》", lastToast());
        agreeWithContact(form, "13800138003");
        clickAgain(form.findViewById(R.id.bt_confirm));
        assertEquals("请完善地址信息", lastToast());
        pickStop(form, 1, "北京站");
        waitFor("the price", () -> price(form).equals("30.00元"));
        // scheduled, but no time picked yet; then a time from the picker
        click(form.findViewById(R.id.tv_time_future));
        clickAgain(form.findViewById(R.id.bt_confirm));
        assertEquals("请选择发货时间", lastToast());
        click(form.findViewById(R.id.ll_send_time));
        // Confirming the picker unchanged takes its first time for 今天.
        click(find(lastDialog().getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().equals("确定")));
        // the first time of 今天 is the next ten-minute mark, not one gone
        Calendar c = Calendar.getInstance();
        // Minutes of the day are rounded up to a ten-minute slot, capped at slot 143 = 23:50: at
        // 13:47, (827 + 9) / 10 = 83, shown as 13:50; at 13:50 the sum gives 83 again, so an exact
        // mark is kept; at 23:55 it gives 144, capped to 143.
        int next = Math.min((c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE) + 9) / 10, 143);
        assertTrue(text(main, R.id.user_car_send_time_value).endsWith(String.format("%02d:%02d", next / 6, next % 6 * 10)));
        // The ADD_ORDER count must be unchanged after the 余额不足 refusal, so no order is created
        // when the balance falls short.
        int orders = server.hits(AppUrls.ADD_ORDER);
        pay(form, R.id.rl_balance);
        assertEquals("余额不足", lastToast());
        assertEquals(orders, server.hits(AppUrls.ADD_ORDER));
    }

    /** A phone with WeChat: its package signed as the opensdk checks, with the SDK version it reads. */
    static void installWeChat() throws Exception {
        // WX_APP_SIGNATURE is private to the opensdk, so it is read by reflection and used as the
        // fake package's signature.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature((String) signature.get(null))};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        wx.applicationInfo.metaData = new Bundle();
        wx.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        // Installing into the shadow package manager makes the package visible to package lookups
        // in the app and the SDK.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    @Test
    public void weChatPaymentDoneComesBackThroughTheEntryScreenAndOpensTheOrder() throws Exception {
        installWeChat();
        MainActivity main = loginToMain("13800138008");
        User user = server.users.byMobile("13800138008");
        View form = routed(main);
        agreeWithContact(form, "13800138008");
        pay(form, R.id.rl_wechat);
        // The start is awaited rather than read at once, then its package is checked.
        waitFor("WeChat opened", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("com.tencent.mm", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
        // The server's latest payment for the user gives the prepay id the response carries and
        // the order code the detail must open; it is completed on the server before the answer is
        // sent.
        Wallet.Payment p = Wallet.of(server).lastPayment(user);
        Wallet.of(server).completePayment(p.id);
        // WeChat answers through its SDK's channel: the pay response to the app's entry screen
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.prepayId = p.id;
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = main.getPackageName();
        answer.targetClassName = WXPayEntryActivity.class.getName();
        answer.bundle = new Bundle();
        // The pay response is written into the bundle in the SDK's own format, then the token key
        // entry is added next to it.
        resp.toBundle(answer.bundle);
        answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(RuntimeEnvironment.getApplication(), answer);
        // MMessageActV2.send starts the entry screen through the application, so its intent is
        // taken from the application's started activities and launched by hand.
        launch(WXPayEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        OrderDetailActivity detail = next(main, OrderDetailActivity.class);
        assertEquals(p.orderCode, detail.getIntent().getStringExtra("extra_orderid"));
    }

    @Test
    public void truckOrderNeedsCarTypeGoesOutWithoutPayAndOrderAgainRefillsIt() throws Exception {
        MainActivity main = loginToMain("13800138005");
        View form = routed(main);
        agreeWithContact(form, "13800138005");
        // Stepping the banner back reaches the truck type, whose attribute rows appear and whose
        // price reads 议价 rather than a number.
        click(form.findViewById(R.id.slidepager_view_pre));
        waitFor("truck mode", () -> form.findViewById(R.id.ll_truck_attribute).isShown() && price(form).equals("议价"));
        clickAgain(form.findViewById(R.id.bt_confirm));
        assertEquals("请选择车型", lastToast());
        click(form.findViewById(R.id.ll_car_length_type));
        Dialog cars = lastDialog();
        RecyclerView grid = cars.findViewById(R.id.pop_recycler);
        // Rows 1 and 16 of the grid give the length and type the text shows; waiting for row 16
        // ensures the grid has bound that far.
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
        ((EditText) form.findViewById(R.id.ev_cargo_weight_use_car)).setText("2.5");
        // With car type, cargo kind and weight filled, confirm goes to the order detail with no
        // pay sheet in between.
        clickAgain(form.findViewById(R.id.bt_confirm));
        OrderDetailActivity detail = next(main, OrderDetailActivity.class);
        String code = detail.getIntent().getStringExtra("extra_orderid");
        assertEquals(1, Orders.of(server).find(code).status);
        assertEquals("", text(main, R.id.tv_car_length_type_use_car));
        // done, then ordered again from the list of done orders
        Orders.of(server).setStatus(code, 4);
        OrderListActivity list = launch(OrderListActivity.class);
        ((ViewPager) list.findViewById(R.id.order_list_view_pager)).setCurrentItem(1);
        waitFor("the done order", () -> doneOrder(list) != null && doneOrder(list).findViewById(R.id.send_again) != null);
        click(doneOrder(list).findViewById(R.id.send_again));
        // send_again refills the form of the still-running main screen with the car type, weight
        // and destination.
        waitFor("the form refilled", () -> text(main, R.id.tv_car_length_type_use_car).equals("4.2米 爬梯车"));
        assertEquals("2.5", text(main, R.id.ev_cargo_weight_use_car));
        assertEquals("北京站", stop(form, 1));
    }

    static View doneOrder(OrderListActivity list) {
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            // Only fragments with a created view are checked, and the one whose index argument is
            // 1 gives its first row; null lets the caller's wait retry.
            if (f.getView() != null && f.getArguments().getInt("index") == 1) {
                return item(f.getView().findViewById(R.id.order_recycler), 0);
            }
        }
        return null;
    }

    @Test
    public void priceStandardsShowTheLocatedCity() {
        agreePrivacy();
        BDLocation before = LocationClient.getLocation();
        // The district code 310115 of this Shanghai location must appear in both standard URLs;
        // the finally block restores the shared location.
        LocationClient.setLocation(new BDLocation(31.245340, 121.506411, "上海市", "上海市", "289", "浦东新区", "世纪大道", "1号", "310115"));
        try {
            StanderListActivity standards = launch(StanderListActivity.class);
            click(standards.findViewById(R.id.toKuaiYun));
            PriceDetailsActivity express = next(standards, PriceDetailsActivity.class);
            // The express page's URL and title follow the located city; the second button is then
            // tapped on the same list screen to open the supei page.
            waitFor("the express standard", () -> (AppUrls.PRICE_STANDARD_URL + "?adcode=310115").equals(url(express)));
            assertEquals("收费标准-上海", ((TextView) onScreen(express.findViewById(R.id.center_txt_price))).getText().toString());
            clickAgain(standards.findViewById(R.id.toSuPei));
            PriceDetailsSupeiActivity supei = next(standards, PriceDetailsSupeiActivity.class);
            waitFor("the supei standard", () -> (AppUrls.STANDARD_PRICE_URL + "?adcode=310115").equals(url(supei)));
        } finally {
            LocationClient.setLocation(before);
        }
    }

    static String url(Activity a) {
        // Both price screens load into a WebView with id priceWebView; the shadow gives the last
        // URL it loaded.
        return shadowOf((WebView) a.findViewById(R.id.priceWebView)).getLastLoadedUrl();
    }

    @Test
    public void locateButtonAndCityPickerMoveTheStops() {
        MainActivity main = loginToMain("13800138006");
        View form = form(main);
        waitFor("the start from the location", () -> stop(form, 0).equals("东方广场"));
        BDLocation before = LocationClient.getLocation();
        // Moving the phone and tapping my_location must move the start to 天安门; the earlier
        // location is restored before the city picker part.
        LocationClient.setLocation(new BDLocation(39.915035, 116.403850, "北京市", "北京市", "131", "东城区", "东长安街", "", "110101"));
        try {
            click(form.findViewById(R.id.my_location));
            waitFor("the start where the phone is now", () -> stop(form, 0).equals("天安门"));
        } finally {
            LocationClient.setLocation(before);
        }
        click(step(form, 1));
        View search = form.findViewById(R.id.search_address);
        click(search.findViewById(R.id.tv_choose_city));
        waitFor("the city picker", () -> main.getSupportFragmentManager().findFragmentByTag("CityPicker") != null);
        // The picker is a DialogFragment tagged CityPicker; its field and list are found by type
        // inside its dialog window.
        View picker = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("CityPicker")).getDialog().getWindow().getDecorView();
        ((EditText) find(picker, v -> v instanceof EditText)).setText("上海");
        ListView cities = (ListView) find(picker, v -> v instanceof ListView);
        waitFor("上海 listed", () -> cities.getChildCount() > 0);
        // performItemClick on the first filtered row picks 上海, which must show in the search's
        // city field before the place search runs there.
        cities.performItemClick(cities.getChildAt(0), 0, 0);
        waitFor("the search in 上海", () -> text(main, R.id.tv_choose_city).equals("上海"));
        choose(form, 1, "东方明珠广播电视塔");
        // The route from Beijing to Shanghai must price above 1000, parsed after dropping the 元
        // suffix.
        waitFor("the long route's price", () -> price(form).endsWith("元") && Double.parseDouble(price(form).replace("元", "")) > 1000);
    }

    @Test
    public void contactPickedFromThePhoneBookFillsTheOrderContact() {
        MainActivity main = loginToMain("13800138007");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // PhoneBook is registered under the contacts authority so the app's contact queries reach
        // it.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        click(form(main).findViewById(R.id.user_car_send_linker_iv));
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick result carries contact id 7, matching the one row PhoneBook returns.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("王五", text(main, R.id.et_link_man_now_use_car));
        assertEquals("13700000007", text(main, R.id.et_link_mobile_now_use_car));
    }

    /** The phone's contacts: one person with one number. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Queries under the phone-number URI get the single number; every other query,
            // whatever its projection or selection, gets the person row with id 7 and the name.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                phones.addRow(new Object[]{"13700000007"});
                return phones;
            }
            MatrixCursor people = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            people.addRow(new Object[]{"7", "王五"});
            return people;
        }

        /**
         * onCreate returns true so the provider counts as started.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
