/*
 * Shows a horizontally paged carousel of vehicle banners with a dot indicator, left/right arrows
 * and a text panel for the selected page. updateBannerData posts an adcode, replaces the model
 * list with the response and installs a new page adapter. Each page change recomputes the arrows,
 * reports a new position to the onPageSelected listener, and calls setViewData, which refreshes
 * the dots, the length, load and volume texts, and the name and image. The checked list drives the
 * dots and the model list drives the pages. setViewData and setName do nothing useful until a
 * response has filled model.
 */
package cn.lansabex.huozhu.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.DisplayUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.adapter.ImageAdapter;
import cn.lansabex.huozhu.model.AllCarType;
import cn.lansabex.huozhu.model.BannerInfoModel;
import cn.lansabex.huozhu.util.AppUrls;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.zhy.magicviewpager.transformer.AlphaPageTransformer;
import com.zhy.magicviewpager.transformer.RotateDownPageTransformer;
import com.zhy.magicviewpager.transformer.ScaleInTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * scroll home tab and banner
 */

public class MainTabView extends LinearLayout {
    ImageView arrowLeft, arrowRight;
    /**
     * One Boolean per page for the dot adapter, where true marks the selected dot. It is empty at
     * construction and is rebuilt in setViewData.
     */
    List<Boolean> checked = new ArrayList<>();
    private BaseQuickAdapter tab_adapter;
    /**
     * The last position seen by onPageSelected. It suppresses the external callback when the same
     * page is reselected, and it lets updateBannerData decide whether to fill the views itself.
     */
    private int lastPosition = 0;
    private RecyclerView tab_dot;
    ViewPager mMainViewpager;
    private List<BannerInfoModel> model = new ArrayList<>();
    private Context mContext;

    public MainTabView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public MainTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public MainTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Called by every constructor, so the layout, adapter, listeners and pager margins are set
     * before any data arrives.
     */
    private void initView() {
        inflate(getContext(), R.layout.view_main_tab, this);
        tab_dot = findViewById(R.id.tab_dot);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//横向排列
        tab_dot.setLayoutManager(linearLayoutManager);
        // Each dot picks the checked or unchecked drawable from its Boolean in checked.
        BaseQuickAdapter mAdapter = new BaseQuickAdapter<Boolean, BaseViewHolder>(R.layout.item_tab_dot, checked) {
            @Override
            protected void convert(BaseViewHolder helper, Boolean item) {
                ImageView view = helper.getView(R.id.dot);
                if (item) {
                    view.setImageResource(R.drawable.dot_tab_checked);
                } else {
                    view.setImageResource(R.drawable.dot_tab_unchecked);
                }
            }
        };
        tab_dot.setAdapter(tab_adapter = mAdapter);
        arrowLeft = findViewById(R.id.left_arrow);
        arrowRight = findViewById(R.id.right_arrow);
        mMainViewpager = findViewById(R.id.main_viewpager);
        // Moving from page 1 to page 0 hides the left arrow ahead of time. onPageSelected then
        // sets both arrows again for the page actually reached.
        arrowLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentItem = mMainViewpager.getCurrentItem();
                if (currentItem == 1) {
                    arrowLeft.setVisibility(GONE);
                }
                mMainViewpager.setCurrentItem(currentItem - 1);
            }
        });
        // Visibility set here is provisional; the page-change callback recomputes both arrows from
        // the new position.
        arrowRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentItem = mMainViewpager.getCurrentItem();
                if (currentItem == checked.size() - 1) {
                    arrowRight.setVisibility(GONE);
                }
                mMainViewpager.setCurrentItem(currentItem + 1);
            }
        });
        // At construction checked is empty, so checked.size() - 1 is -1. With currentItem 0 the
        // left arrow is hidden and the right arrow is shown.
        int currentItem = mMainViewpager.getCurrentItem();
        if (currentItem == 0) {
            arrowLeft.setVisibility(GONE);
        } else {
            arrowLeft.setVisibility(VISIBLE);
        }
        if (currentItem == checked.size() - 1) {
            arrowRight.setVisibility(GONE);
        } else {
            arrowRight.setVisibility(VISIBLE);
        }
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mMainViewpager.setCurrentItem(position);
            }
        });
        // Keeps up to five pages on each side of the current one attached, so swiping between
        // nearby banners does not recreate their views.
        mMainViewpager.setOffscreenPageLimit(5);
        mMainViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Arrows follow the edges of checked. For example, with eight dots position 0
                // hides left, position 7 hides right, and positions 1–6 show both.
                if (position == 0) {
                    arrowLeft.setVisibility(GONE);
                } else {
                    arrowLeft.setVisibility(VISIBLE);
                }
                if (position == checked.size() - 1) {
                    arrowRight.setVisibility(GONE);
                } else {
                    arrowRight.setVisibility(VISIBLE);
                }
                LogUtils.e("--------onPageSelected-------------" + position + "/" + checked.size());
                // The listener is invoked without a null check, so setOnPageSelected must be
                // called before the first page change to a new position.
                if (lastPosition != position) {
                    onPageSelected.pageSelected(position);
                }
                lastPosition = position;
                // setViewData runs on every selection, including a reselection of the same page.
                setViewData(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Touches on tab_container are fed to the pager, so swipes outside the pager's narrowed
        // bounds still move the pages.
        findViewById(R.id.tab_container).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mMainViewpager.onTouchEvent(event);
            }
        });

        // Each side margin is screenWidth/4 - 10 - 20dp in pixels. For example, at 1080 px width
        // and density 3 that is 270 - 10 - 60 = 200 px per side, leaving a 680 px pager.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMainViewpager.getLayoutParams();
        layoutParams.leftMargin = DisplayUtils.getScreenWidth(mContext) / 4 - 10 - DisplayUtils.dpToPx(mContext, 20);
        layoutParams.rightMargin = DisplayUtils.getScreenWidth(mContext) / 4 - 10 - DisplayUtils.dpToPx(mContext, 20);
        mMainViewpager.setLayoutParams(layoutParams);
        // The 20 px page gap is followed by a chain of rotate, scale and alpha transformers
        // applied as pages move off centre.
        mMainViewpager.setPageMargin(20);
        mMainViewpager.setPageTransformer(true, new RotateDownPageTransformer(20, new ScaleInTransformer(new AlphaPageTransformer(.5F))));
    }

    public void setOnPageSelected(cn.lansabex.huozhu.view.MainTabView.onPageSelected onPageSelected) {
        this.onPageSelected = onPageSelected;
    }

    onPageSelected onPageSelected;

    public List<BannerInfoModel> getModel() {
        return model;
    }

    /**
     * Posts the adcode and, on success, swaps in a fresh adapter and jumps to startPosition. The
     * views are filled directly only when startPosition equals lastPosition; otherwise setViewData
     * is left to the page-change callback. Errors are passed to the base callback only, and the
     * model and pages are left as they were.
     */
    public void updateBannerData(String params, final int startPosition) {
        PostRequest<List<BannerInfoModel>> post = OkGo.<List<BannerInfoModel>>post(AppUrls.BANNER_INFO).params("adcode", params);//传入 adcode，请求接口
        post.execute(new JsonCallback<List<BannerInfoModel>>(getContext(), false, false) {

            @Override
            public void onStart(Request<List<BannerInfoModel>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<List<BannerInfoModel>> response) {
                super.onSuccess(response);
                // Contents are replaced in place, so the list returned by getModel sees the new
                // data.
                model.clear();
                model.addAll(response.body());
                ImageAdapter mAdapter = new ImageAdapter(MainTabView.this.getContext(), model);
                mMainViewpager.setAdapter(mAdapter);
                mMainViewpager.setCurrentItem(startPosition);
                if (lastPosition == startPosition) {
                    setViewData(startPosition);
                }
            }

            @Override
            public void onError(Response<List<BannerInfoModel>> response) {
                super.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * select the last page
     */
    public void setTruckPosition() {
        // Selects the last page index. With an empty model this passes -1 to the pager.
        mMainViewpager.setCurrentItem(model.size() - 1);
    }

    /**
     * set current position
     */
    public void setCurrentPosition(int currentPosition) {
        mMainViewpager.setCurrentItem(currentPosition);
    }

    /**
     * set views data
     */
    public void setViewData(int position) {
        // With no data yet, the dots and texts are left untouched.
        if (model.size() == 0) return;
        LogUtils.e("setViewData----->" + position + "," + model.get(position).getLoad());
        // checked is first rebuilt as one entry per page with only index 0 true. The loop further
        // down then clears every entry and sets the selected one. For example, with three pages
        // and position 2 the dots end as [false, false, true].
        checked.clear();
        for (int i = 0; i < model.size(); i++) {
            boolean b = i == 0;
            checked.add(b);
        }
        tab_adapter.notifyDataSetChanged();
        // Any exception from here on, such as a position past the end of model or a null field
        // string, is only printed. Views updated before the failure keep their new state.
        try {
            TextView load = (TextView) findViewById(R.id.load);
            TextView length = (TextView) findViewById(R.id.length);
            TextView volume = (TextView) findViewById(R.id.volume);
            TextView unit = (TextView) findViewById(R.id.unit);
            String card_len = model.get(position).getWidth();
            String card_tonnage = model.get(position).getLoad();
            String volu = model.get(position).getVolume();
            // The width field fills the length view; an empty width hides it but keeps its space.
            if (card_len.length() == 0) {
                length.setVisibility(INVISIBLE);
            } else {
                length.setVisibility(VISIBLE);
                length.setText(card_len);
            }

            // An empty load hides the load value, its divider and its container, and changes the
            // unit label from the three-dimension text to the single-dimension one.
            if (card_tonnage.length() == 0) {
                load.setVisibility(INVISIBLE);
                findViewById(R.id.divider_1).setVisibility(INVISIBLE);
                findViewById(R.id.ll_load).setVisibility(INVISIBLE);
                unit.setText("长");
            } else {
                load.setVisibility(VISIBLE);
                findViewById(R.id.divider_1).setVisibility(VISIBLE);
                findViewById(R.id.ll_load).setVisibility(VISIBLE);
                load.setText(card_tonnage);
                unit.setText("长*宽*高");
            }

            // An empty volume hides the volume value, divider_2 and ll_volume, keeping their space
            // since INVISIBLE is used.
            if (volu.length() == 0) {
                findViewById(R.id.divider_2).setVisibility(INVISIBLE);
                volume.setVisibility(INVISIBLE);
                findViewById(R.id.ll_volume).setVisibility(INVISIBLE);
            } else {
                volume.setText(volu);
                findViewById(R.id.divider_2).setVisibility(VISIBLE);
                volume.setVisibility(VISIBLE);
                findViewById(R.id.ll_volume).setVisibility(VISIBLE);
            }
            for (int i = 0; i < tab_adapter.getItemCount(); i++) {
                tab_adapter.getData().set(i, false);
            }
            tab_adapter.getData().set(position, true);
            tab_adapter.notifyDataSetChanged();
            mMainViewpager.scrollBy(0, 1);
            // The title and image come from position, independent of the text fields set above.
            setName(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * set item title
     */
    public void setName(int position) {
        // Titles come from AllCarType and images from a fixed eight-entry table: indices 0–4 use
        // the van image and 5–7 the hgv image. The image is set before the title, so position 8 or
        // above throws before either changes. If only the title array is too short, the image
        // updates but the old title stays.
        try {
            TextView carName = findViewById(R.id.carName);
            String[] carTypeTitles = AllCarType.getCarTypeTitles(getContext());
            int carImg[] = {
                    R.drawable.ic_banner_tab_van,
                    R.drawable.ic_banner_tab_van,
                    R.drawable.ic_banner_tab_van,
                    R.drawable.ic_banner_tab_van,
                    R.drawable.ic_banner_tab_van,
                    R.drawable.ic_banner_tab_hgv,
                    R.drawable.ic_banner_tab_hgv,
                    R.drawable.ic_banner_tab_hgv
            };
            ImageView carEnName = (ImageView) findViewById(R.id.carEnName);
            carEnName.setImageResource(carImg[position]);
            carName.setText(carTypeTitles[position]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the new page index, only when it differs from the previous selection.
     */
    public interface onPageSelected {
        void pageSelected(int position);
    }
}
