package com.cyvilin.xiangyucustomer.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.base.BaseWebViewActivity;
import com.cyvilin.xiangyucustomer.utils.LogUtil;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.webview.BaseJsHandler;
import com.cyvilin.xiangyucustomer.webview.WabPayJsHandler;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

/**
 * Description:        网页支付
 */
public class WebViewPayActivity extends BaseWebViewActivity {

    private static final String HTML = "html";
    /**
     * Extra key the caller reads from the result intent that setResultStatus builds.
     */
    public static final String PAY_RESULT = "pay_result";

    private TitleBar mTitleBar;
    private String mHtml;

    private ProgressBar mProgressBar;

    public static void actionStart(Activity activity,String html) {
        Intent intent = new Intent(activity, WebViewPayActivity.class);
        intent.putExtra(HTML, html);
        activity.startActivityForResult(intent,75);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // No default is given, so mHtml is null if the extra is missing.
        mHtml = bundle.getString(HTML);
        return super.initBundle(bundle);
    }

    @Override
    protected void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mTitleBar.setLeftBackground(R.mipmap.back);
        mTitleBar.setTitleSize(17);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow steps through WebView history first; the separate close button
                // always finishes at once.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        mTitleBar.setCloseShow();
        mTitleBar.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    public void initView() {
        super.initView();
        mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Relies on mWebView already being set when initListener runs.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are opened as browsable links by an outside app; when no app can
                // handle one, the exception is printed and nothing else happens.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected WebView getWebView() {
        WebView webView = (WebView) findViewById(R.id.webView);
        return webView;
    }

    @Override
    protected void loadWebView() {
        try {
            // A null mHtml makes startsWith throw; the catch below only prints the error, so
            // nothing is loaded.
            if (mHtml.startsWith("https://") || mHtml.startsWith("http://")) {
                loadWebViewByUrl(mHtml);
            } else {
                loadWebViewByHtml(mHtml);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected BaseJsHandler initJsHandler() {
        return new WabPayJsHandler(this);
    }

    /**
     * Finishes right after setting result 76, so the caller gets the string under PAY_RESULT as
     * soon as this runs.
     */
    public void setResultStatus(String result){
        Intent intent = new Intent();
        intent.putExtra(PAY_RESULT,result);
        setResult(76,intent);
        finish();
    }

    @Override
    protected WebViewClient initWebViewClient() {
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // A null URL is returned as not handled, leaving it to the WebView.
                if (url == null) return false;
                LogUtil.e("cq", url);

                try {
                    if (url.startsWith("upwrp://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return false;
                    }
                } catch (Exception e) {
                    // If the outside app cannot be started, returning false hands the URL back to
                    // the WebView.
                    return false;
                }
                // Every other URL is loaded in this WebView and reported as handled.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView webView, int i, String description, String s1) {
                super.onReceivedError(webView, i, description, s1);
                LogUtil.e("cq", "WebViewActivity: " + description + "======" + s1);

                ToastUtil.showToast(mContext,description);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // The title is set both here, from the finished page, and in onReceivedTitle, so
                // whichever runs last decides what is shown.
                mProgressBar.setVisibility(View.GONE);
                mTitleBar.setTitle(webView.getTitle());
            }
        };
        return webViewClient;
    }

    @Override
    protected WebChromeClient initWebChromeClient() {
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                mTitleBar.setTitle(s);
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                mProgressBar.setProgress(i);
                super.onProgressChanged(webView, i);
            }
        };
        return webChromeClient;
    }
    
    @Override
    protected int getContentView() {
        return R.layout.activity_pay_webview;
    }
}
