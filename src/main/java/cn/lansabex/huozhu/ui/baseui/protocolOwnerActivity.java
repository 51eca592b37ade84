/*
 * Displays the user agreement page from AppUrls.OWNER_PROTOCOL in a WebView, with a progress bar
 * that tracks loading, and uses no presenter.
 */
package cn.lansabex.huozhu.ui.baseui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.util.AppUrls;

public class protocolOwnerActivity extends BaseActivity {


    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.mWebView)
    WebView mWebView;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_protocol_owner;
    }

    @Override
    public void initData() {
        getCenterText().setText("货运宝用户协议");
        // Installing a WebViewClient keeps link navigation inside this WebView instead of handing
        // it to a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebViewClient(new WebViewClient());

        // 进度条
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Below 100 the bar is shown and follows the progress value; it is hidden once
                // loading completes.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });

        WebSettings webSettings = mWebView.getSettings();
        // Wide viewport together with overview mode fits the page to the screen width, and
        // LOAD_NO_CACHE fetches it from the network on every load.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebView.loadUrl(AppUrls.OWNER_PROTOCOL);
    }
}
