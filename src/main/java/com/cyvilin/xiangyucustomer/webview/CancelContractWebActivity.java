/*
 * Shows a web page inside the app, with a title bar and a load progress bar. The address arrives
 * as the "url" extra written by actionStart and is loaded when the base class calls loadWebView.
 * The page's title replaces the bar title, and file inputs on the page go through the photo picker
 * dialog.
 */
package com.cyvilin.xiangyucustomer.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.base.BaseWebViewActivity;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

/**
 * 合同退租/转租管理网页，返回先回退网页历史
 */
public class CancelContractWebActivity extends BaseWebViewActivity {

    private TitleBar mTitleBar;
    private ProgressBar mProgressBar;

    /**
     * @param contractId 调用方传入的是完整页面地址 WebUrlConstants.getCancelContractUrl(...)
     */
    public static void actionStart(Context context, String contractId) {
        Intent intent = new Intent(context, CancelContractWebActivity.class);
        intent.putExtra("url", contractId);
        context.startActivity(intent);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // A missing bundle leaves mUrl null instead of failing; the key must match the one
        // actionStart writes.
        mUrl = bundle == null ? null : bundle.getString("url");
        return super.initBundle(bundle);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initTitleBar() {
        mTitleBar = findViewById(R.id.titleBar);
        mTitleBar.setLeftBackground(R.mipmap.back);
        mTitleBar.setTitleSize(17);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves exactly like the system back key.
                onBackPressed();
            }
        });
    }

    @Override
    public void initView() {
        // onProgressChanged uses mProgressBar without a null check, so it is looked up before the
        // base setup runs.
        mProgressBar = findViewById(R.id.progressBar);
        super.initView();
    }

    @Override
    protected WebView getWebView() {
        // Looked up again on each call rather than cached in a field.
        return findViewById(R.id.webView);
    }

    @Override
    protected void loadWebView() {
        loadWebViewByUrl(mUrl);
    }

    @Override
    protected WebChromeClient initWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mTitleBar.setTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar stays visible until progress reaches 100; for example, 60 shows it
                // filled to 60, and 100 hides it.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView the chooser is handled here, so the stored
                // callback must later be invoked with a result or null.
                mUploadMessageAboveL = filePathCallback;
                showSelectPhotoDialog();
                return true;
            }
        };
    }
}
