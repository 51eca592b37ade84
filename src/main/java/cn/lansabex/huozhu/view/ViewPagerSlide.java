/*
 * Turns a ViewPager into an endless carousel of car types that is one third of the screen wide.
 * The adapter reports an effectively unlimited page count and maps each position back into the
 * list by modulo. recreate starts far from zero so the user can scroll either way. Touch
 * interception turns a short tap into a click on the previous, current or next page, depending on
 * which third of the screen was touched, and it intercepts every drag. setData must run before
 * recreate, and a listener must be set before the first tap.
 */
package cn.lansabex.huozhu.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lansabex.core.utils.DisplayUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.model.AllCarType;
import cn.lansabex.huozhu.model.BannerInfoModel;

import com.zhy.magicviewpager.transformer.AlphaPageTransformer;
import com.zhy.magicviewpager.transformer.ScaleInTransformer;

import java.util.List;

public class ViewPagerSlide extends ViewPager {
    private List<BannerInfoModel> models;
    /**
     * Where the gesture started: x is in raw screen coordinates and y is relative to this view.
     */
    float x_left;
    float y_left;
    OnItemClick click;

    public ViewPagerSlide(@NonNull Context context) {
        super(context);
    }

    public ViewPagerSlide(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    //提前拦截手势滑动
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //判断用户点击的区域
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //要用getRawX()才能得到绝对坐标
                x_left = ev.getRawX();
                y_left = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                //判断是不是一次点击操作，防止滑动翻页的情况
                if (Math.abs(ev.getRawX() - x_left) < 10 && Math.abs(ev.getY() - y_left) < 10) {
                    //点击了左侧按钮
                    if (ev.getRawX() < DisplayUtils.getScreenWidth(getContext()) / 3 && ev.getRawX() > 0 && ev.getY() > 0 && ev.getY() < getHeight()) {
                        click.click(getCurrentItem() - 1);
                        return true;
                    } else if (ev.getRawX() > DisplayUtils.getScreenWidth(getContext()) / 3 * 2 && ev.getRawX() < DisplayUtils.getScreenWidth(getContext()) && ev.getY() > 0 && ev.getY() < getHeight()) {
                        //点击了右侧按钮
                        click.click(getCurrentItem() + 1);
                        return true;
                    } else if (ev.getRawX() <= DisplayUtils.getScreenWidth(getContext()) / 3 * 2 && ev.getRawX() >= DisplayUtils.getScreenWidth(getContext()) / 3 && ev.getY() > 0 && ev.getY() < getHeight()) {
                        //点击了中间某个元素
                        click.click(getCurrentItem());
                        return true;
                    }
                } else {
                    //滑动操作直接拦截
                    return true;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public int getCurrentReallyItem() {
        // Converts the adapter position into a list index. With 6 items, position 3003 gives 3.
        return models.size() == 0 ? 0 : super.getCurrentItem() % models.size();
    }

    //获取真正的数据大小
    public int getSingleSize() {
        return models == null ? 0 : models.size();
    }

    /**
     * The parent's layout params must be FrameLayout.LayoutParams, or the cast fails.
     */
    public void setData(List<BannerInfoModel> models) {
        this.models = models;
        //初始化宽度
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) this.getLayoutParams();
        layoutParams1.width = DisplayUtils.getScreenWidth(getContext()) / 3;
        setLayoutParams(layoutParams1);

        // Keeps four pages alive on each side of the current one, so the neighbours stay drawn and
        // can be transformed.
        this.setOffscreenPageLimit(4);
        // Neighbouring pages get the factors 0.68 for scale and 0.5 for alpha.
        setPageTransformer(true, new ScaleInTransformer(0.68f, new AlphaPageTransformer(0.5f)));
    }

    //确定正中心
    public void recreate(int position) {
        this.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int tempPosition) {
                // Only the list's size is used here; the image and name come from AllCarType for
                // the wrapped index, not from the banner models.
                tempPosition = tempPosition % models.size();
                View inflate = View.inflate(getContext(), R.layout.view_car, null);
                ImageView imageView = (ImageView) inflate.findViewById(R.id.view_car_type);
                TextView carName = (TextView) inflate.findViewById(R.id.view_car_name);
                imageView.setImageResource(AllCarType.getImageResV3(String.valueOf(AllCarType.convert(tempPosition))));
                carName.setText(AllCarType.getNameByIdSimple(getContext(), String.valueOf(AllCarType.convert(tempPosition))));
                inflate.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                container.addView(inflate);
                return inflate;
            }

            @Override
            public int getCount() {
                // Returns 0 for an empty list, so instantiateItem never takes a modulo by zero.
                return getSingleSize() == 0 ? 0 : Integer.MAX_VALUE;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Starting at size*500 + position keeps the modulo equal to position, and leaves 500
        // rounds of room to the left. With 6 items and position 2 this gives 3002, and 3002 % 6 =
        // 2.
        this.setCurrentItem(getSingleSize() * 500 + position, true);
    }

    public interface OnItemClick {
        void click(int position);
    }

    public void setOnMenuClickListener(OnItemClick click) {
        this.click = click;
    }
}
