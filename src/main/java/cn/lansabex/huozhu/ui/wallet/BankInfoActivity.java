/*
 * Adds a bank card or shows a saved one; the mode depends on whether the "bank_card" intent extra
 * is empty. In add mode, the bank name is picked in ChooseBankActivity under request code 23 and
 * written back in onActivityResult. The confirm button runs submitBankInfo, which checks the
 * fields, posts them, and on success saves them with SpUtils and closes the screen. In view mode,
 * all five fields are filled from intent extras and disabled, and the confirm button is hidden.
 */
package cn.lansabex.huozhu.ui.wallet;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.util.AppUrls;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

public class BankInfoActivity extends BaseActivity {


    @BindView(R.id.bank_choose_bank)
    TextView mBankChooseBank;
    @BindView(R.id.bank_choose_area)
    TextView mBankChooseArea;
    @BindView(R.id.bank_input_account_area)
    EditText mBankInputAccountArea;
    @BindView(R.id.bank_account_name)
    EditText mBankAccountName;
    @BindView(R.id.bank_account_num)
    EditText mBankAccountNum;
    @BindView(R.id.bank_confirm)
    Button mBankConfirm;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bank_info;
    }

    @Override
    public void initData() {
        findViewById(R.id.title_divider).setVisibility(View.GONE);
        // An empty or absent "bank_card" extra means add mode; any value means the card is only
        // displayed.
        if (StringUtils.isEmpty(getIntent().getStringExtra("bank_card"))) {
            getCenterText().setText("添加银行卡");
            // Request code 23 is the one onActivityResult checks before reading the chosen name.
            mBankChooseBank.setOnClickListener(v -> startActivityForResult(new Intent(context, ChooseBankActivity.class), 23));
            mBankChooseArea.setOnClickListener(v -> chooseArea());
            mBankConfirm.setOnClickListener(v -> submitBankInfo());
        } else {
            getCenterText().setText("银行卡");
            // In view mode every field is disabled, so the shown values cannot be edited or
            // re-picked.
            mBankChooseBank.setEnabled(false);
            mBankChooseBank.setText(getIntent().getStringExtra("bank_name"));
            mBankChooseArea.setEnabled(false);
            mBankChooseArea.setText(getIntent().getStringExtra("bank_address"));
            mBankInputAccountArea.setEnabled(false);
            mBankInputAccountArea.setText(getIntent().getStringExtra("bank_branch"));
            mBankAccountName.setEnabled(false);
            mBankAccountName.setText(getIntent().getStringExtra("bank_account"));
            mBankAccountNum.setEnabled(false);
            mBankAccountNum.setText(getIntent().getStringExtra("bank_card"));
            findViewById(R.id.img1).setVisibility(View.INVISIBLE);
            findViewById(R.id.img2).setVisibility(View.INVISIBLE);
            mBankConfirm.setVisibility(View.GONE);
        }
    }

    private void submitBankInfo() {
        // Checks run in order and stop at the first empty field, so only one toast shows: bank
        // name, then account name, then card number.
        if (TextUtils.isEmpty(mBankChooseBank.getText().toString())) {
            ToastUtils.showOnUiThread(context, "请选择银行名称");
        } else if (TextUtils.isEmpty(mBankAccountName.getText().toString())) {
            ToastUtils.showOnUiThread(context, "请填写账户名");
        } else if (TextUtils.isEmpty(mBankAccountNum.getText().toString())) {
            ToastUtils.showOnUiThread(context, "请填写银行卡号");
        } else {
            // hideLoading in onFinish closes this indicator whether the request succeeds or fails.
            showLoading();
            // Only the bank name, account name and card number are sent; the area and branch
            // fields are not part of the request.
            OkGo.<List<String>>post(AppUrls.ADD_BANK_CARD)
                    .params("bank_name", mBankChooseBank.getText().toString())
                    .params("bank_account", mBankAccountName.getText().toString())
                    .params("bank_card", mBankAccountNum.getText().toString())
                    .execute(new JsonCallback<List<String>>(context) {
                        @Override
                        public void onSuccess(Response<List<String>> response) {

                            // The saved values use the same three keys as the request parameters.
                            SpUtils.put(context, "bank_name", mBankChooseBank.getText().toString());
                            SpUtils.put(context, "bank_account", mBankAccountName.getText().toString());
                            SpUtils.put(context, "bank_card", mBankAccountNum.getText().toString());
                            finish();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            hideLoading();
                        }
                    });
        }
    }

    private void chooseArea() {

    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateConfirmState();
        }
    };

    private void updateConfirmState() {
        // The confirm button is enabled only when the bank, branch, account name and card number
        // fields all hold text.
        if (mBankChooseBank.getText().length() == 0
                || mBankAccountName.getText().length() == 0
                || mBankInputAccountArea.getText().length() == 0
                || mBankAccountNum.getText().length() == 0) {
            mBankConfirm.setEnabled(false);
        } else {
            mBankConfirm.setEnabled(true);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and request code must match; a cancelled pick leaves the bank name
        // as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == 23) {
            mBankChooseBank.setText(data.getStringExtra("name"));
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
