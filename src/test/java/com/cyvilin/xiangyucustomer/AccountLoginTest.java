/*
 * Robolectric tests for login, registration, the picture code that guards SMS sending, and
 * password reset, run against StubServer. They also provide the static helpers type, tap and
 * smsCode, which AccountProfileTest imports. Each test starts with a reset stub, and
 * AppRunner.drain runs after it.
 */
package com.cyvilin.xiangyucustomer;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvilin.xiangyucustomer.activity.ForgetPasswordActivity;
import com.cyvilin.xiangyucustomer.activity.GraphValidateCodeActivity;
import com.cyvilin.xiangyucustomer.activity.LoginActivity;
import com.cyvilin.xiangyucustomer.activity.RegisterActivity;
import com.cyvilin.xiangyucustomer.testing.AppRunner;
import com.cyvilin.xiangyucustomer.testing.Session;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static com.cyvilin.xiangyucustomer.AccountShellTest.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D J7-J10: login, register, the picture code before an SMS code, forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    @Before
    public void setUp() throws Exception {
        AppRunner.startServer();
        StubServer.reset();
    }

    @After
    public void tearDown() throws Exception {
        AppRunner.drain();
    }

    /**
     * setText replaces the whole field, so typing "" clears it.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String tap(Activity a, int id) {
        // Toasts are reset before the click, so the wait ends on a toast caused by this tap, not
        // an earlier one.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        AppRunner.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps "get code": the picture-code screen opens, the user types the code it shows, and its result comes back. */
    static String smsCode(Activity page, String phone) {
        // Performs the full picture-code round trip, then returns the SMS code the stub recorded
        // for the phone. That code is null if the stub sent none.
        page.findViewById(R.id.tv_get_verification_code).performClick();
        Intent request = shadowOf(page).peekNextStartedActivityForResult().intent;
        // Request code 73 is the one the page uses for the picture-code screen. peek leaves the
        // started activity queued for AppRunner.next.
        assertEquals(73, shadowOf(page).peekNextStartedActivityForResult().requestCode);
        Activity graph = AppRunner.next(page);
        // The picture code exists on the stub only once the screen has fetched its picture, so the
        // test waits for it before typing.
        AppRunner.until(() -> StubServer.graphCode(phone) != null);
        type(graph, R.id.et_graph_code, StubServer.graphCode(phone));
        graph.findViewById(R.id.bt_confirm).performClick();
        AppRunner.until(graph::isFinishing);
        // The picture-code screen's result is delivered to the page by hand, so the page's
        // onActivityResult runs. A short idle then lets the SMS request finish.
        shadowOf(page).receiveResult(request, shadowOf(graph).getResultCode(), shadowOf(graph).getResultIntent());
        AppRunner.idle(50);
        return StubServer.smsCode(phone);
    }

    @Test
    public void loginOnlyWithTheRightPasswordStoresTheAccount() {
        LoginActivity login = AppRunner.launch(LoginActivity.class, null);
        // The button stays disabled until both fields have text and is enabled right after they
        // do.
        assertFalse(login.findViewById(R.id.bt_login).isEnabled());
        type(login, R.id.et_username, "13800138000");
        type(login, R.id.et_password, "wrong1");
        assertTrue(login.findViewById(R.id.bt_login).isEnabled());
        assertEquals("账号或密码错误", tap(login, R.id.bt_login));
        assertFalse(login.isFinishing());
        // A wrong password shows an error toast, keeps the screen open and stores no login.
        assertFalse(AccountUtils.isLogin());

        type(login, R.id.et_password, "abc123");
        login.findViewById(R.id.bt_login).performClick();
        AppRunner.until(login::isFinishing);
        // A successful login finishes the screen with result code 43 and stores the token and user
        // name.
        assertEquals(43, shadowOf(login).getResultCode());
        assertTrue(AccountUtils.isLogin());
        assertFalse(AccountUtils.getToken().isEmpty());
        assertEquals("13800138000", AccountUtils.getUserName());
        // the next login screen offers the last account; a user name works as the account too
        LoginActivity again = AppRunner.launch(LoginActivity.class, null);
        // The next login screen is pre-filled with the last account.
        assertEquals("13800138000", ((EditText) again.findViewById(R.id.et_username)).getText().toString());
        // Logging in by user name works too. It is verified through the bound phone the stub
        // returns for that account.
        type(again, R.id.et_username, "lisi");
        type(again, R.id.et_password, "lisi2024");
        again.findViewById(R.id.bt_login).performClick();
        AppRunner.until(again::isFinishing);
        assertEquals("13900139000", AccountUtils.getBindPhone());
    }

    @Test
    public void loginNeedsAKnownAccount() {
        LoginActivity login = AppRunner.launch(LoginActivity.class, null);
        type(login, R.id.et_username, "13800138000");
        type(login, R.id.et_password, "abc123");
        // The user name is cleared after both fields were filled, so the tap reaches validation
        // and reports the empty account.
        type(login, R.id.et_username, "");
        assertEquals(str(R.string.account_hint), tap(login, R.id.bt_login));
        type(login, R.id.et_username, "13700137000");
        assertEquals("账号不存在", tap(login, R.id.bt_login));
        assertFalse(AccountUtils.isLogin());
    }

    @Test
    public void registerFromLoginWithTheSmsCodeLogsTheNewUserIn() {
        LoginActivity login = AppRunner.launch(LoginActivity.class, null);
        login.findViewById(R.id.tv_create_user).performClick();
        // "Create user" closes the login screen and opens registration in its place.
        assertTrue(login.isFinishing());
        Activity reg = AppRunner.next(login);
        assertTrue(reg instanceof RegisterActivity);
        type(reg, R.id.et_phone_number, "13700137000");
        String sms = smsCode(reg, "13700137000");
        assertNotNull(sms);
        TextView getCode = reg.findViewById(R.id.tv_get_verification_code);
        // Once a code has been sent, the button shows a countdown and stops responding to taps.
        assertTrue(getCode.getText().toString().endsWith("s后重新获取"));
        assertFalse(getCode.isClickable());

        type(reg, R.id.et_verification_code, sms);
        type(reg, R.id.et_password, "pass2024");
        assertTrue(reg.findViewById(R.id.bt_register).isEnabled());
        reg.findViewById(R.id.bt_register).performClick();
        AppRunner.until(reg::isFinishing);
        assertTrue(AccountUtils.isLogin());
        assertEquals("13700137000", AccountUtils.getUserName());
        // the new account logs in with its password
        Session.login("13700137000", "pass2024");
    }

    @Test
    public void registerChecksEveryFieldAndTheCode() {
        RegisterActivity reg = AppRunner.launch(RegisterActivity.class, null);
        type(reg, R.id.et_phone_number, "1370013700");
        // A ten-digit number fails the phone check before any picture-code screen is opened.
        assertEquals(str(R.string.input_correct_phone), tap(reg, R.id.tv_get_verification_code));
        assertNull(shadowOf(reg).getNextStartedActivity());

        // The checks run in this order: phone, empty code, empty password, password format, then
        // the server's answers. Each step fixes only the field the previous message named.
        type(reg, R.id.et_verification_code, "123456");
        type(reg, R.id.et_password, "pass2024");
        assertEquals(str(R.string.telephone_error), tap(reg, R.id.bt_register));
        type(reg, R.id.et_phone_number, "13700137000");
        type(reg, R.id.et_verification_code, "");
        assertEquals(str(R.string.vertical_error), tap(reg, R.id.bt_register));
        type(reg, R.id.et_verification_code, "123456");
        type(reg, R.id.et_password, "");
        assertEquals(str(R.string.password_empty), tap(reg, R.id.bt_register));
        type(reg, R.id.et_password, "pass!");
        assertEquals(str(R.string.password_error), tap(reg, R.id.bt_register));
        type(reg, R.id.et_password, "pass2024");
        assertEquals("验证码错误", tap(reg, R.id.bt_register));
        type(reg, R.id.et_phone_number, "13800138000");
        // With a registered number the "already registered" message is shown, even though the code
        // is still wrong.
        assertEquals("该手机号已注册", tap(reg, R.id.bt_register));
        assertFalse(reg.isFinishing());
        assertFalse(AccountUtils.isLogin());
    }

    @Test
    public void pictureCodeMustMatchBeforeTheSmsIsSent() {
        RegisterActivity reg = AppRunner.launch(RegisterActivity.class, null);
        type(reg, R.id.et_phone_number, "13700137000");
        reg.findViewById(R.id.tv_get_verification_code).performClick();
        Activity graph = AppRunner.next(reg);
        assertTrue(graph instanceof GraphValidateCodeActivity);
        AppRunner.until(() -> ((ImageView) graph.findViewById(R.id.iv_graph_code)).getDrawable() != null);
        // The masked number keeps the first three and last four digits.
        assertEquals("短信验证码将发送至 137****7000", ((TextView) graph.findViewById(R.id.tv_phone)).getText().toString());

        // Confirming with an empty field is refused locally.
        assertEquals("请输入图形验证码", tap(graph, R.id.bt_confirm));
        String first = StubServer.graphCode("13700137000");
        // Appending a digit guarantees a code that does not match.
        type(graph, R.id.et_graph_code, first + "9");
        assertEquals("验证码错误", tap(graph, R.id.bt_confirm));
        // a new picture is fetched and the typed code cleared
        AppRunner.until(() -> !AppRunner.latestDialog().isShowing());
        assertFalse(graph.isFinishing());
        assertEquals("", ((EditText) graph.findViewById(R.id.et_graph_code)).getText().toString());
        // No SMS is sent after a wrong picture code.
        assertNull(StubServer.smsCode("13700137000"));

        // The code is read again because the new picture replaced the first one.
        type(graph, R.id.et_graph_code, StubServer.graphCode("13700137000"));
        graph.findViewById(R.id.bt_confirm).performClick();
        AppRunner.until(graph::isFinishing);
        // A match finishes the screen with result 74 and a true graph_code_success extra, and the
        // stub records an SMS.
        assertEquals(74, shadowOf(graph).getResultCode());
        assertTrue(shadowOf(graph).getResultIntent().getBooleanExtra("graph_code_success", false));
        assertNotNull(StubServer.smsCode("13700137000"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        LoginActivity login = AppRunner.launch(LoginActivity.class, null);
        login.findViewById(R.id.tv_forget_password).performClick();
        Activity forget = AppRunner.next(login);
        assertTrue(forget instanceof ForgetPasswordActivity);
        type(forget, R.id.et_phone_number, "13800138000");
        String sms = smsCode(forget, "13800138000");
        type(forget, R.id.et_verification_code, sms);
        // A password the format check rejects stops the reset before it reaches the server.
        type(forget, R.id.et_password, "short");
        assertEquals(str(R.string.password_error), tap(forget, R.id.bt_confirm));
        type(forget, R.id.et_password, "newpass1");
        // A successful reset toasts and closes the page. The new password then works at login.
        assertEquals("密码重置成功，请重新登录", tap(forget, R.id.bt_confirm));
        assertTrue(forget.isFinishing());
        Session.login("13800138000", "newpass1");
    }

    @Test
    public void forgottenPasswordOfAnUnknownPhoneIsRefused() {
        ForgetPasswordActivity forget = AppRunner.launch(ForgetPasswordActivity.class, null);
        type(forget, R.id.et_phone_number, "13700137000");
        type(forget, R.id.et_verification_code, "123456");
        type(forget, R.id.et_password, "newpass1");
        // The refusal concerns the unregistered number, even though the code typed was never sent.
        assertEquals("该手机号未注册", tap(forget, R.id.bt_confirm));
        assertFalse(forget.isFinishing());
    }
}
