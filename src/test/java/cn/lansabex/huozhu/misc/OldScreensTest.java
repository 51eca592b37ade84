/*
 * Books an express order through the older form. A route saved on the server is picked from the
 * route list, the form prices it, and the confirm screen takes a contact, ticks its checkbox and
 * pays. The form fragment is hosted in a bare AppCompatActivity, and forgetStarted before each
 * click makes the next started activity the one that click opened. The final checks tie the paid
 * amount to the shown price and the payment to a stored order.
 */
package cn.lansabex.huozhu.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.ui.main.FragmentKuaiYun;
import cn.lansabex.huozhu.ui.map.LocationHelper;
import cn.lansabex.huozhu.ui.oftenroute.OftenRouteListActivity;
import cn.lansabex.huozhu.ui.usercar.UseCarActivity;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.view.MainTabView;
import cn.lansabex.server.Orders;
import cn.lansabex.server.Wallet;

/** The old express form with the route list: it takes a saved route, prices it, and the confirm screen books it. */
public class OldScreensTest extends MiscCase {
    /**
     * Two stops as JSON, start then end, each with coordinates and an area code; the server stores
     * them under the route name that the list shows.
     */
    static final String ROUTE = "[{\"province\":\"北京市\",\"town\":\"北京市\",\"county\":\"东城区\",\"address\":\"东长安街\",\"lat\":\"39.915035\","
            + "\"lng\":\"116.403850\",\"codePath\":\"110101\"},{\"province\":\"北京市\",\"town\":\"北京市\",\"county\":\"丰台区\","
            + "\"address\":\"莲花池东路118号\",\"lat\":\"39.900397\",\"lng\":\"116.328576\",\"codePath\":\"110106\"}]";

    @Test
    public void oldExpressFormTakesASavedRouteAndTheConfirmScreenBooksIt() throws Exception {
        login();
        post(AppUrls.ROUTE_ADD, "route_name", "去西站", "route", ROUTE);

        // A plain activity is enough to host the fragment, and commitNow attaches it at once so
        // its views can be looked up on the next lines.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FragmentKuaiYun form = FragmentKuaiYun.lazyLoad();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
        // Hands a location fix straight to the form's own update method.
        LocationHelper.getInstance().requestLocation(host, form::onLocationUpdated);
        MainTabView tabs = host.findViewById(R.id.mainTabView);
        waitFor("the car tabs", () -> tabs.getModel().size() > 0);

        forgetStarted(host);
        ViewGroup stops = host.findViewById(R.id.stepView_main);
        // The history button of the last stop row opens the saved routes for that stop.
        click(stops.getChildAt(stops.getChildCount() - 1).findViewById(R.id.main_history));
        // Peeked rather than taken, and launched unchanged, so the list gets the extras the form
        // sent.
        Intent pick = shadowOf(host).peekNextStartedActivityForResult().intent;
        OftenRouteListActivity routes = launch(OftenRouteListActivity.class, pick);
        RecyclerView list = routes.findViewById(R.id.recycler_routeList);
        waitFor("the route list", () -> find(list, "去西站") != null);
        click(row(find(list, "去西站")));
        // back() returns the list's result to the host, which fills the stop and asks for a price.
        back(routes, host);
        TextView price = host.findViewById(R.id.tv_price);
        waitFor("the price", () -> price.getText().toString().startsWith("￥"));

        forgetStarted(host);
        click(host.findViewById(R.id.tv_now_use_car));
        // A reminder dialog sits between the button and the confirm screen.
        waitFor("the reminder", () -> lastDialog() != null && lastDialog().findViewById(R.id.dialog_sure) != null);
        click(lastDialog().findViewById(R.id.dialog_sure));
        UseCarActivity confirm = next(host, UseCarActivity.class);
        ((EditText) onScreen(confirm.findViewById(R.id.et_link_man_now_use_car))).setText("张三");
        ((EditText) onScreen(confirm.findViewById(R.id.et_link_mobile_now_use_car))).setText(MOBILE);
        ((CheckBox) onScreen(confirm.findViewById(R.id.checkbox_now_use_car))).setChecked(true);
        click(onScreen(confirm.findViewById(R.id.button_next_now_use_car)));
        waitFor("the pay choice", () -> lastDialog() != null && lastDialog().findViewById(R.id.pay_popup_pay_btn) != null);
        Wallet wallet = Wallet.of(server);
        click(lastDialog().findViewById(R.id.pay_popup_pay_btn));
        waitFor("the WeChat pay request", () -> wallet.lastPayment(server.users.byMobile(MOBILE)) != null);
        Wallet.Payment pay = wallet.lastPayment(server.users.byMobile(MOBILE));
        // The shown price without its leading ￥ must equal the payment formatted to two decimals;
        // a price of ￥86.00 matches money 86.0.
        assertEquals(price.getText().toString().substring(1), String.format("%.2f", pay.money));
        // The payment names an order that the server now holds.
        assertNotNull(Orders.of(server).find(pay.orderCode));
    }
}
