package cn.lansabex.huozhu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.ui.message.MessageActivity;
import cn.lansabex.huozhu.ui.orderlist.PeiHuoOrderListActivity;
import cn.lansabex.huozhu.ui.usercar.SupeiAddOrderActivity;

/**
 * The supei tab's sliding panel: dragged up it shows the menu — post a supei order, my supei
 * orders, messages with the unread count.
 */
public class DragShowMenuView extends LinearLayout {

    private final ImageView arrow;
    private final TextView unread;

    public DragShowMenuView(Context context) {
        this(context, null);
    }

    public DragShowMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xffffffff);
        inflate(context, R.layout.view_drag_show_menu, this);
        arrow = (ImageView) findViewById(R.id.drag_menu_arrow);
        unread = (TextView) findViewById(R.id.drag_menu_unread);
        findViewById(R.id.drag_menu_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new screen grows out of this item ("sendOrderTransitionName"); its "去快运"
                // answer comes back to MainActivity as request 264.
                Activity activity = (Activity) getContext();
                ActivityCompat.startActivityForResult(activity, new Intent(activity, SupeiAddOrderActivity.class), 264,
                        ActivityOptionsCompat.makeSceneTransitionAnimation(activity, v, "sendOrderTransitionName").toBundle());
            }
        });
        findViewById(R.id.drag_menu_orders).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), PeiHuoOrderListActivity.class));
            }
        });
        findViewById(R.id.drag_menu_message).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), MessageActivity.class));
            }
        });
    }

    /** top: the panel is fully up; the arrow then points down. */
    public void isTop(boolean top) {
        arrow.setRotation(top ? 180 : 0);
    }

    public void setMessageUnread(boolean hasUnread, int count) {
        unread.setVisibility(hasUnread || count > 0 ? VISIBLE : GONE);
        unread.setText(count > 0 ? String.valueOf(count) : "");
    }
}
