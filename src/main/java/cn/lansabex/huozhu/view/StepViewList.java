package cn.lansabex.huozhu.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The stops of a saved route in a list row; the same rows as MyStepView.
 */
public class StepViewList extends MyStepView {

    public StepViewList(Context context) {
        super(context);
    }

    public StepViewList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
