package cn.lansabex.huozhu.supei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;

import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.model.SupeiOrderModel;
import cn.lansabex.huozhu.ui.main.MainActivity;
import cn.lansabex.huozhu.ui.order.EvaluateActivity;
import cn.lansabex.huozhu.ui.order.OrderDetailsActivity;
import cn.lansabex.huozhu.ui.order.WaitingOrderSupeiActivity;
import cn.lansabex.server.Orders;
import cn.lansabex.server.Supei;

/** Jobs B8, B9, B10, C7, D1, D2, J2: post a supei order from the supei tab, wait for a driver, receive the goods and assess him. */
public class SupeiOrderTest extends SupeiCase {

    @Test
    public void postSupeiOrderWaitForDriverAndConfirmReceipt() throws Exception {
        Orders.Driver wang = new Orders.Driver("d1", "王师傅", "13900000001", "京A12345", "1", 0, 0);
        Supei.of(server).postTrip(wang, "东方广场", "北京南站", System.currentTimeMillis() / 1000 + 7200);
        MainActivity main = supeiTab();
        WaitingOrderSupeiActivity waiting = postOrder(main);
        String code = waiting.getIntent().getStringExtra("order_code");
        RecyclerView matched = (RecyclerView) waiting.findViewById(R.id.supei_order_list);
        waitFor("the matched trip", () -> find(matched, "王师傅") != null);
        assertTrue(find(matched, "100%顺路") != null);
        View trip = row(find(matched, "王师傅"));
        click(trip.findViewById(R.id.call));
        assertEquals("tel:13900000001", shadowOf(waiting).getNextStartedActivity().getDataString());
        click(trip.findViewById(R.id.chat));
        assertEquals("聊天服务暂不可用", lastToast());
        // with an order, the supei tab matches trips to it
        click(main.findViewById(R.id.supei_similar));
        RecyclerView trips = (RecyclerView) main.findViewById(R.id.supeiRecycler);
        waitFor("the trips matched to my order", () -> "1.0".equals(((SupeiOrderModel) ((BaseQuickAdapter) trips.getAdapter()).getItem(0)).getCos()));

        // the driver takes it; his push brings the detail with the driver
        Supei.of(server).take(code, wang);
        push(code);
        OrderDetailsActivity detail = next(waiting, OrderDetailsActivity.class);
        waitFor("the driver", () -> "王师傅".equals(text(detail, R.id.supei_info_driver_name)));
        assertEquals("取消订单", detail.getRightText().getText().toString());
        waitFor("the cargo photos", () -> ((RecyclerView) detail.findViewById(R.id.rv_pic)).getChildCount() == 2);

        Orders.of(server).load(code);
        Orders.of(server).deliver(code);
        push(code);
        waitFor("the receipt button", () -> "确认收货".equals(text(detail, R.id.handle_order)));
        click(detail.findViewById(R.id.supei_info_logistics));
        waitFor("the logistics", () -> lastDialog().findViewById(R.id.complete_info) != null
                && ((TextView) lastDialog().findViewById(R.id.complete_info)).getText().toString().endsWith("已完成"));
        lastDialog().dismiss();
        click(detail.findViewById(R.id.handle_order));
        click(((AlertDialog) lastDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor("the assessment button", () -> "评价".equals(text(detail, R.id.handle_order)));
        assertEquals(70, Orders.of(server).find(code).status);
        click(detail.findViewById(R.id.handle_order));
        EvaluateActivity assess = next(detail, EvaluateActivity.class);
        assertEquals("王师傅", text(assess, R.id.user_name));
        ((RecyclerView) assess.findViewById(R.id.recycler_assess)).getChildAt(4).performClick();
        click(assess.findViewById(R.id.submit));
        waitFor("the assessment sent", assess::isFinishing);
        waitFor("the assessment shown", () -> "查看评价".equals(text(detail, R.id.handle_order)));
    }
}
