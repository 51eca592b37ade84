/*
 * Shows an app-update prompt and downloads the new package. The constructor posts the current
 * version name to the version-check URL, and only a successful reply fills the version fields and
 * opens the dialog. The dialog's buttons hand control back through UpdateListener. The static
 * downloadApk fetches the file, shows its progress and starts installation, sharing a static
 * progress dialog and a static downloading flag. While that flag is set, a new instance shows a
 * toast and neither loads its layout nor checks again.
 */
package cn.lansabex.huozhu.view;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.ActivityStack;
import cn.lansabex.core.utils.DisplayUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.util.AppUrls;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.Serializable;

import rx.functions.Action1;

public class UpdateDialog extends Dialog {
    /**
     * Static and replaceable through setUrlCheckVersion, so a change affects every instance
     * created after it.
     */
    public static String URL_CHECK_VERSION = AppUrls.baseUrl + "checkVersion";
    /**
     * Set on each progress callback and cleared on success or error, so it reads true only once
     * bytes have started arriving.
     */
    private static boolean isLDownLoading = false;
    public HttpParams params = new HttpParams();
    private Context context;
    private String url = "";
    private boolean isForce = false;
    private String notice = "版本更新";
    private String version = "";
    private static ProgressDialog progressDialog;
    private UpdateListener updateListener;

    public UpdateDialog(@NonNull Context context, UpdateListener updateListener) {
        super(context);
        this.context = context;
        this.updateListener = updateListener;
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A dialog built during a download stays empty and unshown, because checkUpdate is
        // skipped.
        if (IsLDownLoading()) {
            ToastUtils.showOnUiThread(context, "正在下载..");
        } else {
            // Not cancelable, so the back key cannot bypass the listener calls made from the
            // buttons.
            this.setCancelable(false);
            setContentView(R.layout.view_update);
            checkUpdate();
        }
    }

    public static void setUrlCheckVersion(String URL) {
        URL_CHECK_VERSION = URL;
    }

    public void setParams(HttpParams params) {
        this.params = params;
    }

    private void checkUpdate() {
        // Adds to whatever params holds when the constructor runs; "type" is always sent as "1".
        params.put("version", ActivityStack.getVersionName(getContext()));
        params.put("type", "1");
        OkGo.<UpdateModel>post(URL_CHECK_VERSION)
                .params(params)
                .execute(new JsonCallback<UpdateModel>(getContext(), false, false) {
                    @Override
                    public void onSuccess(Response<UpdateModel> response) {
                        super.onSuccess(response);
                        // The dialog is shown only from this callback, so nothing appears unless
                        // the check succeeds.
                        if (context != null) {
                            notice = response.body().getNotice();
                            version = response.body().getVersion();
                            url = response.body().getApk_url();
                            // Only the exact string "1" forces the update; null or any other value
                            // leaves it optional.
                            isForce = "1".equals(response.body().getIs_force());
                            UpdateDialog.this.show();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs once the request has ended, after either success or error, so the
                        // caller always learns that the check finished.
                        updateListener.complete();
                    }

                    @Override
                    public void onError(Response<UpdateModel> response) {
                        super.onError(response);
                        // An error that still carries HTTP status 200 is reported as isNew; other
                        // failures reach the listener only through complete.
                        if (response !=null && response.code() == 200)
                            updateListener.isNew();
                    }
                });
    }

    public static boolean IsLDownLoading() {
        return isLDownLoading;
    }

    public static void downloadApk(Context context, String url, boolean isForce) {
        // Files go into a "temp" folder under the app's external downloads directory, created here
        // if it is missing.
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/temp/");
        if (!dir.exists()) dir.mkdirs();
        // On a failed request, this cache mode falls back to reading the cache.
        OkGo.<File>get(url)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new FileCallback(dir.getAbsolutePath(), "huounbao_hz.apk") {  //文件下载时，可以指定下载的文件目录和文件名
                    @Override
                    public void onSuccess(Response<File> response) {
                        isLDownLoading = false;
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        // Installation starts only for a file that exists and is not empty.
                        if (response.body() != null && response.body().length() > 0) {
                            ActivityStack.installApk(response.body().getAbsolutePath(), context);
                        }
                    }

                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setMax(100);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        // A forced update's progress dialog cannot be cancelled, which keeps the
                        // user on it until the download ends.
                        progressDialog.setCancelable(!isForce);
                        progressDialog.setIcon(R.mipmap.ic_normal_launcher);
                        progressDialog.setTitle("下载中...");
                        progressDialog.show();
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        ActivityStack.showDownloadError(context, url);
                        isLDownLoading = false;
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        isLDownLoading = true;
                        // The totalSize check skips updates when the total is unknown and avoids
                        // dividing by zero. For example, 5,000,000 of 20,000,000 bytes gives
                        // 5,000,000*100/20,000,000 = 25.
                        if (progressDialog != null && progress.totalSize > 0)
                            progressDialog.setProgress((int) (progress.currentSize * 100 / progress.totalSize));
                    }
                });
    }

    @Override
    public void show() {
        super.show();
        findViewById(R.id.update_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateDialog.this.dismiss();
                updateListener.cancel();
            }
        });
        // A forced update hides the close button and its divider line, leaving update as the only
        // way out.
        if (isForce) {
            findViewById(R.id.line).setVisibility(View.GONE);
            findViewById(R.id.update_close).setVisibility(View.GONE);
        }
        findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both storage permissions must be granted; on refusal the dialog stays open and
                // shows a toast.
                RxPermissions.getInstance(context)
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted) {
                                    UpdateDialog.this.dismiss();
                                    updateListener.update(url, isForce);
                                } else {
                                    ToastUtils.showOnUiThread(context, "请打开存储权限");
                                }
                            }
                        });
            }
        });
        ((TextView) findViewById(R.id.update_new_version)).setText("v" + version);
        ((TextView) findViewById(R.id.update_content)).setText(Html.fromHtml(notice));
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // The dialog width is 90% of the screen, so a 1080 px screen gives 972 px.
        params.width = (int) (DisplayUtils.getScreenWidth(getContext()) * 0.9);
        int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        getWindow().getDecorView().setPadding(10, 10, 10, 10);
        getWindow().setAttributes(params);
    }

    /**
     * The update callback receives the download URL and the force flag. cancel fires only from the
     * close button, and isNew fires only on the status-200 error path.
     */
    public interface UpdateListener {
        void update(String url, boolean isForce);

        void complete();

        void cancel();

        void isNew();
    }

    /**
     * Reply body read by JsonCallback; the field names match the reply's keys, such as is_force
     * and apk_url.
     */
    private class UpdateModel implements Serializable {
        private String version;
        private String is_force;
        private String notice;
        private String apk_url;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getIs_force() {
            return is_force;
        }

        public void setIs_force(String is_force) {
            this.is_force = is_force;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getApk_url() {
            return apk_url;
        }

        public void setApk_url(String apk_url) {
            this.apk_url = apk_url;
        }
    }

}
