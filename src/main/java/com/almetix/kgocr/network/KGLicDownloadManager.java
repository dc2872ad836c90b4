/*
 * Downloads a licence in two steps and stores it on disk. downLoadLic fetches JSON metadata and
 * parses it into KGLicenceModel. It then passes lic_url and md5 to downLoadLicContent, which
 * downloads the licence text and writes it through saveLicFile only when its MD5 matches. The
 * target path sits in the shared field mLicPath, set when downLoadLic starts and read only when
 * saving. A second download started before the first finishes therefore makes both save to the
 * newer path.
 */
package com.almetix.kgocr.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.almetix.kgocr.util.KGSDCardUtils;
import com.almetix.kgocr.util.MD5Util;

import java.io.File;

public class KGLicDownloadManager {
    static String TAG = "KGLicDownloadManager";
    KGLicenceModel licResult;
    private static KGLicDownloadManager instance;
    private final Context mContext;
    private String mLicPath = null;

    private KGLicDownloadManager(Context context) {
        mContext = context;
    }

    /**
     * Lazily creates the single instance; the Context from the first call is kept and contexts
     * passed later are ignored.
     */
    public static KGLicDownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (KGLicDownloadManager.class) {
                if (instance == null) {
                    instance = new KGLicDownloadManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 下载lic信息，按md5校验lic内容后保存到指定路径
     *
     * @param URL lic信息地址
     * @param path lic保存路径
     */
    public void downLoadLic(String URL, String path) {
        mLicPath = path;
        KGGetRequestUtils.getRequest(URL, new KGNetRequestCallback() {
            @Override
            public void completed(String response) {

                if (!TextUtils.isEmpty(response)) {
                    licResult = JSON.parseObject(response, KGLicenceModel.class);
                    if (licResult != null) {
                        downLoadLicContent(licResult.lic_url, licResult.md5);
                    }
                }

            }

            @Override
            public void failed(int code, String error) {
                super.failed(code, error);
                Log.i(TAG, "code:" + code + ";error:" + error);
            }
        });
    }


    final void downLoadLicContent(String licUrl, String md5) {
        KGGetRequestUtils.getRequest(licUrl, new KGNetRequestCallback() {
            @Override
            public void completed(String response) {
                Log.i(TAG, "response:" + response);
                String str = MD5Util.MD5(response);
                // TextUtils.equals is an exact string comparison that also treats two nulls as
                // equal; on mismatch nothing is written and any existing licence stays.
                if (TextUtils.equals(md5, str)) {
                    saveLicFile(response);
                } else {
                    Log.i(TAG, "md5校验失败");
                }


            }

            @Override
            public void failed(int code, String error) {
                super.failed(code, error);

            }
        });
    }

    final void saveLicFile(String content){
        if(TextUtils.isEmpty(mLicPath)){
            return;
        }
        // The file name is the last path segment: /sdcard/kg/a.lic gives a.lic, and the backup
        // then goes to /sdcard/kg/temp/a.lic.
        String[] arr = mLicPath.split(File.separator);
        String licName = arr[arr.length - 1];
        File licFile = new File(mLicPath);
        if(licFile.exists()){
            // 先备份旧lic，写入失败时恢复
            String tempFolder = licFile.getParent() + File.separator + "temp";
            String tempPath = tempFolder + File.separator + licName;
            // If the backup copy or the delete fails, the new content is not written and the old
            // file remains; the temp folder is removed only after a delete succeeds.
            if(KGSDCardUtils.copyFile(mLicPath,tempPath)){
                if(licFile.delete()){
                    if(!KGSDCardUtils.saveFile(licFile,content)){
                        KGSDCardUtils.copyFile(tempPath,mLicPath);
                    }
                    File tempFile = new File(tempFolder);
                    KGSDCardUtils.deleteFile(tempFile);
                }
            }
        }else{
            KGSDCardUtils.saveFile(licFile,content);
        }
    }
}
