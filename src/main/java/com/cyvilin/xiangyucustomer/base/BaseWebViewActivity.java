/*
 * Subclasses supply the WebView and the loading step. initView configures the view, installs the
 * clients and the optional JS handler, and only then calls loadWebView. A page's file input goes
 * through onShowFileChooser to showSelectPhotoDialog, which starts the album or camera activity.
 * onActivityResult then passes the chosen Uri back through receiveFile, which answers the stored
 * callback once and clears it.
 */
package com.cyvilin.xiangyucustomer.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvilin.xiangyucustomer.utils.DialogHelper;
import com.cyvilin.xiangyucustomer.utils.FileUtils;
import com.cyvilin.xiangyucustomer.utils.SystemInfoUtils;
import com.cyvilin.xiangyucustomer.webview.BaseJsHandler;

import java.io.File;

/**
 * Base of the WebView screens: settings, clients, the JS bridge, page history on back, and the
 * photo chooser that answers a page's file input.
 */
public abstract class BaseWebViewActivity extends BaseActivity {
    /**
     * Name under which the page reaches initJsHandler()'s object: window.android.
     */
    public static final String JS_INTERFACE_NAME = "android";
    /**
     * Two distinct codes let onActivityResult tell album results from camera results.
     */
    private static final int REQUEST_ALBUM = 85;
    private static final int REQUEST_CAMERA = 86;

    protected String mUrl;
    protected WebView mWebView;
    /**
     * The page's pending chooser callback, stored by onShowFileChooser and cleared by receiveFile
     * after its one answer.
     */
    protected ValueCallback<Uri[]> mUploadMessageAboveL;
    /**
     * Where the camera was told to write, kept because the camera result's Intent is not read for
     * the photo.
     */
    private Uri mCameraUri;

    protected abstract WebView getWebView();

    protected abstract void loadWebView();

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void initView() {
        mWebView = getWebView();
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Compatibility mode lets an HTTPS page load some HTTP content instead of blocking all of
        // it.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        mWebView.setWebViewClient(initWebViewClient());
        mWebView.setWebChromeClient(initWebChromeClient());
        BaseJsHandler jsHandler = initJsHandler();
        if (jsHandler != null) {
            // Added before loadWebView, so the first page loaded can already reach window.android.
            mWebView.addJavascriptInterface(jsHandler, JS_INTERFACE_NAME);
        }
        loadWebView();
    }

    protected WebViewClient initWebViewClient() {
        return new WebViewClient();
    }

    protected WebChromeClient initWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Kept until the dialog or an activity result answers it. Returning true tells the
                // WebView the app will call it.
                mUploadMessageAboveL = filePathCallback;
                showSelectPhotoDialog();
                return true;
            }
        };
    }

    protected BaseJsHandler initJsHandler() {
        return null;
    }

    protected void loadWebViewByUrl(String url) {
        mWebView.loadUrl(url);
    }

    protected void loadWebViewByHtml(String html) {
        mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * Album, camera or cancel; whatever the user does, mUploadMessageAboveL gets an answer (null
     * when nothing was chosen), or the page's file input would stay blocked.
     */
    protected void showSelectPhotoDialog() {
        final String[] items = new String[]{"从相册选择", "相机", "取消"};
        DialogHelper.getSelectDialog(mContext, "", items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    if (which == 0) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");
                        startActivityForResult(intent, REQUEST_ALBUM);
                    } else if (which == 1) {
                        // Named with the current millis in the public Pictures directory.
                        // FileUtils.getUri gives the Uri the camera writes through, and the
                        // write-permission flag below grants that access.
                        File file = new File(SystemInfoUtils.getExternalPublicPath(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
                        mCameraUri = FileUtils.getUri(mContext, file);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        startActivityForResult(intent, REQUEST_CAMERA);
                    } else {
                        receiveFile(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If launching fails, the page still receives null, so its file input is not
                    // left waiting.
                    receiveFile(null);
                }
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Back or a tap outside cancels the dialog without a choice, and the page gets
                // null here too.
                receiveFile(null);
            }
        }).create().show();
    }

    /**
     * Clearing the field after the single call means a later result finds null and does nothing.
     */
    private void receiveFile(Uri uri) {
        if (mUploadMessageAboveL != null) {
            mUploadMessageAboveL.onReceiveValue(uri == null ? null : new Uri[]{uri});
            mUploadMessageAboveL = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ALBUM) {
            // The album's Uri comes from the returned Intent; a cancel or missing data sends null.
            receiveFile(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
        } else if (requestCode == REQUEST_CAMERA) {
            // The camera wrote to mCameraUri, so a success sends that Uri.
            receiveFile(resultCode == Activity.RESULT_OK ? mCameraUri : null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through page history first and closes the screen only when none is left.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Releases the WebView with the screen; the null check covers a destroy that happens
            // before initView ran.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
