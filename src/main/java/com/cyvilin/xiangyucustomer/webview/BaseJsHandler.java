package com.cyvilin.xiangyucustomer.webview;

/**
 * The object a web page reaches through BaseWebViewActivity's JavaScript interface; the page calls
 * its @JavascriptInterface methods on a background thread.
 */
public class BaseJsHandler {
}
