package com.cyvilin.xiangyucustomer.accountmore;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.activity.CloseAPPActivity;
import com.cyvilin.xiangyucustomer.activity.CompanyNameActivity;
import com.cyvilin.xiangyucustomer.activity.LoginActivity;
import com.cyvilin.xiangyucustomer.activity.MyAuthenticationInfoActivity;
import com.cyvilin.xiangyucustomer.activity.WebViewActivity;
import com.cyvilin.xiangyucustomer.testing.AppRunner;
import com.cyvilin.xiangyucustomer.testing.Session;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.function.Consumer;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19 real-name info, J20 company authentication, J34 app taken offline, and login expiry on these pages. */
@RunWith(RobolectricTestRunner.class)
public class AccountMoreAuthTest {

    @Before
    public void setUp() {
        AppRunner.startServer();
        StubServer.reset();
    }

    /** Starts a screen the way the app does (UIHelper), from a plain page, and returns it running. */
    static Activity open(Consumer<Activity> starter) {
        Activity host = AppRunner.launch(CloseAPPActivity.class, null);
        starter.accept(host);
        return AppRunner.next(host);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a row of the list dialog on top. */
    static void chooseItem(int position) {
        ListView list = ((AlertDialog) AppRunner.latestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppRunner.idle(20);
    }

    @Test
    public void realNameInfo() {
        Session.login();
        Activity a = AppRunner.launch(MyAuthenticationInfoActivity.class, null);
        AppRunner.until(() -> a.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        assertEquals("已于 2023-03-15 通过【芝麻信用】", text(a, R.id.tv_zhi_ma_info));
        assertEquals("*三", text(a, R.id.tv_name));
        assertEquals("身份证", text(a, R.id.tv_certificate_type));
        assertEquals("110***********1234", text(a, R.id.tv_certificate_number));
        a.findViewById(R.id.iv_title_right).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.rentals.example/resources/static/qa/html/answer_2.html", web.getStringExtra("url"));
    }

    @Test
    public void realNameInfoOfUncertifiedUser() {
        Session.login("13900139000", "lisi2024");
        Activity a = AppRunner.launch(MyAuthenticationInfoActivity.class, null);
        AppRunner.until(() -> "尚未实名认证".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, a.findViewById(R.id.ll_content).getVisibility());
    }

    @Test
    public void expiredLoginLeadsToLoginAndReloads() {
        Session.login();
        StubServer.reset();
        Activity a = AppRunner.launch(MyAuthenticationInfoActivity.class, null);
        AppRunner.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(a.getString(R.string.login_pass), ShadowToast.getTextOfLatestToast());
        assertFalse(AccountUtils.isLogin());
        Intent request = shadowOf(a).peekNextStartedActivity();
        Activity login = AppRunner.next(a);
        assertTrue(login instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.et_username)).setText(Session.PHONE);
        ((EditText) login.findViewById(R.id.et_password)).setText(Session.PASSWORD);
        login.findViewById(R.id.bt_login).performClick();
        AppRunner.until(login::isFinishing);
        shadowOf(a).receiveResult(request, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        AppRunner.until(() -> a.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        assertEquals("*三", text(a, R.id.tv_name));
    }

    @Test
    public void companyAuthentication() throws Exception {
        Session.login();
        Activity a = open(h -> UIHelper.showCompanyAuthentication(h, 0));
        AppRunner.idle(300);

        a.findViewById(R.id.bt_commit).performClick();
        assertEquals(a.getString(R.string.name_not_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_name)).setText("张三");
        a.findViewById(R.id.bt_commit).performClick();
        assertEquals(a.getString(R.string.certificate_type_not_empty), ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.tv_certificate_type).performClick();
        AppRunner.idle(20);
        chooseItem(1);
        AppRunner.idle(20);
        assertEquals("护照", text(a, R.id.tv_certificate_type));
        ((EditText) a.findViewById(R.id.et_certificate_code)).setText("E12345678");

        // company name picker: suggestions follow the typed text; confirming nothing is refused
        a.findViewById(R.id.tv_company_name).performClick();
        Intent nameRequest = shadowOf(a).peekNextStartedActivity();
        Activity picker = AppRunner.next(a);
        assertTrue(picker instanceof CompanyNameActivity);
        picker.findViewById(R.id.bt_confirm_company).performClick();
        assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast());
        ((EditText) picker.findViewById(R.id.et_input_company)).setText("星辰");
        RecyclerView list = picker.findViewById(R.id.rv_company_list);
        AppRunner.until(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(72, shadowOf(picker).getResultCode());
        shadowOf(a).receiveResult(nameRequest, 72, shadowOf(picker).getResultIntent());
        AppRunner.idle(20);
        assertEquals("北京星辰科技有限公司", text(a, R.id.tv_company_name));

        a.findViewById(R.id.bt_commit).performClick();
        assertEquals("请上传证明文件", ShadowToast.getTextOfLatestToast());

        // a proof picture from the gallery
        RecyclerView proofs = a.findViewById(R.id.rv_selector_images);
        proofs.getChildAt(0).findViewById(R.id.iv_selector).performClick();
        Intent pick = shadowOf(a).peekNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/1");
        shadowOf(a.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        AppRunner.until(() -> proofs.getAdapter().getItemCount() == 2);

        a.findViewById(R.id.bt_commit).performClick();
        AppRunner.until(() -> a.findViewById(R.id.tl_auth) != null && "北京星辰科技有限公司".equals(text(a, R.id.tv_company_name)));
        assertEquals("报备已提交", ShadowToast.getTextOfLatestToast());
        assertEquals("护照", text(a, R.id.tv_certificate_type));
        assertEquals("E12345678", text(a, R.id.tv_certificate_code));
        RecyclerView files = a.findViewById(R.id.rv_prove_file);
        AppRunner.until(() -> files.getAdapter().getItemCount() == 1);

        JsonObject saved = StubServer.db.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("bigCustomer");
        assertEquals("张三", saved.get("name").getAsString());
        assertEquals("101330002", saved.get("certificateType").getAsString());
        assertEquals("北京星辰科技有限公司", saved.get("companyName").getAsString());
        assertEquals(1, saved.getAsJsonArray("pictures").size());
    }

    @Test
    public void appTakenOfflineClosesPages() {
        Session.login();
        StubServer.db.addProperty("offline", true);
        Activity page = AppRunner.launch(MyAuthenticationInfoActivity.class, null);
        AppRunner.until(page::isFinishing);
        assertTrue(AppRunner.next(page) instanceof CloseAPPActivity);

        // a request made by a fragment closes its page too
        Activity detail = open(h -> UIHelper.showCompanyAuthentication(h, 1));
        AppRunner.until(detail::isFinishing);
        assertTrue(AppRunner.next(detail) instanceof CloseAPPActivity);
    }
}
