/*
 * ButterKnife binding for the feedback screen. It looks up each annotated view by id, assigns it
 * to the activity's fields, and routes taps on the submit button to onViewClicked. unbind clears
 * the fields and the listener again.
 */
package cn.lansabex.huozhu.ui.contactcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;

public class QuesTicklingActivity_ViewBinding implements Unbinder {
  private QuesTicklingActivity target;

  /**
   * Kept so that unbind can detach the click listener from the submit button.
   */
  private View viewFeedSubmit;

  @UiThread
  public QuesTicklingActivity_ViewBinding(QuesTicklingActivity target) {
    // Uses the window's decor view as the root, so each id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuesTicklingActivity_ViewBinding(final QuesTicklingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has another
    // type, so a mismatched layout fails at bind time.
    target.tvBaseFeed = Utils.findRequiredViewAsType(source, R.id.tv_base_feed, "field 'tvBaseFeed'", RadioButton.class);
    target.tvOrderFeed = Utils.findRequiredViewAsType(source, R.id.tv_order_feed, "field 'tvOrderFeed'", RadioButton.class);
    target.tvPayFeed = Utils.findRequiredViewAsType(source, R.id.tv_pay_feed, "field 'tvPayFeed'", RadioButton.class);
    target.etContentFeed = Utils.findRequiredViewAsType(source, R.id.et_content_feed, "field 'etContentFeed'", EditText.class);
    target.etMobileFeed = Utils.findRequiredViewAsType(source, R.id.et_mobile_feed, "field 'etMobileFeed'", EditText.class);
    view = Utils.findRequiredView(source, R.id.feed_submit, "field 'feedSubmit' and method 'onViewClicked'");
    target.feedSubmit = Utils.castView(view, R.id.feed_submit, "field 'feedSubmit'", Button.class);
    viewFeedSubmit = view;
    // The debouncing listener drops further clicks until its posted reset runs, which keeps a fast
    // double tap from reaching onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.radioGroupFeed = Utils.findRequiredViewAsType(source, R.id.radioGroup_feed, "field 'radioGroupFeed'", RadioGroup.class);
    target.cnt = Utils.findRequiredViewAsType(source, R.id.cnt, "field 'cnt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuesTicklingActivity target = this.target;
    // A second unbind throws, because target is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBaseFeed = null;
    target.tvOrderFeed = null;
    target.tvPayFeed = null;
    target.etContentFeed = null;
    target.etMobileFeed = null;
    target.feedSubmit = null;
    target.radioGroupFeed = null;
    target.cnt = null;

    viewFeedSubmit.setOnClickListener(null);
    viewFeedSubmit = null;
  }
}
