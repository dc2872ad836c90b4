package com.cyvilin.xiangyucustomer.accountmore;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.activity.WebViewActivity;
import com.cyvilin.xiangyucustomer.activity.WebViewPayActivity;
import com.cyvilin.xiangyucustomer.api.WebUrlConstants;
import com.cyvilin.xiangyucustomer.model.ShareContentModel;
import com.cyvilin.xiangyucustomer.testing.AppRunner;
import com.cyvilin.xiangyucustomer.testing.Session;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.SystemInfoUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.webview.WabPayJsHandler;
import com.cyvilin.xiangyucustomer.widget.ShareDialog;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import server.StubServer;

import static com.cyvilin.xiangyucustomer.accountmore.AccountMoreAuthTest.open;
import static com.cyvilin.xiangyucustomer.accountmore.AccountMoreAuthTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24 web page and share, J25 web payment, J26 lease cancel page, J33 about us / follow us. */
@RunWith(RobolectricTestRunner.class)
public class AccountMoreWebTest {

    @Before
    public void setUp() {
        AppRunner.startServer();
        StubServer.reset();
    }

    private static ShadowWebView web(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webView));
    }

    @Test
    public void webPageWithShare() {
        String url = "http://www.rental-site.example/a/spring.html";
        Activity a = open(h -> UIHelper.showWebView(h, url, new ShareContentModel("春季租房节", "好房", url)));
        WebView view = a.findViewById(R.id.webView);
        ShadowWebView web = shadowOf(view);
        assertEquals(url, web.getLastLoadedUrl());
        web.getWebChromeClient().onReceivedTitle(view, "春季租房节");
        assertEquals("春季租房节", text(a, R.id.tv_title_name));

        a.findViewById(R.id.iv_title_right).performClick();
        Dialog share = AppRunner.latestDialog();
        assertTrue(share instanceof ShareDialog && share.isShowing());
        share.dismiss();

        // other schemes and apk downloads go to other apps, web links stay here
        web.getWebViewClient().shouldOverrideUrlLoading(view, "tel:4006001234");
        assertEquals("tel:4006001234", shadowOf(a).getNextStartedActivity().getDataString());
        web.getWebViewClient().shouldOverrideUrlLoading(view, "http://www.rental-site.example/app.apk");
        Intent apk = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, apk.getAction());
        assertEquals("http://www.rental-site.example/app.apk", apk.getDataString());
        web.getWebViewClient().shouldOverrideUrlLoading(view, "https://www.rental-site.example/a/detail.html");
        assertEquals("https://www.rental-site.example/a/detail.html", web.getLastLoadedUrl());

        // back walks the history, then leaves
        web.pushEntryToHistory(url);
        web.pushEntryToHistory("https://www.rental-site.example/a/detail.html");
        a.findViewById(R.id.iv_title_left).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.iv_title_left).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void plainWebPageAndLoadError() {
        Activity a = open(h -> UIHelper.showWebView(h, "http://www.rental-site.example/m/1.html"));
        assertEquals(View.GONE, a.findViewById(R.id.iv_title_right).getVisibility());
        WebView view = a.findViewById(R.id.webView);
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", "http://www.rental-site.example/m/1.html");
        assertEquals(View.GONE, a.findViewById(R.id.ll_webView_content).getVisibility());
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webPaymentOfRepairFee() {
        Session.login();
        Activity pay = open(h -> UIHelper.showMaintainCostPay(h, "R903"));
        AppRunner.until(() -> "¥ 120.00".equals(text(pay, R.id.tv_pay_amount)) && pay.findViewById(R.id.rb_union_pay).getVisibility() == View.VISIBLE);
        pay.findViewById(R.id.rb_union_pay).performClick();

        // the cashier page answers unpaid: the user leaves it with cancel
        WebViewPayActivity page = cashier(pay);
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("应付金额 ¥120.00"));
        report(pay, page, "cancel");
        assertEquals(pay.getString(R.string.user_cancel_pay), ShadowToast.getTextOfLatestToast());
        JsonObject order = StubServer.db.getAsJsonArray("orders").get(0).getAsJsonObject();
        assertFalse(order.get("paid").getAsBoolean());

        // paid through the channel this time
        page = cashier(pay);
        StubServer.pay(null);
        report(pay, page, "success");
        Dialog done = AppRunner.latestDialog();
        assertTrue(done.isShowing());
        done.dismiss();
        AppRunner.idle(20);
        assertTrue(pay.isFinishing());
        assertEquals(39, shadowOf(pay).getResultCode());
        assertEquals("5", StubServer.db.getAsJsonArray("repairs").get(2).getAsJsonObject().get("progress").getAsString());
    }

    private static WebViewPayActivity cashier(Activity pay) {
        pay.findViewById(R.id.bt_confirm_pay).performClick();
        AppRunner.until(() -> shadowOf(pay).peekNextStartedActivity() != null);
        return (WebViewPayActivity) AppRunner.next(pay);
    }

    /** The cashier page calls the bridge with its result; the pay screen gets it back. */
    private static void report(Activity pay, WebViewPayActivity page, String status) {
        Intent request = new Intent(pay, WebViewPayActivity.class);
        ((WabPayJsHandler) web(page).getJavascriptInterface("android")).payResult(status);
        AppRunner.idle(20);
        assertTrue(page.isFinishing());
        assertEquals(76, shadowOf(page).getResultCode());
        assertEquals(status, shadowOf(page).getResultIntent().getStringExtra(WebViewPayActivity.PAY_RESULT));
        shadowOf(pay).receiveResult(request.putExtra("html", page.getIntent().getStringExtra("html")), 76, shadowOf(page).getResultIntent());
        AppRunner.idle(20);
    }

    @Test
    public void payPageByAddressAndItsButtons() {
        Activity page = open(h -> UIHelper.showWebViewPay(h, "https://pay.example/cashier?order=PO1"));
        WebView view = page.findViewById(R.id.webView);
        assertEquals("https://pay.example/cashier?order=PO1", shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "upwrp://pay?order=PO1");
        assertEquals("upwrp://pay?order=PO1", shadowOf(page).getNextStartedActivity().getDataString());
        shadowOf(view).pushEntryToHistory("https://pay.example/cashier?order=PO1");
        shadowOf(view).pushEntryToHistory("https://pay.example/bank");
        page.findViewById(R.id.iv_title_left).performClick();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.findViewById(R.id.tv_title_close).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void leaseCancelPage() {
        Session.login();
        Activity a = open(h -> UIHelper.showCancelContractWeb(h, WebUrlConstants.getCancelContractUrl("ZK2023001")));
        assertEquals("http://rental-api.example/api/appCfJY/v4_0/appCfJYApplicationAction/openChoosetype?token=" + AccountUtils.getToken()
                + "&cfContractCode=ZK2023001", web(a).getLastLoadedUrl());
        web(a).getWebChromeClient().onReceivedTitle((WebView) a.findViewById(R.id.webView), "退租申请");
        assertEquals("退租申请", text(a, R.id.tv_title_name));
        a.findViewById(R.id.iv_title_left).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aboutUsAndFollowUs() {
        Activity about = open(UIHelper::showAboutOur);
        assertEquals("当前版本 V" + SystemInfoUtils.getVersionName(), text(about, R.id.tv_version));
        about.findViewById(R.id.tv_protocol).performClick();
        assertEquals(WebUrlConstants.PROTOCOL, shadowOf(about).getNextStartedActivity().getStringExtra("url"));

        // the official weibo opens in the weibo app, not inside this one
        Activity follow = open(UIHelper::showAttentionOur);
        follow.findViewById(R.id.tv_wei_bo).performClick();
        Activity page = AppRunner.next(follow);
        assertTrue(page instanceof WebViewActivity);
        assertTrue(page.isFinishing());
        Intent weibo = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, weibo.getAction());
        assertEquals(WebUrlConstants.WEI_BO, weibo.getDataString());
        assertEquals(null, web(page).getLastLoadedUrl());
    }

    @Test
    public void pageFileInputGetsPictureOrNothing() {
        Activity a = open(h -> UIHelper.showWebView(h, "http://www.rental-site.example/upload.html"));
        WebView view = a.findViewById(R.id.webView);
        final Uri[][] got = new Uri[2][];
        final int[] answers = new int[1];
        ValueCallback<Uri[]> input = value -> {
            got[answers[0]++] = value;
        };
        // cancel answers the page with nothing
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, input, null);
        AccountMoreAuthTest.chooseItem(2);
        assertEquals(1, answers[0]);
        assertNull(got[0]);
        // a picture from the gallery
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, input, null);
        AccountMoreAuthTest.chooseItem(0);
        Intent pick = shadowOf(a).peekNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/7");
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(2, answers[0]);
        assertEquals(picture, got[1][0]);
    }
}
