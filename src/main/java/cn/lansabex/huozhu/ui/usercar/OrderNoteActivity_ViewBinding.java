/*
 * Binds OrderNoteActivity's text box, counter and confirm button by id, sends confirm clicks to
 * onViewClicked, and reverses all of it on unbind.
 */
package cn.lansabex.huozhu.ui.usercar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;

public class OrderNoteActivity_ViewBinding implements Unbinder {
    private OrderNoteActivity target;

    /**
     * Kept so unbind can remove the listener from the same confirm button.
     */
    private View buttonSureView;

    @UiThread
    public OrderNoteActivity_ViewBinding(OrderNoteActivity target) {
        // Searches the activity's decor view, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderNoteActivity_ViewBinding(final OrderNoteActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw when the id is absent or the view is of another type; the quoted
        // text names the field in that message.
        target.etContentOrderNote = Utils.findRequiredViewAsType(source, R.id.et_content_order_note, "field 'etContentOrderNote'", EditText.class);
        view = Utils.findRequiredView(source, R.id.button_sure_order_note, "field 'buttonSureOrderNote' and method 'onViewClicked'");
        target.buttonSureOrderNote = Utils.castView(view, R.id.button_sure_order_note, "field 'buttonSureOrderNote'", Button.class);
        buttonSureView = view;
        // Debouncing ignores further clicks until the main thread has handled the current one, so
        // a double tap sends a single result.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvFontCount = Utils.findRequiredViewAsType(source, R.id.tv_font_count, "field 'tvFontCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderNoteActivity target = this.target;
        // Target is cleared first, so a second unbind throws instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etContentOrderNote = null;
        target.buttonSureOrderNote = null;
        target.tvFontCount = null;

        buttonSureView.setOnClickListener(null);
        buttonSureView = null;
    }
}
