/*
 * Binds the contact-info screen's three text fields and two clickable views to its fields. Both
 * clicks are routed to onViewClicked through debouncing listeners. The clickable views are also
 * stored here so unbind can detach their listeners after clearing the activity's fields; unbind
 * may run only once.
 */
package cn.lansabex.huozhu.ui.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;

public class ShipperAndConsigneeInfoActivity_ViewBinding implements Unbinder {
  private ShipperAndConsigneeInfoActivity target;

  /**
   * The same view as buttonSureUseInfo, kept so its listener can be removed.
   */
  private View buttonSureView;

  /**
   * The same view as rlAddressBookUseInfo, kept for the same reason.
   */
  private View rlAddressBookView;

  @UiThread
  public ShipperAndConsigneeInfoActivity_ViewBinding(ShipperAndConsigneeInfoActivity target) {
    // Searches the whole window from the decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShipperAndConsigneeInfoActivity_ViewBinding(
      final ShipperAndConsigneeInfoActivity target, View source) {
    this.target = target;

    View view;
    target.etLinkManUseInfo = Utils.findRequiredViewAsType(source, R.id.et_link_man_use_info, "field 'etLinkManUseInfo'", EditText.class);
    target.etLinkMobileUseInfo = Utils.findRequiredViewAsType(source, R.id.et_link_mobile_use_info, "field 'etLinkMobileUseInfo'", EditText.class);
    // The description names both the field and the click method, so an error for a missing view
    // reports both.
    view = Utils.findRequiredView(source, R.id.button_sure_use_info, "field 'buttonSureUseInfo' and method 'onViewClicked'");
    target.buttonSureUseInfo = Utils.castView(view, R.id.button_sure_use_info, "field 'buttonSureUseInfo'", Button.class);
    buttonSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_address_book_use_info, "field 'rlAddressBookUseInfo' and method 'onViewClicked'");
    target.rlAddressBookUseInfo = Utils.castView(view, R.id.rl_address_book_use_info, "field 'rlAddressBookUseInfo'", RelativeLayout.class);
    rlAddressBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etDetailAddress = Utils.findRequiredViewAsType(source, R.id.et_detail_address, "field 'etDetailAddress'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShipperAndConsigneeInfoActivity target = this.target;
    // A second call stops here, before it could dereference the listener views that the first call
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etLinkManUseInfo = null;
    target.etLinkMobileUseInfo = null;
    target.buttonSureUseInfo = null;
    target.rlAddressBookUseInfo = null;
    target.etDetailAddress = null;

    // The listeners capture the activity, so removing them lets the views drop their reference to
    // it.
    buttonSureView.setOnClickListener(null);
    buttonSureView = null;
    rlAddressBookView.setOnClickListener(null);
    rlAddressBookView = null;
  }
}
