/*
 * Appends a cycling run of dots to a loading label. startAnimation builds an endless one-second
 * ValueAnimator whose value picks one of six dot strings. The attach and detach hooks cancel it
 * when the view leaves the window and restart it on return.
 */
package cn.lansabex.huozhu.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

public class RunningTextView extends TextView {

    private String txt;
    ValueAnimator valueAnimator;
    /**
     * Each string is padded with spaces to six characters, so the text width stays constant as the
     * dots grow.
     */
    private String dotText[] = {".     ", "..    ", "...   ", "....  ", "..... ", "......"};

    public RunningTextView(Context context) {
        super(context);
    }

    public RunningTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RunningTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RunningTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Ends and drops any previous animator before building a new one, so repeated calls leave only
     * one updater writing the text.
     */
    public void startAnimation(final String loadingTxt) {
        if (valueAnimator != null) {
            valueAnimator.end();
            valueAnimator.cancel();
            valueAnimator = null;
        }
        txt = loadingTxt;
        //加载动画
        valueAnimator = ValueAnimator.ofInt(0, dotText.length).setDuration(1000);
        //设置无限循环
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        //updata监听
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt(0, 6) can yield 6 at the end of a cycle; the modulo maps it back to index
                // 0.
                int num = (int) animation.getAnimatedValue();
                String dots = dotText[num % dotText.length];
                setText(loadingTxt + dots);
            }
        });

        valueAnimator.start();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts an animator that was cancelled on detach; a view that never had startAnimation
        // called stays static.
        if (valueAnimator != null && !valueAnimator.isStarted()) {
            valueAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
