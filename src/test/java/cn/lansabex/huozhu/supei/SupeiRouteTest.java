package cn.lansabex.huozhu.supei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.ui.main.MainActivity;
import cn.lansabex.huozhu.ui.oftenroute.AddRouteActivity;
import cn.lansabex.huozhu.ui.oftenroute.OftenRouteListActivity;
import cn.lansabex.huozhu.ui.oftenroute.SupeiRouteList;
import cn.lansabex.huozhu.ui.usercar.SupeiAddOrderActivity;

/** Jobs I1-I3, D1: a named route added from the supei order's route list fills the order; the route list deletes it. */
public class SupeiRouteTest extends SupeiCase {

    @Test
    public void addedRouteFillsTheSupeiOrderAndIsDeletedFromTheRouteList() {
        MainActivity main = supeiTab();
        click(main.findViewById(R.id.drag_menu_send));
        SupeiAddOrderActivity add = next(main, SupeiAddOrderActivity.class);
        click(add.findViewById(R.id.supei_hisory_route));
        SupeiRouteList routes = next(add, SupeiRouteList.class);
        click(routes.findViewById(R.id.tv_add_route));
        AddRouteActivity route = next(routes, AddRouteActivity.class);
        ViewGroup stops = (ViewGroup) route.findViewById(R.id.stepView);
        pickAddress(route, stops.getChildAt(0), null, R.id.button_addRoute_sure);
        pickAddress(route, stops.getChildAt(1), "北京南站", R.id.button_addRoute_sure);
        assertEquals("赵六  13700000006", ((TextView) stops.getChildAt(1).findViewById(R.id.view_input_3)).getText().toString());
        ((EditText) route.findViewById(R.id.et_route_name)).setText("公司到南站");
        click(route.findViewById(R.id.tv_sure_add_route));
        waitFor("the route saved", route::isFinishing);

        click(add.findViewById(R.id.supei_hisory_route));
        SupeiRouteList again = next(add, SupeiRouteList.class);
        waitFor("the saved route", () -> find(again.findViewById(R.id.recycler_routeList), "公司到南站") != null);
        clickRow(find(again.findViewById(R.id.recycler_routeList), "公司到南站"));
        back(again, add);
        assertTrue(text(add, R.id.supei_end_address), text(add, R.id.supei_end_address).contains("北京南站"));
        waitFor("the price", () -> text(add, R.id.supei_price).matches("[0-9.]+元"));

        OftenRouteListActivity often = launch(OftenRouteListActivity.class);
        RecyclerView list = (RecyclerView) often.findViewById(R.id.recycler_routeList);
        waitFor("the route list", () -> find(list, "公司到南站") != null);
        click(often.getRightText());
        click(find(list, "公司到南站").getRootView().findViewById(R.id.item_delete_list));
        waitFor("the route deleted", () -> find(list, "公司到南站") == null);
    }
}
