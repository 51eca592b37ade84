/*
 * Tests OrderItemActivity, started directly with EXTRA_ORDER_ID. On a delivered order the test
 * reads the price and pay status, confirms receipt, then rates the driver in a dialog. It checks
 * that stars picked in a closed dialog are dropped, and that submitting with no star never reaches
 * SUBMIT_ASSESS.
 */
package cn.lansabex.huozhu.orders;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.ui.orderlist.OrderItemActivity;
import cn.lansabex.huozhu.util.AppUrls;

/** The older detail screen, started with its extra, shows the order, confirms receipt and rates the driver. */
public class OrderItemTest extends OrdersTestCase {

    /**
     * Starts the screen with the order code as its extra. It waits until the id field shows the
     * code with a leading '#', which is the sign that the order has loaded.
     */
    static OrderItemActivity openItem(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderItemActivity.class);
        intent.putExtra(OrderItemActivity.EXTRA_ORDER_ID, code);
        OrderItemActivity a = launch(OrderItemActivity.class, intent);
        waitFor("the order on screen", () -> text(a, R.id.tv_orderId_order_item).equals("#" + code));
        return a;
    }

    @Test
    public void olderDetailShowsConfirmsReceiptAndRatesTheDriver() throws Exception {
        login();
        String code = deliveredOrder();
        OrderItemActivity a = openItem(code);
        assertEquals("待收货", a.getCenterText().getText().toString());
        assertEquals("￥51.00", text(a, R.id.tv_price_order_item));
        assertEquals("已支付", text(a, R.id.tv_pay_status_order_item));
        click(a.findViewById(R.id.bt_confirm_receipt));
        confirm();
        // Confirming receipt runs asynchronously, so the server is polled until the status turns
        // "4".
        waitFor("the receipt confirmed", () -> "4".equals(detail(code).getStatus()));

        OrderItemActivity done = openItem(code);
        assertEquals("待评价", done.getCenterText().getText().toString());
        click(done.findViewById(R.id.tv_access_order_item));
        // stars picked in a dialog that was closed are not sent from the next one
        AlertDialog closed = (AlertDialog) lastDialog();
        // Child 1 is the second star; the dialog is then closed with its cancel image.
        click(((ViewGroup) closed.findViewById(R.id.rating_bar_access)).getChildAt(1));
        click(closed.findViewById(R.id.img_cancle_access));
        click(done.findViewById(R.id.tv_access_order_item));
        AlertDialog rate = (AlertDialog) lastDialog();
        click(rate.findViewById(R.id.bt_sure_access));
        // The new dialog starts with no star, so submitting is refused locally and no request is
        // sent.
        assertEquals("请选择星级", lastToast());
        assertEquals(0, server.hits(AppUrls.SUBMIT_ASSESS));
        // Child 4 is the fifth star, which the server then reports as "5".
        click(((ViewGroup) rate.findViewById(R.id.rating_bar_access)).getChildAt(4));
        click(rate.findViewById(R.id.bt_sure_access));
        waitFor("the rating on the server", () -> "5".equals(detail(code).getOrderAssess()));
        waitFor("the rating shown", () -> "已评价".equals(done.getCenterText().getText().toString()));
    }
}
