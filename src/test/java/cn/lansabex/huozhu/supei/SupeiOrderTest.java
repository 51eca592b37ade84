/*
 * Drives one supei order from start to finish through the app's screens against the in-test
 * server. A driver's trip is posted first. The shipper then fills the booking form, pays from the
 * balance with a coupon, waits on the matching screen, and follows the order through pickup,
 * delivery, receipt and assessment. The server-side steps (take, load, deliver) are made directly
 * on the server objects and reach the app only through push, so each push must come after the
 * change it announces. A second test checks that the time picker returns next-year start and end
 * times unchanged when both sides are confirmed without edits.
 */
package cn.lansabex.huozhu.supei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.model.SupeiOrderModel;
import cn.lansabex.huozhu.ui.main.MainActivity;
import cn.lansabex.huozhu.ui.order.EvaluateActivity;
import cn.lansabex.huozhu.ui.order.OrderDetailsActivity;
import cn.lansabex.huozhu.ui.order.WaitingOrderSupeiActivity;
import cn.lansabex.huozhu.ui.usercar.SupeiAddOrderActivity;
import cn.lansabex.huozhu.ui.wallet.MyWalletActivity;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.util.DialogUtils;
import cn.lansabex.server.Orders;
import cn.lansabex.server.Supei;
import cn.lansabex.server.Wallet;

/** Post a supei order from the supei tab, wait for a driver, receive the goods and assess him. */
public class SupeiOrderTest extends SupeiCase {

    @Test
    public void postSupeiOrderWaitForDriverAndConfirmReceipt() throws Exception {
        // The same driver object is later handed to take, so the trip that is matched and the
        // order that is taken name one driver.
        Orders.Driver wang = new Orders.Driver("d1", "王师傅", "13900000001", "京A12345", "1", 0, 0);
        // Server times are in seconds: currentTimeMillis/1000 plus 7200 puts the departure two
        // hours ahead.
        Supei.of(server).postTrip(wang, "东方广场", "北京南站", System.currentTimeMillis() / 1000 + 7200);
        MainActivity main = supeiTab();
        // The pay password and the 100 recharge must exist before booking, because the payment
        // later uses the password and the balance check subtracts from 100.
        setPayPassword("123456");
        recharge(MOBILE, "100");
        click(main.findViewById(R.id.drag_menu_send));
        SupeiAddOrderActivity add = next(main, SupeiAddOrderActivity.class);
        // An empty form is submitted first, so the first validation message must be the one for
        // the sending address.
        clickAgain(add.findViewById(R.id.supei_add_order));
        assertEquals("请填写发货地址", lastToast());

        // The start is picked with a null query and the end with a named place, each confirmed
        // with the booking screen's sure button.
        pickAddress(add, add.findViewById(R.id.ll_supei_choose_start), null, R.id.button_sure);
        pickAddress(add, add.findViewById(R.id.ll_supei_choose_end), "北京南站", R.id.button_sure);
        // The first argument of assertTrue is the failure message, so a mismatch prints the actual
        // end address.
        assertTrue(text(add, R.id.supei_end_address), text(add, R.id.supei_end_address).contains("北京南站"));
        assertEquals("赵六 13700000006", text(add, R.id.supei_end_info));
        // The price arrives asynchronously; the pattern needs digits or dots followed by 元, for
        // example "42.50元".
        waitFor("the price", () -> text(add, R.id.supei_price).matches("[0-9.]+元"));
        // clickAgain is used because the price view was not clicked before in this flow, while
        // earlier clicks went through other views.
        clickAgain(add.findViewById(R.id.supei_price));
        waitFor("the price breakdown", () -> {
            // A missing popup or a missing fare list counts as not ready, and the wait ends only
            // once the list has laid out at least one row.
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            View fares = p == null ? null : p.getContentView().findViewById(R.id.supei_price_list);
            return fares != null && ((RecyclerView) fares).getChildCount() > 0;
        });

        // pickup from the first time offered to a week later: confirm the start, drag the day wheel on, confirm the end
        clickAgain(add.findViewById(R.id.ll_supei_time));
        // The time dialog works in two steps: the first confirm accepts the offered start and
        // checks the end radio button.
        Dialog times = lastDialog();
        click(times.findViewById(R.id.confirm));
        waitFor("the end time", () -> ((RadioButton) times.findViewById(R.id.rb_end)).isChecked());
        View day = ((ViewGroup) times.findViewById(R.id.ll_time)).getChildAt(1);
        // Both touch events share one timestamp, so the pair forms an instant drag rather than a
        // long press.
        long t = SystemClock.uptimeMillis();
        // The drag runs from the view's bottom edge at y = height up to y = 0, a full-height
        // upward swipe that moves the day wheel on.
        day.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, day.getHeight(), 0));
        day.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 0, 0));
        click(times.findViewById(R.id.confirm));
        // The pickup line contains 至 only once both start and end have been written back.
        waitFor("the pickup time", () -> text(add, R.id.supei_time).contains("至"));
        clickAgain(add.findViewById(R.id.ll_cargo_type));
        // The condition checks for a showing dialog and for the label in its view tree, so it
        // waits out a dialog that is still loading its list.
        waitFor("the cargo types", () -> lastDialog() != null && lastDialog().isShowing() && find(lastDialog().getWindow().getDecorView(), "日用百货") != null);
        click(row(find(lastDialog().getWindow().getDecorView(), "日用百货")));
        assertEquals("日用百货", text(add, R.id.supei_cargo_type));
        ((EditText) add.findViewById(R.id.supei_tv_volume)).setText("2");
        // The volume limit is enforced as the text changes: 2 is refused with a toast before any
        // submit, and 0.5 is then accepted.
        assertEquals("体积不得多于1方", lastToast());
        ((EditText) add.findViewById(R.id.supei_tv_volume)).setText("0.5");
        ((EditText) add.findViewById(R.id.supei_tv_weight)).setText("0.3");
        // Two photos are added; the order detail later has to show exactly two.
        addPhoto(add);
        addPhoto(add);
        ((EditText) add.findViewById(R.id.et_link_man_now_use_car)).setText("张三");
        ((EditText) add.findViewById(R.id.et_link_mobile_now_use_car)).setText(MOBILE);

        // paid from the balance with a 5 yuan coupon off
        Wallet.of(server).giveCoupon(MOBILE, 5);
        clickAgain(add.findViewById(R.id.supei_add_order));
        // The pay sheet is recognised by its pay button, which tells it apart from the earlier
        // dialogs that lastDialog could still return.
        waitFor("the pay choice", () -> lastDialog() != null && lastDialog().isShowing() && lastDialog().findViewById(R.id.pay_popup_pay_btn) != null);
        Dialog sheet = lastDialog();
        click(sheet.findViewById(R.id.rl_balance));
        RecyclerView coupons = (RecyclerView) sheet.findViewById(R.id.coupons_recycler);
        // Exactly one coupon row is expected, the 5 yuan one given just before.
        waitFor("the coupon", () -> coupons.getChildCount() == 1);
        click(coupons.getChildAt(0));
        // The first character of the shown price is a currency sign, so substring(1) drops it;
        // "￥37.50" becomes 37.5.
        double due = Double.parseDouble(((TextView) sheet.findViewById(R.id.pay_popup_price)).getText().toString().substring(1));
        // The amount due must equal the form price less the 5 yuan coupon within 0.001, for
        // example 42.50元 giving 37.50.
        assertEquals(Double.parseDouble(text(add, R.id.supei_price).replace("元", "")) - 5, due, 0.001);
        click(sheet.findViewById(R.id.pay_popup_pay_btn));
        waitFor("the pay password", () -> lastDialog().findViewById(R.id.passwordView) != null);
        typePassword(lastDialog().findViewById(R.id.passwordView), "123456");
        WaitingOrderSupeiActivity waiting = next(add, WaitingOrderSupeiActivity.class);
        String code = waiting.getIntent().getStringExtra("order_code");
        // Status 10 is the order's state straight after payment, read from the server by the code
        // carried in the waiting screen's intent.
        assertEquals(10, Orders.of(server).find(code).status);
        waitFor("the order's route saved", () -> server.hits(AppUrls.ADD_ROUTE) > 0);
        MyWalletActivity wallet = launch(MyWalletActivity.class);
        // The balance is shown with two decimals, so 100 − 37.5 must read "62.50".
        waitFor("the balance less the coupon's price", () -> String.format("%.2f", 100 - due).equals(text(wallet, R.id.wallet_money_all)));

        RecyclerView matched = (RecyclerView) waiting.findViewById(R.id.supei_order_list);
        waitFor("the matched trip", () -> find(matched, "王师傅") != null);
        assertTrue(find(matched, "100%顺路") != null);
        View trip = row(find(matched, "王师傅"));
        click(trip.findViewById(R.id.call));
        // The call button starts an intent whose data is a tel: URI with the driver's number.
        assertEquals("tel:13900000001", shadowOf(waiting).getNextStartedActivity().getDataString());
        click(trip.findViewById(R.id.chat));
        assertEquals("聊天服务暂不可用", lastToast());
        // with an order, the supei tab matches trips to it
        click(main.findViewById(R.id.supei_similar));
        RecyclerView trips = (RecyclerView) main.findViewById(R.id.supeiRecycler);
        // Once an order exists, the first trip in the supei tab's adapter must carry the match
        // value "1.0".
        waitFor("the trips matched to my order", () -> "1.0".equals(((SupeiOrderModel) ((BaseQuickAdapter) trips.getAdapter()).getItem(0)).getCos()));

        // the driver takes it; his push brings the detail with the driver
        Supei.of(server).take(code, wang);
        // Push is what moves the app on: after it, the waiting screen opens the order detail.
        push(code);
        OrderDetailsActivity detail = next(waiting, OrderDetailsActivity.class);
        waitFor("the driver", () -> "王师傅".equals(text(detail, R.id.supei_info_driver_name)));
        // The detail still offers 取消订单 in its title bar after a driver has taken the order.
        assertEquals("取消订单", detail.getRightText().getText().toString());
        waitFor("the cargo photos", () -> ((RecyclerView) detail.findViewById(R.id.rv_pic)).getChildCount() == 2);

        Orders.of(server).load(code);
        // Loading and delivery are both done before a single push, so the detail goes straight to
        // the receipt button.
        Orders.of(server).deliver(code);
        push(code);
        waitFor("the receipt button", () -> "确认收货".equals(text(detail, R.id.handle_order)));
        click(detail.findViewById(R.id.supei_info_logistics));
        waitFor("the logistics", () -> lastDialog().findViewById(R.id.complete_info) != null
                && ((TextView) lastDialog().findViewById(R.id.complete_info)).getText().toString().endsWith("已完成"));
        // The logistics dialog is dismissed so that the next lastDialog call returns the receipt
        // confirmation.
        lastDialog().dismiss();
        click(detail.findViewById(R.id.handle_order));
        // The positive button of the AlertDialog confirms receipt.
        click(((AlertDialog) lastDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor("the assessment button", () -> "评价".equals(text(detail, R.id.handle_order)));
        // After receipt the server holds the order in status 70.
        assertEquals(70, Orders.of(server).find(code).status);
        click(detail.findViewById(R.id.handle_order));
        EvaluateActivity assess = next(detail, EvaluateActivity.class);
        assertEquals("王师傅", text(assess, R.id.user_name));
        ((RecyclerView) assess.findViewById(R.id.recycler_assess)).getChildAt(4).performClick();
        click(assess.findViewById(R.id.submit));
        // Submitting finishes the assessment screen, and the detail's button then changes to 查看评价.
        waitFor("the assessment sent", assess::isFinishing);
        waitFor("the assessment shown", () -> "查看评价".equals(text(detail, R.id.handle_order)));
    }

    @Test
    public void pickupTimesInNextYearComeBackUnchangedWhenThePickerIsConfirmedAgain() {
        // A bare AppCompatActivity hosts the picker, so the dialog is tested apart from any
        // booking screen.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Calendar jan = Calendar.getInstance();
        // The date is 10 January of next year at 08:00:00. Milliseconds are left as they were, but
        // dividing by 1000 drops them.
        jan.set(jan.get(Calendar.YEAR) + 1, Calendar.JANUARY, 10, 8, 0, 0);
        // The window is two hours long: end = start + 7200 seconds.
        long start = jan.getTimeInMillis() / 1000, end = start + 7200;
        // The array lets the callback lambda write the chosen times back to the test.
        long[] chosen = new long[2];
        // The times are passed as decimal strings of epoch seconds, built by concatenating with an
        // empty string.
        DialogUtils.showTimePicker(host, "" + start, "" + end, (s, e, startTs, endTs) -> {
            chosen[0] = startTs;
            chosen[1] = endTs;
        });
        Dialog times = lastDialog();
        click(times.findViewById(R.id.confirm));
        waitFor("the end time", () -> ((RadioButton) times.findViewById(R.id.rb_end)).isChecked());
        click(times.findViewById(R.id.confirm));
        // A non-zero start shows the callback has run; the epoch seconds of a next-year date are
        // never 0.
        waitFor("the chosen times", () -> chosen[0] != 0);
        assertEquals(start, chosen[0]);
        assertEquals(end, chosen[1]);
    }
}
