/*
 * Dialog that starts downloading an update package as soon as it is created and shows progress as
 * a percentage. When the file arrives, it hands the file to the installer and closes; on a
 * download error it shows a toast and closes. getDialog stores the URL in a static field that
 * onCreate reads, so the download uses the URL from the most recent getDialog call.
 */
package com.cyvilin.xiangyucustomer.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.okhttp.callback.FileCallBack;
import com.cyvilin.xiangyucustomer.utils.LogUtil;
import com.cyvilin.xiangyucustomer.utils.SystemInfoUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UpdateVersionUtils;

import java.io.File;

import okhttp3.Call;

public class UpdateDialog extends Dialog {
    private ProgressBar mPbDownload;
    private static String sDownloadUrl;
    private TextView mTvPercentage;

    private UpdateDialog(Context context) {
        super(context);
    }

    private UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private UpdateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The constructors are private, so this is the only way to get an instance. The dialog is not
     * shown here; the download starts only when the caller shows it and onCreate runs.
     */
    public static Dialog getDialog(Context context, String downloadUrl) {
        sDownloadUrl = downloadUrl;
        return  new UpdateDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        mPbDownload = findViewById(R.id.pb_download);
        mTvPercentage = findViewById(R.id.tv_percentage);
        download();
    }

    private void download() {
        // The file is saved under one fixed name in the path returned for the Downloads directory,
        // so every download writes to that same file.
        UpdateVersionUtils.download(sDownloadUrl, new FileCallBack(SystemInfoUtils.getExternalPublicPath(Environment.DIRECTORY_DOWNLOADS), "xiangyu.apk") {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.d(null, "download error: " + e);
                ToastUtil.showToast(getContext(), R.string.net_connect_error);
                dismiss();
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                LogUtil.d(null, "progress= " + progress + "total=" + total);
                // Scales the progress fraction to a whole percent by truncation. For example,
                // 0.375 gives 37, and the label reads 37%.
                int pro = (int) (progress*100);
                mPbDownload.setProgress(pro);
                mTvPercentage.setText(String.format("%s%%", pro));
            }
            @Override
            public void onResponse(File response, int id) {
                // The installer is started before the dialog closes, because the dialog's context
                // is passed to it.
                UpdateVersionUtils.installApk(getContext(), response);
                dismiss();
            }
        });
    }
}
