/*
 * Compares an offered build's version name with the installed one and, when it is newer, shows the
 * update dialog with its download link and release note. Names are compared part by part as
 * numbers, not as text. Showing the download dialog, downloading and installing are separate calls
 * that other code chains together.
 */
package com.cyvilin.xiangyucustomer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyvilin.xiangyucustomer.api.HttpHelper;
import com.cyvilin.xiangyucustomer.okhttp.callback.FileCallBack;
import com.pgyersdk.update.javabean.AppBean;

import java.io.File;

/**
 * 版本更新: offer a newer build, download it with progress, hand it to the installer.
 */
public class UpdateVersionUtils {

    public static void checkVersion(Activity activity, AppBean appBean) {
        if (isNewVersion(appBean)) {
            DialogHelper.showUpdateVersionDialog(activity, appBean.getDownloadURL(), appBean.getReleaseNote());
        }
    }

    /**
     * @return true when the offered version name is above the installed one (compared by its
     * dot-separated numbers)
     */
    public static boolean isNewVersion(AppBean appBean) {
        if (appBean == null || StringUtils.isEmpty(appBean.getVersionName())) {
            return false;
        }
        // Missing parts count as 0, so "1.0" against "1" ties and gives false; "1.10.2" against
        // "1.9" ties at 1, then 10 − 9 is positive, so true.
        String[] offered = appBean.getVersionName().split("\\.");
        String[] installed = SystemInfoUtils.getVersionName().split("\\.");
        for (int i = 0; i < Math.max(offered.length, installed.length); i++) {
            int diff = number(offered, i) - number(installed, i);
            if (diff != 0) {
                return diff > 0;
            }
        }
        return false;
    }

    private static int number(String[] parts, int i) {
        try {
            // Non-digits are stripped first, so "2beta" reads as 2; a part with no digits leaves
            // an empty string, which throws and reads as 0.
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void toDownload(Context context, String url) {
        DialogHelper.showUpdateDialog(context, url);
    }

    public static void download(String url, FileCallBack callBack) {
        HttpHelper.downloadFile(url, callBack);
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileUtils.getUri(context, file), "application/vnd.android.package-archive");
        // The new-task flag lets a non-Activity context start the installer, and the read grant
        // lets it open the file's URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
