/*
 * Builds one inflated page per banner up front and hands those same views to a pager, wrapping
 * positions by the banner count. Each page's picture comes from AllCarType using the page index,
 * not from the banner itself. Tapping a page opens a bottom-sheet dialog listing that banner's
 * comma-separated tips, numbered from 1, with measurement figures tinted by highlightUnits.
 */
package cn.lansabex.huozhu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.lansabex.core.view.BottomSheetDialogCircle;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.model.AllCarType;
import cn.lansabex.huozhu.model.BannerInfoModel;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageAdapter extends PagerAdapter {

    private List<View> views;
    private int count = 1;

    public ImageAdapter(final Context context, final List<BannerInfoModel> banners) {
        views = new ArrayList<>();
        // The page count is fixed here at construction; later changes to the banners list do not
        // change what getCount reports.
        count = banners.size();

        for (int i = 0; i < banners.size(); i++) {
            View view = View.inflate(context, R.layout.fragment_main_huozhu, null);

            ImageView imageView = view.findViewById(R.id.main_car_img);
            imageView.setImageResource(AllCarType.getImageRes(AllCarType.convert(i) + ""));

            views.add(view);
            // p freezes the loop index so each click listener opens the detail for its own banner
            // rather than the last one.
            final int p = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View detailView = View.inflate(context, R.layout.view_car_detail, null);
                    RecyclerView recyclerView = detailView.findViewById(R.id.rv_recycler);
                    ImageView carImg = detailView.findViewById(R.id.iv_carImg);
                    Glide.with(context).load(AllCarType.getImageRes(AllCarType.convert(p) +"")).into(carImg);
                    // Tips are stored as one comma-separated string; a string with no comma gives
                    // a single tip.
                    String[] listTips = banners.get(p).getInfo().getTips().split(",");
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    recyclerView.setAdapter(
                            new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_car_details, Arrays.asList(listTips)) {
                                @Override
                                protected void convert(BaseViewHolder viewHolder, String item) {
                                    bindTip(viewHolder, item);
                                }

                                protected void bindTip(BaseViewHolder holder, String item) {
                                    // getAdapterPosition is zero-based, so adding 1 makes the
                                    // first tip read "1、..." followed by its text.
                                    holder.setText(R.id.car_detail_tip,
                                            highlightUnits(holder.getAdapterPosition() + 1 + "、" + item));
                                }
                            });

                    final BottomSheetDialogCircle circle = new BottomSheetDialogCircle(context);
                    circle.setContentView(detailView);
                    // The close button is looked up only after setContentView, so it is found
                    // inside the detail layout just placed in the dialog.
                    circle.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            circle.dismiss();
                        }
                    });
                    circle.show();
                }
            });
        }
    }

    private SpannableString highlightUnits(String obj) {
        SpannableString ss = new SpannableString(obj);

        // A match is an optional number, which may hold a dot or a dash, followed by m³, kg or 米;
        // in "1、载重1.5kg" only "1.5kg" is tinted, since "1" is followed by 、 rather than a unit,
        // and because every numeric part is optional a bare unit is tinted as well.
        Pattern p = Pattern.compile("([0-9]*\\.?-?[0-9]*)(m³|kg|米)");
        Matcher m = p.matcher(obj);
        while (m.find()) {
            String word = m.group();
            int color = Color.parseColor("#f5863e");
            ss.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ss;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view itself is returned as the page key, which isViewFromObject then matches by
        // identity.
        container.addView(views.get(position % count), 0);
        return views.get(position % count);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position % count));
    }
}
