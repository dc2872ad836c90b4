/*
 * Callback for a download that saves the reply body under a fixed directory and file name.
 * saveFile is called on the network thread. It streams the body to disk in 8 KB chunks and posts
 * progress to the main thread through a Handler bound to the main Looper. The subclass supplies
 * onResponse and onError, and may override inProgress.
 */
package com.cyvilin.xiangyucustomer.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Saves a reply body to destFileDir/destFileName; progress and result arrive on the main thread.
 */
public abstract class FileCallBack {

    private final String mDestFileDir;
    private final String mDestFileName;
    /**
     * Bound to the main Looper, so inProgress runs on the UI thread even though saveFile does not.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public FileCallBack(String destFileDir, String destFileName) {
        mDestFileDir = destFileDir;
        mDestFileName = destFileName;
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(File response, int id);

    /**
     * @param progress 0..1
     */
    public void inProgress(float progress, long total, int id) {
    }

    /**
     * Called on a network thread.
     */
    public File saveFile(Response response, final int id) throws IOException {
        ResponseBody body = response.body();
        // contentLength is -1 when the size is unknown. Then percent stays -1, never exceeds
        // lastPercent, and no progress is posted at all.
        final long total = body.contentLength();
        File dir = new File(mDestFileDir);
        // An existing directory is reused. Only a missing directory that cannot be created raises
        // an error.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can not create " + dir);
        }
        File file = new File(dir, mDestFileName);
        byte[] buf = new byte[8192];
        long sum = 0;
        int lastPercent = -1;
        // try-with-resources closes both streams even when a read or write throws. Whatever was
        // written so far stays in the file.
        try (InputStream is = body.byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                // Example: with total 200000 and sum 8192, 819200 / 200000 gives 4. Progress is
                // posted only when the percent rises, so a body that matches its length gives at
                // most 101 posts.
                final int percent = total > 0 ? (int) (sum * 100 / total) : -1;
                if (percent > lastPercent) {
                    lastPercent = percent;
                    // The Runnable captures this chunk's final percent, and inProgress receives it
                    // as a fraction, so 4 becomes 0.04.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            inProgress(percent / 100f, total, id);
                        }
                    });
                }
            }
        }
        return file;
    }
}
