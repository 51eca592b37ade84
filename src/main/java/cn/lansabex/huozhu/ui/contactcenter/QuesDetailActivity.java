/*
 * Shows one question's detail. initData reads the question id from the launching intent under
 * EXTRA_ID and posts it to the detail endpoint. On success it puts the HTML title into a TextView
 * and the HTML answer into a WebView. Two rows open the feedback screen or a dialog for calling
 * customer service. No presenter is used.
 */
package cn.lansabex.huozhu.ui.contactcenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.model.QuestionDetailModel;
import cn.lansabex.huozhu.util.AppUrls;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public class QuesDetailActivity extends BaseActivity {


    /**
     * Intent extra key for the question id; if a launcher leaves it out, getStringExtra returns
     * null and that null is passed to loadDetail.
     */
    public static final String EXTRA_ID = "extra_id";
    @BindView(R.id.tv_show_title)
    TextView tvShowTitle;
    @BindView(R.id.tv_show_content)
    WebView tvShowContent;

    private String questionId;
    private String detailContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ques_detail;
    }

    @Override
    public void initData() {
        getCenterText().setText("问题详情");
        String id = getIntent().getStringExtra(EXTRA_ID);
        loadDetail(id);
    }

    private void loadDetail(String id) {
        // The id is sent as form parameter Qid in a POST, and the callback is typed to
        // QuestionDetailModel.
        PostRequest<QuestionDetailModel> request =
                OkGo.<QuestionDetailModel>post(AppUrls.QUESTION_DETAIL)
                        .params("Qid", id);
        request.execute(new JsonCallback<QuestionDetailModel>(context, false) {
            @Override
            public void onSuccess(Response<QuestionDetailModel> response) {
                // The title holds HTML, so Html.fromHtml turns its markup into styled text instead
                // of showing raw tags.
                tvShowTitle.setText(Html.fromHtml(response.body().getTitle()));
                // The UTF-8 encoding makes non-ASCII answer text decode correctly. The HTML is
                // loaded as a document rather than as a data URL.
                tvShowContent.loadDataWithBaseURL(null, response.body().getContent(), "text/html", "UTF-8", null);
            }
        });
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    @OnClick({R.id.ll_question_tickling, R.id.ll_contact_customer})
    public void onViewClicked(View view) {
        // Same two actions as the contact centre screen, here bound to the ll_question_tickling
        // and ll_contact_customer rows.
        switch (view.getId()) {
            case R.id.ll_question_tickling:
                Intent intent = new Intent(context, QuesTicklingActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_contact_customer:
                //  联系客服
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("您正在联系示例物流客服");
                builder.setMessage("400-123-4567");
                // Not cancellable, so only the two buttons close the dialog.
                builder.setCancelable(false);
                builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StringUtils.callPhone(context, "400-123-4567");
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
                break;
        }
    }


}
