package cn.lansabex.huozhu.supei;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;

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
import cn.lansabex.huozhu.ui.usercar.SupeiAddOrderActivity;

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
            // the consignee's contact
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
}
