/*
 * Tests the payments started from OrderDetailActivity: a tip, a truck order's freight and extra
 * fees after delivery. Each funds the balance with fund(), finishes in the PayPopup through
 * payFromBalance(), then checks the amount on the server and the drop in the balance.
 */
package cn.lansabex.huozhu.orders;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.annotation.Config;

import cn.lansabex.core.view.BottomSheetDialogCircle;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.ui.orderlist.OrderDetailActivity;
import cn.lansabex.huozhu.ui.shipping.ExtraPayActivity;
import cn.lansabex.huozhu.view.PayPopup;

/** The payments of the detail screen (a tip, checked by the server first; the freight; extra fees), from the balance. */
@Config(qualifiers = "w360dp-h640dp")
public class OrderPayTest extends OrdersTestCase {

    @Test
    public void addTipRefusesZeroPaysFromBalanceAndIsRecheckedOnceTaken() throws Exception {
        login();
        fund("100");
        String code = bookPaidOrder();
        double before = Double.parseDouble(balance());
        OrderDetailActivity a = open(code);
        click(a.findViewById(R.id.orderCallOrAddTip));
        waitFor("the tip sheet", () -> lastDialog() instanceof BottomSheetDialogCircle && lastDialog().isShowing());
        Dialog sheet = lastDialog();
        EditText amount = sheet.findViewById(R.id.tip_et_price);
        amount.setText("0");
        // The amount field drops a zero as it is typed, so the text stays empty and confirming
        // gives the "choose or enter a price" toast.
        assertEquals("", amount.getText().toString());
        click(sheet.findViewById(R.id.tip_bt_confirm));
        assertEquals("请选择或填写价格", lastToast());

        amount.setText("8");
        click(sheet.findViewById(R.id.tip_bt_confirm));
        waitFor("the pay popup", () -> lastDialog() instanceof PayPopup);
        payFromBalance();
        waitFor("the tip on the server", () -> "8.00".equals(detail(code).getTip()));
        // The whole tip, 8, leaves the balance.
        assertEquals(before - 8, Double.parseDouble(balance()), 0.001);

        orders().accept(code, driver());
        // After the driver accepts, the screen still offers the tip; the server refuses it and the
        // screen reloads to show the accepted state.
        clickAgain(a.findViewById(R.id.orderCallOrAddTip));
        waitFor("the server's refusal", () -> "当前订单不能加小费".equals(lastToast()));
        waitFor("the reloaded order", () -> "待联系".equals(a.getCenterText().getText().toString()));
    }

    @Test
    public void payFreightOfATruckOrderFromBalance() throws Exception {
        login();
        fund("500");
        String code = bookTruckOrder();
        double before = Double.parseDouble(balance());
        OrderDetailActivity a = open(code);
        // A truck order is booked at price by agreement with nothing paid, so the cash row shows
        // 电议 and the pay button asks for an amount.
        assertEquals("电议", row(a, "现金支付"));
        click(a.findViewById(R.id.tv_pay_order_detail));
        Dialog input = lastDialog();
        ((EditText) input.findViewById(R.id.dialog_et_input_money)).setText("300");
        click(input.findViewById(R.id.dialog_bt_pay));
        waitFor("the pay popup", () -> lastDialog() instanceof PayPopup);
        payFromBalance();
        waitFor("the paid freight on screen", () -> "300.00元".equals(row(a, "已支付")));
        assertEquals("300.00", detail(code).getMoney());
        assertEquals(before - 300, Double.parseDouble(balance()), 0.001);
    }

    @Test
    public void payExtraFeesWithTheWaitingFeeFilledIn() throws Exception {
        login();
        fund("100");
        String code = bookPaidOrder();
        orders().accept(code, driver());
        orders().load(code);
        orders().waited(code, 40);
        orders().deliver(code);
        double before = Double.parseDouble(balance());
        OrderDetailActivity a = open(code);
        click(a.findViewById(R.id.tv_pay_order_detail));
        ExtraPayActivity e = next(a, ExtraPayActivity.class);
        RecyclerView fees = e.findViewById(R.id.extra_pay_recycler);
        // The extra pay screen lists five fee rows once loaded.
        waitFor("the fees", () -> fees.getChildCount() == 5);
        // The last row is pre-filled with the 5.00 waiting fee that results from waited(code, 40).
        assertEquals("5.00", ((EditText) fees.getChildAt(4).findViewById(R.id.value)).getText().toString());
        ((EditText) fees.getChildAt(1).findViewById(R.id.value)).setText("10");
        // The total adds the typed 10 to the 5.00 waiting fee: 5 + 10 = 15.0.
        assertEquals("15.0", text(e, R.id.all_money));
        click(e.findViewById(R.id.pay));
        waitFor("the pay popup", () -> lastDialog() instanceof PayPopup);
        payFromBalance();
        waitFor("the extra fees on screen", () -> e.isFinishing() && "15.00元".equals(row(a, "额外费用")));
        // Once the extra fees are paid the pay button is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.tv_pay_order_detail).getVisibility());
        assertEquals(before - 15, Double.parseDouble(balance()), 0.001);
    }
}
