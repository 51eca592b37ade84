/*
 * Screen that pairs a map with a sliding panel and an address pin. Touching the map greys the pin
 * and scrolls the panel to its bottom, and about a second after the finger lifts, the panel comes
 * back and the pin turns orange. The map touch listener drives this through handler messages: what
 * 0 scrolls the panel to the bottom, and what 1 scrolls it to 20% of the screen height.
 */
package cn.lansabex.huozhu.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.utils.DisplayUtils;
import cn.lansabex.core.view.SimpleSlideView;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.base.BasePresenter;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

public class TestActivity extends BaseActivity {


    @BindView(R.id.iv_address_choose)
    ImageView ivAddressChoose;
    @BindView(R.id.map)
    MapView map;
    @BindView(R.id.scroll)
    SimpleSlideView scroll;
    @BindView(R.id.fl_map)
    FrameLayout flMap;


    @Override
    public int getLayoutId() {
        return R.layout.test;
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
    }

    @Override
    public void initData() {
        MapView.setMapCustomEnable(true);
        // Example: on a screen 2000 px tall, the panel height is 400 px and the map frame's bottom
        // is set to 600 px.
        scroll.setPanelHeight((int) (DisplayUtils.getScreenHeight(context) * 0.2));
        flMap.setBottom((int) (DisplayUtils.getScreenHeight(context) * 0.3));
        map.getMap().setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Dropping any pending message 1 restarts the one-second wait, so only the
                        // last lift within a second scrolls the panel back.
                        if (handler.hasMessages(1)) {
                            handler.removeMessages(1);
                        }
                        handler.sendEmptyMessageDelayed(1, 1000);
                        ivAddressChoose.setImageResource(R.drawable.ic_main_address_orange);
                        break;

                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // While the finger is down or moving, the pending restore is cancelled and
                        // message 0 is sent after 1 ms, which keeps the panel at the bottom as
                        // long as the map is touched.
                        handler.removeMessages(1);
                        handler.sendEmptyMessageDelayed(0, 1);
                        ivAddressChoose.setImageResource(R.drawable.ic_main_address_gray);
                        // Width stays at 1 while height goes from 1.3 to 1.2, pivoting at the
                        // horizontal centre and the top edge, so the pin stretches downward. Each
                        // move event restarts it.
                        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1f, 1.3f, 1.2f,
                                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
                        scaleAnimation.setDuration(100);
                        scaleAnimation.setInterpolator(new OvershootInterpolator());
                        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        ivAddressChoose.startAnimation(scaleAnimation);
                        break;
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    scroll.scrollToBottom();

                    break;
                case 1:
                    // Message 1 returns the panel to 20% of the screen height, the same value
                    // initData used for the panel height.
                    scroll.scrollTo((int) (DisplayUtils.getScreenHeight(context) * 0.2));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        // Pending messages are cleared first so handleMessage cannot touch scroll or context after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // The custom map style switch is static, so it is turned back off when this screen goes
        // away; map.onDestroy then frees the map view.
        MapView.setMapCustomEnable(false);
        map.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind fills the four @BindView fields from the activity's current view
        // hierarchy.
        ButterKnife.bind(this);
    }
}
