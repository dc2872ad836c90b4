/*
 * Shows a URL in a WebView with a title bar, a progress bar and an optional share button. The
 * launchers put the URL, and optionally a ShareContentModel, into the intent. initBundle and
 * onNewIntent read these into mUrl and mShareContentModel, and the share button is set up only
 * when a model is present. Links with a scheme other than http or https, or ending in .apk, go to
 * outside apps through handleUrl; other links load in the same WebView. The chrome client keeps
 * the title and progress bar in step with the page, answers JS alert and confirm with native
 * dialogs, and passes file-chooser requests to the photo dialog.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.base.BaseWebViewActivity;
import com.cyvilin.xiangyucustomer.model.ShareContentModel;
import com.cyvilin.xiangyucustomer.utils.DialogHelper;
import com.cyvilin.xiangyucustomer.utils.LogUtil;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.widget.ShareDialog;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

public class WebViewActivity extends BaseWebViewActivity {

    private TitleBar mTitleBar;
    private ShareDialog mShareDialog;
    private ShareContentModel mShareContentModel;
    /**
     * Intent extra key for the optional share content, read both in initBundle and in onNewIntent.
     */
    private static final String SHARE_DATA = "share_data";

    private LinearLayout mLlWebViewContent;
    private ProgressBar mProgressBar;


    public static void actionStart(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Takes the same URL extra as the plain launcher but starts the screen for a result with the
     * caller's request code.
     */
    public static void actionStart(Activity activity, String url,int requestCode) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * Only this launcher adds share content, which makes initTitleBar add the share button.
     */
    public static void actionStart(Context context, String url, ShareContentModel shareContentModel){
        Intent intent = new Intent(context,WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra(SHARE_DATA,shareContentModel);
        context.startActivity(intent);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // Bundle.getString with a default returns the empty string when the extra is missing or
        // null, so mUrl is never null after this line.
        mUrl = bundle.getString("url", "");
        LogUtil.e("cq", "传入Url="+ mUrl);
        // Null when the screen was launched without share content.
        mShareContentModel = (ShareContentModel) bundle.getSerializable(SHARE_DATA);
        return super.initBundle(bundle);
    }


    /**
     * 再次启动时会走onNewIntent方法，相应的更新界面
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike initBundle, no default is given here, so mUrl is null if the new intent lacks the
        // url extra.
        mUrl = intent.getStringExtra("url");
        mShareContentModel = (ShareContentModel) intent.getSerializableExtra(SHARE_DATA);
        // Re-runs view setup so the existing activity picks up the new URL and share data.
        initView();
    }

    @Override
    protected void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mTitleBar.setLeftBackground(R.mipmap.back);
        mTitleBar.setTitleSize(17);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow walks the WebView history first and closes the screen only when
                // there is no earlier page.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });

        // The share button is added only when share content was passed in; otherwise the right
        // side of the title bar is left as it is.
        if (mShareContentModel != null){
            mTitleBar.setRightBackground(R.mipmap.ic_share);
            mTitleBar.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onEvent(mContext,"a_hp_creditpic_share");
                    showShare(mShareContentModel);
                }
            });
        }
    }

    public void showShare(ShareContentModel shareModel){
        // The dialog is built once, from the first model passed, and reused on later taps; a later
        // call with another model still shows the dialog built first.
        if (mShareDialog == null) {
            mShareDialog = DialogHelper.showShareDialog(mContext,shareModel);
        }
        mShareDialog.show();
    }


    @Override
    public void initView() {
        super.initView();
        // Both views are used by the web clients below: the progress bar is hidden when a page
        // finishes, and the content layout is hidden on a load error.
        mLlWebViewContent = (LinearLayout)findViewById(R.id.ll_webView_content);
        mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
    }

    @Override
    protected WebView getWebView() {
        WebView webView = (WebView) findViewById(R.id.webView);
        return webView;
    }

    @Override
    protected void loadWebView() {
        // A URL equal to WebUrlConstants.WEI_BO is never loaded here; it goes to an outside app
        // and this screen closes at once.
        if (StringUtils.isEquals(mUrl, com.cyvilin.xiangyucustomer.api.WebUrlConstants.WEI_BO)) {
            handleUrl(mUrl);
            finish();
        } else {
            // An exception during loading is only printed, which leaves the page empty.
            try {
                loadWebViewByUrl(mUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected WebViewClient initWebViewClient() {
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e("cq", "WebViewActivity: " + url);
                // Any scheme other than http: or https:, such as a tel: link, is handed to an
                // outside app instead of the WebView.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    handleUrl(url);
                } else if (url.endsWith(".apk")) {//apk下载交给外部应用处理
                    handleUrl(url);
                } else {
                    view.loadUrl(url);
                }
                // Every branch returns true, so the WebView never loads a URL on its own; plain
                // web links reach it only through the explicit loadUrl above.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                LogUtil.e("cq", "WebViewActivity: onReceivedSslError=" + sslError.toString());
                // Cancelling stops the load of any page that has a certificate error instead of
                // going on with it.
                sslErrorHandler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtil.e("cq", "WebViewActivity: " + description + "======" + failingUrl);

                // Hiding the content layout takes the failed page out of view, and the error
                // description goes straight to a toast.
                mLlWebViewContent.setVisibility(View.GONE);
                ToastUtil.showToast(mContext,description);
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
                // The title bar follows the page's own title and replaces any title set earlier.
                mTitleBar.setTitle(s);
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                mProgressBar.setProgress(i);
                super.onProgressChanged(webView, i);
            }

            /**
             * 拦截JS的确认框
             */
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder b = new AlertDialog.Builder(mContext);
                b.setMessage(message);
                b.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        dialog.dismiss();
                        result.confirm();
                    }
                });
                b.setNegativeButton(android.R.string.cancel,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        dialog.dismiss();
                        result.cancel();
                    }
                });
                // Dismissing with the back key also answers the script with cancel, so the
                // JsResult is settled on every way out of the dialog.
                b.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                });
                AlertDialog alertDialog = b.create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
                // Returning true means this native dialog, not the WebView's default one, answers
                // the page's confirm call.
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(message);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        result.confirm();
                    }
                });
                // The dialog cannot be cancelled, so the only way out is the OK button, which
                // always confirms the JsResult.
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                return true;
            }


            // Android5.0+实现调用系统相机和文件
            @Override
            public boolean onShowFileChooser(WebView
                                                     webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // The callback is stored in the inherited mUploadMessageAboveL before the photo
                // dialog opens; returning true tells the WebView that a chooser is being shown.
                mUploadMessageAboveL = filePathCallback;
                showSelectPhotoDialog();
                return true;
            }
        };
        return webChromeClient;
    }

    /**
     * 交给外部应用打开（如打电话、支付宝）
     *
     * @param url
     */
    private void handleUrl(String url) {
        try {
            // ACTION_VIEW lets the system pick an app for the URL's scheme; any failure is caught,
            // so a link no app can handle leaves the screen as it was.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Only the alipays: scheme with no app to handle it gets a toast; other failures are
            // just printed.
            if (url.startsWith("alipays:") && e instanceof ActivityNotFoundException) {
                ToastUtil.showToast(mContext, R.string.no_install_alipay);
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_webview;
    }


}
