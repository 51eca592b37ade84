/*
 * Fetches privacy-policy content with a POST to AppUrls.baseUrl plus "privacyPolicy" and shows it
 * in a WebView. initData configures the WebView first and then starts the request. The callback
 * shows a loading indicator when the request starts and hides it when it finishes. On success the
 * returned fragment is wrapped in a minimal HTML page and loaded as data, and the WebView is
 * reloaded once a second later.
 */
package cn.lansabex.huozhu.ui.setting;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.util.AppUrls;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.Serializable;

/**
 * 隐私政策
 */
public class PolicyWebViewActivity extends BaseActivity {

    @BindView(R.id.policyWebView)
    WebView policyWebView;

    @Override
    public int getLayoutId() {
        return R.layout.plugin_setting_activity_policy;
    }

    @Override
    public void initData() {
        getCenterText().setText("隐私政策");

        // Wide viewport together with overview mode lets the page fit the screen width; JavaScript
        // is enabled for whatever the returned content contains.
        WebSettings settings = policyWebView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不加载缓存内容

        OkGo.<PolicyData>post(AppUrls.baseUrl + "privacyPolicy").execute(new JsonCallback<PolicyData>(context, false) {

            @Override
            public void onStart(Request<PolicyData, ? extends Request> request) {
                super.onStart(request);
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();

            }

            @Override
            public void onSuccess(Response<PolicyData> response) {
                super.onSuccess(response);

                //将政策内容包装为HTML页面
                String webContent = "<html>"+
                        "<header>"+
                            "<meta name=\"viewport\" content=\"width=device-width,"+
                                    " initial-scale=1.0," +
                                    " maximum-scale=1.0, " +
                                    "user-scalable=no\"/>"+
                            "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>"+
                        "</header>"+
                        "<body>" +response.body().content+ "</body>"+
                        "</html>";
                // A null base URL with explicit UTF-8 matches the charset meta tag in the wrapper;
                // the viewport meta pins the scale at 1.0 and disables user zoom.
                policyWebView.loadDataWithBaseURL(null, webContent, "text/html", "utf-8", null);

                // Posted on the WebView's own handler, so it runs on the UI thread 1000 ms after
                // the data load and reloads the page exactly once.
                policyWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        policyWebView.reload();
                    }
                },1000);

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
        // Binds policyWebView through ButterKnife after super.onCreate has returned.
        ButterKnife.bind(this);

    }

    /**
     * Response body type; its content field is inserted verbatim between the body tags of the
     * wrapper page.
     */
    private class PolicyData implements Serializable {
        String content;
    }
}
