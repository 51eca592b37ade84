/*
 * Binds the seven @BindView fields of MyWalletActivity to views through ButterKnife and nulls them
 * again on unbind. The single-argument constructor searches the window's decor view; the
 * two-argument one searches the given root.
 */
package cn.lansabex.huozhu.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;

public class MyWalletActivity_ViewBinding implements Unbinder {
  private MyWalletActivity target;

  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target, View source) {
    this.target = target;

    // Every lookup fails if the id is missing from the layout or the view is not of the stated
    // type, so the layout must provide all seven.
    target.walletMoneyAll = Utils.findRequiredViewAsType(source, R.id.wallet_money_all, "field 'walletMoneyAll'", TextView.class);
    target.walletAuditMoney = Utils.findRequiredViewAsType(source, R.id.wallet_audit_money, "field 'walletAuditMoney'", TextView.class);
    target.walletRechargeLl = Utils.findRequiredViewAsType(source, R.id.wallet_recharge_ll, "field 'walletRechargeLl'", LinearLayout.class);
    target.walletDepositLl = Utils.findRequiredViewAsType(source, R.id.wallet_deposit_ll, "field 'walletDepositLl'", LinearLayout.class);
    target.walletBalanceLl = Utils.findRequiredViewAsType(source, R.id.wallet_balance_ll, "field 'walletBalanceLl'", LinearLayout.class);
    target.walletBankInfo = Utils.findRequiredViewAsType(source, R.id.wallet_bank_info, "field 'walletBankInfo'", LinearLayout.class);
    target.mWalletQuanInfo = Utils.findRequiredViewAsType(source, R.id.wallet_quan_info, "field 'mWalletQuanInfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWalletActivity target = this.target;
    // The target is released before its fields are cleared; a repeated call throws rather than
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.walletMoneyAll = null;
    target.walletAuditMoney = null;
    target.walletRechargeLl = null;
    target.walletDepositLl = null;
    target.walletBalanceLl = null;
    target.walletBankInfo = null;
    target.mWalletQuanInfo = null;
  }
}
