/*
 * Generic page viewer: the caller supplies a URL and a title as intent extras under URL_KEY and
 * TITLE_KEY. The activity shows the title in its bar and loads the URL in a WebView with
 * JavaScript on and caching off.
 */
package cn.lansabex.huozhu.ui.setting;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.base.BaseActivity;

public class WebActivity extends BaseActivity {

    @BindView(R.id.mWebView)
    WebView mWebView;

    public static final String URL_KEY = "url";
    public static final String TITLE_KEY = "title";


    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initData() {
        // Neither extra is checked, so callers must put both before starting this screen.
        String url = getIntent().getStringExtra(URL_KEY);
        String title = getIntent().getStringExtra(TITLE_KEY);

        getCenterText().setText(title);

        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 支持页面的 viewport 设置
        mWebView.getSettings().setUseWideViewPort(true);

        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebView.loadUrl(url);
        mWebView.setWebViewClient(webViewClient);
    }

    /**
     * Each followed link is loaded in this same WebView, and returning true keeps it from opening
     * in an outside browser.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    };

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

}
