/*
 * Tests the wallet screens against the in-test server. Covered: recharging by WeChat or Alipay,
 * which stays unpaid until the server completes it; the recharge minimum and gift; withdrawal,
 * which first needs a pay password and a bank card; the paged statement; the coupon tabs;
 * resetting the pay password by SMS code; and the pay popup's coupon and pay-type choices. Each
 * test logs in with its own mobile number, so server state from one test cannot count in another.
 * Most checks reopen the wallet through wallet(), which waits for the server's balance before
 * reading it.
 */
package cn.lansabex.huozhu.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import cn.lansabex.core.utils.EncryptUtils;
import cn.lansabex.huozhu.AppTestCase;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.model.BalanceDetailModel;
import cn.lansabex.huozhu.model.CouponsModel;
import cn.lansabex.huozhu.ui.setting.ResetPwdActivity;
import cn.lansabex.huozhu.ui.setting.SettingPwdActivity;
import cn.lansabex.huozhu.ui.wallet.BalanceStatementActivity;
import cn.lansabex.huozhu.ui.wallet.BankInfoActivity;
import cn.lansabex.huozhu.ui.wallet.ChooseBankActivity;
import cn.lansabex.huozhu.ui.wallet.MyCouponActivity;
import cn.lansabex.huozhu.ui.wallet.MyWalletActivity;
import cn.lansabex.huozhu.ui.wallet.RechageActivity;
import cn.lansabex.huozhu.ui.wallet.WithDrawActivity;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.view.PasswordView;
import cn.lansabex.huozhu.view.PayPopup;
import cn.lansabex.server.User;
import cn.lansabex.server.Wallet;

/** The wallet, opened as the main screen's menu opens it, against the server replacement. */
public class WalletTest extends AppTestCase {

    /** Logs in on the login screen with the SMS code the server sent; the owner on the server. */
    static User login(String mobile) {
        // Logs in through the screens, then fetches the same account from the server's user store,
        // so tests can read server-side fields such as payments.
        logIn(mobile, false);
        return server.users.byMobile(mobile);
    }

    /** The wallet once the server's figures are shown. */
    static MyWalletActivity wallet() {
        MyWalletActivity w = launch(MyWalletActivity.class);
        // The balance text is empty until the server answers, so a non-empty value means the
        // figures are loaded.
        waitFor("the balance", () -> !text(w, R.id.wallet_money_all).isEmpty());
        return w;
    }

    /** waitFor with three times its time: Alipay's SDK answers only once it has given up its checkout (no Alipay app here). */
    static void waitLong(String what, Callable<Boolean> condition) {
        // Runs waitFor up to three times, swallowing its AssertionError on the first two timeouts
        // and rethrowing the third.
        for (int i = 0; ; i++) {
            try {
                waitFor(what, condition);
                return;
            } catch (AssertionError e) {
                if (i == 2) {
                    throw e;
                }
            }
        }
    }

    /** The newest showing dialog of this type, or null. */
    static <T extends Dialog> T showing(Class<T> type) {
        // Scans the recorded dialogs from newest to oldest and returns the first one of the wanted
        // type that is still showing; dismissed dialogs are passed over.
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (type.isInstance(all.get(i)) && all.get(i).isShowing()) {
                return type.cast(all.get(i));
            }
        }
        return null;
    }

    @Test
    public void rechargeByWeChatOrAlipayStaysUnpaidUntilTheServerIsPaid() throws Exception {
        User u = login("13800138051");
        Wallet w = Wallet.of(server);
        MyWalletActivity wallet = wallet();
        // A fresh account starts at 0.00.
        assertEquals("0.00", text(wallet, R.id.wallet_money_all));
        click(wallet.findViewById(R.id.wallet_deposit_tv));
        RechageActivity r = next(wallet, RechageActivity.class);
        RecyclerView cards = r.findViewById(R.id.recharge_recycler);
        waitFor("the recharge cards", () -> cards.getChildCount() == 4);
        // The second card (index 1) is chosen; the request must then carry recharge_card_id "2"
        // and an amount of 200.
        click(cards.getChildAt(1));
        click(r.findViewById(R.id.recharge));
        PayPopup popup = showing(PayPopup.class);
        // WeChat is the popup's default, so the payment is created on the server even though the
        // phone then reports that WeChat is not installed.
        click(popup.findViewById(R.id.pay_popup_pay_btn));
        waitFor("the WeChat request", () -> w.lastPayment(u) != null);
        Wallet.Payment wx = w.lastPayment(u);
        waitFor("the no-WeChat toast", () -> "请安装微信客户端或选择其他支付方式".equals(lastToast()));
        assertEquals(200, wx.money, 0);
        assertEquals("2", wx.params.get("recharge_card_id"));

        click(popup.findViewById(R.id.rl_alipay));
        // clickAgain is used because the same pay button was already clicked once.
        clickAgain(popup.findViewById(R.id.pay_popup_pay_btn));
        // A new payment is detected by reference: lastPayment must return an object other than the
        // WeChat one.
        waitFor("the Alipay request", () -> w.lastPayment(u) != wx);
        Wallet.Payment ali = w.lastPayment(u);
        waitLong("Alipay's answer", () -> "".equals(lastToast()));
        // Neither request pays by itself; the balance read from a fresh wallet stays 0.00.
        assertFalse(wx.paid || ali.paid);
        assertEquals("0.00", text(wallet(), R.id.wallet_money_all));

        w.completePayment(wx.id);
        // Completing only the WeChat payment of 200 makes the balance 210.00, while the Alipay
        // payment stays unpaid.
        assertEquals("210.00", text(wallet(), R.id.wallet_money_all));
    }

    @Test
    public void rechargeRefusesAmountsBelowTheMinimumAndShowsTheServersGift() throws Exception {
        login("13800138052");
        MyWalletActivity wallet = wallet();
        click(wallet.findViewById(R.id.wallet_deposit_tv));
        RechageActivity r = next(wallet, RechageActivity.class);
        waitFor("the recharge cards", () -> ((RecyclerView) r.findViewById(R.id.recharge_recycler)).getChildCount() == 4);
        click(r.findViewById(R.id.recharge));
        // Submitting with no card chosen and no amount typed is refused before any popup appears.
        assertEquals("请选择或者输入要充值的金额", lastToast());
        // the recharge field shares its id with the cards' amounts
        EditText amount = (EditText) find(r.getWindow().getDecorView(), v -> v.getId() == R.id.recharge_money && v instanceof EditText);
        amount.setText("50");
        waitFor("the minimum", () -> "".equals(lastToast()));
        // Clearing the recorded toasts means the check after the second submit sees only toasts
        // raised by that submit.
        ShadowToast.reset();
        clickAgain(r.findViewById(R.id.recharge));
        assertEquals("", lastToast());
        // An amount of 50 opens no pay popup.
        assertNull(showing(PayPopup.class));
        amount.setText("600");
        // 600 shows the server's gift of 30.00 in the tips line.
        waitFor("the gift", () -> "充值600.00元，赠送30.00元".equals(text(r, R.id.tips)));
    }

    @Test
    public void withdrawAsksForPayPasswordAndBankCardFirstThenPutsMoneyUnderAudit() throws Exception {
        login("13800138053");
        recharge("13800138053", "500");
        MyWalletActivity wallet = wallet();
        // Recharging 500 leaves a balance of 530.00 on this account, with nothing under audit.
        assertEquals("530.00", text(wallet, R.id.wallet_money_all));
        assertEquals("审核中余额:0.00", text(wallet, R.id.wallet_audit_money));

        // no pay password yet: set one, twice the same six digits
        click(wallet.findViewById(R.id.wallet_deposit_ll));
        SettingPwdActivity set = next(wallet, SettingPwdActivity.class);
        ((EditText) set.findViewById(R.id.et_pwd_setting)).setText("12345");
        ((EditText) set.findViewById(R.id.et_again_pwd_setting)).setText("12345");
        click(set.findViewById(R.id.set_pwd_submit));
        // Five digits fail the six-digit rule before the two entries are compared; once the first
        // field has six digits, the mismatch is reported.
        assertEquals("请输入六位数字交易密码", lastToast());
        ((EditText) set.findViewById(R.id.et_pwd_setting)).setText("123456");
        click(set.findViewById(R.id.set_pwd_submit));
        assertEquals("两次密码输入不一致", lastToast());
        ((EditText) set.findViewById(R.id.et_again_pwd_setting)).setText("123456");
        click(set.findViewById(R.id.set_pwd_submit));
        waitFor("the password set", set::isFinishing);

        // no bank card yet: add one, the bank picked from the list
        clickAgain(wallet.findViewById(R.id.wallet_deposit_ll));
        // With the password set, the withdraw entry next asks for a bank card and opens the card
        // screen.
        assertEquals("请添加银行卡", lastToast());
        BankInfoActivity bank = next(wallet, BankInfoActivity.class);
        click(bank.findViewById(R.id.bank_choose_bank));
        ChooseBankActivity choose = next(bank, ChooseBankActivity.class);
        RecyclerView banks = choose.findViewById(R.id.mRecycler);
        waitFor("the banks", () -> banks.getChildCount() > 2);
        // The third bank (index 2) is picked; the withdraw screen later shows it as 中国建设银行.
        click(banks.getChildAt(2));
        back(choose, bank);
        ((EditText) bank.findViewById(R.id.bank_account_name)).setText("张三");
        ((EditText) bank.findViewById(R.id.bank_account_num)).setText("6222020200112233445");
        click(bank.findViewById(R.id.bank_confirm));
        waitFor("the card added", bank::isFinishing);

        // the amount must lie between 100 and the balance; a wrong password is refused by the server
        clickAgain(wallet.findViewById(R.id.wallet_deposit_ll));
        WithDrawActivity draw = next(wallet, WithDrawActivity.class);
        assertEquals("中国建设银行", text(draw, R.id.bankNum));
        EditText amount = draw.findViewById(R.id.input_money);
        // The confirm button follows the amount: 600 is above the 530 balance and 50 is below the
        // 100 minimum, so both disable it, while 429.70 is allowed.
        amount.setText("600");
        assertFalse(draw.findViewById(R.id.confirm).isEnabled());
        amount.setText("50");
        assertFalse(draw.findViewById(R.id.confirm).isEnabled());
        amount.setText("429.70");
        click(draw.findViewById(R.id.confirm));
        PasswordView pwd = showing(Dialog.class).findViewById(R.id.passwordView);
        // A wrong password reaches the server, is refused with a toast, and clears the password
        // view.
        typePassword(pwd, "654321");
        waitFor("the refusal", () -> "支付密码错误".equals(lastToast()));
        assertEquals("", pwd.getPassword());
        // The forgotten-password link opens the reset screen; confirm is then clicked again on the
        // withdraw screen to retry with the right password.
        click(pwd.getRootView().findViewById(R.id.tv_forget_pay_pwd));
        next(draw, ResetPwdActivity.class);
        click(draw.findViewById(R.id.confirm));
        pwd = showing(Dialog.class).findViewById(R.id.passwordView);
        typePassword(pwd, "123456");
        waitFor("the withdrawal", draw::isFinishing);
        // The withdraw result is delivered to the wallet as an OK result carrying accountMoney
        // 530.0. The balance must then read 530 − 429.70 = 100.30, with 429.70 under audit.
        shadowOf(wallet).receiveResult(new Intent(wallet, WithDrawActivity.class).putExtra("accountMoney", 530.0), Activity.RESULT_OK, null);
        waitFor("the new balance", () -> "100.30".equals(text(wallet, R.id.wallet_money_all)));
        assertEquals("审核中余额:429.70", text(wallet, R.id.wallet_audit_money));
        // the whole balance, cents and all, may be withdrawn
        clickAgain(wallet.findViewById(R.id.wallet_deposit_ll));
        WithDrawActivity all = next(wallet, WithDrawActivity.class);
        ((EditText) all.findViewById(R.id.input_money)).setText("100.30");
        // The maximum is inclusive: the full 100.30 leaves confirm enabled.
        assertTrue(all.findViewById(R.id.confirm).isEnabled());

        // the card is shown read-only from the wallet
        click(wallet.findViewById(R.id.wallet_bank_info));
        BankInfoActivity shown = next(wallet, BankInfoActivity.class);
        assertEquals("6222020200112233445", text(shown, R.id.bank_account_num));
        // Opened from the wallet, the card screen shows the saved number in a disabled field.
        assertFalse(shown.findViewById(R.id.bank_account_num).isEnabled());
    }

    @Test
    public void statementPagesAllEntriesAndRechargesOnTheirTabs() throws Exception {
        login("13800138054");
        // Ten recharges of 200 plus one withdrawal give 21 entries on the all tab. The first page
        // holds 20, so load-more must add the 21st.
        for (int i = 0; i < 10; i++) {
            recharge("13800138054", "200");
        }
        // Password, card and withdrawal are posted straight to the server, with both passwords
        // encrypted by EncryptUtils as the server stores them.
        post(AppUrls.SET_PWD_URL, "orderpwd", EncryptUtils.encrypt("123456"));
        post(AppUrls.ADD_BANK_CARD, "bank_name", "中国银行", "bank_account", "李四", "bank_card", "6216600000000000001");
        post(AppUrls.WITHDRAW_URL, "money", "100", "orderpassword", EncryptUtils.encrypt("123456"));
        MyWalletActivity wallet = wallet();
        click(wallet.findViewById(R.id.wallet_balance_ll));
        BalanceStatementActivity st = next(wallet, BalanceStatementActivity.class);
        // Selecting tab 1 creates the recharge tab's page, so both lists exist before their rows
        // are read.
        click(onScreen(tab(st, R.id.tabLayout_statement, 1)));
        List<BalanceDetailModel> all = rows(st, 0), recharges = rows(st, 1);
        waitFor("the first pages", () -> all.size() == 20 && recharges.size() == 20);
        // Entries come newest first, so the withdrawal of 100 heads the all tab as -100.00.
        assertEquals("提现", all.get(0).getOperate());
        assertEquals("-100.00", all.get(0).getMoney());
        assertEquals("充值赠送", recharges.get(0).getOperate());
        for (int tab = 0; tab < 2; tab++) {
            ((SmartRefreshLayout) page(st, "tab", tab).findViewById(R.id.superRefresh_balance_detail)).autoLoadMore();
        }
        // Four BALANCE_DETAIL requests are two first pages plus one load-more per tab. The
        // recharge tab gains nothing and stays at 20.
        waitFor("the second pages", () -> all.size() == 21 && server.hits(AppUrls.BALANCE_DETAIL) == 4);
        assertEquals("微信充值", all.get(20).getOperate());
        assertEquals(20, recharges.size());
    }

    /** The page of the tab whose fragment has this argument. */
    static View page(FragmentActivity a, String key, int value) {
        // The fragment is chosen by an int argument, with -1 standing for a missing key. An
        // AssertionError makes an absent tab fail the test like any failed check.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt(key, -1) == value) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + key + "=" + value);
    }

    @SuppressWarnings("unchecked")
    static List<BalanceDetailModel> rows(FragmentActivity st, int tab) {
        // The returned list is the adapter's data read once; the waits re-check its size, so they
        // rely on rows being appended to this same list.
        return ((BaseQuickAdapter<BalanceDetailModel, ?>) ((RecyclerView) page(st, "tab", tab).findViewById(R.id.recycler_balance)).getAdapter()).getData();
    }

    @Test
    public void couponsListTheUsableOnesAndEachTabAsksForItsStatus() {
        login("13800138055");
        Wallet.of(server).giveCoupon("13800138055", 5);
        Wallet.of(server).giveCoupon("13800138055", 10);
        MyWalletActivity wallet = wallet();
        click(wallet.findViewById(R.id.wallet_quan_info));
        MyCouponActivity coupons = next(wallet, MyCouponActivity.class);
        // The fragment whose index argument is 2 is the usable-coupon tab.
        RecyclerView usable = page(coupons, "index", 2).findViewById(R.id.order_recycler);
        // The wait needs both the two coupons in the data and a laid-out row, because the row's
        // views are read next.
        waitFor("the usable coupons", () -> ((BaseQuickAdapter<?, ?>) usable.getAdapter()).getData().size() == 2 && usable.getChildCount() > 0);
        assertEquals("¥5", ((TextView) usable.getChildAt(0).findViewById(R.id.coupon_money)).getText().toString());
        assertTrue(((TextView) usable.getChildAt(0).findViewById(R.id.coupon_time)).getText().toString().startsWith("有效期至"));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) coupons.findViewById(R.id.tabLayout_statement)).getChildAt(0);
        click(tabs.getChildAt(1));
        click(tabs.getChildAt(2));
        // Three COUPON_LIST requests mean one per tab: the usable tab and the two tabs clicked.
        waitFor("the used and expired tabs", () -> server.hits(AppUrls.COUPON_LIST) == 3);
        // The pages with index 3 and 1, reached by the clicked tabs, must both be empty.
        for (int status : new int[]{3, 1}) {
            RecyclerView list = page(coupons, "index", status).findViewById(R.id.order_recycler);
            assertEquals(0, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        }
    }

    @Test
    public void payPasswordIsResetWithTheSmsCodeOfTheAccountsOwnPhone() throws Exception {
        User u = login("13800138056");
        ResetPwdActivity reset = launch(ResetPwdActivity.class);
        EditText mobile = reset.findViewById(R.id.et_mobile_setting);
        mobile.setText("13800138099");
        click(reset.findViewById(R.id.tv_getCode_reset_pwd));
        // A number other than the logged-in account's is refused with a toast when the code is
        // requested.
        assertEquals("请输入当前账号的手机号", lastToast());
        mobile.setText(u.mobile);
        click(reset.findViewById(R.id.tv_getCode_reset_pwd));
        waitFor("the SMS code", () -> server.users.lastCode(u.mobile) != null);
        ((EditText) reset.findViewById(R.id.et_pwd_reset_pwd)).setText("222222");
        ((EditText) reset.findViewById(R.id.et_again_pwd_reset_pwd)).setText("222222");
        EditText code = reset.findViewById(R.id.et_code_reset_pwd);
        // Appending "1" to the server's last code makes a code that the server refuses.
        code.setText(server.users.lastCode(u.mobile) + "1");
        click(reset.findViewById(R.id.reset_pwd_submit));
        waitFor("the refusal", () -> "验证码错误".equals(lastToast()));
        code.setText(server.users.lastCode(u.mobile));
        click(reset.findViewById(R.id.reset_pwd_submit));
        waitFor("the reset", reset::isFinishing);
        // The password field is private, so reflection reads it; it must equal the EncryptUtils
        // form of 222222.
        Field stored = User.class.getDeclaredField("payPassword");
        stored.setAccessible(true);
        assertEquals(EncryptUtils.encrypt("222222"), stored.get(u));
    }

    @Test
    public void payPopupOffersOnlyCouponsBelowTheAmountAndTakesTheChosenOneOff() throws Exception {
        login("13800138057");
        // Coupons of 10 and 50 against a price of 50: only the 10 is offered, so the 50 coupon,
        // equal to the price, is excluded.
        Wallet.of(server).giveCoupon("13800138057", 10);
        Wallet.of(server).giveCoupon("13800138057", 50);
        MyWalletActivity host = wallet();
        // built as the booking screen builds it: balance, type 2, the start's adcode, price, allowed pay types
        PayPopup popup = new PayPopup(host, "45.00", 2, "110101", 50f, "1,2,3");
        String[] coupon = {null};
        popup.setRechargeListener(new PayPopup.setRechargeListener() {
            @Override
            public void setRecharge() {
            }

            @Override
            public void chooseCoupons(String id) {
                // chooseCoupons receives the chosen coupon's id, which is compared with the first
                // adapter item.
                coupon[0] = id;
            }
        });
        popup.show();
        RecyclerView coupons = popup.findViewById(R.id.coupons_recycler);
        waitFor("the usable coupon", () -> coupons.getChildCount() == 1);
        assertEquals("点击选择代金券（有1张可用）", ((TextView) popup.findViewById(R.id.coupons_title)).getText().toString());
        // The cash row is hidden in this popup.
        assertEquals(View.GONE, popup.findViewById(R.id.rl_cash).getVisibility());
        click(coupons.getChildAt(0));
        assertEquals(((CouponsModel) ((BaseQuickAdapter<?, ?>) coupons.getAdapter()).getItem(0)).getId(), coupon[0]);
        // Taking the 10 coupon off the 50 price shows ￥40.00.
        assertEquals("￥40.00", ((TextView) popup.findViewById(R.id.pay_popup_price)).getText().toString());
    }

    @Test
    public void payPopupWithoutWeChatAllowedReportsTheFirstAllowedRowShown() {
        login("13800138058");
        MyWalletActivity host = wallet();
        // the allowed pay types are balance ("1") and Alipay ("2") only
        PayPopup popup = new PayPopup(host, "45.00", 2, "110101", 50f, "1,2");
        int[] chosen = {-1};
        popup.setListener(type -> chosen[0] = type);
        popup.show();
        assertEquals(View.GONE, popup.findViewById(R.id.rl_wechat).getVisibility());
        // Paying without picking a row reports type 1 to the listener.
        click(popup.findViewById(R.id.pay_popup_pay_btn));
        waitFor("the chosen pay type", () -> chosen[0] != -1);
        assertEquals(1, chosen[0]);
    }
}
