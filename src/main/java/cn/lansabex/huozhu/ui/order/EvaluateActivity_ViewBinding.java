/*
 * Connects EvaluateActivity's annotated fields and its submit handler to views in the layout, and
 * undoes this on unbind. The constructor finds each required view by id and casts it, and fails if
 * a view is missing or of the wrong type. unbind nulls the same fields and detaches the click
 * listener; it can run only once.
 */
package cn.lansabex.huozhu.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;

public class EvaluateActivity_ViewBinding implements Unbinder {
    private EvaluateActivity target;

    /**
     * Kept so that unbind can remove the click listener set on it.
     */
    private View submitView;

    @UiThread
    public EvaluateActivity_ViewBinding(EvaluateActivity activity) {
        // Binds against the activity's decor view, so the lookups search the whole window.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public EvaluateActivity_ViewBinding(EvaluateActivity target, View view) {
        this.target = target;

        target.mUserHead = Utils.findRequiredViewAsType(view, R.id.user_head, "field 'mUserHead'", ImageView.class);
        target.mUserName = Utils.findRequiredViewAsType(view, R.id.user_name, "field 'mUserName'", TextView.class);
        target.mUserCarType = Utils.findRequiredViewAsType(view, R.id.user_car_type, "field 'mUserCarType'", TextView.class);
        target.mUserCarPlatnum = Utils.findRequiredViewAsType(view, R.id.user_car_platnum, "field 'mUserCarPlatnum'", TextView.class);
        target.mRecyclerAssess = Utils.findRequiredViewAsType(view, R.id.recycler_assess, "field 'mRecyclerAssess'", RecyclerView.class);
        target.mRecyclerTag = Utils.findRequiredViewAsType(view, R.id.recycler_tag, "field 'mRecyclerTag'", RecyclerView.class);
        target.mEvContent = Utils.findRequiredViewAsType(view, R.id.ev_content, "field 'mEvContent'", EditText.class);
        View submit = Utils.findRequiredView(view, R.id.submit, "field 'mSubmit' and method 'onViewClicked'");
        target.mSubmit = Utils.castView(submit, R.id.submit, "field 'mSubmit'", TextView.class);
        submitView = submit;
        // Clicks on submit reach onViewClicked through a debouncing listener, on top of the
        // throttle inside that method.
        submit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mLeftNum = Utils.findRequiredViewAsType(view, R.id.left_num, "field 'mLeftNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EvaluateActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.mUserHead = null;
        target.mUserName = null;
        target.mUserCarType = null;
        target.mUserCarPlatnum = null;
        target.mRecyclerAssess = null;
        target.mRecyclerTag = null;
        target.mEvContent = null;
        target.mSubmit = null;
        target.mLeftNum = null;

        // Detaching the listener stops it from calling back into the activity after unbind.
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
