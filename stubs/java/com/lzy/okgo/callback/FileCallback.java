// Stand-in for OkGo 3's com.lzy.okgo.callback.FileCallback: saves the body to a file in a folder,
// reporting progress on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) throw new java.io.IOException("cannot create " + dir);
        // A null destFileName makes this throw, where the library takes the file name from the
        // response or the URL.
        File file = new File(dir, destFileName);
        ResponseBody body = response.body();
        long total = body.contentLength();
        long done = 0;
        long lastReport = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                long now = System.currentTimeMillis();
                if (now - lastReport >= 100 || done == total) {
                    lastReport = now;
                    report(done, total);
                }
            }
        }
        return file;
    }

    private void report(long currentSize, long totalSize) {
        final Progress progress = new Progress();
        progress.currentSize = currentSize;
        progress.totalSize = totalSize;
        OkGo.getInstance().runOnMain(new Runnable() {
            @Override
            public void run() {
                downloadProgress(progress);
            }
        });
    }
}
