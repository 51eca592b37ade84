package cn.lansabex.huozhu.supei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import cn.jpush.android.api.JPushInterface;
import cn.lansabex.huozhu.AppTestCase;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.ui.main.MainActivity;
import cn.lansabex.huozhu.ui.map.MapSelectAddressActivity;
import cn.lansabex.huozhu.ui.map.ShipperAndConsigneeInfoActivity;
import cn.lansabex.huozhu.ui.order.WaitingOrderSupeiActivity;
import cn.lansabex.huozhu.ui.usercar.SupeiAddOrderActivity;
import cn.lansabex.huozhu.ui.wallet.MyWalletActivity;
import cn.lansabex.server.Orders;
import cn.lansabex.server.Wallet;

/** The supei jobs' shared steps: a code login through the login screen, the main screen on its supei tab. */
abstract class SupeiCase extends AppTestCase {
    static final String MOBILE = "13800138000";

    /** Logs in by SMS code on the login screen, as a user does; gives the main screen it opens. */
    static MainActivity login() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS);
        return loginToMain(MOBILE);
    }

    /** The main screen, switched to the supei tab once the server says the city has supei. */
    static MainActivity supeiTab() {
        MainActivity main = login();
        waitFor("the tabs", () -> main.findViewById(R.id.main_rg).getVisibility() == View.VISIBLE);
        ((RadioButton) main.findViewById(R.id.main_rb_supei)).setChecked(true);
        waitFor("the supei tab", () -> main.findViewById(R.id.main_supei_view).isShown());
        return main;
    }

    /** Picks an address in the map picker: the one under the pin (my position), or the first found for a keyword. */
    static void pickAddress(Activity add, View row, String keyword, int confirm) {
        clickAgain(row);
        MapSelectAddressActivity pick = next(add, MapSelectAddressActivity.class);
        waitFor("the address under the pin", () -> !text(pick, R.id.tv_street_name).isEmpty());
        if (keyword != null) {
            EditText search = (EditText) pick.findViewById(R.id.map_et_search);
            search.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
            search.setText(keyword);
            PopupWindow results = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            waitFor("the search results", () -> find(results.getContentView(), keyword) != null);
            click(row(find(results.getContentView(), keyword)));
            waitFor("the address found", () -> text(pick, R.id.tv_street_name).contains(keyword));
            // the consignee's contact (job D2)
            click(pick.findViewById(R.id.tv_edit_info_select_address));
            ShipperAndConsigneeInfoActivity info = next(pick, ShipperAndConsigneeInfoActivity.class);
            ((EditText) info.findViewById(R.id.et_link_man_use_info)).setText("赵六");
            ((EditText) info.findViewById(R.id.et_link_mobile_use_info)).setText("13700000006");
            click(info.findViewById(R.id.button_sure_use_info));
            back(info, pick);
        }
        click(pick.findViewById(confirm));
        back(pick, add);
    }

    /** Adds a cargo photo from the gallery with the add tile after the photos: the picker's answer is a picture file. */
    static void addPhoto(SupeiAddOrderActivity add) throws Exception {
        RecyclerView pics = (RecyclerView) add.findViewById(R.id.rv_pic);
        int tiles = pics.getAdapter().getItemCount();
        click(pics.getChildAt(tiles - 1).findViewById(R.id.img_add_pic));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent pickIntent = shadowOf(add).getNextStartedActivity();
        File photo = new File(add.getCacheDir(), "cargo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(add).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor("the uploaded photo and the add tile beside it", () -> pics.getChildCount() == tiles + 1);
    }

    /** The push the server sends when a supei order changes, handed over as JPush does. */
    static void push(String code) {
        JPushInterface.deliverNotification(RuntimeEnvironment.getApplication(), "货运宝", "您的订单状态已更新",
                "{\"pushtype\":\"20\",\"orderCode\":\"" + code + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Posts a supei order from the supei tab (东方广场 to 北京南站, the consignee 赵六), paid from the wallet: gives the
     * screen that waits for a driver.
     */
    static WaitingOrderSupeiActivity postOrder(MainActivity main) throws Exception {
        setPayPassword("123456");
        recharge(MOBILE, "100");
        click(main.findViewById(R.id.drag_menu_send));
        SupeiAddOrderActivity add = next(main, SupeiAddOrderActivity.class);
        clickAgain(add.findViewById(R.id.supei_add_order));
        assertEquals("请填写发货地址", lastToast());

        pickAddress(add, add.findViewById(R.id.ll_supei_choose_start), null, R.id.button_sure);
        pickAddress(add, add.findViewById(R.id.ll_supei_choose_end), "北京南站", R.id.button_sure);
        assertTrue(text(add, R.id.supei_end_address), text(add, R.id.supei_end_address).contains("北京南站"));
        assertEquals("赵六 13700000006", text(add, R.id.supei_end_info));
        waitFor("the price", () -> text(add, R.id.supei_price).matches("[0-9.]+元"));
        clickAgain(add.findViewById(R.id.supei_price));
        waitFor("the price breakdown", () -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            View fares = p == null ? null : p.getContentView().findViewById(R.id.supei_price_list);
            return fares != null && ((RecyclerView) fares).getChildCount() > 0;
        });

        // pickup from the first time offered to a week later: confirm the start, drag the day wheel on, confirm the end
        clickAgain(add.findViewById(R.id.ll_supei_time));
        Dialog times = lastDialog();
        click(times.findViewById(R.id.confirm));
        waitFor("the end time", () -> ((RadioButton) times.findViewById(R.id.rb_end)).isChecked());
        View day = ((ViewGroup) times.findViewById(R.id.ll_time)).getChildAt(1);
        long t = SystemClock.uptimeMillis();
        day.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, day.getHeight(), 0));
        day.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 0, 0));
        click(times.findViewById(R.id.confirm));
        waitFor("the pickup time", () -> text(add, R.id.supei_time).contains("至"));
        clickAgain(add.findViewById(R.id.ll_cargo_type));
        waitFor("the cargo types", () -> lastDialog() != null && lastDialog().isShowing() && find(lastDialog().getWindow().getDecorView(), "日用百货") != null);
        click(row(find(lastDialog().getWindow().getDecorView(), "日用百货")));
        assertEquals("日用百货", text(add, R.id.supei_cargo_type));
        ((EditText) add.findViewById(R.id.supei_tv_volume)).setText("2");
        assertEquals("体积不得多于1方", lastToast());
        ((EditText) add.findViewById(R.id.supei_tv_volume)).setText("0.5");
        ((EditText) add.findViewById(R.id.supei_tv_weight)).setText("0.3");
        addPhoto(add);
        addPhoto(add);
        ((EditText) add.findViewById(R.id.et_link_man_now_use_car)).setText("张三");
        ((EditText) add.findViewById(R.id.et_link_mobile_now_use_car)).setText(MOBILE);

        // paid from the balance with a 5 yuan coupon off
        Wallet.of(server).giveCoupon(MOBILE, 5);
        clickAgain(add.findViewById(R.id.supei_add_order));
        waitFor("the pay choice", () -> lastDialog() != null && lastDialog().isShowing() && lastDialog().findViewById(R.id.pay_popup_pay_btn) != null);
        Dialog sheet = lastDialog();
        click(sheet.findViewById(R.id.rl_balance));
        RecyclerView coupons = (RecyclerView) sheet.findViewById(R.id.coupons_recycler);
        waitFor("the coupon", () -> coupons.getChildCount() == 1);
        click(coupons.getChildAt(0));
        double due = Double.parseDouble(((TextView) sheet.findViewById(R.id.pay_popup_price)).getText().toString().substring(1));
        assertEquals(Double.parseDouble(text(add, R.id.supei_price).replace("元", "")) - 5, due, 0.001);
        click(sheet.findViewById(R.id.pay_popup_pay_btn));
        waitFor("the pay password", () -> lastDialog().findViewById(R.id.passwordView) != null);
        typePassword(lastDialog().findViewById(R.id.passwordView), "123456");
        WaitingOrderSupeiActivity waiting = next(add, WaitingOrderSupeiActivity.class);
        assertEquals(10, Orders.of(server).find(waiting.getIntent().getStringExtra("order_code")).status);
        MyWalletActivity wallet = launch(MyWalletActivity.class);
        waitFor("the balance less the coupon's price", () -> String.format("%.2f", 100 - due).equals(text(wallet, R.id.wallet_money_all)));
        return waiting;
    }
}
