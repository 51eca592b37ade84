/*
 * Shows the wallet. The balance and the under-review balance come from a post to WALLET_INFO,
 * whose bank fields are also cached in SpUtils for other screens. Each successful load rebinds the
 * click handlers with the newest WalletModel, so a withdrawal passes the current balance. The
 * wallet reloads on two broadcasts, one after a recharge and one after a WeChat payment succeeds,
 * and also after a withdrawal returns RESULT_OK. The withdraw row checks the stored password flag
 * and the cached bank card before opening the withdrawal screen.
 */
package cn.lansabex.huozhu.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.DebounceClickListener;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.model.WalletModel;
import cn.lansabex.huozhu.ui.setting.SettingPwdActivity;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.util.CommonUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.Objects;

public class MyWalletActivity extends BaseActivity implements WalletView {
    @BindView(R.id.wallet_money_all)
    TextView walletMoneyAll;
    @BindView(R.id.wallet_audit_money)
    TextView walletAuditMoney;
    @BindView(R.id.wallet_recharge_ll)
    LinearLayout walletRechargeLl;
    @BindView(R.id.wallet_deposit_ll)
    LinearLayout walletDepositLl;
    @BindView(R.id.wallet_balance_ll)
    LinearLayout walletBalanceLl;
    @BindView(R.id.wallet_bank_info)
    LinearLayout walletBankInfo;

    @BindView(R.id.wallet_quan_info)
    LinearLayout mWalletQuanInfo;

    @Override
    public BasePresenter createPresenter() {
        // The presenter is built by createPhotoFile, which returns a WalletPresenter for this
        // view.
        return createPhotoFile();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    public void initData() {
        findViewById(R.id.title_layout).setBackgroundColor(context.getResources().getColor(R.color.colorBg));
        getCenterText().setText("我的钱包");
        // Assumes the title layout's parent is a LinearLayout holding the statusBar view, so the
        // whole header gets colorBg.
        LinearLayout tv_title = (LinearLayout) findViewById(R.id.title_layout).getParent();
        tv_title.setBackgroundColor(context.getResources().getColor(R.color.colorBg));
        tv_title.findViewById(R.id.statusBar).setBackgroundColor(context.getResources().getColor(R.color.colorBg));
        findViewById(R.id.title_divider).setVisibility(View.GONE);
        // Hidden again only in the success callback of loadWalletInfo.
        showLoading();
        loadWalletInfo();

        // Both actions lead to loadWalletInfo in onActionReceived.
        registerActionReceiver(new String[]{"cn.com.lansabex.recharge", "cn.lansabex.wxpay.success"});
        //监听充值、微信支付成功广播，刷新钱包
    }

    @Override
    protected void onActionReceived(Context context, Intent intent) {
        super.onActionReceived(context, intent);
        /**
         * 充值后回调刷新钱包
         */
        if (Objects.equals(intent.getAction(), "cn.com.lansabex.recharge")) {
            loadWalletInfo();
        }
        //微信支付成功后刷新钱包
        else if (Objects.equals(intent.getAction(), "cn.lansabex.wxpay.success")) {
            loadWalletInfo();
        }
    }


    /**
     * Sends no parameters; the response fills both balance labels, rebinds the handlers and caches
     * the bank name, account and card number.
     */
    private void loadWalletInfo() {
        OkGo.<WalletModel>post(AppUrls.WALLET_INFO)
                .execute(new JsonCallback<WalletModel>(context, false) {
                    @Override
                    public void onSuccess(Response<WalletModel> response) {
                        hideLoading();
                        // Both amounts are formatted with two decimals through CommonUtils.
                        walletMoneyAll.setText(CommonUtils.formatTwoDecimals(response.body().getMoney()));
                        walletAuditMoney.setText(String.format("审核中余额:%s", CommonUtils.formatTwoDecimals(response.body().getAudit_money())));
                        // Rebinding here replaces the previous listeners, so a click always uses
                        // the latest model.
                        bindClickListeners(response.body());
                        // The bank card saved here is what the withdraw handler and the bank-info
                        // handler read back.
                        SpUtils.put(context, "bank_name", response.body().getBank_name());
                        SpUtils.put(context, "bank_account", response.body().getBank_account());
                        SpUtils.put(context, "bank_card", response.body().getBank_card());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 0x19 is the request code used when opening WithDrawActivity; after a successful
            // withdrawal the wallet reloads and passes RESULT_OK on to this activity's own caller.
            if (requestCode == 0x19) {
                loadWalletInfo();
                setResult(RESULT_OK);
            }
        }
    }

    private void bindClickListeners(WalletModel walletModel) {
        // wallet_deposit_tv is looked up directly rather than bound, and it opens RechageActivity.
        findViewById(R.id.wallet_deposit_tv).setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                startActivity(new Intent(context, RechageActivity.class));
            }
        });
        walletDepositLl.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // The checks run in order. With no password flag stored (default "0"), the
                // password setup opens. Otherwise, with no cached bank card, a toast asks for one
                // and the bank info screen opens. Only after both checks pass does withdrawal
                // start, with the model's money as accountMoney.
                if (Objects.equals((String) SpUtils.get(context, "isPassword", "0"), "0")) {
                    Intent intent = new Intent();
                    intent.setClass(context, SettingPwdActivity.class);
                    startActivity(intent);
                } else if (StringUtils.isEmpty((String) SpUtils.get(context, "bank_card", ""))) {
                    ToastUtils.showOnUiThread(context, "请添加银行卡");
                    Intent intent = new Intent(context, BankInfoActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, WithDrawActivity.class);
                    intent.putExtra("accountMoney", walletModel.getMoney());
                    startActivityForResult(intent, 0x19);
                }
            }
        });
        walletBalanceLl.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                startActivity(new Intent(context, BalanceStatementActivity.class));
            }
        });
        walletBankInfo.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // All five bank fields come from SpUtils, each defaulting to an empty string.
                String bank_name = (String) SpUtils.get(context, "bank_name", "");
                Intent intent = new Intent(context, BankInfoActivity.class);
                intent.putExtra("bank_name", bank_name);
                intent.putExtra("bank_address", (String) SpUtils.get(context, "bank_address", ""));
                intent.putExtra("bank_branch", (String) SpUtils.get(context, "bank_branch", ""));
                intent.putExtra("bank_account", (String) SpUtils.get(context, "bank_account", ""));
                intent.putExtra("bank_card", (String) SpUtils.get(context, "bank_card", ""));
                startActivity(intent);
            }
        });

        mWalletQuanInfo.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(context, MyCouponActivity.class));
            }
        });

    }

    public WalletPresenter createPhotoFile() {
        return new WalletPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binds the @BindView fields after the base class's onCreate has run.
        ButterKnife.bind(this);


    }
}
