/*
 * Hosts a SupeiView under a sliding-up panel and links the panel's position to a darkening title
 * overlay, the status bar, a fading top image, and the touch state of the SupeiView and drag menu.
 * Views are injected by field binding, so initSlidingPanel must be called after binding, with the
 * root view that holds the overlay and status bar. lazyLoad builds the fragment with an empty
 * argument bundle, and updateUnread forwards unread state to the drag menu.
 */
package cn.lansabex.huozhu.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseFragment;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.view.DragShowMenuView;
import cn.lansabex.huozhu.view.SupeiView;

import com.apkfuns.logutils.LogUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class FragmentSupei extends BaseFragment {
    @BindView(R.id.main_supei_view)
    SupeiView mSupeiView;
    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout mSlidingLayout;
    @BindView(R.id.supei_drag_show)
    DragShowMenuView mSupeiDragShow;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_supei;
    }

    @Override
    public void initView() {

    }

    /**
     * Returns a new instance every time, with an empty Bundle as its arguments.
     */
    public static FragmentSupei lazyLoad() {
        Bundle args = new Bundle();
        FragmentSupei fragment = new FragmentSupei();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData2() {

    }


    public void initSlidingPanel(final View viewRoot) {
        // The top image comes from the fragment's rootView field, while the overlay and status bar
        // come from viewRoot, so both must be set when this runs.
        final ImageView imageViewSupeiTop = (ImageView) rootView.findViewById(R.id.supei_top_bg);
        final View supei_main_title_overlay = viewRoot.findViewById(R.id.supei_main_title_overlay);
        // Tapping the overlay collapses the panel.
        supei_main_title_overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
        mSlidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Darkens the overlay and status bar as the panel slides: alpha << 24 with zero
                // RGB gives black at that alpha. Offset 0.5 gives 76 (0x4C000000), fully open
                // gives 153 (0x99000000), and collapsed gives fully transparent.
                int alpha = (int) (153.0f * slideOffset);
                supei_main_title_overlay.setBackgroundColor(alpha << 24 | 0);
                viewRoot.findViewById(R.id.statusBar).setBackgroundColor(alpha << 24 | 0);
                // The top image fades out as the panel rises, the reverse of the overlay.
                imageViewSupeiTop.setAlpha(1.0f - slideOffset);
                // Touch changes only at the exact ends: fully open turns SupeiView touch off and
                // marks the drag menu as at the top, and fully collapsed restores both. Offsets in
                // between keep the last state.
                if (slideOffset == 1.0f) {
                    mSupeiView.setTouchable(false, mSlidingLayout);
                    mSupeiDragShow.isTop(true);
                } else if (slideOffset == 0.0f) {
                    mSupeiView.setTouchable(true, mSlidingLayout);
                    mSupeiDragShow.isTop(false);
                }

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                LogUtils.e("onPanelStateChanged" + (panel instanceof DragShowMenuView) + "," + newState.name());
                // The overlay is visible in every state except COLLAPSED, so it takes taps only
                // while the panel is out.
                if (newState != SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    supei_main_title_overlay.setVisibility(View.VISIBLE);
                } else {
                    supei_main_title_overlay.setVisibility(View.GONE);
                }

            }
        });
        //这里是设置panel拖动到最顶端点击panel自动缩小
        mSlidingLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
        // initNearBy runs only after the listeners are attached.
        mSupeiView.initNearBy();

    }

    public void updateUnread(int unreadCount, int topCount) {
        // Any non-zero unreadCount, negative included, counts as unread; topCount is passed
        // through unchanged.
        mSupeiDragShow.setMessageUnread(unreadCount != 0, topCount);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

}
