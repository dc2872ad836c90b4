/*
 * Bridge for the web pay page: the result string it reports is passed on to WebViewPayActivity.
 */
package com.cyvilin.xiangyucustomer.webview;

import android.webkit.JavascriptInterface;

import com.cyvilin.xiangyucustomer.activity.WebViewPayActivity;

/**
 * The web pay page reports its result: window.android.payResult("success" | "fail" | "cancel").
 */
public class WabPayJsHandler extends BaseJsHandler {

    private final WebViewPayActivity mActivity;

    public WabPayJsHandler(WebViewPayActivity activity) {
        mActivity = activity;
    }

    @JavascriptInterface
    public void payResult(final String status) {
        // JavaScript calls arrive off the UI thread, so the status is handed over on the
        // activity's UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.setResultStatus(status);
            }
        });
    }
}
