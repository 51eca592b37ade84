/*
 * Robolectric tests of OrderDetailActivity against the test server: each test logs in, books an
 * order with the OrdersTestCase helpers, moves it on the server with orders() calls (accept, load,
 * waited, deliver, receipt, infoFee), then opens the detail screen with open(code) and checks its
 * title, rows, map markers and the screens it starts. What the server holds afterwards is read
 * with detail(code) and balance(), which ask the server directly rather than reading the screen.
 * After most server-side changes the test opens a fresh activity instead of reusing an earlier
 * one, because open only waits until the order first loads.
 */
package cn.lansabex.huozhu.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.ui.baseui.BigPicActivity;
import cn.lansabex.huozhu.ui.order.EvaluateActivity;
import cn.lansabex.huozhu.ui.orderlist.OrderDetailActivity;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.server.Accounts;
import cn.lansabex.server.Uploads;

/** On the detail screen: the order through the driver's states, cancel, receipt and evaluation, share, receipt photo, info fee refund. */
@Config(qualifiers = "h4000dp")
public class OrderDetailTest extends OrdersTestCase {

    /**
     * Returns the map markers at one point. The box reaches 1e-6 degrees either side of the point,
     * so only markers placed at that coordinate are counted and not the nearby ones.
     */
    static List<Marker> markersAt(OrderDetailActivity a, double lat, double lng) {
        LatLngBounds b = new LatLngBounds.Builder().include(new LatLng(lat - 1e-6, lng - 1e-6)).include(new LatLng(lat + 1e-6, lng + 1e-6)).build();
        return ((MapView) a.findViewById(R.id.map_order_detail)).getMap().getMarkersInBounds(b);
    }

    @Test
    public void detailFollowsTheOrderThroughItsStates() throws Exception {
        login();
        String code = bookPaidOrder();
        OrderDetailActivity a = open(code);
        assertEquals("待接单", a.getCenterText().getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_waiting_car).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.order_detail_share).getVisibility());
        // 39.915035, 116.403850 is the pickup that book() sends, so the only marker on a waiting
        // order is the pickup.
        assertEquals(1, markersAt(a, 39.915035, 116.403850).size());

        orders().accept(code, driver());
        OrderDetailActivity accepted = open(code);
        assertEquals("待联系", accepted.getCenterText().getText().toString());
        assertEquals("李师傅", text(accepted, R.id.tv_driverName_order_detail));
        assertEquals("京A12345", text(accepted, R.id.tv_driver_license));
        // 39.93, 116.42 is the position driver() gives, so once the order is accepted the driver's
        // marker appears there.
        assertEquals(1, markersAt(accepted, 39.93, 116.42).size());
        waitFor("the driver's distance", () -> text(accepted, R.id.tv_distance_order_detail).startsWith("司机距离发货地"));
        orders().moveDriver(code, 39.916, 116.405); // near the pickup: the poller's replanned distance is in metres
        // Advances the main looper by five seconds of fake time so the screen's periodic refresh
        // runs and picks up the position moveDriver set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor("the driver's new position", () -> text(accepted, R.id.tv_distance_order_detail).contains("米"));

        orders().load(code);
        orders().waited(code, 40);
        OrderDetailActivity loading = open(code);
        assertEquals("装货中", loading.getCenterText().getText().toString());
        // The pattern accepts any seconds because the wait clock keeps running between the server
        // update and the read. The text itself is passed as the failure message.
        assertTrue(text(loading, R.id.tv_distance_order_detail_wait), text(loading, R.id.tv_distance_order_detail_wait).matches("司机已等待 00:40:\\d\\d，超时等待费5.00元"));

        orders().deliver(code);
        OrderDetailActivity delivered = open(code);
        assertEquals("待收货", delivered.getCenterText().getText().toString());
        assertEquals(View.VISIBLE, delivered.findViewById(R.id.tv_comfirm_receive_order_detail_2).getVisibility());
        assertEquals("支付额外费用", text(delivered, R.id.tv_pay_order_detail));
    }

    @Test
    public void cancelRefundsWhatWasPaidAndIsRefusedOnceTheGoodsAreDelivered() throws Exception {
        login();
        String code = bookPaidOrder();
        double before = Double.parseDouble(balance());
        OrderDetailActivity a = open(code);
        click(a.findViewById(R.id.order_cancel));
        // Tapping cancel only raises a warning dialog; nothing is cancelled until confirm() taps
        // its positive button.
        assertEquals("当日取消订单超过3次将无法下单!", shadowOf((AlertDialog) lastDialog()).getMessage().toString());
        confirm();
        waitFor("the cancelled order", a::isFinishing);
        // 51 is the price the server quotes for the route booked in book(), the same amount the
        // older screen shows as ￥51.00. The whole payment returns to the balance.
        assertEquals(before + 51, Double.parseDouble(balance()), 0.001);
        OrderDetailActivity cancelled = open(code);
        assertEquals("已取消", cancelled.getCenterText().getText().toString());
        assertEquals(View.GONE, cancelled.findViewById(R.id.order_cancel).getVisibility());

        String late = bookPaidOrder();
        orders().accept(late, driver());
        // b is opened while the order is only accepted, so its cancel button is still shown when
        // the server moves the order to delivered. The refusal therefore comes from the server and
        // not from the screen.
        OrderDetailActivity b = open(late);
        orders().load(late);
        orders().deliver(late);
        click(b.findViewById(R.id.order_cancel));
        confirm();
        waitFor("the server's refusal", () -> "当前状态不可取消".equals(lastToast()));
        assertFalse(b.isFinishing());
        // The status stays at "3", the value a delivered order has, and the screen stays open.
        assertEquals("3", detail(late).getStatus());
    }

    @Test
    public void confirmReceiptThenEvaluateTheDriverAndViewTheEvaluation() throws Exception {
        login();
        String code = deliveredOrder();
        OrderDetailActivity a = open(code);
        click(a.findViewById(R.id.tv_comfirm_receive_order_detail_2));
        confirm();
        waitFor("the received order", () -> "待评价".equals(a.getCenterText().getText().toString()));
        assertEquals("评价", text(a, R.id.tv_pay_order_evaluate_2));

        click(a.findViewById(R.id.tv_pay_order_evaluate_2));
        EvaluateActivity e = next(a, EvaluateActivity.class);
        assertEquals("李师傅", text(e, R.id.user_name));
        click(e.findViewById(R.id.submit));
        // With no star chosen the app refuses locally: a toast appears and no request reaches
        // EVALUATE_URL.
        assertEquals("至少一颗星", lastToast());
        assertEquals(0, server.hits(AppUrls.EVALUATE_URL));
        RecyclerView stars = e.findViewById(R.id.recycler_assess);
        // Child 3 is the fourth star, which is why the server later reports an assessment of "4".
        stars.getChildAt(3).performClick();
        ((RecyclerView) e.findViewById(R.id.recycler_tag)).getChildAt(0).performClick();
        ((EditText) e.findViewById(R.id.ev_content)).setText("准时送到");
        clickAgain(e.findViewById(R.id.submit));
        waitFor("the evaluation sent", e::isFinishing);
        waitFor("the evaluated order", () -> "已评价".equals(a.getCenterText().getText().toString()));
        // "6" is the status the server reports once the order has been evaluated.
        assertEquals("6", detail(code).getStatus());
        assertEquals("4", detail(code).getOrderAssess());

        click(a.findViewById(R.id.tv_pay_order_evaluate_2));
        EvaluateActivity shown = next(a, EvaluateActivity.class);
        waitFor("the saved evaluation", () -> "准时送到".equals(text(shown, R.id.ev_content)));
        // Reopening an evaluated order shows the saved evaluation read-only: the submit button is
        // hidden but all five stars are still listed.
        assertEquals(View.GONE, shown.findViewById(R.id.submit).getVisibility());
        assertEquals(5, ((RecyclerView) shown.findViewById(R.id.recycler_assess)).getAdapter().getItemCount());
    }

    @Test
    public void shareTheLogisticsPageOnceADriverHasTheOrder() throws Exception {
        login();
        String code = bookPaidOrder();
        orders().accept(code, driver());
        OrderDetailActivity a = open(code);
        click(a.findViewById(R.id.order_detail_share));
        // ShareAction keeps the last shared media in its static field, and here that media is a
        // web page.
        UMWeb web = (UMWeb) ShareAction.shared;
        assertEquals(AppUrls.SHARE_ORDER + "?order_code=" + code, web.toUrl());
        // 8014 is the last four digits of MOBILE.
        assertEquals("货主8014分享给您一条物流信息，请查收", web.getTitle());
        // The description names the counties of the booked route, from the pickup in 东城区 to the
        // drop-off in 丰台区.
        assertEquals("从北京市东城区到北京市丰台区", web.getDescription());
    }

    @Test
    public void receiptPhotoOpensFullScreenAndATapClosesIt() throws Exception {
        login();
        String code = deliveredOrder();
        // An empty file is registered under uploads so the receipt URL resolves on the server.
        Uploads.of(server).files.put("huozhu/receipt.png", new byte[0]);
        String url = AppUrls.BASE_URL + "oss/huozhu/receipt.png";
        orders().receipt(code, url);
        OrderDetailActivity a = open(code);
        // The rows are filled in after the order loads, so the test waits for the receipt row
        // before reading it.
        waitFor("the receipt row", () -> rowView(a, "拍照回单") != null);
        View photo = rowView(a, "拍照回单").findViewById(R.id.img);
        click(photo);
        BigPicActivity big = next(a, BigPicActivity.class);
        assertEquals(url, big.getIntent().getStringExtra(BigPicActivity.PIC_EXTRA));
        click(big.findViewById(R.id.photo));
        assertTrue(big.isFinishing());
    }

    @Test
    public void refundTheInformationFeeOfACompanyOrderToTheDriver() throws Exception {
        // The owner logs in as a company (identity 2) and its account is audited, so the screen
        // offers the info fee and its refund.
        login(true);
        Accounts.of(server).audit(MOBILE, true);
        String code = bookPaidOrder();
        orders().accept(code, driver());
        orders().infoFee(code, 20);
        OrderDetailActivity a = open(code);
        assertEquals("20.00元", row(a, "信息费"));
        TextView refund = rowView(a, "信息费").findViewById(R.id.handle);
        assertEquals("退费", refund.getText().toString());
        click(refund);
        confirm();
        waitFor("the refunded fee", () -> "已退费".equals(((TextView) rowView(a, "信息费").findViewById(R.id.handle)).getText().toString()));
        // A returnFee of "1" is how the server marks the fee as refunded.
        assertEquals("1", detail(code).getReturnFee());
    }
}
