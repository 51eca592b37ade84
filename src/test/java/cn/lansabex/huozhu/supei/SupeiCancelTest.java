/*
 * Tests a paid supei order after it is placed. The waiting screen adds a tip paid from balance,
 * opens the order detail and cancels the order from its top-right menu, and the cancelled order is
 * then resent from the supei order list. A second test checks that a paid amount below one yuan
 * keeps its leading zero. Orders are created and paid by posting straight to the server API rather
 * than through the form, so each test starts at the screens that follow payment.
 */
package cn.lansabex.huozhu.supei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import cn.lansabex.core.utils.EncryptUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.ui.main.MainActivity;
import cn.lansabex.huozhu.ui.order.OrderDetailsNoMapActivity;
import cn.lansabex.huozhu.ui.order.WaitingOrderSupeiActivity;
import cn.lansabex.huozhu.ui.orderlist.PeiHuoOrderListActivity;
import cn.lansabex.huozhu.ui.usercar.SupeiAddOrderActivity;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.server.Orders;
import cn.lansabex.server.Wallet;

/** A waiting supei order takes a tip, shows its detail, is cancelled and is sent again from the supei order list. */
public class SupeiCancelTest extends SupeiCase {

    /**
     * Taps the title bar's right-hand control and returns the latest PopupWindow Robolectric
     * recorded for the application. It must be called straight after that tap, and each call reads
     * the menu afresh.
     */
    static PopupWindow menu(WaitingOrderSupeiActivity waiting) {
        click(waiting.findViewById(R.id.right_layout));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void waitingOrderTakesATipIsCancelledAndIsSentAgainFromTheList() throws Exception {
        MainActivity main = supeiTab();
        // as the supei form posts the order and pays it
        setPayPassword("123456");
        recharge(MOBILE, "100");
        // The route is a JSON array of the start point, then the end point. The end, "北京南站", is
        // what the detail and the resend form are later checked for.
        String route = "[{\"address\":\"北京市\",\"addressMore\":\"东方广场\",\"code_path\":\"110101\",\"lat\":39.91,\"lng\":116.41},"
                + "{\"address\":\"北京市\",\"addressMore\":\"北京南站\",\"lat\":39.87,\"lng\":116.38}]";
        // send_time and end_time are Unix seconds, one and two hours from now, so both lie in the
        // future.
        long now = System.currentTimeMillis() / 1000;
        String code = (String) ((Map<?, ?>) post(AppUrls.ADD_ORDER, "cargo_img", "a.jpg,b.jpg", "route", route, "cargo_category", "1", "distance", "1",
                "money", "50.00", "pay_type", "1", "send_time", "" + (now + 3600), "end_time", "" + (now + 7200))).get("order_code");
        // The password goes through EncryptUtils.encrypt as the app's pay screen sends it, and the
        // money matches the order's 50.00.
        post(AppUrls.BALANCE_PAY, "order_code", code, "type", "1", "money", "50.00", "orderPwd", EncryptUtils.encrypt("123456"));
        WaitingOrderSupeiActivity waiting = launch(WaitingOrderSupeiActivity.class,
                new Intent(main, WaitingOrderSupeiActivity.class).putExtra("order_code", code));

        click(waiting.findViewById(R.id.addMoney));
        Dialog tip = lastDialog();
        // The first preset amount is chosen before confirming, so the tip has a value to pay.
        click(tip.findViewById(R.id.tip_rb_one));
        click(tip.findViewById(R.id.tip_bt_confirm));
        // Confirming the tip replaces its dialog with the payment choice. The wait requires a
        // different dialog that holds the pay button.
        waitFor("the pay choice", () -> lastDialog() != tip && lastDialog().findViewById(R.id.pay_popup_pay_btn) != null);
        click(lastDialog().findViewById(R.id.rl_balance));
        click(lastDialog().findViewById(R.id.pay_popup_pay_btn));
        waitFor("the pay password", () -> lastDialog().findViewById(R.id.passwordView) != null);
        typePassword(lastDialog().findViewById(R.id.passwordView), "123456");
        // The success toast appears only after the password is accepted and the server records the
        // tip.
        waitFor("the tip", () -> "加小费成功!".equals(lastToast()));

        click(menu(waiting).getContentView().findViewById(R.id.pop_check_order));
        OrderDetailsNoMapActivity view = next(waiting, OrderDetailsNoMapActivity.class);
        // The detail fills in after the server replies, and the end address comes from the posted
        // route.
        waitFor("the order's addresses", () -> text(view, R.id.supei_info_end_address).contains("北京南站"));
        assertEquals("余额支付", text(view, R.id.supei_info_pay_method));
        // The order was posted with two cargo images, a.jpg and b.jpg, so the photo list shows two
        // tiles.
        waitFor("the cargo photos", () -> ((RecyclerView) view.findViewById(R.id.rv_pic)).getChildCount() == 2);

        click(menu(waiting).getContentView().findViewById(R.id.pop_cancel_order));
        click(((AlertDialog) lastDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // Confirming the cancel closes both the waiting screen and the detail opened from it.
        waitFor("the waiting screen and the detail to close", () -> waiting.isFinishing() && view.isFinishing());
        // Status 110 is the value the server stores for this cancelled order.
        assertEquals(110, Orders.of(server).find(code).status);

        click(main.findViewById(R.id.drag_menu_orders));
        PeiHuoOrderListActivity list = next(main, PeiHuoOrderListActivity.class);
        ((ViewPager) list.findViewById(R.id.order_list_view_pager)).setCurrentItem(2);
        // The cancelled order is looked for on the pager's page at index 2, by its code prefixed
        // with "#".
        waitFor("the cancelled order", () -> find(list.getWindow().getDecorView(), "#" + code) != null);
        click(find(list.getWindow().getDecorView(), "重新发货"));
        SupeiAddOrderActivity again = next(list, SupeiAddOrderActivity.class);
        // The resend button opens the supei form filled from the old order: the same end address,
        // and cargo category 1 shown as "日用百货".
        assertTrue(text(again, R.id.supei_end_address).contains("北京南站"));
        assertEquals("日用百货", text(again, R.id.supei_cargo_type));
    }

    @Test
    public void detailShowsAnAmountBelowOneYuanWithItsLeadingZero() throws Exception {
        MainActivity main = loginToMain("13800138001");
        setPayPassword("123456");
        recharge("13800138001", "10");
        // The 50 coupon comes off the 50.50 order, leaving 0.50, which the balance of 10 covers.
        String voucher = Wallet.of(server).giveCoupon("13800138001", 50);
        String route = "[{\"address\":\"北京市\",\"addressMore\":\"东方广场\",\"code_path\":\"110101\",\"lat\":39.91,\"lng\":116.41},"
                + "{\"address\":\"北京市\",\"addressMore\":\"北京南站\",\"lat\":39.87,\"lng\":116.38}]";
        long now = System.currentTimeMillis() / 1000;
        String code = (String) ((Map<?, ?>) post(AppUrls.ADD_ORDER, "cargo_img", "a.jpg", "route", route, "cargo_category", "1", "distance", "10.25",
                "money", "50.50", "pay_type", "1", "voucherId", voucher, "send_time", "" + (now + 3600), "end_time", "" + (now + 7200))).get("order_code");
        post(AppUrls.BALANCE_PAY, "order_code", code, "type", "1", "money", "0.50", "orderPwd", EncryptUtils.encrypt("123456"));
        OrderDetailsNoMapActivity view = launch(OrderDetailsNoMapActivity.class,
                new Intent(main, OrderDetailsNoMapActivity.class).putExtra("order_code", code));
        // The total still shows the full 50.50, while the paid amount keeps its leading zero as
        // "0.50元" and does not appear as ".50".
        waitFor("the total", () -> "50.50元".equals(text(view, R.id.supei_info_all_money)));
        assertEquals("0.50元", text(view, R.id.supei_info_pay_money));
    }
}
