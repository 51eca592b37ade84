/*
 * Builds a three-stop route on the add-route screen, reached from the supei order's route list,
 * and saves it under a name. It then checks three things: choosing the route fills the order's end
 * address and price, the supei tab's city filter offers the route and narrows the trips to it, and
 * the often-route list deletes it. The steps depend on order. The route must be saved before the
 * filter is opened. The delete waits until both of the list's loads are answered.
 */
package cn.lansabex.huozhu.supei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;

import org.junit.Test;

import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.model.SupeiOrderModel;
import cn.lansabex.huozhu.ui.main.MainActivity;
import cn.lansabex.huozhu.ui.oftenroute.AddRouteActivity;
import cn.lansabex.huozhu.ui.oftenroute.OftenRouteListActivity;
import cn.lansabex.huozhu.ui.oftenroute.SupeiRouteList;
import cn.lansabex.huozhu.ui.usercar.SupeiAddOrderActivity;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.view.SupeiView;
import cn.lansabex.server.Orders;
import cn.lansabex.server.Supei;

/** A named route of three stops added from the supei order's route list fills the order and filters the trips; the route list deletes it. */
public class SupeiRouteTest extends SupeiCase {

    @Test
    public void addedRouteFillsTheSupeiOrderAndIsDeletedFromTheRouteList() {
        MainActivity main = supeiTab();
        click(main.findViewById(R.id.drag_menu_send));
        SupeiAddOrderActivity add = next(main, SupeiAddOrderActivity.class);
        clickAgain(add.findViewById(R.id.supei_hisory_route));
        SupeiRouteList routes = next(add, SupeiRouteList.class);
        click(routes.findViewById(R.id.tv_add_route));
        AddRouteActivity route = next(routes, AddRouteActivity.class);
        ViewGroup stops = (ViewGroup) route.findViewById(R.id.stepView);
        pickAddress(route, stops.getChildAt(0), null, R.id.button_addRoute_sure);
        pickAddress(route, stops.getChildAt(1), "北京站", R.id.button_addRoute_sure);
        // The stop's contact line shows two spaces between name and number, unlike the booking
        // form's single space.
        assertEquals("赵六  13700000006", ((TextView) stops.getChildAt(1).findViewById(R.id.view_input_3)).getText().toString());
        // three stops: a third is added; a fourth is added and deleted again
        click(stops.getChildAt(1).findViewById(R.id.view_add));
        pickAddress(route, stops.getChildAt(2), "北京南站", R.id.button_addRoute_sure);
        click(stops.getChildAt(2).findViewById(R.id.view_add));
        click(stops.getChildAt(3).findViewById(R.id.view_del));
        assertEquals(3, stops.getChildCount());
        ((EditText) route.findViewById(R.id.et_route_name)).setText("公司到南站");
        click(route.findViewById(R.id.tv_sure_add_route));
        // Saving finishes the add-route screen; the route list is then reopened from the booking
        // screen.
        waitFor("the route saved", route::isFinishing);

        clickAgain(add.findViewById(R.id.supei_hisory_route));
        SupeiRouteList again = next(add, SupeiRouteList.class);
        waitFor("the saved route", () -> find(again.findViewById(R.id.recycler_routeList), "公司到南站") != null);
        click(row(find(again.findViewById(R.id.recycler_routeList), "公司到南站")));
        back(again, add);
        assertTrue(text(add, R.id.supei_end_address), text(add, R.id.supei_end_address).contains("北京南站"));
        waitFor("the price", () -> text(add, R.id.supei_price).matches("[0-9.]+元"));

        // the supei tab's city filter offers it too: its trips only
        long later = System.currentTimeMillis() / 1000 + 3600;
        // Two trips share the start. Only the one ending at 北京南站 lies on the saved route, so the
        // filter must keep exactly that one.
        Supei.of(server).postTrip(new Orders.Driver("d1", "王师傅", "13900000001", "京A12345", "1", 0, 0), "东方广场", "北京南站", later);
        Supei.of(server).postTrip(new Orders.Driver("d2", "钱师傅", "13900000002", "京B12345", "1", 0, 0), "东方广场", "人民广场", later);
        SupeiView supei = (SupeiView) main.findViewById(R.id.main_supei_view);
        click(main.findViewById(R.id.supei_start_address));
        waitFor("the route in the city filter", () -> supei.getPopupWindow() != null && find(supei.getPopupWindow().getContentView(), "北京市到北京市") != null);
        click(find(supei.getPopupWindow().getContentView(), "北京市到北京市"));
        RecyclerView trips = (RecyclerView) main.findViewById(R.id.supeiRecycler);
        BaseQuickAdapter shown = (BaseQuickAdapter) trips.getAdapter();
        // The filtered list must hold one item, and that item must be 王师傅's trip.
        waitFor("the route's trips", () -> shown.getData().size() == 1 && "王师傅".equals(((SupeiOrderModel) shown.getItem(0)).getName()));

        // The count of route-list requests is taken before launch, so the wait below looks for
        // exactly two new ones.
        int loads = server.hits(AppUrls.ROUTE_LIST);
        OftenRouteListActivity often = launch(OftenRouteListActivity.class);
        RecyclerView list = (RecyclerView) often.findViewById(R.id.recycler_routeList);
        // the list loads on create and again on resume: both answers are in before a delete
        waitFor("the route list", () -> server.hits(AppUrls.ROUTE_LIST) == loads + 2 && find(list, "公司到南站") != null
                && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // Idling the main looper runs the callbacks of the answered requests before any click.
        shadowOf(Looper.getMainLooper()).idle();
        // The title's right text is clicked before the row delete and again afterwards; after the
        // second click the add-route button must be showing.
        click(often.getRightText());
        click(row(find(list, "公司到南站")).findViewById(R.id.item_delete_list));
        waitFor("the route deleted", () -> ((BaseQuickAdapter) list.getAdapter()).getData().isEmpty());
        click(often.getRightText());
        assertTrue(often.findViewById(R.id.tv_add_route).isShown());
    }
}
