/*
 * Shows a promotional pop-up in one of two modes chosen by kind. For kinds 1 and 3, a transparent
 * WebView loads a bundled turntable page, using the one-time variant when isNew is 1. For kind 4
 * the WebView is hidden and the image from an ActNoticeModel is shown instead. The page calls back
 * through the JSHook object exposed as "android": it can store a result string, close the dialog,
 * open other screens, or start a share whose outcome is reported to the server along with kind and
 * that stored result. Closing from the close button, or through a listener passed to
 * setOnDismissListener, also calls the optional ActDismissListener.
 */
package cn.lansabex.huozhu.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.DisplayUtils;
import cn.lansabex.core.utils.ImageLoader;
import cn.lansabex.core.utils.ShareUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.model.ActNoticeModel;
import cn.lansabex.huozhu.ui.main.MainActivity;
import cn.lansabex.huozhu.ui.setting.WebActivity;
import cn.lansabex.huozhu.ui.wallet.ActRuleActivity;
import cn.lansabex.huozhu.ui.wallet.MyCouponActivity;
import cn.lansabex.huozhu.util.AppUrls;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public class MyActDialog extends Dialog {
    private Context context;
    private WebView mWebView;
    /**
     * Chooses what onCreate shows and is sent as the "kind" parameter of the share report; the
     * image constructor fixes it at 4.
     */
    private int kind;
    /**
     * Last value the page passed to JSHook.result(). It stays null until the page calls that, and
     * is sent as the "type" parameter of the share report.
     */
    private String result;
    private String url;
    private ImageView ivAdv;
    ActDismissListener actDismissListener;
    private ActDismissListener dismissListener;
    /**
     * A value of 1 selects turnplateOne.html instead of turnplate.html for kinds 1 and 3.
     */
    private int isNew = 0;
    /**
     * Page that JSHook.toDetail() opens in WebActivity, guarded by StringUtils.isEmpty. The first
     * constructor sets it to empty, and nothing else in this class assigns it.
     */
    private String urlDetail;

    /**
     * Turntable mode: kind and isNew pick the page in onCreate, and no ActDismissListener is
     * attached.
     */
    public MyActDialog(@NonNull Context context, int kind, int isNew) {
        super(context, R.style.myTransparentActivity);
        this.kind = kind;
        this.context = context;
        dismissListener = null;
        this.isNew = isNew;
        urlDetail = "";
    }

    /**
     * Image notice mode: the model supplies the image and the link opened on tap, and
     * dismissListener is called when the dialog is closed.
     */
    public MyActDialog(@NonNull Context context, ActNoticeModel actNoticeModel, ActDismissListener dismissListener) {
        super(context, R.style.myTransparentActivity);
        kind = 4;
        this.dismissListener = dismissListener;
        this.context = context;
        this.actNoticeModel = actNoticeModel;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act);
        // The dialog cannot be cancelled, so it closes only through the close button, the page's
        // close() call or code that calls dismiss().
        setCancelable(false);
        ivAdv = (ImageView) findViewById(R.id.iv_adv);
        mWebView = (WebView) findViewById(R.id.webView);
        // Colour 0 is fully transparent, so the dialog's transparent style shows through wherever
        // the page draws no background.
        mWebView.setBackgroundColor(0); // 设置背景色
        ImageView close = (ImageView) findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.sIsFirstStart = true;
                dismiss();
                if (null != dismissListener)
                    dismissListener.dismiss();
            }
        });
        // Kinds 1 and 3 load the same pair of pages. Any kind other than 1, 3 or 4 leaves the
        // WebView blank.
        if (kind == 1) {
            if(isNew==1){
                mWebView.loadUrl("file:///android_asset/1turnplateOwner-app/turnplateOne.html");
            }else{
                mWebView.loadUrl("file:///android_asset/1turnplateOwner-app/turnplate.html");
            }
        } else if (kind == 3) {
            if(isNew==1){
                mWebView.loadUrl("file:///android_asset/1turnplateOwner-app/turnplateOne.html");
            }else{
                mWebView.loadUrl("file:///android_asset/1turnplateOwner-app/turnplate.html");
            }
        } else if (kind == 4) {
            mWebView.setVisibility(View.GONE);
            ivAdv.setVisibility(View.VISIBLE);
            ImageLoader.load(context, actNoticeModel.getImg(), ivAdv);
            close.setVisibility(View.VISIBLE);
            ivAdv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a notice of type 2 reacts to a tap, opening its url with ACTION_VIEW;
                    // any other type ignores the tap.
                    if (actNoticeModel.getType() == 2) {
                        Uri uri = Uri.parse(actNoticeModel.getUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                    }
                }
            });
        }
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);//软件渲染

        mWebView.getSettings().setJavaScriptEnabled(true);
        // Page script reaches the JSHook methods as android.result(...), android.close() and so
        // on. Only methods marked @JavascriptInterface can be called from the page.
        mWebView.addJavascriptInterface(new JSHook(), "android");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Bundled asset pages load inside this WebView. Any other url is passed to an
                // outside app so it never runs with the page bridge.
                if (url != null && url.startsWith("file:///android_asset/")) {
                    mWebView.loadUrl(url);
                    return true;
                }
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Log.d("java", "no app for url");
                }
                // Both branches return true, so the WebView never loads a non-asset url itself. If
                // no app can open it, the catch only logs and the current page stays.
                return true;
            }
        });

    }

    /**
     * Bridge called by page script. Each method either records state, dismisses the dialog, or
     * starts another screen using the dialog's context.
     */
    public class JSHook {

        @JavascriptInterface
        public void result(String res) {
            // Kept so share() can send it as "type" once the share completes.
            result = res;
        }

        @JavascriptInterface
        public void close() {
            dismiss();
        }

        @JavascriptInterface
        public void activity() {
            // Opens the activity rules screen while the dialog stays open behind it.
            context.startActivity(new Intent(context, ActRuleActivity.class));
        }

        @JavascriptInterface
        public void toDetail() {
            if (!StringUtils.isEmpty(urlDetail)) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", urlDetail);
                intent.putExtra("title", "活动详情");
                context.startActivity(intent);
                // The dialog closes only after WebActivity has been started, and only when
                // urlDetail passed the empty check.
                dismiss();
            }
        }

        @JavascriptInterface
        public void share() {
            // The share callbacks run in order: onResult posts kind and result to SHARE_RESULT,
            // and that request's outcome either updates the page or closes the dialog. onStart,
            // onError and onCancel do nothing, so a failed or cancelled share leaves the dialog as
            // it was.
            ShareUtils.shareAppToFriendCircle(context, new ShareUtils.TypedShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    OkGo.<List<String>>post(AppUrls.SHARE_RESULT)
                            .params("kind", kind)
                            .params("type", result)
                            .execute(new JsonCallback<List<String>>(context, false
                            ) {
                                @Override
                                public void onError(Response<List<String>> response) {
                                    super.onError(response);
                                    // When the report fails, the dialog closes instead of showing
                                    // the page's success state.
                                    MyActDialog.this.dismiss();
                                }

                                @Override
                                public void onSuccess(Response<List<String>> response) {
                                    super.onSuccess(response);
                                    // Calls the page's own showShareSuccess() function so the web
                                    // content can show the reward after the server accepted the
                                    // share.
                                    mWebView.loadUrl("javascript:showShareSuccess()");
                                }
                            });
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {

                }
            });
        }

        @JavascriptInterface
        public void check() {
            Log.d("java", "JSHook.JavaMethod() called! + share");
            // Opens the coupon list; the dialog stays open.
            context.startActivity(new Intent(context, MyCouponActivity.class));
        }
    }

    ActNoticeModel actNoticeModel;

    /**
     * Wraps the caller's listener so that, after it runs, dismissListener is also called. A null
     * listener clears the dismiss listener without wrapping.
     */
    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        if (null == listener) {
            super.setOnDismissListener(null);
            return;
        }
        final DialogInterface.OnDismissListener inner = listener;
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                inner.onDismiss(dialog);
                if (null != dismissListener)
                    dismissListener.dismiss();
            }
        });

    }

    @Override
    public void show() {
        super.show();
        // This runs after super.show(), because the window attributes are adjusted only once the
        // dialog is showing.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        // Centered at 90% of screen height; for example, a 1920 px tall screen gives (int)(1920 *
        // 0.9) = 1728 px.
        attributes.height = (int) (DisplayUtils.getScreenHeight(context) * 0.9);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // 10 px padding on every side of the decor view keeps the content off the window edges,
        // including under the fullscreen layout flags set above.
        getWindow().getDecorView().setPadding(10, 10, 10, 10);
        getWindow().setAttributes(attributes);
    }

    public interface shareListener {
        public void share(String type);
    }

    public interface ActDismissListener {
        public void dismiss();
    }
}
