/*
 * Asks a server for a hot-fix patch, downloads it, hands it to Tinker and offers a restart once it
 * applies. checkPatch first registers a Tinker listener and then fetches PATCH_URL. A non-empty
 * "url" field triggers a storage permission request, a download into the app's external
 * Downloads/patch folder through downloadFile, and installation on the UI thread. After that, the
 * listener's apply-success callback shows the restart dialog, while an empty url calls cleanPatch
 * instead. One OkHttpClient in a lazily created singleton serves the downloads.
 */
package cn.lansabex.huozhu.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import cn.lansabex.core.utils.ActivityStack;
import cn.lansabex.core.utils.ToastUtils;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.bugly.beta.tinker.TinkerManager;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class PatchUpdater {
    /**
     * One client is reused by every download, so connections and worker threads are shared.
     */
    private final OkHttpClient httpClient = new OkHttpClient();
    private static PatchUpdater instance;

    public static PatchUpdater getInstance() {
        if (instance == null) {
            instance = new PatchUpdater();
        }
        return instance;
    }

    /**
     * context must be an Activity, because it is cast to one for runOnUiThread and is used to
     * build the dialog. The listener and callbacks keep a reference to it until they finish.
     */
    public void checkPatch(final Context context) {
        // The listener is registered before the request, so the apply result of the patch fetched
        // below is observed.
        TinkerManager.getInstance().setTinkerListener(new TinkerManager.TinkerListener() {
            @Override
            public void onDownloadSuccess(String msg) {
                Log.d("onDownloadSuccess", msg);
            }

            @Override
            public void onDownloadFailure(String msg) {
                Log.d("onDownloadFailure", msg);
            }

            @Override
            public void onPatchStart() {

            }

            @Override
            public void onApplySuccess(String msg) {
                Log.d("onApplySuccess", msg);
                // Shown after Tinker reports a successful apply. The "以后" button just dismisses
                // the dialog.
                AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
                builder2.setTitle("提示");
                builder2.setMessage("程序更新完毕 是否现在重启?");
                builder2.setNegativeButton("以后", null);
                builder2.setPositiveButton("现在", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //立刻重启
                        Intent mStartActivity = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        mStartActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mStartActivity);
                        ActivityStack.finishAll(context);
                        System.exit(0);
                    }
                });
                AlertDialog ad = builder2.create();
                ad.show();
            }

            @Override
            public void onApplyFailure(String msg) {
                Log.d("onApplyFailure", msg);
            }

            @Override
            public void onPatchRollback() {

            }
        });

        OkGo.<String>get(AppUrls.PATCH_URL).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.body());
                    // optString returns "" for a missing field, so an absent url takes the
                    // cleanPatch branch.
                    final String url = json.optString("url");
                    Tinker tinker = Tinker.with(context);
                    // Logs the current Tinker load result as JSON, for diagnosis only.
                    Log.d("tinkerResult ", new Gson().toJson(tinker.getTinkerLoadResultIfPresent()));
                    Log.d("url is", url + "");
                    if (url.length() > 0) {
                        // Both storage permissions are requested together, and the single Boolean
                        // is true only when all of them were granted.
                        RxPermissions.getInstance(context).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean aBoolean) {
                                        onPermissionResult(aBoolean);
                                    }

                                    public void onPermissionResult(Boolean aBoolean) {
                                        if (aBoolean) {
                                            // The folder and file name are fixed, so each download
                                            // overwrites the previous patch file.
                                            File cacheFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/patch/");
                                            downloadFile(url, cacheFile.getAbsolutePath(), "patch_signed_7zip.apk", new DownloadCallback() {

                                                @Override
                                                public void onDownloadSuccess2(final File downloadFile) {
                                                    ((Activity) context).runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Log.d("onDownloadSuccess", downloadFile.getAbsolutePath() + "");
                                                            // Hands the file path to Tinker. The apply result
                                                            // comes back through the listener registered at the
                                                            // top of checkPatch.
                                                            TinkerInstaller.onReceiveUpgradePatch(context, downloadFile.getAbsolutePath());
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onDownloading(int progress) {
                                                    Log.d("onDownloading", "" + progress);

                                                }

                                                @Override
                                                public void onDownloadFailed(Exception e) {
                                                    Log.d("onDownloadFailed", "" + e.getMessage());
                                                }
                                            });

                                        } else {
                                            // Without both permissions nothing is downloaded, and
                                            // the user only sees a toast.
                                            ToastUtils.showOnUiThread(context, "请赋予存储权限");
                                        }
                                    }
                                });
                    } else {
                        // With an empty url no download starts, and TinkerManager.cleanPatch is
                        // called instead.
                        TinkerManager.getInstance().cleanPatch(false);
                    }

                } catch (JSONException e) {
                    // A body that is not JSON is only logged, and no listener or callback runs for
                    // it.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Downloads url into dir/name asynchronously. The callback methods run on OkHttp's worker
     * thread, not on the caller's thread.
     */
    public void downloadFile(String url, final String dir, final String name, final DownloadCallback callback) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        //new call
        Call call = httpClient.newCall(request);
        //请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //下载失败
                callback.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                //下载
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                File file = new File(dir);
                // The target folder is created when it is missing, including any parent folders.
                if (!file.exists()) {
                    file.mkdirs();
                }
                File saveFile = new File(file, name);
                try {
                    // A non-2xx reply closes the body and reports an IOException carrying the
                    // status, such as "HTTP 404", before any file is opened.
                    if (!response.isSuccessful()) {
                        response.body().close();
                        callback.onDownloadFailed(new IOException("HTTP " + response.code()));
                        return;
                    }
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    // An existing file with the same name is truncated and overwritten.
                    fos = new FileOutputStream(saveFile);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Gives the percentage of bytes received against the announced length, so
                        // 1024 of 4096 bytes gives 25. It is reported after each read of up to
                        // 2048 bytes.
                        int progress = (int) (sum * 1.0f / total * 100);
                        //下载中
                        callback.onDownloading(progress);
                    }
                    // Flushed before success is reported. The streams are closed only afterwards,
                    // in finally.
                    fos.flush();
                    //下载完成
                    callback.onDownloadSuccess2(saveFile);
                } catch (Exception e) {
                    // Any read or write error after the file is opened is reported here, and the
                    // partly written file stays on disk.
                    callback.onDownloadFailed(e);
                } finally {
                    // Errors while closing are ignored, so they cannot change the outcome already
                    // reported.
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    public interface DownloadCallback {
        /**
         * progress is the percentage computed in downloadFile.
         */
        void onDownloading(int progress);

        /**
         * Receives the file that downloadFile has just written.
         */
        void onDownloadSuccess2(File saveFile);

        void onDownloadFailed(Exception e);
    }

}
