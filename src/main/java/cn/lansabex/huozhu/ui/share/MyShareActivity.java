/*
 * Shows the user's share page in a WebView, loading the share URL with the stored user id as its
 * id query parameter. It exposes a bridge object to page scripts under the name "jsi". A progress
 * bar tracks loading, and the back key walks back through web history before leaving the screen.
 * Through the bridge, the page can start a native invitation share or have text handed back to its
 * own jsText function.
 */
package cn.lansabex.huozhu.ui.share;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import cn.lansabex.core.utils.ShareUtils;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.util.AppUrls;

import org.json.JSONObject;

public class MyShareActivity extends BaseActivity {

    @BindView(R.id.mWebView)
    WebView mWebView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_share;
    }



    @Override
    public void initData() {
        getCenterText().setText("我的分享");

        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden only at 100 and shown again for any lower value, so it
                // reappears when a new page starts loading.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }

            }
        });

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        //这个属性表示当页面宽度大于WebView的控件宽度时，为适应WebView自动缩放页面，一般来说适用于双击改变页面大小
        webSettings.setLoadWithOverviewMode(true);
        //自动加载页面中的图片
        webSettings.setLoadsImagesAutomatically(true);
        //这是设置 Webview 支持 JavaScript 脚本
        webSettings.setJavaScriptEnabled(true);
        //设置WebView不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 加载带用户id的分享页面
        mWebView.loadUrl(AppUrls.SHARE_URL+"?id="+SpUtils.get(context, "userid", ""));
        mWebView.addJavascriptInterface(new ShareJsBridge(context), "jsi");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it steps back in the page history when possible and otherwise
        // closes the activity. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    private class ShareJsBridge {        //供页面JS调用的桥接对象
        private Context context;

        public ShareJsBridge(Context ctx) {
            context = ctx;
        }

        /**
         * Logs the page's text and hands it to ShareUtils.shareInvitation, using the activity's
         * context.
         */
        @JavascriptInterface
        public void showToast(String text) {

            android.util.Log.i("text", "showToast: ---->>" + text);
            ShareUtils.shareInvitation(MyShareActivity.this.context, text);
        }

        @JavascriptInterface
        public void showJsText(String text) {

            // Bridge methods are called off the UI thread, so the WebView call is posted to it.
            // JSONObject.quote turns the text into a quoted, escaped string literal so a quote
            // inside it stays within the argument; for example, a"b becomes "a\"b".
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:jsText(" + JSONObject.quote(text) + ")");
                }
            });
        }
    }
}
