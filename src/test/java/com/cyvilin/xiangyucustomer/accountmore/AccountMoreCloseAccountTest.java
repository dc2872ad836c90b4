package com.cyvilin.xiangyucustomer.accountmore;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.activity.CloseAccountActivity;
import com.cyvilin.xiangyucustomer.activity.CloseAccountSuccessActivity;
import com.cyvilin.xiangyucustomer.activity.LoginActivity;
import com.cyvilin.xiangyucustomer.activity.MainActivity;
import com.cyvilin.xiangyucustomer.testing.AppRunner;
import com.cyvilin.xiangyucustomer.testing.Session;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18: closing the account (reason list, confirmation, success page). */
@RunWith(RobolectricTestRunner.class)
public class AccountMoreCloseAccountTest {

    @Before
    public void setUp() {
        AppRunner.startServer();
        StubServer.reset();
    }

    private static CloseAccountActivity openReasons() {
        final CloseAccountActivity a = AppRunner.launch(CloseAccountActivity.class, null);
        AppRunner.until(() -> rv(a).getAdapter().getItemCount() == 3 && rv(a).getChildCount() == 3);
        return a;
    }

    private static RecyclerView rv(Activity a) {
        return a.findViewById(R.id.rv_close_account_reason);
    }

    private static void pick(Activity a, String reason) {
        RecyclerView rv = rv(a);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (reason.equals(((TextView) row.findViewById(R.id.tv_reason)).getText().toString())) {
                row.performClick();
                AppRunner.idle(20);
                return;
            }
        }
        throw new AssertionError("no reason " + reason);
    }

    private static void commit(Activity a) {
        a.findViewById(R.id.bt_commit_reason).performClick();
        AppRunner.idle(20);
    }

    @Test
    public void closeAccountWithOwnReason() {
        Session.login("13900139000", "lisi2024");
        CloseAccountActivity a = openReasons();
        commit(a);
        assertEquals("请选择注销原因", ShadowToast.getTextOfLatestToast());

        pick(a, "其他");
        EditText other = a.findViewById(R.id.et_other_reason);
        assertEquals(View.VISIBLE, other.getVisibility());
        commit(a);
        assertEquals("请输入注销原因", ShadowToast.getTextOfLatestToast());

        other.setText("  搬去外地了 ");
        commit(a);
        AppRunner.until(() -> a.findViewById(R.id.bt_close_account) != null);
        a.findViewById(R.id.bt_close_account).performClick();
        AppRunner.idle(20);
        AppRunner.latestDialog().findViewById(R.id.tv_right).performClick();
        AppRunner.until(a::isFinishing);

        com.google.gson.JsonObject closed = StubServer.db.getAsJsonArray("closedAccounts").get(0).getAsJsonObject();
        assertEquals("13900139000", closed.get("mobile").getAsString());
        assertEquals("3", closed.get("baseId").getAsString());
        assertEquals("搬去外地了", closed.get("reason").getAsString());
        assertFalse(StubServer.db.getAsJsonArray("users").toString().contains("13900139000"));
        Activity done = AppRunner.next(a);
        assertTrue(done instanceof CloseAccountSuccessActivity);
        assertFalse(AccountUtils.isLogin());
        done.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void presetReasonAndRefusals() {
        Session.login();
        CloseAccountActivity a = openReasons();
        pick(a, "其他");
        ((EditText) a.findViewById(R.id.et_other_reason)).setText("typed");
        pick(a, "账号重复");
        EditText other = a.findViewById(R.id.et_other_reason);
        assertEquals(View.GONE, other.getVisibility());
        assertEquals("", other.getText().toString());
        commit(a);
        AppRunner.until(() -> a.findViewById(R.id.bt_close_account) != null);
        a.findViewById(R.id.bt_close_account).performClick();
        AppRunner.idle(20);
        AppRunner.latestDialog().findViewById(R.id.tv_left).performClick();
        AppRunner.idle(200);
        assertFalse(a.isFinishing());

        // back from the confirmation returns to the reason list, with nothing chosen
        a.findViewById(R.id.iv_title_left).performClick();
        AppRunner.until(() -> a.findViewById(R.id.bt_close_account) == null && rv(a) != null && rv(a).getChildCount() == 3);
        commit(a);
        assertEquals("请选择注销原因", ShadowToast.getTextOfLatestToast());
        pick(a, "账号重复");
        commit(a);
        AppRunner.until(() -> a.findViewById(R.id.bt_close_account) != null);

        // the user has a contract in force: the server refuses and the page stays
        a.findViewById(R.id.bt_close_account).performClick();
        AppRunner.idle(20);
        AppRunner.latestDialog().findViewById(R.id.tv_right).performClick();
        AppRunner.until(() -> "您有生效中的合同，暂不能注销账号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertTrue(AccountUtils.isLogin());
        assertEquals(0, StubServer.db.has("closedAccounts") ? StubServer.db.getAsJsonArray("closedAccounts").size() : 0);
    }

    @Test
    public void expiredLoginOnReasonList() {
        Session.login("13900139000", "lisi2024");
        StubServer.reset();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        CloseAccountActivity a = AppRunner.launch(CloseAccountActivity.class, null);
        AppRunner.idle(2000);
        System.out.println("DBG toasts=" + ShadowToast.shownToastCount() + " " + ShadowToast.getTextOfLatestToast() + " next=" + shadowOf(a).peekNextStartedActivity() + " app=" + shadowOf(a.getApplication()).peekNextStartedActivity());
        AppRunner.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(a.getString(R.string.login_pass), ShadowToast.getTextOfLatestToast());
        assertFalse(AccountUtils.isLogin());
        Intent request = shadowOf(a).peekNextStartedActivity();
        assertTrue(AppRunner.next(a) instanceof LoginActivity);
        // logged in again (result 43), the list loads
        Session.login("13900139000", "lisi2024");
        shadowOf(a).receiveResult(request, 43, null);
        AppRunner.until(() -> rv(a).getChildCount() == 3);
    }
}
