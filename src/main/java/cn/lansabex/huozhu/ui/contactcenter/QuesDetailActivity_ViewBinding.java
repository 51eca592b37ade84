/*
 * Connects QuesDetailActivity to its layout. The title TextView and the content WebView go into
 * the activity's fields, and the feedback and contact rows get click listeners that forward to
 * onViewClicked. unbind nulls the fields and detaches both listeners, and it throws
 * IllegalStateException on a second call.
 */
package cn.lansabex.huozhu.ui.contactcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;

public class QuesDetailActivity_ViewBinding implements Unbinder {
  private QuesDetailActivity target;

  /**
   * Neither clickable row has a field on the activity, so unbind uses these references to remove
   * the listeners.
   */
  private View llQuestionTicklingView;

  private View llContactCustomerView;

  @UiThread
  public QuesDetailActivity_ViewBinding(QuesDetailActivity target) {
    // The lookups start at the decor view, so the activity's content must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuesDetailActivity_ViewBinding(final QuesDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvShowTitle = Utils.findRequiredViewAsType(source, R.id.tv_show_title, "field 'tvShowTitle'", TextView.class);
    target.tvShowContent = Utils.findRequiredViewAsType(source, R.id.tv_show_content, "field 'tvShowContent'", WebView.class);
    view = Utils.findRequiredView(source, R.id.ll_question_tickling, "method 'onViewClicked'");
    llQuestionTicklingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_contact_customer, "method 'onViewClicked'");
    llContactCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuesDetailActivity target = this.target;
    // Copying target to a local and then nulling the field makes any later call fail this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShowTitle = null;
    target.tvShowContent = null;

    llQuestionTicklingView.setOnClickListener(null);
    llQuestionTicklingView = null;
    llContactCustomerView.setOnClickListener(null);
    llContactCustomerView = null;
  }
}
