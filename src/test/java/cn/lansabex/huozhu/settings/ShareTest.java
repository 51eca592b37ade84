/*
 * Robolectric tests of sharing and promotions: the referral QR code and earnings, the invite web
 * page and its JavaScript bridge, and the pop-ups the main screen shows. Page scripts are imitated
 * by calling the WebView's registered JavaScript interface objects through reflection. The main
 * looper is then idled so work those calls post to the UI thread runs. Shares.of(server) sets up
 * referrals, notices and gift wheels before the screen under test opens.
 */
package cn.lansabex.huozhu.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.huozhu.AppTestCase;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.ui.main.MainActivity;
import cn.lansabex.huozhu.ui.share.MyShareActivity;
import cn.lansabex.huozhu.ui.share.ShareActivity;
import cn.lansabex.huozhu.ui.wallet.ActRuleActivity;
import cn.lansabex.huozhu.ui.wallet.MyCouponActivity;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.view.MyActDialog;
import cn.lansabex.server.Shares;

/** The agent's referral QR code and earnings, the invite page, and the main screen's pop-ups. */
public class ShareTest extends AppTestCase {

    /** What the page's script does: window.<name>.<method>(args). */
    private static void js(WebView page, String name, String method, String... args) throws Exception {
        // Gets the object registered under name and finds the method with no parameters, or with
        // exactly one String parameter when an argument is given. Every bridge method called
        // through here therefore has one of those two signatures. setAccessible allows invoking a
        // method of a class that is not public, and the final idle runs whatever the call posted
        // to the main thread.
        Object bridge = shadowOf(page).getJavascriptInterface(name);
        Method m = bridge.getClass().getMethod(method, args.length == 0 ? new Class[0] : new Class[]{String.class});
        m.setAccessible(true);
        m.invoke(bridge, (Object[]) args);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void referralShowsTheQrCodeOfTheShareAddressAndTheEarnings() throws Exception {
        // Finishing the login screen at once leaves only the logged-in state for the screen
        // launched next.
        logIn("13900000001", false).finish();
        Shares.of(server).addReferral("13900000001", "13900000002", 12.5);
        ShareActivity a = launch(ShareActivity.class);
        Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.QRCode)).getDrawable()).getBitmap();
        // The bitmap's ARGB pixels are copied into an int array, the form RGBLuminanceSource
        // takes. QRCodeReader then decodes them, which checks what the image encodes rather than
        // only that an image is shown.
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        // The code holds the QR share address with the logged-in user's stored id as its id
        // parameter.
        assertEquals(AppUrls.SHARE_QR_URL + "?id=" + SpUtils.get(a, "userid", ""), read);
        // One referral worth 12.5 is shown as a count of "1人" and, with two decimals, as "12.50元"
        // in both the total and the first list row.
        waitFor("the earnings", () -> text(a, R.id.sum).equals("1人"));
        assertEquals("12.50元", text(a, R.id.price));
        RecyclerView list = a.findViewById(R.id.earnList);
        assertEquals("12.50元", ((TextView) list.getChildAt(0).findViewById(R.id.money)).getText().toString());
        click(a.findViewById(R.id.shareEarn));
        Dialog panel = lastDialog();
        RecyclerView apps = panel.findViewById(R.id.share_recycler);
        // This panel offers two targets, where the settings screen's share panel offers four.
        waitFor("WeChat and Moments", () -> apps.getChildCount() == 2);
        click(apps.getChildAt(1));
        assertFalse(panel.isShowing());
    }

    @Test
    public void invitePageLoadsWithTheUsersIdAndTalksToThePage() throws Exception {
        logIn("13900000003", false).finish();
        MyShareActivity a = launch(MyShareActivity.class);
        WebView page = a.findViewById(R.id.mWebView);
        assertEquals(AppUrls.SHARE_URL + "?id=" + SpUtils.get(a, "userid", ""), shadowOf(page).getLastLoadedUrl());
        // The bridge's showToast takes one String, here a share address.
        js(page, "jsi", "showToast", AppUrls.SHARE_QR_URL + "?id=1");
        // the page's calls arrive on the JavaBridge thread; the WebView is touched on its own
        Object jsi = shadowOf(page).getJavascriptInterface("jsi");
        Method showJsText = jsi.getClass().getMethod("showJsText", String.class);
        showJsText.setAccessible(true);
        Thread bridge = new Thread(() -> {
            try {
                showJsText.invoke(jsi, "已分享");
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }, "JavaBridge");
        bridge.start();
        // Joining waits until the call returns. The assertion just after shows the WebView has
        // loaded nothing new yet, because the load is posted to the main thread.
        bridge.join();
        assertEquals(AppUrls.SHARE_URL + "?id=" + SpUtils.get(a, "userid", ""), shadowOf(page).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the posted load runs: the text goes to the page's jsText function as a
        // javascript: URL, with the argument in double quotes.
        assertEquals("javascript:jsText(\"已分享\")", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void mainScreenShowsTheNoticeThenTheLuckyWheelAndAfterAnOrderAgain() throws Exception {
        // The notice carries a link to the activity page, and offerGift(1) makes the server offer
        // a wheel as well. The main screen shows the two one after the other.
        Shares.of(server).offerNotice("", 2, AppUrls.BASE_URL + "page/act");
        Shares.of(server).offerGift(1);
        logIn("13900000004", false).finish();
        MainActivity m = launch(MainActivity.class);
        waitFor("the notice", () -> lastDialog() instanceof MyActDialog && lastDialog().isShowing());
        Dialog notice = lastDialog();
        click(notice.findViewById(R.id.iv_adv));
        assertEquals(AppUrls.BASE_URL + "page/act", shadowOf(m).getNextStartedActivity().getDataString());
        click(notice.findViewById(R.id.close));
        // The wheel opens only after the notice closes, as a new MyActDialog, so the wait requires
        // a dialog instance other than the notice.
        waitFor("the lucky wheel", () -> lastDialog() != notice && lastDialog() instanceof MyActDialog);
        Dialog wheel = lastDialog();
        WebView page = wheel.findViewById(R.id.webView);
        // The wheel is an HTML page bundled with the app and loaded from the asset folder.
        assertEquals("file:///android_asset/1turnplateOwner-app/turnplateOne.html", shadowOf(page).getLastLoadedUrl());
        // The page's "android" bridge: result reports a spin, activity opens the rules page, check
        // opens the coupons, share shares, and close dismisses the dialog.
        js(page, "android", "result", "1");
        js(page, "android", "activity");
        assertEquals("活动规则", text(next(m, ActRuleActivity.class), R.id.center_txt));
        js(page, "android", "check");
        next(m, MyCouponActivity.class);
        js(page, "android", "share");
        js(page, "android", "close");
        assertFalse(wheel.isShowing());
        // an order was placed: the booking screens broadcast it and the after-order wheel (kind 3) is offered
        Shares.of(server).offerGift(3);
        // With kind 3 now offered, this broadcast makes the main screen ask again and show another
        // dialog.
        m.sendBroadcast(new Intent("cn.lansabex.show.act"));
        waitFor("the after-order wheel", () -> lastDialog() != wheel && lastDialog().isShowing());
    }

    @Test
    public void afterOrderWheelIsOfferedBeforeTheMainScreenHasALocation() {
        Shares.of(server).offerGift(3);
        logIn("13900000005", false).finish();
        // started offline: the startup chain stops at the network prompt and never locates
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection when it starts.
        shadowOf(net).setActiveNetworkInfo(null);
        MainActivity m = launch(MainActivity.class);
        m.sendBroadcast(new Intent("cn.lansabex.show.act"));
        // The broadcast alone is enough for the wheel here, so showing it does not wait for a
        // location.
        waitFor("the after-order wheel", () -> lastDialog() instanceof MyActDialog && lastDialog().isShowing());
    }
}
