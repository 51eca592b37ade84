/*
 * Opens the drivers screen and waits until a named driver and a car type are listed. It then adds
 * a driver through the header's confirm dialog and scrolls to the end of the list to find the new
 * entry.
 */
package cn.lansabex.huozhu.misc;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.ui.mydriver.MyDriverActivity;

/** "My drivers" lists the drivers under their car types; the header adds one. */
public class MyDriverTest extends MiscCase {

    @Test
    public void myDriversShowsTheListAndAddsADriver() {
        MyDriverActivity a = launch(MyDriverActivity.class);
        RecyclerView list = a.findViewById(R.id.driver_list);
        waitFor("the drivers", () -> find(list, "张三丰") != null && find(list, "小货车") != null);

        click((View) find(list, "我的司机").getParent());
        Dialog dialog = lastDialog();
        click(dialog.findViewById(R.id.driver_collect_confirm));
        // The new row is last, and scrolling there makes the recycler bind it so that find can see
        // it.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("the new driver", () -> find(list, "新添加") != null);
        assertNotNull(find(list, "卡车"));
    }
}
