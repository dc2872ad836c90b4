/*
 * Shows the owner-entrust web page from WebUrlConstants.getOwner() in a WebView inside a tab
 * fragment. The title bar's back button walks the WebView history, and its right button opens a
 * share dialog. The WebViewClient loads http and https links in place and shows or hides the back
 * button depending on whether the URL is the root page; other schemes go to an external activity.
 * A city-switch event sets mIsSwitchCity and drops the cached dialog, and the page reloads the
 * next time the tab is shown. Reselecting the tab reloads it at once.
 */
package com.cyvilin.xiangyucustomer.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.umeng.analytics.MobclickAgent;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.WebUrlConstants;
import com.cyvilin.xiangyucustomer.base.BaseFragment;
import com.cyvilin.xiangyucustomer.event.ECitySwitch;
import com.cyvilin.xiangyucustomer.event.EventManager;
import com.cyvilin.xiangyucustomer.interf.OnBottomTabReselectListener;
import com.cyvilin.xiangyucustomer.model.ShareContentModel;
import com.cyvilin.xiangyucustomer.utils.CommonUtils;
import com.cyvilin.xiangyucustomer.utils.DialogHelper;
import com.cyvilin.xiangyucustomer.utils.LogUtil;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.widget.ShareDialog;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 业主委托
 */

public class OwnerEntrustFragment extends BaseFragment implements OnBottomTabReselectListener {
    private ProgressBar mProgressBar;
    private WebView mWvOwnerEntrust;
    private TitleBar mTitleBar;
    /**
     * Set by the city-switch event and cleared by onHiddenChanged after the reload it triggers.
     */
    private boolean mIsSwitchCity; //true 表示切换了城市
    /**
     * Built lazily by showShare; set back to null on a city switch so that the next share rebuilds
     * it.
     */
    private ShareDialog mShareDialog;

    @Override
    protected int getContentView() {
        return R.layout.fragment_owner_entrust;
    }

    @Override
    protected void initTitleBar(View view) {
        // This registration pairs with the unregister in onDestroy, which checks isRegistered
        // first.
        EventManager.register(this);
        mTitleBar = (TitleBar) view.findViewById(R.id.title_bar);
        mTitleBar.setLeftBackground(R.mipmap.back);
        // Starts hidden because the first load is the root page, which has no history to go back
        // to.
        mTitleBar.setLeftHide();
        mTitleBar.setTitle(R.string.owner);
        mTitleBar.setTitleSize(17);
        //返回键点击事件
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the WebView has history. The back button is hidden before going
                // back only when no further history remains behind that page.
                if (mWvOwnerEntrust.canGoBack()) {
                    // Example: with history of the root page and one linked page, -2 is out of
                    // range, so the button is hidden and goBack lands on the root. With two linked
                    // pages it stays shown.
                    if (!mWvOwnerEntrust.canGoBackOrForward(-2)) {
                        mTitleBar.setLeftHide();
                    }
                    mWvOwnerEntrust.goBack();
                }
            }
        });

        mTitleBar.setRightBackground(R.mipmap.ic_share);
        mTitleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });
    }


    /**
     * The dialog is built on the first call and reused until a city switch. Its target URL from
     * WebUrlConstants.getOwner() is read only when it is built.
     */
    private void showShare() {
        if (mShareDialog == null) {
            String title = "业主委托";
            String content = " 17年，累计200万业主信赖的选择。 房屋出租，交给乐家托管吧！";
            String targeUrl = WebUrlConstants.getOwner();
            String imgUrl = "http://www.rental.example/images/footer/App-download.png";
            ShareContentModel shareContentModel = CommonUtils.getShareModel(title, content, targeUrl, imgUrl);
            mShareDialog = DialogHelper.showShareDialog(mContext, shareContentModel);
        }

        mShareDialog.show();
    }

    @Override
    public void initView(View view) {
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mWvOwnerEntrust = (WebView) view.findViewById(R.id.wv_owner_entrust);
        // The settings and both clients are applied before loadUrl so that the first load already
        // uses them.
        initSetting();
        mWvOwnerEntrust.setWebViewClient(mWebViewClient);
        mWvOwnerEntrust.setWebChromeClient(mWebChromeClient);
        mWvOwnerEntrust.loadUrl(WebUrlConstants.getOwner());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSetting() {
        WebSettings webSettings = mWvOwnerEntrust.getSettings();
        // Wide viewport with overview mode fits the page to the screen width; zoom is enabled with
        // built-in gestures, but the on-screen controls are turned off below.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);//自动加载图片
        webSettings.setJavaScriptEnabled(true);//可以与js交互
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // With LOAD_NO_CACHE, each load comes from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //关闭webview中缓存
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // webSettings.setAppCacheEnabled(true); removed in API 33 with the WebView AppCache itself
        webSettings.setDisplayZoomControls(false);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the back button on every resume, whatever the WebView history holds.
        mTitleBar.setLeftHide();
        // Page tracking starts here and ends in onPause under the same name.
        MobclickAgent.onPageStart("业主委托");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("业主委托");
    }

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Once the page's own title arrives, it replaces the string set in initTitleBar.
            mTitleBar.setTitle(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    };

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.e("dev", "shouldOverrideUrlLoading: " + url);
            // The back button is shown unless the URL equals the root URL exactly, so the root URL
            // with any extra query string counts as a sub-page.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                if (!url.equals(WebUrlConstants.getOwner())) {
                    mTitleBar.setLeftShow();
                } else {
                    mTitleBar.setLeftHide();
                }

                view.loadUrl(url);
            } else {
                // Non-web schemes open as a browsable VIEW intent; clearing the component and the
                // selector leaves the system to pick a matching activity. If there is none, the
                // exception is logged and the page stays put.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    intent.setSelector(null);
                }
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException | SecurityException e) {
                    LogUtil.e("dev", "shouldOverrideUrlLoading: no activity for " + url);
                }
            }

            // Returning true for every URL means the WebView never follows a link by itself; web
            // URLs are loaded by the explicit loadUrl above.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the bar when each page finishes; reloadView is the only place that shows it
            // again.
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            LogUtil.e("dev", "WebViewActivity: onReceivedSslError=" + error.toString());
            // Cancelling stops loading a page that has a certificate error; only the log entry
            // records it.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtil.e("dev", "WebViewActivity: " + description + "======" + failingUrl);
            // Each reported error shows the same network toast, whatever the error code.
            ToastUtil.showToast(mContext, "网络异常请稍后重试");
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventManager.isRegistered(this)) {
            EventManager.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ECitySwitch eCitySwitch) {
        // Sets the flag and drops the cached share dialog. The reload waits for onHiddenChanged,
        // when the tab next becomes visible.
        mIsSwitchCity = true;
        mShareDialog = null;
    }

    @Override
    public void onTabReselect() {
        reloadView();
    }

    private void reloadView() {
        mProgressBar.setVisibility(View.VISIBLE);
        // The URL is read again on each reload instead of reusing the one from initView.
        String owner = WebUrlConstants.getOwner();
        LogUtil.e("dev", "owner entrust url= " + owner);
        // The back button is hidden because the reload returns to the root page.
        mTitleBar.setLeftHide();
        mWvOwnerEntrust.loadUrl(owner);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the tab becomes visible with a city switch pending; clearing the flag
        // stops later shows from reloading.
        if (mIsSwitchCity && !hidden) {
            reloadView();
            mIsSwitchCity = false;
        }
    }
}
