/*
 * Robolectric tests that drive the in-app web screens through UIHelper entry points and check them
 * through ShadowWebView. They cover which URL or HTML was loaded, how the WebViewClient hands
 * non-web schemes to other activities, how the title-bar back button walks WebView history before
 * finishing, and how the payment cashier page returns its result through the JavaScript bridge.
 * Each test starts the stub server and resets its data, so server-side checks on orders and
 * repairs start from the same seed. The helpers open, click, text, toast, chooseItem and
 * awaitStart come from the static import of AccountMoreAccountTest.
 */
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import static com.cyvilin.xiangyucustomer.accountmore.AccountMoreAccountTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J24 web page and share, J25 web payment, J26 lease cancel page, J33 about us / follow us. */
@RunWith(RobolectricTestRunner.class)
public class AccountMoreWebTest {

    /**
     * Resetting after start keeps each test independent of data that earlier tests changed, such
     * as the paid flag of an order.
     */
    @Before
    public void setUp() {
        AppRunner.startServer();
        StubServer.reset();
    }

    /**
     * Every web screen in these tests is looked up through the same R.id.webView id.
     */
    private static WebView view(Activity a) {
        return a.findViewById(R.id.webView);
    }

    /**
     * The shadow records loadUrl and loadDataWithBaseURL calls, history and the installed clients,
     * so tests call the clients' callbacks directly instead of rendering pages.
     */
    private static ShadowWebView web(Activity a) {
        return shadowOf(view(a));
    }

    @Test
    public void webPageWithShare() {
        String url = "http://www.rental-site.example/a/spring.html", next = "https://www.rental-site.example/a/detail.html";
        // The share model reuses the page URL, and passing it is what makes the share icon appear;
        // compare plainPageFileInput, where it is gone.
        Activity a = open(h -> UIHelper.showWebView(h, url, new ShareContentModel("春季租房节", "好房", url)));
        ShadowWebView web = web(a);
        assertEquals(url, web.getLastLoadedUrl());
        // Calling onReceivedTitle by hand stands in for the page reporting its title, which the
        // screen copies into the title bar.
        web.getWebChromeClient().onReceivedTitle(view(a), "春季租房节");
        assertEquals("春季租房节", text(a, R.id.tv_title_name));
        click(a, R.id.iv_title_right);
        Dialog share = AppRunner.latestDialog();
        assertTrue(share instanceof ShareDialog && share.isShowing());
        share.dismiss();

        // other schemes go to other apps, web links stay here
        web.getWebViewClient().shouldOverrideUrlLoading(view(a), "tel:4006001234");
        // getNextStartedActivity also removes the intent from the queue, so later checks do not
        // see the tel: hand-off again.
        assertEquals("tel:4006001234", shadowOf(a).getNextStartedActivity().getDataString());
        web.getWebViewClient().shouldOverrideUrlLoading(view(a), next);
        assertEquals(next, web.getLastLoadedUrl());
        // back walks the history, then leaves
        web.pushEntryToHistory(url);
        web.pushEntryToHistory(next);
        click(a, R.id.iv_title_left);
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(a.isFinishing());
        click(a, R.id.iv_title_left);
        assertTrue(a.isFinishing());
    }

    @Test
    public void plainPageFileInput() {
        // Without a share model, the right title icon is hidden.
        Activity a = open(h -> UIHelper.showWebView(h, "http://www.rental-site.example/upload.html"));
        assertEquals(View.GONE, a.findViewById(R.id.iv_title_right).getVisibility());
        // the page's file input gets nothing on cancel, the picture from the gallery otherwise
        List<Uri[]> answers = new ArrayList<>();
        ValueCallback<Uri[]> input = answers::add;
        // FileChooserParams is passed as null; choosing item 2 of the choice list cancels, so the
        // callback receives null as its first answer.
        web(a).getWebChromeClient().onShowFileChooser(view(a), input, null);
        chooseItem(2);
        web(a).getWebChromeClient().onShowFileChooser(view(a), input, null);
        chooseItem(0);
        // peekNextStartedActivity leaves the picker intent queued; receiveResult then returns the
        // picture URI as the result data with RESULT_OK.
        Intent pick = shadowOf(a).peekNextStartedActivity();
        Uri picture = Uri.parse("content://media/external/images/7");
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        // Answers arrive in call order: null for the cancelled chooser, then an array whose first
        // element is the picked URI.
        assertEquals(2, answers.size());
        assertNull(answers.get(0));
        assertEquals(picture, answers.get(1)[0]);
    }

    @Test
    public void webPaymentOfRepairFee() {
        Session.login();
        Activity pay = open(h -> UIHelper.showMaintainCostPay(h, "R903"));
        // The amount and the pay channels load asynchronously, so the test polls until both are
        // shown before choosing union pay.
        AppRunner.until(() -> "¥ 120.00".equals(text(pay, R.id.tv_pay_amount)) && pay.findViewById(R.id.rb_union_pay).getVisibility() == View.VISIBLE);
        click(pay, R.id.rb_union_pay);

        // the cashier page answers unpaid: the user leaves it with cancel
        WebViewPayActivity page = cashier(pay);
        // The cashier page is loaded from HTML data rather than a URL, so the amount is checked in
        // the loaded data.
        assertTrue(web(page).getLastLoadDataWithBaseURL().data.contains("应付金额 ¥120.00"));
        report(pay, page, "cancel");
        assertEquals(pay.getString(R.string.user_cancel_pay), toast());
        // After a cancel, the stub's first order must still be unpaid.
        assertFalse(StubServer.db.getAsJsonArray("orders").get(0).getAsJsonObject().get("paid").getAsBoolean());

        // paid through the channel this time
        page = cashier(pay);
        // The stub records the payment before the bridge reports success, so the server state and
        // the reported status agree.
        server.Payments.pay(null);
        report(pay, page, "success");
        // A dialog follows the success report; dismissing it and idling lets the pay screen finish
        // with result code 39.
        AppRunner.latestDialog().dismiss();
        AppRunner.idle(20);
        assertTrue(pay.isFinishing());
        assertEquals(39, shadowOf(pay).getResultCode());
        assertEquals("5", StubServer.db.getAsJsonArray("repairs").get(2).getAsJsonObject().get("progress").getAsString());
    }

    private static WebViewPayActivity cashier(Activity pay) {
        // Each call taps confirm again and returns a new cashier activity; awaitStart waits for
        // the start and AppRunner.next yields the instance.
        click(pay, R.id.bt_confirm_pay);
        awaitStart(pay);
        return (WebViewPayActivity) AppRunner.next(pay);
    }

    /** The cashier page calls the bridge with its result; the pay screen gets it back (request 75). */
    private static void report(Activity pay, WebViewPayActivity page, String status) {
        ((WabPayJsHandler) web(page).getJavascriptInterface("android")).payResult(status);
        // The bridge object registered under the name "android" finishes the page with code 76 and
        // puts the status in the PAY_RESULT extra.
        assertTrue(page.isFinishing());
        assertEquals(76, shadowOf(page).getResultCode());
        assertEquals(status, shadowOf(page).getResultIntent().getStringExtra(WebViewPayActivity.PAY_RESULT));
        // The page's result is fed to the pay screen by hand through an intent naming
        // WebViewPayActivity, then idle(20) lets the pay screen react.
        shadowOf(pay).receiveResult(new Intent(pay, WebViewPayActivity.class), 76, shadowOf(page).getResultIntent());
        AppRunner.idle(20);
    }

    @Test
    public void payPageByAddressAndItsButtons() {
        // Given a URL, showWebViewPay loads it directly instead of HTML data.
        Activity page = open(h -> UIHelper.showWebViewPay(h, "https://pay.example/cashier?order=PO1"));
        assertEquals("https://pay.example/cashier?order=PO1", web(page).getLastLoadedUrl());
        web(page).pushEntryToHistory("https://pay.example/cashier?order=PO1");
        web(page).pushEntryToHistory("https://pay.example/bank");
        // With two history entries, the left icon goes back, while the close button finishes no
        // matter what history remains.
        click(page, R.id.iv_title_left);
        assertEquals(1, web(page).getGoBackInvocations());
        assertFalse(page.isFinishing());
        click(page, R.id.tv_title_close);
        assertTrue(page.isFinishing());
    }

    @Test
    public void leaseCancelPage() {
        Session.login();
        Activity a = open(h -> UIHelper.showCancelContractWeb(h, WebUrlConstants.getCancelContractUrl("ZK2023001")));
        // The cancel URL carries the session token, which is why the test logs in first; the
        // expected string is built from the same token.
        assertEquals("http://rental-api.example/api/appCfJY/v4_0/appCfJYApplicationAction/openChoosetype?token=" + AccountUtils.getToken()
                + "&cfContractCode=ZK2023001", web(a).getLastLoadedUrl());
        // With no history entries, back finishes at once.
        click(a, R.id.iv_title_left);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aboutUsAndFollowUs() {
        Activity about = open(UIHelper::showAboutOur);
        assertEquals("当前版本 V" + SystemInfoUtils.getVersionName(), text(about, R.id.tv_version));
        click(about, R.id.tv_protocol);
        // The protocol link opens a web screen that receives the address in the "url" extra.
        assertEquals(WebUrlConstants.PROTOCOL, shadowOf(about).getNextStartedActivity().getStringExtra("url"));
        // the official weibo opens in the weibo app, not inside this one
        Activity follow = open(UIHelper::showAttentionOur);
        click(follow, R.id.tv_wei_bo);
        // The WebViewActivity that is started forwards the weibo address as an ACTION_VIEW intent
        // and finishes without loading anything, so its last loaded URL is null.
        Activity page = AppRunner.next(follow);
        assertTrue(page instanceof WebViewActivity && page.isFinishing());
        Intent weibo = shadowOf(page).getNextStartedActivity();
        // Action and data are joined so that one assertion covers both.
        assertEquals(Intent.ACTION_VIEW + " " + WebUrlConstants.WEI_BO, weibo.getAction() + " " + weibo.getDataString());
        assertNull(web(page).getLastLoadedUrl());
    }
}
