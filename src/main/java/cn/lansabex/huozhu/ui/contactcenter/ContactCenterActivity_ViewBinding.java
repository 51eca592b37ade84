/*
 * Wires ContactCenterActivity to its layout: it looks up the tab layout, the pager and two rows by
 * id and stores them in the activity's fields. It also makes the feedback row and the centre
 * button call onViewClicked. It keeps its own references to those two clickable views so that
 * unbind can detach their listeners. unbind nulls everything and throws if it is called twice.
 */
package cn.lansabex.huozhu.ui.contactcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.view.SlidingTabLayout;

public class ContactCenterActivity_ViewBinding implements Unbinder {
  private ContactCenterActivity target;

  /**
   * Kept apart from target.llQuestionTickling so that unbind can still remove the listener after
   * it nulls the activity's fields.
   */
  private View llQuestionTicklingView;

  /**
   * circle_center has no field on the activity, so this reference is unbind's only handle on its
   * listener.
   */
  private View circleCenterView;

  @UiThread
  public ContactCenterActivity_ViewBinding(ContactCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactCenterActivity_ViewBinding(final ContactCenterActivity target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // A single lookup serves both the field and the click method; castView then checks that the
    // view is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_question_tickling, "field 'llQuestionTickling' and method 'onViewClicked'");
    target.llQuestionTickling = Utils.castView(view, R.id.ll_question_tickling, "field 'llQuestionTickling'", LinearLayout.class);
    llQuestionTicklingView = view;
    // The listener passes clicks to doClick, which forwards the clicked view so onViewClicked can
    // switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llContactCustomer = Utils.findRequiredViewAsType(source, R.id.ll_contact_customer, "field 'llContactCustomer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.circle_center, "method 'onViewClicked'");
    circleCenterView = view;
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
    ContactCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.llQuestionTickling = null;
    target.llContactCustomer = null;

    // Listeners are detached before the references are dropped, so the rows stop calling into the
    // released activity.
    llQuestionTicklingView.setOnClickListener(null);
    llQuestionTicklingView = null;
    circleCenterView.setOnClickListener(null);
    circleCenterView = null;
  }
}
