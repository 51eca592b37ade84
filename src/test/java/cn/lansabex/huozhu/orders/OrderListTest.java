/*
 * Tests OrderListActivity with seven booked orders. list() switches tabs and finds each fragment's
 * RecyclerView, and codes() reads the order codes of the rows laid out. The test checks the first
 * page of six, the newest order first, then loading more, reaching the end, paging again after a
 * tab switch, a refresh that picks up a new status, and the intent a tapped row starts.
 */
package cn.lansabex.huozhu.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.adapter.FragmentAdapter;
import cn.lansabex.huozhu.ui.orderlist.FragmentOrder;
import cn.lansabex.huozhu.ui.orderlist.OrderDetailActivity;
import cn.lansabex.huozhu.ui.orderlist.OrderListActivity;

/** On a tall screen, so that every row of a page is laid out at once: the order record pages the owner's orders by state, refreshes, loads more, opens a detail. */
@Config(qualifiers = "h4000dp")
public class OrderListTest extends OrdersTestCase {

    /**
     * Taps the tab and waits until its FragmentOrder has a view, because the pager creates
     * fragment views lazily.
     */
    static RecyclerView list(OrderListActivity a, int tab) {
        ViewPager pager = a.findViewById(R.id.order_list_view_pager);
        click(onScreen(tab(a, R.id.order_list_tabLayout, tab)));
        waitFor("tab " + tab, () -> ((FragmentOrder) ((FragmentAdapter) pager.getAdapter()).getItem(tab)).getView() != null);
        return ((FragmentOrder) ((FragmentAdapter) pager.getAdapter()).getItem(tab)).getView().findViewById(R.id.order_recycler);
    }

    /**
     * Collects the order codes of the rows now laid out. A child without an order_code view is
     * skipped, so the count is of order rows only.
     */
    static List<String> codes(RecyclerView r) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < r.getChildCount(); i++) {
            TextView code = r.getChildAt(i).findViewById(R.id.order_code);
            if (code != null) {
                out.add(code.getText().toString());
            }
        }
        return out;
    }

    @Test
    public void orderListPagesRefreshesAndOpensDetail() throws Exception {
        login();
        List<String> booked = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            booked.add(bookPaidOrder());
        }
        OrderListActivity a = launch(OrderListActivity.class);
        RecyclerView r = list(a, 0);
        // Seven orders are booked and the first page holds six, newest first, so booked.get(6) is
        // at the top.
        waitFor("the first page", () -> codes(r).size() == 6);
        assertEquals("#" + booked.get(6), codes(r).get(0));
        assertEquals("待接单", ((TextView) r.getChildAt(0).findViewById(R.id.order_status)).getText().toString());
        assertEquals(View.GONE, r.getChildAt(0).findViewById(R.id.send_again).getVisibility());

        SmartRefreshLayout refresh = (SmartRefreshLayout) r.getParent();
        refresh.autoLoadMore();
        waitFor("the second page", () -> codes(r).size() == 7);
        // The second page appends the one remaining order, the oldest, as the seventh row.
        assertEquals("#" + booked.get(0), codes(r).get(6));
        refresh.autoLoadMore(); // page 3 is empty: no more data
        // The end of the list is recognised when the last dialog has closed.
        waitFor("the end of the list", () -> !lastDialog().isShowing());
        click(tab(a, R.id.order_list_tabLayout, 1)); // 已完成 and back reloads page 1, and paging starts over
        click(tab(a, R.id.order_list_tabLayout, 0));
        waitFor("the first page again", () -> codes(r).size() == 6);
        refresh.autoLoadMore();
        waitFor("the second page again", () -> codes(r).size() == 7);

        orders().accept(booked.get(6), driver());
        // A refresh reloads page 1 in place of the rows already shown, so the count drops back
        // from seven to six.
        refresh.autoRefresh();
        waitFor("the refreshed list", () -> "待联系".equals(((TextView) r.getChildAt(0).findViewById(R.id.order_status)).getText().toString()));
        assertEquals(6, codes(r).size());

        r.getChildAt(0).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());
        // The row passes its order code, without the '#', in ORDER_ID_EXTRA.
        assertEquals(booked.get(6), open.getStringExtra(OrderDetailActivity.ORDER_ID_EXTRA));
    }
}
