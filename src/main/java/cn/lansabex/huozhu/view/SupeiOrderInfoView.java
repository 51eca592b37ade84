/*
 * Shows one order as a collapsible panel with the driver card, the total price, a timeline of
 * order steps and a single action button. setData fills every child view, builds the timeline
 * adapter, wires the button and, 10 ms later, measures the full height and the part that a
 * collapse hides. onTouchEvent reads a vertical swipe when the finger lifts: a downward swipe
 * collapses the panel and an upward swipe expands it. It does this by starting a Scroller
 * animation and changing the layout height. isTop holds which of the two states the panel is in.
 * Touches on the step list are forwarded to onTouchEvent, so swipes that start over the list also
 * fold the panel.
 */
package cn.lansabex.huozhu.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.model.SupeiOrderDetailModel;
import cn.lansabex.huozhu.ui.order.OrderDetailsNoMapActivity;
import cn.lansabex.huozhu.util.OrderStrings;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;

public class SupeiOrderInfoView extends LinearLayout {
    Scroller mScroller;
    /**
     * True while the panel is expanded. It is the only guard that stops a second collapse or
     * expand in a row.
     */
    boolean isTop = true;
    LinearLayout mLlDetailInfo;
    /**
     * Y of the last ACTION_DOWN. ACTION_UP compares against it to find the swipe direction.
     */
    int y = 0;
    SupeiDriverView mSupeiDetailDriver;
    RecyclerView mSupeiDetailStep;
    TextView mSupeiDetailToDetail;
    TextView mSupeiDetailPrice;
    Button mCancel;
    ImageView changeToBottom;
    /**
     * Full measured height, and the height hidden when collapsed. Both stay 0 until the delayed
     * measure posted by setData has run.
     */
    int height;
    int bottomHeight;
    onTapBtn onTapBtn;
    private SupeiOrderDetailModel model;
    SupeiOrderInfoView view;
    private String order_code;
    private RecyclerView.OnItemTouchListener stepTouchListener;


    public SupeiOrderInfoView(Context context) {
        super(context);
        init();
    }

    public SupeiOrderInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Animates the content offset. computeScroll polls it on each frame.
        mScroller = new Scroller(getContext());
        inflate(getContext(), R.layout.view_order_info, this);
        // Kept so that the anonymous listeners below can reach this panel, where this would mean
        // the listener itself.
        view = this;
        mSupeiDetailDriver = findViewById(R.id.supei_detail_driver);
        mSupeiDetailStep = findViewById(R.id.supei_detail_step);
        mSupeiDetailToDetail = findViewById(R.id.supei_detail_to_detail);
        mSupeiDetailPrice = findViewById(R.id.supei_detail_price);
        mLlDetailInfo = findViewById(R.id.ll_detail_info);
        mCancel = findViewById(R.id.cancel);
        changeToBottom = findViewById(R.id.changeToBottom);


        // order_code is only assigned in setData, so a tap before any data is loaded sends a null
        // extra.
        mSupeiDetailToDetail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), OrderDetailsNoMapActivity.class);
                intent.putExtra("order_code", order_code);
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only DOWN and UP do any work. The swipe is judged from those two points alone, so the
        // path taken in between does not matter.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                y = (int) event.getY();
                Log.e("TAG", "LinearLayout onTouchEvent 按住" + event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                performClick();
                Log.e("TAG", "LinearLayout onTouchEvent onTouch抬起" + event.getY());
                ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
                int scaledTouchSlop = viewConfiguration.getScaledTouchSlop();
                // Downward swipe past the touch slop while expanded collapses the panel. With a
                // slop of 8 px, a press at y=100 and a release at y=150 give 50 > 8, so the panel
                // collapses.
                if ((event.getY() - y) > scaledTouchSlop) {
                    if (isTop) {
                        Log.e("TAG", "LinearLayout onTouchEvent onTouch抬起 往下滑动 消失" + bottomHeight);
                        // Slides the content from offset 0 to -bottomHeight over 500 ms.
                        mScroller.startScroll(0, 0, 0, -bottomHeight, 500);// 开始滚动
                        invalidate();
                        isTop = false;
                        changeToBottom.setRotation(180);
                        ViewGroup.LayoutParams layoutParams = getLayoutParams();
                        layoutParams.height = height - bottomHeight;
                        setLayoutParams(layoutParams);
                        invalidate();
                        // Restarting at offset 0 with zero distance replaces the running
                        // animation. computeScroll then settles the content at offset 0 while the
                        // reduced height takes effect.
                        mScroller.startScroll(0, 0, 0, 0, 500);// 开始滚动
                    }
                }


                // Upward swipe past the slop while collapsed restores the full height and scrolls
                // the content back from -bottomHeight to 0.
                if ((y - event.getY()) > scaledTouchSlop) {
                    if (!isTop) {
                        changeToBottom.setRotation(0);
                        Log.e("TAG", "LinearLayout onTouchEvent onTouch抬起   往上滑动 出现" + event.getY());
                        mScroller.startScroll(0, -bottomHeight, 0, bottomHeight, 500);// 开始滚动
                        invalidate();
                        isTop = true;
                        ViewGroup.LayoutParams layoutParams = getLayoutParams();
                        layoutParams.height = height;
                        setLayoutParams(layoutParams);
                        invalidate();
                    }
                }
                break;
        }
        // Returning true for every event keeps the MOVE and UP events coming to this view after a
        // DOWN.
        return true;
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset stays true until the 500 ms run ends. postInvalidate schedules the
        // next frame, which calls computeScroll again.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    public void setData(SupeiOrderDetailModel model) {
        // Inflates the layout again if all children were removed, so the findViewById fields below
        // point at live views.
        if (getChildCount() == 0) {
            init();
        }
        this.model = model;
        order_code = model.getOrderCode();

        mSupeiDetailDriver.setData(model.getPic(), model.getDriverName(), model.getPlateNumber(), model.getPayType(), model.getDriverAssess(), model.getDriverMobile(), model.getDriverMobile());
        String money = model.getMoney();
        String tip = model.getTip();
        // money and tip must both be numeric strings, or Double.valueOf throws before anything is
        // shown.
        Double aDouble = Double.valueOf(money);
        Double aDouble1 = Double.valueOf(tip);
        double v = aDouble + aDouble1;
        // "0.00" always gives two decimals. For example, 12.5 + 3 gives "15.50", and 0.5 gives
        // "0.50".
        DecimalFormat df = new DecimalFormat("0.00");
        mSupeiDetailPrice.setText(String.format("￥%s", df.format(v)));
        // The divider is hidden only on the last row. With 3 steps, position 2 hides it and
        // positions 0 and 1 show it.
        mSupeiDetailStep.setAdapter(new BaseQuickAdapter<SupeiOrderDetailModel.TimeBean, BaseViewHolder>(R.layout.item_peihuo_time_step, model.getTime()) {
            @Override
            protected void convert(BaseViewHolder holder, SupeiOrderDetailModel.TimeBean item) {
                holder.setText(R.id.title, item.getTitle());
                holder.setText(R.id.time, item.getTime());
                if (holder.getAdapterPosition() == model.getTime().size() - 1) {
                    holder.getView(R.id.divider).setVisibility(GONE);
                } else {
                    holder.getView(R.id.divider).setVisibility(VISIBLE);
                }
            }
        });

        // Removing the previous forwarder first keeps repeated setData calls from stacking
        // listeners. Stacked listeners would make each touch run onTouchEvent more than once.
        if (stepTouchListener != null) {
            mSupeiDetailStep.removeOnItemTouchListener(stepTouchListener);
        }
        stepTouchListener = new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Every event the list sees is also fed to the panel's swipe logic. Returning
                // false leaves the list free to handle and scroll as usual.
                view.onTouchEvent(e);
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        };
        mSupeiDetailStep.addOnItemTouchListener(stepTouchListener);
        // status must parse as an int. An empty action text hides the button.
        String btnName = OrderStrings.getOrderActionText(Integer.parseInt(model.getStatus()));
        if (btnName.equals("")) {
            mCancel.setVisibility(GONE);
        } else {
            mCancel.setVisibility(VISIBLE);
        }
        mCancel.setText(btnName);
        // The action is chosen by comparing the button text against three fixed labels. Any other
        // text, or no onTapBtn set, makes the tap do nothing.
        mCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTapBtn != null) {
                    if (btnName.equals("取消订单")) {
                        onTapBtn.cancel(order_code, getContext());
                    }
                    if (btnName.equals("确认收货")) {
                        onTapBtn.confirmOrder(order_code, getContext());
                    }
                    if (btnName.equals("评价")) {
                        // Evaluate is sent with fixed defaults: mark 0, empty remark and label,
                        // and flag 5.
                        onTapBtn.evaluate(order_code, getContext(), 0, "", "", 5);
                    }
                }
            }
        });

        // Delayed so the layout has been measured after the new data. For example, height 800,
        // driver view 300, paddings 10 and 10, and arrow 40 give bottomHeight 440.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                height = view.getHeight();
                bottomHeight = height - mSupeiDetailDriver.getHeight() - mSupeiDetailDriver.getPaddingBottom() - mSupeiDetailDriver.getPaddingTop() - changeToBottom.getHeight();

            }
        }, 10);

    }

    public void setOnTapBtn(onTapBtn onTapBtn) {
        this.onTapBtn = onTapBtn;
    }

    /**
     * Receives the button actions together with the current order code and this view's context.
     */
    public interface onTapBtn {
        void cancel(String order_code, Context context);

        void confirmOrder(String order_code, Context context);

        void evaluate(String order_code, Context context, int mark, String remark, String label, int flag);
    }
}
