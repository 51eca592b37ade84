/*
 * Uploads local files to Alibaba Cloud OSS with temporary STS credentials and hands back the
 * public URL of each upload. uploadFiles runs a batch one file at a time: each finished uploadFile
 * call advances the shared index field and calls uploadFiles again, so URLs collect in
 * uploadedUrls in file order. uploadFile does the network work on a new thread and builds a fresh
 * OSSClient for every file. It delivers progress, success and failure through
 * Activity.runOnUiThread, so the context must be an Activity or the cast throws
 * ClassCastException. index and uploadedUrls belong to the instance, so one instance should run
 * only one batch at a time.
 */
package cn.lansabex.huozhu.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.lansabex.core.utils.SpUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.apkfuns.logutils.LogUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 阿里云oss上传图片类
 */

public class OssUploader {
    /**
     * Has three uses: its application context is given to OSSClient, it is the source for the
     * SpUtils user id lookup, and it is cast to Activity to post callbacks to the UI thread.
     */
    private Context context;
    /**
     * Holds one entry per file of the current batch, in file order: the object URL, or "" when
     * that upload failed.
     */
    private List<String> uploadedUrls = new ArrayList<>();
    /**
     * Position in the batch of the file now uploading; it is reset to 0 after the last file so the
     * next batch starts clean.
     */
    private int index;

    public OssUploader(Context context) {
        this.context = context;
        index = 0;
    }

    /**
     * Uploads files.get(index) and continues recursively until the last file, then calls
     * callback.onSuccess once with every result; an empty list throws on files.get(0). Example
     * with three files where the second fails: the list becomes [url0, "", url2] and onSuccess
     * still fires.
     */
    public void uploadFiles(final List<File> files, final OssConfig config, final OssUploader.UploadCallback<List<String>> callback) {
        // Clears only at the start of a batch; the recursive calls for later files arrive with
        // index > 0 and keep what has accumulated.
        if (index == 0) {
            uploadedUrls.clear();
        }

        OssUploader.UploadCallback<String> uploadCallback = new UploadCallback<String>() {
            @Override
            public void onSuccess(String s) {
                uploadedUrls.add(s);
                // Resets index before notifying, so the caller can start another batch from inside
                // onSuccess.
                if (index == files.size() - 1) {
                    index = 0;
                    callback.onSuccess(uploadedUrls);
                } else {
                    index++;
                    uploadFiles(files, config, callback);
                }
            }

            @Override
            public void onFailure(String s) {
                // A failure still advances the batch; the "" placeholder keeps each list position
                // matched to its file.
                uploadedUrls.add("");
                if (index == files.size() - 1) {
                    index = 0;
                    callback.onSuccess(uploadedUrls);
                } else {
                    index++;
                    uploadFiles(files, config, callback);
                }
            }

            // Per-file progress is dropped in batch mode.
            @Override
            public void onProgress(int progress) {

            }
        };
        uploadFile(files.get(index), config, uploadCallback);
    }

    /**
     * 上传文件至oss
     *
     * @param file     目标文件
     * @param config   上传配置
     * @param callback 回调
     */
    public void uploadFile(final File file, final OssConfig config, final UploadCallback<String> callback) {
        LogUtils.e("upload-" + config.getBucket() + " " + config.getEndPoint());
        LogUtils.e("upload-file" + file.getName());
        // Builds the credentials and the client off the calling thread; asyncPutObject then
        // reports back on its own callback thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 运行在子线程中(例如：网络访问,I/O操作等)
                final String bucket = config.getBucket();
                final String end_point = config.getEndPoint();
                final File uploadFile = file;
                // Uses the STS triple from the config: key id, key secret and security token.
                OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(config.getAccessKeyId(), config.getAccessKeySecret(), config.getSecurityToken());

                ClientConfiguration conf = new ClientConfiguration();
                conf.setConnectionTimeout(1000 * 15); // 连接超时，默认15秒
                conf.setSocketTimeout(1000 * 15); // socket超时，默认15秒
                conf.setMaxConcurrentRequest(5); // 最大并发请求数，默认5个
                conf.setMaxErrorRetry(2); // 失败后最大重试次数，默认2次
                OSS oss = new OSSClient(context.getApplicationContext(), end_point, credentialProvider);
                // Reads the user id stored under "userid" in shared preferences; it falls back to
                // "" when none is stored.
                String userId = (String) SpUtils.get(context, "userid", "");
                // Builds the object key as directory + userId + "_" + millis + "_" + file name
                // with no separator added after directory. For example, directory "img/", user
                // "42", millis 123 and "a.jpg" give "img/42_123_a.jpg".
                String name = config.getDirectory() + userId + "_" + System.currentTimeMillis() + "_" + uploadFile.getName();
                // 构造上传请求
                PutObjectRequest put = new PutObjectRequest(bucket, name, file.getPath());

                put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {

                        Log.d("aaa PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Computes an integer percentage with the multiplication done
                                // first in long arithmetic. For example, 512 of 2048 bytes gives
                                // 51200 / 2048 = 25.
                                callback.onProgress((int) (currentSize * 100 / totalSize));
                            }
                        });
                    }
                });
                oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // Joins bucketUrl and the object key directly, so bucketUrl must carry any
                        // trailing slash itself.
                        final String url = config.getBucketUrl() + request.getObjectKey();
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(url);
                            }
                        });
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // 请求异常
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Passes an empty message, so details of the failure reach only
                                // the logs below.
                                callback.onFailure("");
                            }
                        });
                        // A client exception covers local problems such as the network; only its
                        // stack trace is printed.
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等
                            clientExcepion.printStackTrace();
                        }
                        // A service exception carries the OSS error code, request id and host id,
                        // and each is logged separately.
                        if (serviceException != null) {
                            // 服务异常
                            Log.e("aaa ErrorCode", serviceException.getErrorCode());
                            Log.e("aaa RequestId", serviceException.getRequestId());
                            Log.e("aaa HostId", serviceException.getHostId());
                            Log.e("aaa RawMessage", serviceException.getRawMessage());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Uses only the file name, not the path.
     */
    private static String getExtension(File file) {
        String filename = file.getName();
        return getExtension(filename);
    }

    private static String getExtension(String filename) {

        // Splits on a literal dot, since split takes a regex.
        String[] arr = filename.trim().split("\\.");

        // Returns the last segment only when there are more than two parts. "a.b.jpg" gives "jpg",
        // while "a.jpg" has two parts and gives "".
        if (arr.length > 2)
            return arr[arr.length - 1];

        return "";
    }

    /**
     * T is the success payload: a single URL for uploadFile and the ordered URL list for
     * uploadFiles.
     */
    public interface UploadCallback<T> {
        void onSuccess(T data);

        void onFailure(String error);

        void onProgress(int progress);
    }

    /**
     * Serializable bundle of upload settings. uploadFile reads the three STS credential fields,
     * bucket, EndPoint, bucketUrl (the prefix of returned URLs) and directory (the prefix of
     * object keys).
     */
    public static class OssConfig implements Serializable {
        private String AccessKeyId;
        private String AccessKeySecret;
        private String SecurityToken;
        private String host;
        private String bucket;
        private String region;
        private String EndPoint;
        private String bucketUrl;
        private String directory;

        public String getAccessKeyId() {
            return AccessKeyId;
        }

        public void setAccessKeyId(String accessKeyId) {
            AccessKeyId = accessKeyId;
        }

        public String getAccessKeySecret() {
            return AccessKeySecret;
        }

        public void setAccessKeySecret(String accessKeySecret) {
            AccessKeySecret = accessKeySecret;
        }

        public String getSecurityToken() {
            return SecurityToken;
        }

        public void setSecurityToken(String securityToken) {
            SecurityToken = securityToken;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getBucket() {
            return bucket;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getEndPoint() {
            return EndPoint;
        }

        public void setEndPoint(String endPoint) {
            EndPoint = endPoint;
        }

        public String getBucketUrl() {
            return bucketUrl;
        }

        public void setBucketUrl(String bucketUrl) {
            this.bucketUrl = bucketUrl;
        }

        public String getDirectory() {
            return directory;
        }

        public void setDirectory(String directory) {
            this.directory = directory;
        }
    }
}
