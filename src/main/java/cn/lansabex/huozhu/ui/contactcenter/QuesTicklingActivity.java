/*
 * Collects a feedback form and posts it to the feedback endpoint. The form has a problem type from
 * a radio group, a message capped at 100 characters with a live count, and a mobile number.
 * ButterKnife binds the views in onCreate, and initData sets the title and the counter. The submit
 * tap runs onViewClicked, which calls submitFeedback only after every check passes. The screen
 * closes itself once the server reports success.
 */
package cn.lansabex.huozhu.ui.contactcenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.util.CommonUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

public class QuesTicklingActivity extends BaseActivity {

    @BindView(R.id.tv_base_feed)
    RadioButton tvBaseFeed;
    @BindView(R.id.tv_order_feed)
    RadioButton tvOrderFeed;
    @BindView(R.id.tv_pay_feed)
    RadioButton tvPayFeed;
    @BindView(R.id.et_content_feed)
    EditText etContentFeed;
    @BindView(R.id.et_mobile_feed)
    EditText etMobileFeed;
    @BindView(R.id.feed_submit)
    Button feedSubmit;
    @BindView(R.id.radioGroup_feed)
    RadioGroup radioGroupFeed;
    @BindView(R.id.cnt)
    TextView cnt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ques_tickling;
    }

    @Override
    public void initData() {
        getCenterText().setText("问题反馈");
        findViewById(R.id.title_divider).setVisibility(View.GONE);
        // The 100 here is the enforced limit; the counter text below repeats it, so the two must
        // change together.
        CommonUtils.addInputFilters(context,etContentFeed,100);
        etContentFeed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the counter shows the current length; for example, 37
                // typed characters give "37/100".
                cnt.setText(s.length()+"/"+100);
            }
        });
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    @OnClick({R.id.feed_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.feed_submit:
                String content = etContentFeed.getText().toString();
                String mobile = etMobileFeed.getText().toString();
                String type = null;
                // The type is the 1-based position of the checked child, so if the second button
                // is checked, type is "2". Every child is cast to RadioButton, so any other view
                // in the group would throw ClassCastException. If nothing is checked, type stays
                // null.
                for (int i = 0; i < radioGroupFeed.getChildCount(); i++) {
                    if (((RadioButton)radioGroupFeed.getChildAt(i)).isChecked()){
                        type = String.valueOf(i + 1);
                        break;
                    }
                }
                // Checks run in this order: type, then empty message, then empty mobile, then
                // mobile format. The first failure shows a toast and breaks out of the switch, so
                // one tap gives at most one message and nothing is sent.
                if (TextUtils.isEmpty(type)){
                    ToastUtils.showOnUiThread(context,"请选择问题类型");
                    break;
                }
                if (TextUtils.isEmpty(content)){
                    ToastUtils.showOnUiThread(context,"请填写您宝贵的意见");
                    break;
                }
                if (TextUtils.isEmpty(mobile)){
                    ToastUtils.showOnUiThread(context,"请填写您的手机号码");
                    break;
                }
                if (!StringUtils.isMobile(mobile)){
                    ToastUtils.showOnUiThread(context,"请输入正确的手机号");
                    break;
                }
                submitFeedback(mobile,content,type);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the three values as form parameters. The returned list is not read, and a successful
     * response just closes the screen.
     */
    private void submitFeedback(String mobile, String content, String type) {
        OkGo.<List<String>>post(AppUrls.SUBMIT_FEEDBACK_URL)
                .params("mobile",mobile)
                .params("content",content)
                .params("type",type)
                .execute(new JsonCallback<List<String>>(context) {
                    @Override
                    public void onSuccess(Response<List<String>> response) {
                      finish();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigns the @BindView fields and the submit click handler; those fields stay null until
        // this runs.
        ButterKnife.bind(this);
    }
}
