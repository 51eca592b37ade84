/*
 * Full-screen image viewer. initData reads one image string from the "pic" extra and, when
 * present, a list from "pics", then pages through them in a non-looping ConvenientBanner built
 * from PhotoPageHolder views. It opens on the index of "pic" within the list, and a tap on a page
 * or on its photo finishes the activity. The banner field is filled by ButterKnife.bind in
 * onCreate, and no presenter is created.
 */
package cn.lansabex.huozhu.ui.baseui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.utils.ImageLoader;
import cn.lansabex.core.view.PhotoView;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.base.BasePresenter;

import com.bigkoo.convenientbanner.ConvenientBanner;

import java.util.ArrayList;
import java.util.List;

public class BigPicActivity extends BaseActivity {

    /**
     * Intent extra keys: callers put the tapped image under PIC_EXTRA and, optionally, the whole
     * gallery under PICS_EXTRA.
     */
    public static final String PIC_EXTRA = "pic";
    public static final String PICS_EXTRA = "pics";
    @BindView(R.id.mConvenientBanner)
    ConvenientBanner<String> convenientBanner;
    /**
     * Starts as an empty list so the single-image branch can add to it; the "pics" branch replaces
     * it with the intent's list.
     */
    List<String> pics = new ArrayList<>();
    /**
     * Stays 0 when the "pics" list has no entry equal to "pic".
     */
    private int startIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_big_pic;
    }

    @Override
    public void initData() {
        applyFullscreenLayout();
        String pic = getIntent().getStringExtra(PIC_EXTRA);
        if (getIntent().hasExtra(PICS_EXTRA)) {
            pics = getIntent().getStringArrayListExtra(PICS_EXTRA);
            // Linear search for the first equal entry. For example, pics ["a","b","c"] with pic
            // "b" gives startIndex 1, and any later duplicate is ignored.
            for (int i = 0; i < pics.size(); i++) {
                if (pics.get(i).equals(pic)) {
                    startIndex = i;
                    break;
                }
            }
        } else {
            // Without a list, the viewer shows a single page holding "pic".
            pics.add(pic);
        }
        // Dots appear only when there is more than one image, and an item tap closes the viewer.
        convenientBanner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new PhotoPageHolder();
            }
        }, pics).setPointViewVisible(pics.size() != 1).setPageIndicator(new int[]{R.drawable.ic_dot_white, R.drawable.ic_dot_black})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        finish();
                    }
                }).setManualPageable(true);
        // Moves to the tapped image's page only after the pages are set, so the index refers to
        // the loaded list.
        convenientBanner.setcurrentitem(startIndex);
        convenientBanner.setCanLoop(false);
    }

    @Override
    public BasePresenter createPresenter() {
        // Null, because this screen has no presenter.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills convenientBanner through BigPicActivity_ViewBinding; the field stays null until
        // this runs.
        ButterKnife.bind(this);
    }

    /**
     * An inner, non-static class, so its click listener can call the outer activity's finish().
     */
    public class PhotoPageHolder implements com.bigkoo.convenientbanner.holder.Holder<String> {
        private PhotoView photoView;

        @Override
        public View createView(Context context) {
            View item = View.inflate(context, R.layout.view_show_big, null);
            photoView = (PhotoView) item.findViewById(R.id.photo);
            // CENTER shows the image at its own size without scaling it.
            photoView.setScaleType(ImageView.ScaleType.CENTER);
            photoView.enable();
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            return item;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            // Loads this page's image string into the photoView cached by createView, so
            // createView must run first.
            ImageLoader.loadImage(context, data, photoView);
        }
    }
}
