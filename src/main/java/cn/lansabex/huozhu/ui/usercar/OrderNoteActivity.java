/*
 * Edits a free-text order remark under a character limit that defaults to 300 and may come from
 * the EXTRA_LENGTH extra. An existing remark may be pre-filled, and a counter shows how many
 * characters remain. Input filters reject emoji and listed punctuation and cap the length.
 * Confirming returns the text under ordernote with result code 1, while back finishes with no
 * result set; both paths go through finish, so the keyboard is hidden.
 */
package cn.lansabex.huozhu.ui.usercar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.util.CommonUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderNoteActivity extends BaseActivity {

    public static final String EXTRA_REMARK = "extra_remark";
    public static final String EXTRA_LENGTH = "extra_length";
    @BindView(R.id.et_content_order_note)
    EditText etContentOrderNote;
    @BindView(R.id.button_sure_order_note)
    Button buttonSureOrderNote;
    @BindView(R.id.tv_font_count)
    TextView tvFontCount;
    /**
     * Must be final before applyInputFilters runs, since the LengthFilter is built from its value
     * at that moment.
     */
    private int maxLength = 300;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_note;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        getCenterText().setText("输入备注");
        if (getIntent().hasExtra(EXTRA_LENGTH))
            maxLength = getIntent().getIntExtra(EXTRA_LENGTH, 300);
        tvFontCount.setText("最多输入" + maxLength + "字");
        String remark=getIntent().getStringExtra(EXTRA_REMARK);
        etContentOrderNote.requestFocus();
        CommonUtils.showKeyboard(context,etContentOrderNote);
        // A pre-filled remark puts the cursor at its end and shows the remaining count, e.g. 20
        // characters with a limit of 300 gives 280.
        if (TextUtils.isEmpty(remark)){
            etContentOrderNote.setHint("输入备注（如货物类别及跟车人数）");
        }else {
            etContentOrderNote.setText(remark);
            etContentOrderNote.setSelection(remark.length());
            tvFontCount.setText("还可输入" + (maxLength - remark.length()) + "字");
        }
        // Installed after the remark is set, so the pre-filled text is not run through the
        // filters; they act on later edits only.
        applyInputFilters(context,etContentOrderNote);
        etContentOrderNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputes from the whole text rather than the change, e.g. 12 characters with a
                // limit of 300 shows 288; an empty box goes back to the maximum message.
                String s1 = etContentOrderNote.getText().toString();
                tvFontCount.setText("还可输入" + (maxLength - s1.length()) + "字");
                if (s1.length()==0){
                    tvFontCount.setText("最多输入" + maxLength + "字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        CommonUtils.hideKeyboard(context,etContentOrderNote);
        super.finish();
    }

    // Rejects emoji and special characters, and limits the length
    private void applyInputFilters(final Context context,EditText editText) {
        InputFilter filter=new InputFilter() {
            Pattern pattern=Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                    Pattern.UNICODE_CASE| Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning "" drops the whole inserted chunk, so a paste holding one emoji
                // inserts nothing; returning null keeps the input as typed.
                Matcher emojiMatcher =pattern.matcher(source);
                if (emojiMatcher.find()){
                    ToastUtils.showOnUiThread(context,"不支持输入表情");
                    return "";
                }

                // Same rule for the ASCII and full-width symbols in this set, but with no toast;
                // "." is in it, so a typed period is dropped silently.
                String speChat="[`~!@#$%^&*()+=|{}':;'\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’、？]";
                Pattern pattern=Pattern.compile(speChat);
                Matcher matcher=pattern.matcher(source.toString());
                if (matcher.find())
                    return "";

                return null;
            }
        };
        // Filters run in array order: the character check first, then LengthFilter trims anything
        // past maxLength.
        editText.setFilters(new InputFilter[]{filter,new InputFilter.LengthFilter(maxLength)});
    }

    @OnClick(R.id.button_sure_order_note)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_sure_order_note:
                String s = etContentOrderNote.getText().toString();
                // Returned as result data with code 1, not started.
                Intent intent = new Intent(context, UseCarActivity.class);
                intent.putExtra("ordernote", s);
                setResult(1, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views once super.onCreate has returned.
        ButterKnife.bind(this);
    }
}
