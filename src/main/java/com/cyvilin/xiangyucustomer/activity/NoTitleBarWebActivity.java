/*
 * Shows a web page full screen without a title bar; the url comes from the launch intent and is
 * loaded into this layout's WebView through the base class.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.base.BaseWebViewActivity;

/**
 * 无标题栏网页（在线客服），返回键先回退网页历史
 */
public class NoTitleBarWebActivity extends BaseWebViewActivity {

    public static void actionStart(Context context, String url) {
        Intent intent = new Intent(context, NoTitleBarWebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // A null bundle leaves mUrl null; the url is read before the base class's own bundle
        // handling runs.
        mUrl = bundle == null ? null : bundle.getString("url");
        return super.initBundle(bundle);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_no_title_bar_web;
    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    protected WebView getWebView() {
        return findViewById(R.id.webView);
    }

    @Override
    protected void loadWebView() {
        // Loads whatever mUrl holds, including null when no url was passed.
        loadWebViewByUrl(mUrl);
    }
}
