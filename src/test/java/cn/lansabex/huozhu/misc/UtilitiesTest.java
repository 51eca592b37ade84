/*
 * Checks the shared utilities by their results: call throttling per key, and car type lookups from
 * the list shipped with the app. It also covers route points saved one per order, formatting of
 * text and numbers, date parsing, card number checks, input filters and a list cache. The last
 * test uploads files with credentials from the server. Most tests call static helpers directly,
 * while the upload test logs in and fetches credentials first.
 */
package cn.lansabex.huozhu.misc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.baidu.mapapi.model.LatLng;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.CallThrottle;
import cn.lansabex.core.utils.GeoCalculator;
import cn.lansabex.huozhu.model.AllCarType;
import cn.lansabex.huozhu.model.FakeLatLng;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.util.CommonUtils;
import cn.lansabex.huozhu.util.DateUtils;
import cn.lansabex.huozhu.util.ListCache;
import cn.lansabex.huozhu.util.OrderStrings;
import cn.lansabex.huozhu.util.OssUploader;
import cn.lansabex.server.Uploads;

/** The rules of the shared utilities that the jobs rest on. */
public class UtilitiesTest extends MiscCase {

    @Test
    public void repeatedCallsWithinTheIntervalAreThrottledPerKey() throws Exception {
        // The first call for a key is let through, and an immediate repeat is throttled.
        assertFalse(CallThrottle.isThrottled("pay:K1"));
        assertTrue(CallThrottle.isThrottled("pay:K1"));
        // Keys are counted apart, so a new key passes.
        assertFalse(CallThrottle.isThrottled("pay:K2"));
        assertFalse(CallThrottle.isThrottledFor("share:K1", 5000));
        // a later call keeps to the caller's interval
        assertFalse(CallThrottle.isThrottledFor("share:K2", 10));
        // 50 ms is past the 10 ms interval, so the same key passes again.
        Thread.sleep(50);
        assertFalse(CallThrottle.isThrottledFor("share:K2", 10));
    }

    @Test
    public void carTypesComeFromTheShippedListAndMapBetweenTabsAndTypes() {
        assertEquals("小面包车", AllCarType.getCarTypeTitles(app())[0]);
        // Each name from a comma list is followed by a space, so two ids give two names and a
        // trailing space.
        assertEquals("小面包车 中面包车 ", AllCarType.getNameById(app(), "1,2"));
        assertEquals("中型平板", AllCarType.getNameByIdSimple(app(), "17"));
        // An unknown id falls back to the generic word for car type.
        assertEquals("车型", AllCarType.getNameByIdSimple(app(), "x"));
        // Type2Position and convert undo each other for every listed type.
        for (String type : new String[]{"1", "2", "18", "16", "17", "3", "4"}) {
            assertEquals(type, String.valueOf(AllCarType.convert(AllCarType.Type2Position(type))));
        }
        // An unknown type maps to position 7 and has no image, so the resource is 0.
        assertEquals(7, AllCarType.Type2Position("9"));
        assertEquals(0, AllCarType.getImageRes("9"));
    }

    @Test
    public void savedRoutePointsKeepOneEntryPerOrder() {
        LatLng a = new LatLng(39.9, 116.4), b = new LatLng(39.8, 116.3);
        FakeLatLng.saveFakeLatLng(app(), new FakeLatLng("K1", Arrays.asList(a), Arrays.asList(b), 1));
        FakeLatLng.saveFakeLatLng(app(), new FakeLatLng("K2", Arrays.asList(b), Arrays.asList(a), 2));
        // Saving K1 again replaces its entry instead of adding one, and that entry moves after K2
        // with the newest start.
        FakeLatLng.saveFakeLatLng(app(), new FakeLatLng("K1", Arrays.asList(b), Arrays.asList(a), 3));
        List<FakeLatLng> saved = FakeLatLng.getFakeLatLng(app());
        assertEquals(2, saved.size());
        assertEquals("K1", saved.get(1).getOrderCode());
        assertEquals(b, saved.get(1).getStart().get(0));
        // deleData returns the list without K1, one entry, while the next read still finds two
        // stored.
        assertEquals(1, FakeLatLng.deleData(app(), "K1").size());
        assertEquals(2, FakeLatLng.getFakeLatLng(app()).size());
    }

    @Test
    public void textsDatesAndMoneyFollowTheirRules() {
        // Under 1000 m the distance is in meters with two decimals and a trailing space; at 1500
        // it becomes 1.50 kilometers.
        assertEquals("999.00米 ", GeoCalculator.formatDistance(999));
        assertEquals("1.50公里", GeoCalculator.formatDistance(1500));
        // 1234 m gives 1.2km, with one decimal.
        assertEquals("1.2km", GeoCalculator.formatKilometers(1234));
        // 90000 s is 25 hours: 1 day, 1 hour and 0 minutes.
        assertEquals("1天1小时0分钟", GeoCalculator.formatDuration(90000));
        // The two points are about 40 km apart, and the check allows 3000 m either way; longitude
        // is passed before latitude.
        assertEquals(40000, GeoCalculator.getInstance().getDistance(116.400044, 39.791143, 116.715672, 39.515599), 3000);
        // A timestamp made from a date string formats back to the same string.
        String ts = DateUtils.dateToTimestamp("2026-12-16 08:30");
        assertEquals("2026-12-16 08:30", DateUtils.formatTimestamp("yyyy-MM-dd HH:mm", ts));
        // Text that is not a date yields null.
        assertNull(DateUtils.dateToTimestamp("明天"));
        // 12.349 gives 12.34, so the extra digits are cut, not rounded.
        assertEquals("12.34", CommonUtils.formatTwoDecimals(12.349));
        // The first two numbers differ only in the last digit: by the Luhn sum the first gives 60
        // and the second 61. A letter also fails.
        assertTrue(CommonUtils.isValidCardNumber("6222020200112233446"));
        assertFalse(CommonUtils.isValidCardNumber("6222020200112233447"));
        assertFalse(CommonUtils.isValidCardNumber("62220202a0112233446"));
        // With no separator in the text, the result is empty.
        assertEquals("", CommonUtils.substringAfter("a-b", ":"));
        EditText name = new EditText(app());
        // With a limit of 4, the text set with a symbol and an emoji is gone, and the four
        // appended characters remain.
        CommonUtils.addInputFilters(app(), name, 4);
        name.setText("张三#\uD83D\uDE00");
        name.append("李四王五");
        assertEquals("李四王五", name.getText().toString());
        // Status 30 reads as waiting to load, action 40 has no text, and pay type 2 has its own
        // name.
        assertEquals("待装货", OrderStrings.getOrderStatusText(30));
        assertEquals("", OrderStrings.getOrderActionText(40));
        assertEquals("微信支付", OrderStrings.getPayTypeName("2"));
        ListCache cache = new ListCache(app(), "routes");
        cache.saveList("a", Arrays.asList("东城区", "丰台区"));
        cache.saveList("b", Collections.singletonList("海淀区"));
        // Saving an empty list under b leaves the earlier list in place.
        cache.saveList("b", Collections.emptyList());
        assertEquals(Arrays.asList("东城区", "丰台区"), cache.loadList("a", String.class));
        assertEquals(Collections.singletonList("海淀区"), cache.loadList("b", String.class));
        LatLng start = new LatLng(39.9, 116.4);
        // Objects make the round trip too and are read back as the class passed to loadList.
        cache.saveList("c", Collections.singletonList(new FakeLatLng("K1", Arrays.asList(start), Arrays.asList(start), 1)));
        FakeLatLng route = cache.loadList("c", FakeLatLng.class).get(0);
        assertEquals("K1", route.getOrderCode());
    }

    @Test
    public void filesUploadToTheServerAndAFailedOneKeepsItsSlot() throws Exception {
        login();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        OssUploader.OssConfig[] config = new OssUploader.OssConfig[1];
        // Upload credentials come from the server, and the wait below polls until the callback
        // fills the slot.
        OkGo.<OssUploader.OssConfig>post(AppUrls.BASE_URL + "getStsToken").execute(new JsonCallback<OssUploader.OssConfig>(a, false) {
            @Override
            public void onSuccess(Response<OssUploader.OssConfig> response) {
                config[0] = response.body();
            }
        });
        waitFor("the upload credentials", () -> config[0] != null);
        File photo = new File(a.getCacheDir(), "goods.jpg");
        Files.write(photo.toPath(), "照片".getBytes(StandardCharsets.UTF_8));
        List<String>[] urls = new List[1];
        // The second file is never written, so its upload fails.
        new OssUploader(a).uploadFiles(Arrays.asList(photo, new File(a.getCacheDir(), "gone.jpg")), config[0], new OssUploader.UploadCallback<List<String>>() {
            public void onSuccess(List<String> data) { urls[0] = data; }
            public void onFailure(String error) { }
            public void onProgress(int progress) { }
        });
        waitFor("both uploads", () -> urls[0] != null);
        assertEquals(2, urls[0].size());
        // The failed file keeps its place as an empty string, so the results line up with the
        // inputs.
        assertEquals("", urls[0].get(1));
        // The object key is the url without the bucket prefix.
        String key = urls[0].get(0).substring(config[0].getBucketUrl().length());
        // Keys take the form huozhu/ followed by the user id, an underscore, digits, an underscore
        // and the file name.
        assertTrue(key, key.matches("huozhu/" + server.users.byMobile(MOBILE).userid + "_\\d+_goods\\.jpg"));
        // The server holds exactly the bytes written to the photo.
        assertArrayEquals("照片".getBytes(StandardCharsets.UTF_8), Uploads.of(server).files.get(key));
    }
}
