/*
 * Binds the six bank form views (the bank and area pickers, three text inputs and the confirm
 * button) to the activity's fields by id, and nulls them in unbind. findRequiredViewAsType fails
 * at bind time if any id is missing or has the wrong view type. The one-argument constructor uses
 * the window's decor view as the search root.
 */
package cn.lansabex.huozhu.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;

public class BankInfoActivity_ViewBinding implements Unbinder {
  private BankInfoActivity target;

  @UiThread
  public BankInfoActivity_ViewBinding(BankInfoActivity target) {
    // The decor view is the root of the whole window, so it works only after the content layout is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BankInfoActivity_ViewBinding(BankInfoActivity target, View source) {
    this.target = target;

    target.mBankChooseBank = Utils.findRequiredViewAsType(source, R.id.bank_choose_bank, "field 'mBankChooseBank'", TextView.class);
    target.mBankChooseArea = Utils.findRequiredViewAsType(source, R.id.bank_choose_area, "field 'mBankChooseArea'", TextView.class);
    target.mBankInputAccountArea = Utils.findRequiredViewAsType(source, R.id.bank_input_account_area, "field 'mBankInputAccountArea'", EditText.class);
    target.mBankAccountName = Utils.findRequiredViewAsType(source, R.id.bank_account_name, "field 'mBankAccountName'", EditText.class);
    target.mBankAccountNum = Utils.findRequiredViewAsType(source, R.id.bank_account_num, "field 'mBankAccountNum'", EditText.class);
    target.mBankConfirm = Utils.findRequiredViewAsType(source, R.id.bank_confirm, "field 'mBankConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankInfoActivity target = this.target;
    // Unbinding works once: the first call clears target, and any later call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding its views after unbind.
    target.mBankChooseBank = null;
    target.mBankChooseArea = null;
    target.mBankInputAccountArea = null;
    target.mBankAccountName = null;
    target.mBankAccountNum = null;
    target.mBankConfirm = null;
  }
}
