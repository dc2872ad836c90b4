/*
 * Robolectric tests for the profile pages: binding, unbinding and changing the bound phone; my
 * info and logout; personal data, including nickname, avatar and account closing; a one-time
 * user-name change; and password change. They reuse AccountLoginTest's typing, tapping and SMS
 * helpers and AccountShellTest's text and started-activity helpers. Server-side effects are
 * checked by reading user records from StubServer.db.
 */
package com.cyvilin.xiangyucustomer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cyvilin.xiangyucustomer.activity.AuthenticateIdentityActivity;
import com.cyvilin.xiangyucustomer.activity.BindPhoneActivity;
import com.cyvilin.xiangyucustomer.activity.ChangeBindPhoneVerifyActivity;
import com.cyvilin.xiangyucustomer.activity.ChangePasswordActivity;
import com.cyvilin.xiangyucustomer.activity.ChangeUserNameActivity;
import com.cyvilin.xiangyucustomer.activity.CloseAccountActivity;
import com.cyvilin.xiangyucustomer.activity.LoginActivity;
import com.cyvilin.xiangyucustomer.activity.MainActivity;
import com.cyvilin.xiangyucustomer.activity.MyAuthenticationInfoActivity;
import com.cyvilin.xiangyucustomer.activity.MyInfoActivity;
import com.cyvilin.xiangyucustomer.activity.PersonalDataActivity;
import com.cyvilin.xiangyucustomer.activity.VerifyUnbindActivity;
import com.cyvilin.xiangyucustomer.fragment.MyFragment;
import com.cyvilin.xiangyucustomer.testing.AppRunner;
import com.cyvilin.xiangyucustomer.testing.Session;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.MD5Utils;
import com.cyvilin.xiangyucustomer.utils.SPUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static com.cyvilin.xiangyucustomer.AccountLoginTest.smsCode;
import static com.cyvilin.xiangyucustomer.AccountLoginTest.tap;
import static com.cyvilin.xiangyucustomer.AccountLoginTest.type;
import static com.cyvilin.xiangyucustomer.AccountShellTest.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D J11-J17: bound phone (bind, unbind by identity, change), my info and logout, personal data, user name, password. */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileTest {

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
     * Scans the stub's users array linearly and returns the first record whose uid matches. It
     * returns null when none does.
     */
    static JsonObject user(String uid) {
        for (JsonElement u : StubServer.db.getAsJsonArray("users")) {
            if (uid.equals(u.getAsJsonObject().get("uid").getAsString())) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return AccountShellTest.text(root, id);
    }

    static Class<?> started(Activity a) {
        return AccountShellTest.started(a);
    }

    /**
     * Launches the page with no intent extras.
     */
    static <T extends Activity> T open(Class<T> cls) {
        return AppRunner.launch(cls, null);
    }

    @Test
    public void bindPhoneTakesTheNumberWhoseSmsCodeIsTyped() {
        Session.login();
        // The personal-data page is opened first so the test can check it updates after binding
        // without being relaunched.
        PersonalDataActivity personal = open(PersonalDataActivity.class);
        // the code was asked for on an earlier visit; the page is opened again and the code typed in
        BindPhoneActivity first = open(BindPhoneActivity.class);
        type(first, R.id.et_phone_number, "13700137001");
        String sms = smsCode(first, "13700137001");
        // The first page is closed before the code is typed. The code therefore has to stay valid
        // on the server for a new page instance.
        first.finish();
        BindPhoneActivity bind = open(BindPhoneActivity.class);
        type(bind, R.id.et_phone_number, "13700137001");
        type(bind, R.id.et_verification_code, sms);
        assertEquals("手机号绑定成功", tap(bind, R.id.bt_confirm));
        assertTrue(bind.isFinishing());
        assertEquals("13700137001", AccountUtils.getBindPhone());
        // u1 is the stub record these tests expect the default Session.login() account to be.
        assertEquals("13700137001", user("u1").get("mobile").getAsString());
        assertEquals("137****7001", text(personal, R.id.tv_bind_phone));
    }

    @Test
    public void bindPhoneRefusesBadNumbersAndCodes() {
        Session.login();
        BindPhoneActivity bind = open(BindPhoneActivity.class);
        type(bind, R.id.et_phone_number, "2370013700");
        // A number not starting with 1 is refused before any code is requested.
        assertEquals(str(R.string.input_correct_phone), tap(bind, R.id.tv_get_verification_code));
        type(bind, R.id.et_verification_code, "123456");
        assertEquals(str(R.string.telephone_error), tap(bind, R.id.bt_confirm));
        type(bind, R.id.et_phone_number, "13700137001");
        type(bind, R.id.et_verification_code, "");
        assertEquals(str(R.string.vertical_error), tap(bind, R.id.bt_confirm));
        type(bind, R.id.et_verification_code, "123456");
        assertEquals("验证码错误", tap(bind, R.id.bt_confirm));
        type(bind, R.id.et_phone_number, "13900139000");
        // A number already bound to another account is refused, and the stored phone stays
        // unchanged.
        assertEquals("该手机号已被绑定", tap(bind, R.id.bt_confirm));
        assertFalse(bind.isFinishing());
        assertEquals("13800138000", user("u1").get("mobile").getAsString());
    }

    @Test
    public void unbindByIdentityChecksEachFieldThenOpensBindPhone() {
        Session.login();
        ChangeBindPhoneVerifyActivity change = AppRunner.launch(ChangeBindPhoneVerifyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangeBindPhoneVerifyActivity.class).putExtra("phone", "13800138000"));
        change.findViewById(R.id.tv_verify_identity).performClick();
        // The request intent is kept so the verify page's result can be fed back later.
        Intent request = shadowOf(change).peekNextStartedActivityForResult().intent;
        Activity verify = AppRunner.next(change);
        assertTrue(verify instanceof VerifyUnbindActivity);
        // The test waits for the latest dialog to close before tapping.
        AppRunner.until(() -> !AppRunner.latestDialog().isShowing());

        // The fields are checked in order: certificate type, certificate number, name, then
        // whether the identity matches on the server.
        assertEquals(str(R.string.certificate_type_not_empty), tap(verify, R.id.bt_confirm));
        verify.findViewById(R.id.tv_certificate_type).performClick();
        AlertDialog types = (AlertDialog) AppRunner.latestDialog();
        // The type list has three entries. The first one is picked.
        assertEquals(3, types.getListView().getAdapter().getCount());
        types.getListView().performItemClick(null, 0, 0);
        assertEquals("身份证", text(verify, R.id.tv_certificate_type));
        assertEquals(str(R.string.certificate_code_not_empty), tap(verify, R.id.bt_confirm));
        type(verify, R.id.et_certificate_code, "110101199001011234");
        assertEquals(str(R.string.name_not_empty), tap(verify, R.id.bt_confirm));
        type(verify, R.id.et_name, "李四");
        assertEquals("身份信息不匹配", tap(verify, R.id.bt_confirm));
        assertFalse(verify.isFinishing());

        type(verify, R.id.et_name, "张三");
        assertEquals("身份验证成功", tap(verify, R.id.bt_confirm));
        assertTrue(verify.isFinishing());
        // A match finishes with result 45 and opens BindPhoneActivity.
        assertEquals(45, shadowOf(verify).getResultCode());
        assertEquals(BindPhoneActivity.class, started(verify));
        // the verify-old-phone page closes on that result
        shadowOf(change).receiveResult(request, 45, null);
        assertTrue(change.isFinishing());
    }

    @Test
    public void changeBoundPhoneVerifiesTheOldNumberBySms() {
        Session.login();
        PersonalDataActivity personal = open(PersonalDataActivity.class);
        personal.findViewById(R.id.ll_bind_phone).performClick();
        Activity change = AppRunner.next(personal);
        assertTrue(change instanceof ChangeBindPhoneVerifyActivity);
        assertEquals("当前绑定手机号：138****8000", text(change, R.id.tv_phone));
        // An empty code is refused locally. A wrong code is refused by the server, and the page
        // stays open.
        assertEquals(str(R.string.vertical_error), tap(change, R.id.bt_next));
        type(change, R.id.et_verification_code, "000000");
        assertEquals("验证码错误", tap(change, R.id.bt_next));
        assertFalse(change.isFinishing());

        // smsCode runs the picture-code round trip before the SMS code is typed.
        type(change, R.id.et_verification_code, smsCode(change, "13800138000"));
        assertEquals("验证成功", tap(change, R.id.bt_next));
        assertTrue(change.isFinishing());
        assertEquals(BindPhoneActivity.class, started(change));
    }

    @Test
    public void myInfoShowsTheCertifiedIdentityAndLogsOut() {
        Session.login();
        MyFragment my = AccountShellTest.myTab(open(MainActivity.class));
        // The test waits until the My tab shows the masked phone as the nickname, which shows the
        // profile has loaded.
        AppRunner.until(() -> "138****8000".equals(text(my.getView(), R.id.tv_nickname)));
        MyInfoActivity info = open(MyInfoActivity.class);
        AppRunner.until(() -> "已认证".equals(text(info, R.id.tv_authentication)));
        assertEquals("张三", text(info, R.id.tv_username));
        // The masked ID keeps the first three and last four characters, with eleven stars between
        // them.
        assertEquals("110***********1234", text(info, R.id.tv_card_num));
        assertEquals(str(R.string.info_encrypt), text(info, R.id.tv_des));
        info.findViewById(R.id.rl_authenticate).performClick();
        assertEquals(MyAuthenticationInfoActivity.class, started(info));
        info.findViewById(R.id.tv_user_info).performClick();
        assertEquals(PersonalDataActivity.class, started(info));

        // The token is kept so it can be restored after logout.
        String token = AccountUtils.getToken();
        assertEquals("退出成功", tap(info, R.id.tv_logout));
        assertTrue(info.isFinishing());
        // Logout finishes with result code 2 and resets the My tab to its not-logged-in text.
        assertEquals(2, shadowOf(info).getResultCode());
        assertFalse(AccountUtils.isLogin());
        assertEquals(str(R.string.not_login), text(my.getView(), R.id.tv_nickname));
        // the old token no longer works
        SPUtils.putBoolean("isLogin", true);
        AccountUtils.saveAuthentication(true);
        SPUtils.putString("token", token);
        MyInfoActivity again = open(MyInfoActivity.class);
        AppRunner.until(() -> str(R.string.login_pass).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class, started(again));
    }

    @Test
    public void myInfoOfAnUncertifiedUserShowsTheLocalAccount() {
        Session.login("13900139000", "lisi2024");
        MyInfoActivity info = open(MyInfoActivity.class);
        assertEquals("李四", text(info, R.id.tv_username));
        // Without certification, the card-number row shows the masked phone, and tapping the
        // authentication row opens identity authentication.
        assertEquals("139****9000", text(info, R.id.tv_card_num));
        assertEquals(str(R.string.not_authentication), text(info, R.id.tv_des));
        info.findViewById(R.id.rl_authenticate).performClick();
        assertEquals(AuthenticateIdentityActivity.class, started(info));
    }

    @Test
    public void personalDataChangesNicknameAndAvatar() throws Exception {
        Session.login();
        PersonalDataActivity personal = open(PersonalDataActivity.class);
        assertEquals("张三", text(personal, R.id.tv_nickname));
        assertEquals("zhangsan", text(personal, R.id.tv_user_account));
        assertEquals("138****8000", text(personal, R.id.tv_bind_phone));

        personal.findViewById(R.id.ll_nickname).performClick();
        AlertDialog dialog = (AlertDialog) AppRunner.latestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("小张");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.until(() -> "昵称修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("小张", text(personal, R.id.tv_nickname));
        assertEquals("小张", AccountUtils.getNickName());
        assertEquals("小张", user("u1").get("nickname").getAsString());

        // avatar: pick a picture from the gallery; it is uploaded and becomes the user's head picture
        File png = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        personal.findViewById(R.id.ll_avatar).performClick();
        ((AlertDialog) AppRunner.latestDialog()).getListView().performItemClick(null, 0, 0);
        Intent pick = shadowOf(personal).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(personal).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The test waits until the stored avatar carries the upload URL prefix. The stub user
        // record must then hold the same URL.
        AppRunner.until(() -> AccountUtils.getAvatar().startsWith("http://images.example/upload/"));
        assertEquals(AccountUtils.getAvatar(), user("u1").get("headPic").getAsString());
    }

    @Test
    public void personalDataClosesAnAccountOnlyWithoutActiveContracts() {
        Session.login();
        PersonalDataActivity personal = open(PersonalDataActivity.class);
        // A user with active contracts is refused with a toast, and no page is started.
        assertEquals("您有生效中的合同，暂不能注销账号", tap(personal, R.id.tv_close_account));
        assertNull(started(personal));
        personal.findViewById(R.id.tv_change_password).performClick();
        assertEquals(ChangePasswordActivity.class, started(personal));

        Session.login("13900139000", "lisi2024");
        PersonalDataActivity other = open(PersonalDataActivity.class);
        other.findViewById(R.id.tv_close_account).performClick();
        // The second account has no contracts. The check answers asynchronously, so the test waits
        // for a started activity.
        AppRunner.until(() -> shadowOf(other).peekNextStartedActivity() != null);
        assertEquals(CloseAccountActivity.class, started(other));
    }

    @Test
    public void userNameChangesOnceToAFreeValidName() {
        Session.login();
        PersonalDataActivity personal = open(PersonalDataActivity.class);
        personal.findViewById(R.id.ll_user_account).performClick();
        Intent request = shadowOf(personal).peekNextStartedActivityForResult().intent;
        Activity change = AppRunner.next(personal);
        assertTrue(change instanceof ChangeUserNameActivity);
        assertEquals("zhangsan", ((EditText) change.findViewById(R.id.et_user_name)).getText().toString());
        // A name of only a space counts as no name.
        type(change, R.id.et_user_name, " ");
        assertEquals("请输入用户名", tap(change, R.id.bt_confirm));
        type(change, R.id.et_user_name, "lisi");
        assertEquals("用户名已存在", tap(change, R.id.bt_confirm));
        type(change, R.id.et_user_name, "9abc");
        // A name starting with a digit fails the format rule.
        assertEquals("用户名须为字母开头的4-16位字母、数字或下划线", tap(change, R.id.bt_confirm));
        assertFalse(change.isFinishing());

        type(change, R.id.et_user_name, "zhang_88");
        assertEquals("用户名修改成功", tap(change, R.id.bt_confirm));
        assertTrue(change.isFinishing());
        // Feeding the result back refreshes the shown user name.
        shadowOf(personal).receiveResult(request, shadowOf(change).getResultCode(), null);
        assertEquals("zhang_88", text(personal, R.id.tv_user_account));
        assertEquals("zhang_88", user("u1").get("userAccount").getAsString());

        Activity again = open(ChangeUserNameActivity.class);
        type(again, R.id.et_user_name, "zhang_99");
        // A second change is refused. Logging in with the new name and the old password still
        // works.
        assertEquals("用户名只能修改一次", tap(again, R.id.bt_confirm));
        Session.login("zhang_88", "abc123");
    }

    @Test
    public void passwordChangesOnlyWithTheOldOneAndAMatchingNewOne() throws Exception {
        Session.login();
        ChangePasswordActivity page = open(ChangePasswordActivity.class);
        type(page, R.id.et_new_password, "newpass9");
        // The empty old password is reported first.
        assertEquals(str(R.string.password_empty), tap(page, R.id.bt_confirm));
        type(page, R.id.et_old_password, "wrong1");
        type(page, R.id.et_new_password, "new");
        // "new" fails the length or format check for passwords.
        assertEquals(str(R.string.password_error), tap(page, R.id.bt_confirm));
        type(page, R.id.et_new_password, "newpass9");
        type(page, R.id.et_confirm_password, "newpass8");
        assertEquals("两次输入的新密码不一致", tap(page, R.id.bt_confirm));
        type(page, R.id.et_confirm_password, "newpass9");
        // The wrong old password is reported only after all local checks pass.
        assertEquals("原密码错误", tap(page, R.id.bt_confirm));
        assertFalse(page.isFinishing());

        type(page, R.id.et_old_password, "abc123");
        assertEquals("密码修改成功", tap(page, R.id.bt_confirm));
        assertTrue(page.isFinishing());
        // The stored password is the MD5 digest of the new one.
        assertEquals(MD5Utils.getMD5("newpass9"), AccountUtils.getPwd());
        Session.login("13800138000", "newpass9");
    }
}
