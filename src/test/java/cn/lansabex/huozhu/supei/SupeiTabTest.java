/*
 * Covers the supei tab as the entry to the supei flow. Of two posted trips, only the nearby one is
 * listed. Calling a driver is refused while there is no order. A province, city and district
 * picked in the popup switches the list to that district's trips. Load-more reports the end of the
 * list, and pull to refresh picks up a newly posted trip. A second test opens the booking screen,
 * follows its guide's 去快运 button and checks that the main screen has switched to the kuaiyun tab.
 */
package cn.lansabex.huozhu.supei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.lansabex.core.view.StatusTextView;

import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.MyApplication;
import cn.lansabex.huozhu.ui.main.MainActivity;
import cn.lansabex.huozhu.ui.usercar.SupeiAddOrderActivity;
import cn.lansabex.huozhu.view.SupeiView;
import cn.lansabex.server.Orders;
import cn.lansabex.server.Supei;

/** The way into the supei chain: the supei tab lists drivers' trips near me, filtered by city; calling needs an order. */
public class SupeiTabTest extends SupeiCase {

    @Test
    public void supeiTabListsNearbyTripsAndFiltersByCity() {
        Supei sp = Supei.of(server);
        // Trips depart one hour after now, in epoch seconds.
        long later = System.currentTimeMillis() / 1000 + 3600;
        sp.postTrip(new Orders.Driver("d1", "王师傅", "13900000001", "京A12345", "1", 0, 0), "东方广场", "人民广场", later);
        sp.postTrip(new Orders.Driver("d2", "李师傅", "13900000002", "粤A12345", "1", 0, 0), "广州塔", "天河城", later);
        MainActivity main = supeiTab();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.supeiRecycler);
        waitFor("the nearby trips", () -> find(list, "王师傅") != null);
        // An item count of 1 proves the Guangzhou trip is left out of the nearby list.
        assertEquals(1, list.getAdapter().getItemCount());
        click(row(find(list, "王师傅")).findViewById(R.id.call));
        waitFor("the refusal", () -> "您还没有订单，去下一单吧~".equals(lastToast()));
        // The refusal toast comes with no started activity, so no dial intent is sent.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        SupeiView supei = (SupeiView) main.findViewById(R.id.main_supei_view);
        click(main.findViewById(R.id.supei_start_address));
        // The picker must be clicked province, then city, then district, each level being looked
        // up in the same content view.
        waitFor("the city picker", () -> supei.getPopupWindow() != null && find(supei.getPopupWindow().getContentView(), "广东省") != null);
        View picker = supei.getPopupWindow().getContentView();
        click(find(picker, "广东省"));
        click(find(picker, "广州市"));
        click(find(picker, "天河区"));
        waitFor("the trips from Guangzhou", () -> list.getAdapter().getItemCount() == 1 && find(list, "李师傅") != null);
        // After the pick, the start filter label shows the district.
        assertEquals("天河区", ((StatusTextView) main.findViewById(R.id.supei_start_address)).getTxt());

        ((SmartRefreshLayout) main.findViewById(R.id.supei_refresh)).autoLoadMore();
        waitFor("the end of the list", () -> "没有更多数据了".equals(lastToast()));
        // Load-more with no further page leaves the one item in place.
        assertEquals(1, list.getAdapter().getItemCount());
        sp.postTrip(new Orders.Driver("d3", "赵师傅", "13900000003", "粤A54321", "1", 0, 0), "广州东站", "北京路步行街", later);
        SmartRefreshLayout refresh = (SmartRefreshLayout) main.findViewById(R.id.supei_refresh);
        // autoRefresh returns a boolean, so passing it as the condition retries until the refresh
        // actually starts.
        waitFor("the pull to refresh", refresh::autoRefresh);
        waitFor("the refreshed trips", () -> list.getAdapter().getItemCount() == 2);
        // Scrolling binds the second row, so find can then see its text.
        list.scrollToPosition(1);
        waitFor("the new trip scrolled to", () -> find(list, "赵师傅") != null);
    }

    /** The supei order screen's first-use guide, with its "去快运" button. */
    static View guide() {
        // Returns null when no popup window has been shown yet, so waitFor can poll it.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p == null ? null : find(p.getContentView(), "去快运");
    }

    @Test
    public void supeiOrderScreensGoToKuaiyunSwitchesTheMainScreenToKuaiyun() {
        // The static flag is cleared before the booking screen opens, and the test then expects
        // the guide popup to appear.
        MyApplication.isShowPopMaskForSupeiAddOrder = false;
        MainActivity main = supeiTab();
        click(main.findViewById(R.id.drag_menu_send));
        SupeiAddOrderActivity add = next(main, SupeiAddOrderActivity.class);
        waitFor("the guide", () -> guide() != null);
        click(guide());
        back(add, main);
        // The wait ends once the supei view is hidden, and the kuaiyun radio button must then be
        // checked.
        waitFor("the kuaiyun tab", () -> !main.findViewById(R.id.main_supei_view).isShown());
        assertTrue(((RadioButton) main.findViewById(R.id.main_rb_kuaiyun)).isChecked());
    }
}
