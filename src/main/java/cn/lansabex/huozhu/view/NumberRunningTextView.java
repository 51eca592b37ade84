package cn.lansabex.huozhu.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose number runs from the one shown before to the new one. getContent gives the new
 * value at once, while the text is still running.
 */
public class NumberRunningTextView extends TextView {

    private String content = "";
    private ValueAnimator animator;

    public NumberRunningTextView(Context context) {
        super(context);
    }

    public NumberRunningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(String content) {
        String old = this.content;
        this.content = content;
        if (animator != null) animator.cancel();
        if (!old.matches("\\d{1,9}") || !content.matches("\\d{1,9}")) {
            setText(content);
            return;
        }
        animator = ValueAnimator.ofInt(Integer.parseInt(old), Integer.parseInt(content)).setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.start();
    }

    public String getContent() {
        return content;
    }
}
