/*
 * Robolectric tests drive the account screens against an in-process stub server and assert on
 * toasts, views, started intents and the stub's JSON data. The screens covered are account
 * closing, real-name info, company authentication, the gesture lock, contract phone change and
 * offline shutdown. Each test logs in through Session, launches or opens a screen, acts through
 * the static helpers below and waits with AppRunner.until or idle for asynchronous work before
 * asserting. Tests set up cases by mutating StubServer.db directly, and the service test imports
 * these package-visible helpers statically.
 */
package com.cyvilin.xiangyucustomer.accountmore;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.activity.*;
import com.cyvilin.xiangyucustomer.db.DbCityInfoUtils;
import com.cyvilin.xiangyucustomer.model.CityModel;
import com.cyvilin.xiangyucustomer.testing.AppRunner;
import com.cyvilin.xiangyucustomer.testing.Session;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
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

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J18 close account, J19 real-name info, J20 company auth, J31 gesture, J32 contract phone, J34 offline. */
@RunWith(RobolectricTestRunner.class)
public class AccountMoreAccountTest {

    @Before
    public void setUp() {
        AppRunner.startServer();
        // The reset comes after the server start so every test begins from the same stub data,
        // whatever earlier tests wrote into StubServer.db.
        StubServer.reset();
    }

    /** Starts a screen the way the app does (UIHelper), from a plain page, and returns it running. */
    static Activity open(Consumer<Activity> starter) {
        // CloseAPPActivity serves only as a running context for the starter; next(host) turns the
        // activity the host started into the screen returned.
        Activity host = AppRunner.launch(CloseAPPActivity.class, null);
        starter.accept(host);
        return AppRunner.next(host);
    }

    static String text(Activity a, int id) {
        // The lookup goes through the decor view so any id in the window can be read, not only
        // views of the content layout.
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        // The id must resolve to a TextView (EditText included); a missing or other view throws
        // instead of returning empty text.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling after the click lets work posted by the click handler run before the caller
        // asserts.
        AppRunner.idle(20);
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static String toast() {
        // Only the newest toast is returned, so callers check it straight after the action that
        // raised it.
        return ShadowToast.getTextOfLatestToast();
    }

    static String started(Activity a) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // reads the following start, and it throws if nothing was started.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps a row of the list dialog on top. */
    static void chooseItem(int position) {
        ListView list = ((AlertDialog) AppRunner.latestDialog()).getListView();
        // The row view is built from the adapter because dialog rows may not be laid out; the
        // position doubles as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppRunner.idle(20);
    }

    static RecyclerView rows(Activity a, int id, int count) {
        RecyclerView rv = a.findViewById(id);
        // The wait covers both the adapter count and the laid-out children, because callers use
        // getChildAt and need bound row views, not just data.
        AppRunner.until(() -> rv.getAdapter().getItemCount() == count && rv.getChildCount() == count);
        return rv;
    }

    /** Waits until the page's loading dialog is gone (its request answered). */
    static void settle() {
        // If no dialog was ever shown, this returns at once.
        AppRunner.until(() -> AppRunner.latestDialog() == null || !AppRunner.latestDialog().isShowing());
    }

    static void awaitStart(Activity a) {
        // peek leaves the intent queued, so started() can still read it afterwards.
        AppRunner.until(() -> shadowOf(a).peekNextStartedActivity() != null);
    }

    static void switchCity(int index) {
        // The city is picked by index from the stub's "cities" array and round-tripped through
        // JSON into a CityModel; screens opened or clicked later see the new current city.
        DbCityInfoUtils.switchCity(GsonUtils.toObject(StubServer.db.getAsJsonArray("cities").get(index).toString(), CityModel.class));
    }

    private static void pick(Activity a, String reason) {
        RecyclerView rv = a.findViewById(R.id.rv_close_account_reason);
        // Only rows currently laid out are searched, and there is no break: every matching row is
        // clicked, and an unknown reason clicks nothing without failing.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (reason.equals(text(rv.getChildAt(i), R.id.tv_reason))) {
                rv.getChildAt(i).performClick();
                AppRunner.idle(20);
            }
        }
    }

    /** On to the confirmation, then the dialog's right (confirm) or left button. */
    private static void confirm(Activity a, boolean yes) {
        // The confirmation view is part of the same activity; when it is already showing, as after
        // a refused attempt, the reason commit is skipped.
        if (a.findViewById(R.id.bt_close_account) == null) {
            click(a, R.id.bt_commit_reason);
            AppRunner.until(() -> a.findViewById(R.id.bt_close_account) != null);
        }
        click(a, R.id.bt_close_account);
        AppRunner.latestDialog().findViewById(yes ? R.id.tv_right : R.id.tv_left).performClick();
        AppRunner.idle(20);
    }

    @Test
    public void closeAccountWithOwnReason() {
        // This second stub account is used instead of the default Session.login() account.
        Session.login("13900139000", "lisi2024");
        Activity a = AppRunner.launch(CloseAccountActivity.class, null);
        rows(a, R.id.rv_close_account_reason, 3);
        click(a, R.id.bt_commit_reason);
        // Committing with no reason picked is refused with a toast.
        assertEquals("请选择注销原因", toast());
        pick(a, "其他");
        // Picking the free-text reason reveals the input field.
        assertEquals(View.VISIBLE, a.findViewById(R.id.et_other_reason).getVisibility());
        click(a, R.id.bt_commit_reason);
        assertEquals("请输入注销原因", toast());
        // The padded input checks that the reason stored on the server is trimmed.
        type(a, R.id.et_other_reason, "  搬去外地了 ");
        confirm(a, true);
        AppRunner.until(a::isFinishing);

        JsonObject closed = StubServer.db.getAsJsonArray("closedAccounts").get(0).getAsJsonObject();
        // Mobile, base id and trimmed reason are joined with "|" so one assertion checks all three
        // stored fields.
        assertEquals("13900139000|3|搬去外地了", closed.get("mobile").getAsString() + "|" + closed.get("baseId").getAsString() + "|" + closed.get("reason").getAsString());
        // The account is also gone from the stub's user list.
        assertFalse(StubServer.db.getAsJsonArray("users").toString().contains("13900139000"));
        Activity done = AppRunner.next(a);
        assertTrue(done instanceof CloseAccountSuccessActivity);
        // The app drops its local login once the account is closed.
        assertFalse(AccountUtils.isLogin());
        done.onBackPressed();
        assertEquals(MainActivity.class.getName(), started(done));
    }

    @Test
    public void closeAccountRefusedThenExpired() {
        Session.login();
        Activity a = AppRunner.launch(CloseAccountActivity.class, null);
        rows(a, R.id.rv_close_account_reason, 3);
        pick(a, "其他");
        type(a, R.id.et_other_reason, "typed");
        // Switching from the free-text reason to a listed one hides the field and clears what was
        // typed.
        pick(a, "账号重复");
        assertEquals(View.GONE, a.findViewById(R.id.et_other_reason).getVisibility());
        assertEquals("", text(a, R.id.et_other_reason));
        // Cancelling the dialog leaves the page open.
        confirm(a, false);
        assertFalse(a.isFinishing());
        // back from the confirmation returns to the reason list, with nothing chosen
        click(a, R.id.iv_title_left);
        rows(a, R.id.rv_close_account_reason, 3);
        click(a, R.id.bt_commit_reason);
        assertEquals("请选择注销原因", toast());
        // the user has a contract in force: the server refuses and the page stays
        pick(a, "账号重复");
        confirm(a, true);
        // The refusal comes back asynchronously, so the test waits for its toast.
        AppRunner.until(() -> "您有生效中的合同，暂不能注销账号".equals(toast()));
        assertFalse(a.isFinishing());
        // A refused close writes no "closedAccounts" entry at all.
        assertFalse(StubServer.db.has("closedAccounts"));
        // the login expires meanwhile: the next try leads to the login screen
        StubServer.reset();
        // The confirmation view is still showing, so confirm only reopens the dialog; the app
        // keeps its token while the stub no longer knows it.
        confirm(a, true);
        awaitStart(a);
        // The toast text comes from the app's own string resource.
        assertEquals(a.getString(R.string.login_pass), toast());
        assertFalse(AccountUtils.isLogin());
        assertEquals(LoginActivity.class.getName(), started(a));
    }

    @Test
    public void realNameInfo() {
        Session.login("13900139000", "lisi2024");
        // An account without real-name data gets a toast and a hidden content block.
        Activity none = AppRunner.launch(MyAuthenticationInfoActivity.class, null);
        AppRunner.until(() -> "尚未实名认证".equals(toast()));
        assertEquals(View.GONE, none.findViewById(R.id.ll_content).getVisibility());

        Session.login();
        Activity a = AppRunner.launch(MyAuthenticationInfoActivity.class, null);
        AppRunner.until(() -> a.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        assertEquals("已于 2023-03-15 通过【芝麻信用】", text(a, R.id.tv_zhi_ma_info));
        // Name and certificate number are shown masked.
        assertEquals("*三", text(a, R.id.tv_name));
        assertEquals("110***********1234", text(a, R.id.tv_certificate_number));
        // The right title icon opens a web page; the asserted URL travels as the "url" extra.
        click(a, R.id.iv_title_right);
        assertEquals("http://www.rentals.example/resources/static/qa/html/answer_2.html", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void companyAuthentication() {
        Session.login();
        Activity a = open(h -> UIHelper.showCompanyAuthentication(h, 0));
        // Waits for the loading dialog of the initial request.
        settle();
        click(a, R.id.bt_commit);
        // The name is checked first, before certificate or company.
        assertEquals(a.getString(R.string.name_not_empty), toast());
        type(a, R.id.et_name, "张三");
        click(a, R.id.tv_certificate_type);
        // Row 1 of the certificate type list dialog.
        chooseItem(1);
        assertEquals("护照", text(a, R.id.tv_certificate_type));
        type(a, R.id.et_certificate_code, "E12345678");

        // company name picker: suggestions follow the typed text; confirming nothing is refused
        click(a, R.id.tv_company_name);
        // The request is kept with peek so the picker's result can be fed back by hand later,
        // since Robolectric does not deliver it between activities.
        Intent nameRequest = shadowOf(a).peekNextStartedActivity();
        Activity picker = AppRunner.next(a);
        click(picker, R.id.bt_confirm_company);
        assertEquals("请输入公司名称", toast());
        type(picker, R.id.et_input_company, "星辰");
        // Typing filters the suggestions to one row; tapping it finishes the picker with the
        // chosen name as its result.
        rows(picker, R.id.rv_company_list, 1).getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        // Forwards the picker's result code and intent to the form, as Android would on return.
        shadowOf(a).receiveResult(nameRequest, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("北京星辰科技有限公司", text(a, R.id.tv_company_name));
        click(a, R.id.bt_commit);
        // With a company name set, the missing proof file is what blocks submission.
        assertEquals("请上传证明文件", toast());

        // a proof picture from the gallery
        RecyclerView proofs = a.findViewById(R.id.rv_selector_images);
        // The first tile of the image grid is the add tile.
        proofs.getChildAt(0).findViewById(R.id.iv_selector).performClick();
        Intent pick = shadowOf(a).peekNextStartedActivity();
        Uri picture = Uri.parse("content://media/external/images/1");
        // A content stream is registered so the app can open the picked Uri; the three bytes are
        // arbitrary.
        shadowOf(a.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        // One tile before, two after: the picked picture plus the tile that was there.
        AppRunner.until(() -> proofs.getAdapter().getItemCount() == 2);

        click(a, R.id.bt_commit);
        // After submission the page shows its submitted layout (tl_auth) and reloads the company
        // name, so both are awaited.
        AppRunner.until(() -> a.findViewById(R.id.tl_auth) != null && "北京星辰科技有限公司".equals(text(a, R.id.tv_company_name)));
        assertEquals("报备已提交", toast());
        assertEquals("护照", text(a, R.id.tv_certificate_type));
        rows(a, R.id.rv_prove_file, 1);
        JsonObject saved = StubServer.db.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("bigCustomer");
        // The certificate type is stored as a code rather than the shown label, and one picture is
        // stored.
        assertEquals("张三|101330002|北京星辰科技有限公司|1", saved.get("name").getAsString() + "|" + saved.get("certificateType").getAsString()
                + "|" + saved.get("companyName").getAsString() + "|" + saved.getAsJsonArray("pictures").size());
    }

    @Test
    public void appTakenOfflineClosesPages() {
        Session.login();
        // The "offline" flag makes the stub answer requests in a way the app treats as taken
        // offline.
        StubServer.db.addProperty("offline", true);
        Activity page = AppRunner.launch(MyAuthenticationInfoActivity.class, null);
        // The page finishes on its own and CloseAPPActivity is started next.
        AppRunner.until(page::isFinishing);
        assertTrue(AppRunner.next(page) instanceof CloseAPPActivity);
        // a request made by a fragment closes its page too
        Activity detail = open(h -> UIHelper.showCompanyAuthentication(h, 1));
        AppRunner.until(detail::isFinishing);
        assertTrue(AppRunner.next(detail) instanceof CloseAPPActivity);
    }

    /** Draws a pattern through the numbered points (1-9, row by row) of the gesture pad. */
    private static void draw(Activity a, String pattern) {
        View pad = a.findViewById(R.id.glv_gesture);
        // Coordinates depend on the pad's size, so the test waits for layout.
        AppRunner.until(() -> pad.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        for (int k = 0; k < pattern.length(); k++) {
            int i = pattern.charAt(k) - '1';
            // Points sit at the centres of a 3x3 grid: '5' gives i=4, column 1 and row 1, so
            // x=width*3/6 and y=height*3/6; '1' gives x=width/6 and y=height/6.
            float x = pad.getWidth() * (i % 3 * 2 + 1) / 6f, y = pad.getHeight() * (i / 3 * 2 + 1) / 6f;
            // All events share the same timestamp; the first point is a DOWN, the rest are MOVEs,
            // and an UP is added at the last point, so a one-point pattern is DOWN then UP and an
            // empty one sends nothing.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (k == pattern.length() - 1) {
                pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        AppRunner.idle(20);
    }

    @Test
    public void createGestureThenUnlock() {
        Session.login();
        Activity create = open(UIHelper::showGestureCreate);
        // Two points are below the minimum of four, so the hint asks to redraw.
        draw(create, "12");
        assertEquals("至少连接4个点，请重新绘制", text(create, R.id.tv_hint));
        draw(create, "1235");
        assertEquals("请再次绘制解锁图案", text(create, R.id.tv_hint));
        // A second drawing that differs only in the last point is rejected as a mismatch.
        draw(create, "1236");
        assertEquals("两次绘制不一致，请重新绘制", text(create, R.id.tv_hint));
        // A fresh first drawing followed by its repeat completes creation.
        draw(create, "1235");
        draw(create, "1235");
        AppRunner.until(create::isFinishing);
        // The pattern is kept both locally and on the stub user record.
        assertEquals("1235", AccountUtils.getGestureSmartPwd());
        assertEquals("1235", StubServer.db.getAsJsonArray("users").get(0).getAsJsonObject().get("gesture").getAsString());
        assertEquals(SmartLockDetailActivity.class.getName(), started(create));

        Activity unlock = open(UIHelper::showGestureUnLock);
        // A wrong pattern keeps the unlock page open with an error hint.
        draw(unlock, "7895");
        assertEquals("手势密码错误，请重新绘制", text(unlock, R.id.tv_hint));
        assertFalse(unlock.isFinishing());
        draw(unlock, "1235");
        assertTrue(unlock.isFinishing());
        assertEquals(SmartLockDetailActivity.class.getName(), started(unlock));
    }

    @Test
    public void forgottenGestureIsResetWithLoginPassword() {
        Session.login();
        Activity unlock = open(UIHelper::showGestureUnLock);
        click(unlock, R.id.tv_forget_gesture);
        // The request is kept so the reset page's result can be forwarded to the unlock page.
        Intent request = shadowOf(unlock).peekNextStartedActivity();
        Activity reset = AppRunner.next(unlock);
        // Confirm stays disabled until a password is typed.
        assertFalse(reset.findViewById(R.id.tv_confirm).isEnabled());
        type(reset, R.id.et_login_pwd, "abc124");
        click(reset, R.id.tv_confirm);
        // A wrong password leaves the reset page open with a toast.
        assertEquals(reset.getString(R.string.please_input_correct_input_pwd), toast());
        assertFalse(reset.isFinishing());
        type(reset, R.id.et_login_pwd, Session.PASSWORD);
        click(reset, R.id.tv_confirm);
        assertTrue(reset.isFinishing());
        assertEquals(GestureCreateActivity.class.getName(), started(reset));
        // Forwarding the reset page's result code, with no data, finishes the unlock page too.
        shadowOf(unlock).receiveResult(request, shadowOf(reset).getResultCode(), null);
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void changeContractPhone() {
        Session.login();
        Activity a = open(h -> UIHelper.showChangeContractPhone(h, "ZK2023001"));
        // A ten-digit number is refused both for sending a code and for confirming.
        type(a, R.id.et_phone_number, "1370000123");
        click(a, R.id.tv_get_verification_code);
        assertEquals(a.getString(R.string.input_correct_phone), toast());
        click(a, R.id.bt_confirm);
        assertEquals(a.getString(R.string.telephone_error), toast());

        type(a, R.id.et_phone_number, "13700001234");
        click(a, R.id.tv_get_verification_code);
        // Waits until the stub has issued a code and the button shows its countdown text.
        AppRunner.until(() -> StubServer.smsCode("13700001234") != null && text(a, R.id.tv_get_verification_code).endsWith("s后重新获取"));
        click(a, R.id.bt_confirm);
        // Confirming without a code is refused.
        assertEquals(a.getString(R.string.vertical_error), toast());
        // The code is read back from the stub, since no real SMS exists.
        type(a, R.id.et_verification_code, StubServer.smsCode("13700001234"));
        click(a, R.id.bt_confirm);
        AppRunner.until(a::isFinishing);
        assertEquals("合同手机号修改成功", toast());
        // The contract's tenant phone is updated on the stub.
        assertEquals("13700001234", StubServer.db.getAsJsonArray("contracts").get(0).getAsJsonObject().get("tenantPhone").getAsString());
    }
}
