/*
 * A LinearLayout that inflates the view_main_add_address layout from every constructor and shows
 * it as its only child.
 */
package cn.lansabex.huozhu.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.lansabex.huozhu.R;

public class AddAddress extends LinearLayout {
    public AddAddress(Context context) {
        super(context);
        init();
    }

    public AddAddress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddAddress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AddAddress(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflates with a null root and then adds the result, so the layout's root becomes a child of
     * this view and receives addView's default layout params.
     */
    private void init() {
        addView(inflate(getContext(), R.layout.view_main_add_address, null));
    }
}
