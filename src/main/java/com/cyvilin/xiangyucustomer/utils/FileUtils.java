/*
 * File helpers: an existence check that turns exceptions into false, a Uri builder that picks a
 * FileProvider or plain file Uri by API level, and recursive deletion of a file or a directory
 * tree.
 */
package com.cyvilin.xiangyucustomer.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 功能：文件工具类
 */
public class FileUtils {
    /**
     * 是否有该文件
     *
     * @param file file
     * @return 是否有该文件
     */
    public static boolean hasFile(File file) {
        boolean exists;
        try {
            // File.exists can throw, for example a SecurityException; any exception is reported as
            // the file not existing.
            exists = file.exists();
        } catch (Exception e) {
            return false;
        }

        if (!exists) {
            return false;
        }

        return true;

    }





    /**
     * 获取URI
     *
     * @param context context
     * @param file    file
     * @return uri
     */
    public static Uri getUri(Context context, File file) {
        Uri uri;
        // From API 24 on, a file Uri given to another app triggers FileUriExposedException, so a
        // content Uri from FileProvider is used instead. This authority must match a provider
        // declared in the manifest.
        if (Build.VERSION.SDK_INT > 23) {
            uri = FileProvider.getUriForFile(context, "com.cyvilin.xiangyucustomer.file_provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        LogUtil.e("cq", uri.toString());
        return uri;
    }

    /**
     * 删除文件，或删除目录及其下的文件
     *
     * @param filePath 被删除文件的文件名
     * @return 文件删除成功返回true, 否则返回false
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // A missing path returns false instead of counting as already deleted.
        if (!file.exists()) {
            return false;
        } else {
            if (file.isFile()) {
                boolean result = file.delete();
                if (result) {
                    LogUtil.e("cq", "删除单个文件成功");
                }
                return result;
            } else {
                File[] files = file.listFiles();
                // Children are deleted first because File.delete removes only empty directories.
                // The loop stops at the first failure, leaving the remaining entries and the
                // directory in place.
                for (File f : files) {
                    if (!deleteFile(f.getPath())) {
                        return false;
                    }
                }
                return file.delete();
            }
        }
    }
}
