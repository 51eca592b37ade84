/*
 * Opens two screens that no other screen starts and checks that neither finishes at once. It then
 * logs in and opens the supei fare detail with price, distance, region code and city extras,
 * checking that its fare items load and that the distance line is shown.
 */
package cn.lansabex.huozhu.supei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.ui.TestActivity;
import cn.lansabex.huozhu.ui.order.TripDetailsActivity;
import cn.lansabex.huozhu.ui.shipping.ShippingSupeiDetailActivity;

/** The screens nothing starts: trip details and the test screen open; the supei fare detail lists its items. */
public class SupeiScreensTest extends SupeiCase {

    @Test
    public void tripDetailsTestScreenAndSupeiFareDetailOpen() {
        // Both screens are launched with no extras and must stay open.
        assertFalse(launch(TripDetailsActivity.class).isFinishing());
        assertFalse(launch(TestActivity.class).isFinishing());
        login();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShippingSupeiDetailActivity.class)
                .putExtra(ShippingSupeiDetailActivity.EXTRA_PRICE, "50.00").putExtra(ShippingSupeiDetailActivity.EXTRA_KILOMETER, "12.1")
                .putExtra(ShippingSupeiDetailActivity.EXTRA_CODEPATH, "110101").putExtra(ShippingSupeiDetailActivity.EXTRA_CITY, "北京市");
        ShippingSupeiDetailActivity fare = launch(ShippingSupeiDetailActivity.class, i);
        waitFor("the fare items", () -> find(fare.findViewById(R.id.recycler_shipping_detail), "起步价") != null);
        // The distance passed as "12.1" is shown as 13 whole kilometres.
        assertEquals("(总里程13公里)", text(fare, R.id.tv_kilometer_detail));
    }
}
