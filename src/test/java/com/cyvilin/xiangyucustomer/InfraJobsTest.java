/*
 * Robolectric tests of behaviour the screens share: error toasts, expired-login redirects, the
 * close-app switch, photo picking, SMS codes, lazy contract tabs, sharing, version checks,
 * calling, logout, city gating, the web page and font scale. Every test runs against StubServer,
 * which setUp resets and whose offline flag tearDown removes, and reads its results from toasts,
 * shadow intents and views. Private helpers submit the login form, poll for a for-result start
 * that matches a predicate while dropping the others, wait for a non-null value, force
 * RecyclerView layout, and count stub records by field values.
 */
package com.cyvilin.xiangyucustomer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyvilin.xiangyucustomer.activity.AuthenticateIdentityActivity;
import com.cyvilin.xiangyucustomer.activity.CityListActivity;
import com.cyvilin.xiangyucustomer.activity.CloseAPPActivity;
import com.cyvilin.xiangyucustomer.activity.FeedBackActivity;
import com.cyvilin.xiangyucustomer.activity.GraphValidateCodeActivity;
import com.cyvilin.xiangyucustomer.activity.LoginActivity;
import com.cyvilin.xiangyucustomer.activity.MainActivity;
import com.cyvilin.xiangyucustomer.activity.MoreActivity;
import com.cyvilin.xiangyucustomer.activity.MyHousekeeperActivity;
import com.cyvilin.xiangyucustomer.activity.MyInfoActivity;
import com.cyvilin.xiangyucustomer.activity.OwnerContractActivity;
import com.cyvilin.xiangyucustomer.activity.RegisterActivity;
import com.cyvilin.xiangyucustomer.activity.WebViewActivity;
import com.cyvilin.xiangyucustomer.api.HttpHelper;
import com.cyvilin.xiangyucustomer.api.WebUrlConstants;
import com.cyvilin.xiangyucustomer.apshare.ShareEntryActivity;
import com.cyvilin.xiangyucustomer.db.DbCityInfoUtils;
import com.cyvilin.xiangyucustomer.model.CityModel;
import com.cyvilin.xiangyucustomer.model.ShareContentModel;
import com.cyvilin.xiangyucustomer.sinashare.SinaShareActivity;
import com.cyvilin.xiangyucustomer.testing.AppRunner;
import com.cyvilin.xiangyucustomer.testing.Session;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.UpdateVersionUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.pgyersdk.update.javabean.AppBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of the infrastructure (B1 J1-J18), through the screens that use them. Jobs whose path an area's
 * test already takes are left to it: J4/J5 city and location (HouseListCityTest, AccountShellTest,
 * WidgetTest), J6 payment and J17 lazy bill tabs (ContractPayTest).
 */
@RunWith(RobolectricTestRunner.class)
public class InfraJobsTest {
    /**
     * Base address of the web pages these tests open; page names are appended to it.
     */
    private static final String PAGE = "http://www.rental-site.example/a/";

    @Before
    public void setUp() throws Exception {
        AppRunner.startServer();
        StubServer.reset();
    }

    @After
    public void tearDown() throws Exception {
        AppRunner.drain();
        // The offline flag is removed after every test, so a test that sets it cannot make later
        // requests fail.
        StubServer.db.remove("offline");
    }

    // J1: a failed reply shows the server's message, a connection failure the network message
    @Test
    public void failuresShowTheServerMessageOrTheNetworkError() throws Exception {
        LoginActivity login = AppRunner.launch(LoginActivity.class, null);
        // A wrong password brings the server's own message as a toast; the progress dialog must be
        // dismissed and no account stored.
        login(login, "13800138000", "wrong1");
        AppRunner.until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppRunner.latestDialog().isShowing());
        assertFalse(AccountUtils.isLogin());

        // deadCity points the server address at a port nothing listens on, so the next request
        // fails to connect and the network-error toast shows while the page stays open.
        DbCityInfoUtils.switchCity(deadCity());
        login(login, Session.PHONE, Session.PASSWORD);
        AppRunner.until(() -> login.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }

    // J2: an expired token ("403") clears the account and opens login; logging in reloads the page, not logging in closes it
    @Test
    public void expiredLoginReturnsToThePageOrClosesIt() {
        // Logging in and then resetting the stub leaves the app holding a token the stub has
        // forgotten, which produces the expired-token reply.
        Session.login();
        StubServer.reset();
        MyInfoActivity info = AppRunner.launch(MyInfoActivity.class, null);
        // loginRequest also requires request code 42 for the login start.
        ShadowActivity.IntentForResult request = loginRequest(info);
        assertEquals(info.getString(R.string.login_pass), ShadowToast.getTextOfLatestToast());
        assertFalse(AccountUtils.isLogin());

        LoginActivity login = AppRunner.launch(LoginActivity.class, request.intent);
        login(login, Session.PHONE, Session.PASSWORD);
        AppRunner.until(login::isFinishing);
        // Feeds the login activity's own result code and data back to the page, as the framework
        // would on return.
        shadowOf(info).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // Once the result arrives the page reloads, and the authentication label shows the
        // server's value.
        AppRunner.until(() -> "已认证".equals(text(info, R.id.tv_authentication)));
        assertFalse(info.isFinishing());

        // A second reset expires the token again, so the logout tap meets it and opens login once
        // more.
        StubServer.reset();
        info.findViewById(R.id.tv_logout).performClick();
        request = loginRequest(info);
        shadowOf(info).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(info.isFinishing());
    }

    // J2 in a fragment: the expired token opens login from the page's tab; logging in reloads the tab
    @Test
    public void expiredLoginInATabReloadsItAfterLogin() {
        Session.login();
        StubServer.reset();
        MainActivity main = AppRunner.launch(MainActivity.class, null);
        main.findViewById(R.id.nb_my).performClick();
        // forResult drops other for-result starts until the login one appears.
        ShadowActivity.IntentForResult request = forResult(main, i -> is(i, LoginActivity.class));
        assertEquals(main.getString(R.string.login_pass), ShadowToast.getTextOfLatestToast());
        assertFalse(AccountUtils.isLogin());
        // The tab's views are part of the activity's hierarchy, so text(main, ...) reads the tab's
        // nickname.
        assertEquals(main.getString(R.string.not_login), text(main, R.id.tv_nickname));
        View contractDot = main.findViewById(R.id.iv_contract_icon);

        LoginActivity login = AppRunner.launch(LoginActivity.class, request.intent);
        login(login, Session.PHONE, Session.PASSWORD);
        AppRunner.until(login::isFinishing);
        shadowOf(main).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // The contract icon is shown only after the reloaded tab has user data.
        AppRunner.until(contractDot::isShown);
    }

    // J3: an HTTP 404 is the remote kill switch: the close-app page opens and the page closes
    @Test
    public void notFoundOpensTheCloseAppPage() {
        StubServer.db.addProperty("offline", true);
        CityListActivity cities = AppRunner.launch(CityListActivity.class, null);
        AppRunner.until(cities::isFinishing);
        Intent next = shadowOf(cities).getNextStartedActivity();
        // Compares class names rather than Class objects, so the activity class is never loaded by
        // name.
        assertEquals(CloseAPPActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AppRunner.latestDialog().isShowing());
    }

    // J7: the photo dialog's album choice opens the picker and the picked picture joins the list
    @Test
    public void pickedPhotoJoinsTheList() throws Exception {
        Session.login();
        FeedBackActivity feedBack = AppRunner.launch(FeedBackActivity.class, null);
        RecyclerView images = feedBack.findViewById(R.id.rv_feed_image);
        // Tapping row 0 opens a chooser with three items, and item 0 is the album choice.
        row(images, 0).performClick();
        AlertDialog dialog = (AlertDialog) AppRunner.latestDialog();
        assertEquals(3, dialog.getListView().getAdapter().getCount());
        assertEquals("从相册选择", dialog.getListView().getAdapter().getItem(0));
        dialog.getListView().performItemClick(null, 0, 0);
        // The short idle lets the click's queued work run before the picker request is read.
        AppRunner.idle(50);
        ShadowActivity.IntentForResult pick = forResult(feedBack, i -> Intent.ACTION_GET_CONTENT.equals(i.getAction()));

        // A real 64 by 48 JPEG at quality 90 is written to the cache directory, so the picked uri
        // points at a file that can be decoded.
        File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "room.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(feedBack).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        // The list grows from one item to two once the picture is added.
        assertEquals(2, images.getAdapter().getItemCount());
    }

    // J8: the SMS code is sent after the picture code; back on the form the count-down starts
    @Test
    public void smsCodeAfterThePictureCodeStartsTheCountDown() {
        RegisterActivity register = AppRunner.launch(RegisterActivity.class, null);
        ((EditText) register.findViewById(R.id.et_phone_number)).setText("1370000");
        register.findViewById(R.id.tv_get_verification_code).performClick();
        assertEquals(register.getString(R.string.input_correct_phone), ShadowToast.getTextOfLatestToast());

        ((EditText) register.findViewById(R.id.et_phone_number)).setText("13700001111");
        register.findViewById(R.id.tv_get_verification_code).performClick();
        // The valid number opens the picture-code page for a result with request code 73.
        ShadowActivity.IntentForResult request = forResult(register, i -> is(i, GraphValidateCodeActivity.class));
        assertEquals(73, request.requestCode);
        GraphValidateCodeActivity graph = AppRunner.launch(GraphValidateCodeActivity.class, request.intent);
        // graphCode stays null until the page has asked the stub for a code for this number; its
        // value is then typed in.
        AppRunner.until(() -> StubServer.graphCode("13700001111") != null);
        ((EditText) graph.findViewById(R.id.et_graph_code)).setText(StubServer.graphCode("13700001111"));
        graph.findViewById(R.id.bt_confirm).performClick();
        AppRunner.until(graph::isFinishing);
        // After confirming, the stub holds an SMS code for the number.
        assertNotNull(StubServer.smsCode("13700001111"));
        shadowOf(register).receiveResult(request.intent, shadowOf(graph).getResultCode(), shadowOf(graph).getResultIntent());
        AppRunner.idle(50);
        TextView getCode = register.findViewById(R.id.tv_get_verification_code);
        // While counting down the button shows a seconds suffix and ignores taps; advancing the
        // clock by 61000 ms ends the count-down and restores both.
        assertTrue(getCode.getText().toString().endsWith("s后重新获取"));
        assertFalse(getCode.isClickable());
        AppRunner.advance(61000);
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isClickable());
    }

    // J9: the owner's contract tabs load when shown, once, and name the property
    @Test
    public void contractPaymentTabsLoadWhenShown() {
        Session.login();
        Activity contracts = AppRunner.launch(OwnerContractActivity.class, null);
        RecyclerView rows = contracts.findViewById(R.id.rv_owner_contract);
        // The owner has one contract; tapping it opens the status page, which is ready once the
        // property address appears among its texts.
        AppRunner.until(() -> rows.getAdapter().getItemCount() == 1);
        row(rows, 0).performClick();
        Activity status = AppRunner.next(contracts);
        AppRunner.until(() -> AppRunner.texts(status.getWindow().getDecorView()).contains("北京市海淀区五道口家园9号楼301"));
        // One list per fragment, in the manager's order; indexes 0 and 2 are the first and third
        // tabs.
        List<RecyclerView> lists = lists(status, R.id.rv_contract_status);
        // Only the first tab has loaded: its rows match the stub's item type 0 payments, while the
        // third is still empty.
        assertEquals(payments("0"), lists.get(0).getAdapter().getItemCount());
        assertEquals(0, lists.get(2).getAdapter().getItemCount());
        ((ViewPager) status.findViewById(R.id.vp_earnings)).setCurrentItem(2);
        AppRunner.until(() -> lists.get(2).getAdapter().getItemCount() == payments("2"));
        assertTrue(payments("2") > 0);
    }

    // J10: a share to an app that is missing says so (the sheet and its SMS target: WidgetTest)
    @Test
    public void shareToMissingAppsIsReported() {
        ShareContentModel content = new ShareContentModel("春季租房节", "好房等你", PAGE + "spring.html", "");
        WebViewActivity web = AppRunner.launch(WebViewActivity.class,
                new Intent().putExtra("url", PAGE + "spring.html").putExtra("share_data", content));
        // Targets are string resource names looked up with getIdentifier; the expected toast sits
        // at the same index.
        String[] targets = {"we_chat_friend", "alipay", "qq"};
        String[] toasts = {"您还没有没有安装微信!", "您还没有安装支付宝!", web.getString(R.string.share_failure)};
        for (int i = 0; i < targets.length; i++) {
            // The sheet is opened again on each pass because picking a target closes it.
            web.findViewById(R.id.iv_title_right).performClick();
            Dialog sheet = AppRunner.latestDialog();
            RecyclerView items = sheet.findViewById(R.id.rv_share);
            int label = web.getResources().getIdentifier(targets[i], "string", web.getPackageName());
            // indexOf finds the row holding the target's label, and that row is tapped.
            row(items, indexOf(items, web.getString(label))).performClick();
            AppRunner.idle(50);
            assertFalse(sheet.isShowing());
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    // J10: the share apps' answers come back to their callback pages, which report them and close
    @Test
    public void shareAppsAnswersAreReported() {
        // The response codes pair by index with the expected toasts; each launch of the callback
        // page shows one and finishes.
        int[] codes = {0, -2, -3};
        String[] texts = {"分享成功", "分享已取消", "分享失败"};
        for (int i = 0; i < codes.length; i++) {
            Activity alipay = AppRunner.launch(ShareEntryActivity.class,
                    new Intent().putExtra("_alipay_resp_errcode", codes[i]));
            assertEquals(texts[i], ShadowToast.getTextOfLatestToast());
            assertTrue(alipay.isFinishing());
        }
        // The weibo callback page gets code 1 and shows its cancel toast.
        Activity weibo = AppRunner.launch(SinaShareActivity.class,
                new Intent().putExtra("_weibo_resp_errcode", 1));
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
        assertTrue(weibo.isFinishing());
    }

    // J11: a version below the installed one is not offered (a newer one and its download: WidgetTest)
    @Test
    public void olderVersionIsNotOffered() {
        MoreActivity more = AppRunner.launch(MoreActivity.class, null);
        AppBean bean = new AppBean();
        bean.setVersionName("0.0.1");
        // checkVersion is called directly with version 0.0.1, which is below the installed
        // version, so no dialog appears.
        UpdateVersionUtils.checkVersion(more, bean);
        assertNull(AppRunner.latestDialog());
    }

    // J12/J13: calling asks first, then for the phone permission, then dials
    @Test
    public void callAsksConfirmationThenPermissionThenDials() {
        Session.login();
        Activity keeper = AppRunner.launch(MyHousekeeperActivity.class,
                new Intent().putExtra("role", "联系管家").putExtra("contractCode", "ZK2023001"));
        // The housekeeper's phone number loads asynchronously, so the test waits for it before
        // calling.
        AppRunner.until(() -> "13700000011".equals(text(keeper, R.id.tv_housekeeper_phone)));
        keeper.findViewById(R.id.bt_contact_housekeeper).performClick();
        AlertDialog confirm = (AlertDialog) AppRunner.latestDialog();
        // Declining the confirmation closes it without requesting the phone permission.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRunner.idle(50);
        assertFalse(confirm.isShowing());
        assertNull(shadowOf(keeper).getLastRequestedPermission());
        keeper.findViewById(R.id.bt_contact_housekeeper).performClick();
        ((AlertDialog) AppRunner.latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.idle(50);
        // Accepting requests the permission with code 34, and no call starts before it is granted.
        assertEquals(34, shadowOf(keeper).getLastRequestedPermission().requestCode);
        // started consumes intents while it scans, so this also drops any other starts queued
        // before it.
        assertNull(started(keeper, Intent.ACTION_CALL));
        AppRunner.grantRequestedPermissions(keeper);
        // After the grant, the call intent dials the housekeeper's number through a tel uri.
        Intent call = started(keeper, Intent.ACTION_CALL);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000011", call.getDataString());
    }

    // J14: login stores the session; logout clears it but keeps the user name, the city and the guide flag
    @Test
    public void logoutClearsTheSessionOnly() {
        Session.login();
        assertEquals(Session.PHONE, AccountUtils.getUserName());
        assertEquals("张三", AccountUtils.getNickName());
        assertTrue(AccountUtils.isAuthentication());
        // Sets up what logout must keep: the guide flag turned off and seed city 2, whose code is
        // sh.
        AccountUtils.setFirst(false);
        DbCityInfoUtils.switchCity(seedCity(2));
        MyInfoActivity info = AppRunner.launch(MyInfoActivity.class, null);
        info.findViewById(R.id.tv_logout).performClick();
        AppRunner.until(info::isFinishing);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountUtils.isLogin());
        // The token becomes an empty string, not null.
        assertEquals("", AccountUtils.getToken());
        assertFalse(AccountUtils.isAuthentication());
        assertEquals(Session.PHONE, AccountUtils.getUserName());
        assertFalse(AccountUtils.isFirst());
        assertEquals("sh", DbCityInfoUtils.getCityModel().cityCode);
    }

    // J15: identity authentication opens only in the cities that offer it
    @Test
    public void authenticationOnlyInOpenCities() {
        Session.login("13900139000", "lisi2024");
        MyInfoActivity info = AppRunner.launch(MyInfoActivity.class, null);
        info.findViewById(R.id.rl_authenticate).performClick();
        // The second user's default city offers identity authentication, so the first tap starts
        // it.
        assertEquals(AuthenticateIdentityActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        // A copy of seed city 0 with only its code and name changed stands for a city without the
        // service.
        CityModel wuxi = seedCity(0);
        wuxi.cityCode = "wx";
        wuxi.cityName = "无锡";
        DbCityInfoUtils.switchCity(wuxi);
        info.findViewById(R.id.rl_authenticate).performClick();
        assertEquals(info.getString(R.string.no_open_city), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    // J16: web pages load in the page; other schemes go to other apps; the file chooser always gets an answer
    @Test
    public void webPageLinksAndFileChooser() {
        WebViewActivity web = AppRunner.launch(WebViewActivity.class, new Intent().putExtra("url", PAGE + "new.html"));
        WebView view = web.findViewById(R.id.webView);
        // The url extra is loaded into the WebView at launch.
        assertEquals(PAGE + "new.html", shadowOf(view).getLastLoadedUrl());
        WebViewClient client = shadowOf(view).getWebViewClient();
        // A tel link returns true and is handed to another app, so the WebView does not load it.
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:4000123456"));
        assertEquals("tel:4000123456", shadowOf(web).getNextStartedActivity().getDataString());
        // An http link loads inside the WebView and starts nothing.
        client.shouldOverrideUrlLoading(view, PAGE + "whole.html");
        assertEquals(PAGE + "whole.html", shadowOf(view).getLastLoadedUrl());
        assertNull(shadowOf(web).getNextStartedActivity());

        // chosen starts as an empty array, so a null afterwards proves the callback ran.
        final Uri[][] chosen = {new Uri[0]};
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, value -> chosen[0] = value, null);
        AlertDialog dialog = (AlertDialog) AppRunner.latestDialog();
        // Choosing item 2 answers the callback with null.
        dialog.getListView().performItemClick(null, 2, 2);
        assertNull(chosen[0]);

        // The WEI_BO address is not loaded: the page starts another app with it and finishes.
        WebViewActivity weibo = AppRunner.launch(WebViewActivity.class, new Intent().putExtra("url", WebUrlConstants.WEI_BO));
        assertTrue(weibo.isFinishing());
        assertEquals(WebUrlConstants.WEI_BO, shadowOf(weibo).getNextStartedActivity().getDataString());
    }

    // J18: a larger system font scale is reset to the default on every page
    @Test
    public void fontScaleStaysDefault() {
        // With the system font scale at 1.3, the launched page's configuration reports exactly
        // 1.0, as the zero delta requires.
        RuntimeEnvironment.setFontScale(1.3f);
        Activity page = AppRunner.launch(CloseAPPActivity.class, null);
        assertEquals(1f, page.getResources().getConfiguration().fontScale, 0f);
    }

    /**
     * Fills in phone and password and taps login; the outcome arrives asynchronously.
     */
    private static void login(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.et_username)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
    }

    /**
     * Waits for the login start and requires request code 42.
     */
    private static ShadowActivity.IntentForResult loginRequest(Activity page) {
        ShadowActivity.IntentForResult request = forResult(page, i -> is(i, LoginActivity.class));
        assertEquals(42, request.requestCode);
        return request;
    }

    private static boolean is(Intent intent, Class<?> cls) {
        // Intents without a component, such as ACTION_CALL, never match.
        return intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName());
    }

    /** Skips other requests (such as for permissions). */
    private static ShadowActivity.IntentForResult forResult(Activity from, java.util.function.Predicate<Intent> match) {
        // Each poll consumes for-result starts until one matches; the starts it skips are lost,
        // and returning null makes until poll again.
        return until(() -> {
            for (ShadowActivity.IntentForResult r; (r = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
                if (match.test(r.intent)) {
                    return r;
                }
            }
            return null;
        });
    }

    private static Intent started(Activity from, String action) {
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (action.equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    /**
     * The one-element array holds the value because the lambda cannot assign a local;
     * AppRunner.until only sees whether it is non-null.
     */
    private static <T> T until(java.util.concurrent.Callable<T> get) {
        final Object[] got = new Object[1];
        AppRunner.until(() -> (got[0] = get.call()) != null);
        @SuppressWarnings("unchecked") T t = (T) got[0];
        return t;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        // 1600 pixels tall, which is enough for the short lists these tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the first row whose texts contain the label, laying the list out again for each row;
     * with no match the test fails.
     */
    private static int indexOf(RecyclerView list, String label) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (AppRunner.texts(row(list, i)).contains(label)) {
                return i;
            }
        }
        throw new AssertionError("no " + label);
    }

    /**
     * Expects every fragment in the manager to have a view with this id; the order is the fragment
     * manager's.
     */
    private static List<RecyclerView> lists(Activity activity, int id) {
        List<RecyclerView> out = new java.util.ArrayList<>();
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            out.add(f.getView().findViewById(id));
        }
        return out;
    }

    private static int payments(String itemType) {
        // Counts the payments of contract OC1 with the given itemType in the first asset's
        // payments array, the number of rows that tab should show.
        return count(StubServer.db.getAsJsonArray("assets").get(0).getAsJsonObject().getAsJsonArray("payments"), "contractId", "OC1", "itemType", itemType);
    }

    /** How many records the backend holds with these field values. */
    private static int count(JsonArray records, String... kv) {
        int n = 0;
        for (JsonElement r : records) {
            boolean all = true;
            for (int i = 0; i < kv.length; i += 2) {
                all &= kv[i + 1].equals(r.getAsJsonObject().get(kv[i]).getAsString());
            }
            n += all ? 1 : 0;
        }
        return n;
    }

    private static CityModel seedCity(int i) {
        // Parses a fresh CityModel from the seed JSON, so callers can change it without touching
        // the stub's data.
        return GsonUtils.toObject(StubServer.db.getAsJsonArray("cities").get(i).toString(), CityModel.class);
    }

    private static CityModel deadCity() throws Exception {
        CityModel city = seedCity(0);
        // Port 0 lets the system pick a free port, and try-with-resources closes the socket, so
        // nothing listens there when the app connects.
        try (ServerSocket closed = new ServerSocket(0)) {
            city.serverAddress = "http://127.0.0.1:" + closed.getLocalPort() + "/api";
        }
        return city;
    }
}
