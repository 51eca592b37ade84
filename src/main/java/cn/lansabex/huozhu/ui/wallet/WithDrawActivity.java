/*
 * Lets the user withdraw part of the balance passed in through the intent to the bank card kept in
 * shared preferences. The typed amount is cleaned up as it changes, and confirm is enabled only
 * for amounts from 100 up to the available balance. A tap rechecks the minimum, asks for the
 * payment password in a dialog, then posts the amount and password. Success returns RESULT_OK and
 * closes the screen; failure resets the password entry so it can be typed again.
 */
package cn.lansabex.huozhu.ui.wallet;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.util.CommonUtils;
import cn.lansabex.huozhu.util.DialogUtils;
import cn.lansabex.huozhu.view.PasswordView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.List;

public class WithDrawActivity extends BaseActivity {

    @BindView(R.id.bankNum)
    TextView bankNum;
    @BindView(R.id.input_money)
    EditText mInputMoney;
    @BindView(R.id.current_money)
    TextView mCurrentMoney;
    @BindView(R.id.confirm)
    Button mConfirm;

    /**
     * Balance from the accountMoney extra, 0 when the extra is absent; it is the upper bound for
     * the typed amount.
     */
    double availableMoney = .0;
    /**
     * Kept so that the callbacks in withdraw can dismiss the dialog or reset its password view.
     */
    Dialog passwordDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_with_draw;
    }

    @Override
    public void initData() {
        getCenterText().setText("");
        findViewById(R.id.title_divider).setVisibility(View.GONE);
        availableMoney = getIntent().getDoubleExtra("accountMoney", 0);
        // The card number and bank name come from shared preferences.
        String card = (String) SpUtils.get(context, "bank_card", "88888888888888888888");
        String bankName = (String) SpUtils.get(context, "bank_name", "");
        if (card.length() == 0) {
            card = "";
        }
        // last four digits, or the whole number when it is shorter
        card = card.substring(Math.max(0, card.length() - 4));
        bankNum.setText(String.format(bankName + "", card));
        String content = String.format("你当前可提现金额为:%s元", CommonUtils.formatTwoDecimals(availableMoney));
        SpannableString ss = new SpannableString(content);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.colorPrimaryNew));
                ds.setUnderlineText(false);
            }
        };
        // The span starts at index 10, just past the nine characters before the colon and the
        // colon itself, so only the formatted amount and the trailing 元 are coloured, with no
        // underline; its onClick does nothing.
        ss.setSpan(clickableSpan, 10, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mCurrentMoney.setText(ss);

        mInputMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Drops one leading 0 or dot per change, e.g. "05" becomes "5"; editing the
                // Editable here fires this watcher again, so repeated leading zeros are removed
                // one pass at a time.
                if (editable.toString().startsWith("0") || editable.toString().startsWith(".")) {
                    editable.delete(0, 1);
                }
                // Keeps at most two decimals: for "12.345" the dot is at index 2 and three digits
                // follow, so the character at index 5 is deleted, giving "12.34". index > 0 skips
                // a dot at the front, which the step above already removes.
                int index = editable.toString().indexOf(".");
                if (index > 0 && (editable.toString().length() - index - 1) > 2) {
                    editable.delete(index + 3, index + 4);
                }

                // Confirm is enabled only for 100 <= amount <= availableMoney; e.g. with 250
                // available, 300 and 50 disable it and 150 enables it. Empty text disables it too.
                if (editable.length() > 0) {
                    if (Double.parseDouble(editable.toString()) > availableMoney) {
                        mConfirm.setEnabled(false);
                        return;
                    }

                    if (Double.parseDouble(editable.toString()) >= 100) {
                        mConfirm.setEnabled(true);
                    } else {
                        mConfirm.setEnabled(false);
                    }
                } else {
                    mConfirm.setEnabled(false);
                }
            }
        });

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rechecks the minimum on tap before opening the password dialog.
                if (Float.parseFloat(mInputMoney.getText().toString()) < 100) {
                    ToastUtils.showOnUiThread(context, "最低提现金额为100元");
                    return;
                }
                showPasswordDialog();
            }
        });
    }

    private void showPasswordDialog() {
        // Entering a password starts the withdrawal with the amount as typed at that moment;
        // cancelling does nothing.
        passwordDialog = DialogUtils.showPayPasswordDialog(context, new DialogUtils.PayPasswordCallback() {
            @Override
            public void onPasswordEntered(String password) {
                withdraw(mInputMoney.getText().toString(), password);
            }

            @Override
            public void onPasswordCancelled() {

            }
        });
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields after the base onCreate.
        ButterKnife.bind(this);
    }

    private void withdraw(String money, String orderpassword) {
        // Loading stays visible until onFinish; success dismisses the password dialog, returns
        // RESULT_OK to the caller and closes the screen.
        showLoading();
        PostRequest request = OkGo.post(AppUrls.WITHDRAW_URL)
                .params("money", money)
                .params("orderpassword", orderpassword);

        request.execute(new JsonCallback<List<String>>(context) {
            @Override
            public void onSuccess(Response<List<String>> response) {
                passwordDialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }

            // On failure the dialog stays open and its password view is cleared so the password
            // can be entered again.
            @Override
            public void onError(Response<List<String>> response) {
                super.onError(response);
                ((PasswordView) passwordDialog.findViewById(R.id.passwordView)).reset();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }
}
