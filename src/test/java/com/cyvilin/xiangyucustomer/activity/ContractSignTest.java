/*
 * Tests online signing: it follows ZK2024002 (shown to the app as CF1002) from the contract list
 * through the agreement, the sign information with its first amount, the terms and the hand
 * signature, up to the first-payment screen. Each step is reached by taking the intent the
 * previous screen started (`next` or `started`) and launching or clicking through it. After each
 * step the server's contract record is checked for the fields that step writes (`isReserveOrder`,
 * `termsRead`, `signed`, `appStatus` and others). Other tests cover the storage permission the
 * terms need, downloading a signed PDF and reporting wrong sign information. Helpers come from
 * `ContractListTest` and `AppRunner`.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.testing.Session;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.widget.SignHandView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import static com.cyvilin.xiangyucustomer.activity.ContractListTest.*;
import static com.cyvilin.xiangyucustomer.testing.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Online signing: agreement, sign information and first amount, terms, hand signature; the signed contract; objections. */
@RunWith(RobolectricTestRunner.class)
public class ContractSignTest {
    @Before
    public void setUp() {
        startServer();
        StubServer.reset();
    }

    private RecyclerView confirmableList(MyContractActivity[] out) {
        // `isHideBtn` is set to "false" so the confirm button shows; the activity goes back to the
        // caller through the one-element array, because the method returns the list.
        Session.login();
        contract("ZK2024002").addProperty("isHideBtn", "false");
        out[0] = launch(MyContractActivity.class, null);
        final RecyclerView rv = out[0].findViewById(R.id.rv_contract_list);
        until(() -> rv.getChildCount() == 2);
        return rv;
    }

    @Test
    public void confirmFromTheListLeadsThroughAgreementAndSignInfoToTheTerms() {
        MyContractActivity[] list = new MyContractActivity[1];
        click(confirmableList(list).getChildAt(1), list[0].getString(R.string.to_confirm));
        Activity terms = next(list[0]);
        assertTrue(terms instanceof SignTermsActivity);
        click(terms, R.id.tv_agree);
        final Activity info = next(terms);
        until(() -> text(info, R.id.tv_total_cost).length() > 0);
        List<String> t = texts(root(info));
        // The sign info shows the tenant, the total, the monthly rent and the rent type taken from
        // the server record.
        assertTrue(t.toString(), t.contains("张三") && t.contains("26650.00元") && t.contains("6500元/月") && t.contains("整租"));

        // The amount is checked on confirm: empty asks for a value, and anything below 1000.0 or
        // above the total 26650.0 is refused.
        type(info, R.id.et_the_pay_money, "");
        click(info, R.id.tv_confirm_info);
        assertEquals(info.getString(R.string.input_current_money), toast());
        type(info, R.id.et_the_pay_money, "500");
        click(info, R.id.tv_confirm_info);
        assertEquals("输入金额不能小于1000.0元", toast());
        type(info, R.id.et_the_pay_money, "30000");
        click(info, R.id.tv_confirm_info);
        assertEquals("输入金额不能大于26650.0元", toast());
        type(info, R.id.et_the_pay_money, "2000");
        click(info, R.id.tv_confirm_info);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the dialog opens the terms for CF1002 and stores a 2000.00 reserve on the
        // contract.
        assertEquals("CF1002", started(info, ContractTermsActivity.class).getStringArrayExtra("contractId2")[0]);
        assertEquals("1", str(contract("ZK2024002"), "isReserveOrder"));
        assertEquals("2000.00", str(contract("ZK2024002"), "reserveAmount"));
    }

    @Test
    public void signInfoAmountOfOnlyAPointAsksForTheAmount() {
        Session.login();
        final SignConfirmActivity info = launch(SignConfirmActivity.class, new Intent().putExtra("contractId", "CF1002"));
        until(() -> text(info, R.id.tv_total_cost).length() > 0);
        // A lone "." is treated as an empty amount.
        type(info, R.id.et_the_pay_money, ".");
        click(info, R.id.tv_confirm_info);
        assertEquals(info.getString(R.string.input_current_money), toast());
        assertFalse(info.isFinishing());
    }

    @Test
    public void signingAContractNoLongerAwaitingConfirmationIsRefused() {
        MyContractActivity[] list = new MyContractActivity[1];
        RecyclerView rv = confirmableList(list);
        // The state changes after the list has loaded, so the refusal comes from the check made on
        // click; no screen is started.
        contract("ZK2024002").addProperty("contractState", "已失效");
        click(rv.getChildAt(1), list[0].getString(R.string.to_confirm));
        waitToast("当前合同不能签约");
        assertNull(shadowOf(list[0]).getNextStartedActivity());
    }

    private ContractTermsActivity terms(String... ids) {
        // Opens the terms for CF1002 with the ids to sign in `contractId2`, and waits until the
        // screen has asked for a permission.
        final ContractTermsActivity a = launch(ContractTermsActivity.class,
                new Intent().putExtra("contractId", "CF1002").putExtra("contractId2", ids));
        until(() -> shadowOf(a).getLastRequestedPermission() != null);
        return a;
    }

    @Test
    public void termsAreShownAndHandSignatureConfirmsTheContract() {
        Session.login();
        final ContractTermsActivity a = terms("CF1002");
        // Opening the terms marks them as read on the server.
        assertTrue(contract("ZK2024002").has("termsRead"));
        // With a 2000.00 reserve, the pay screen later asks for that amount instead of the full
        // first amount.
        contract("ZK2024002").addProperty("isReserveOrder", "1");
        contract("ZK2024002").addProperty("reserveAmount", "2000.00");
        grantRequestedPermissions(a);
        // The sign bar appears only once the permission has been granted.
        until(() -> a.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE);
        click(a, R.id.tv_confirm_sign);
        SignHandNameActivity sign = (SignHandNameActivity) next(a);
        click(sign, R.id.tv_confirm_sign);
        // Confirming an empty pad is refused.
        assertEquals("请先签名", toast());

        // the window system makes the pad's surface; the user draws a stroke
        SignHandView pad = sign.findViewById(R.id.shv_sign);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(pad).getFakeSurfaceHolder();
        List<SurfaceHolder.Callback> callbacks = new ArrayList<>(holder.getCallbacks());
        for (SurfaceHolder.Callback c : callbacks) c.surfaceCreated(holder);
        try {
            long now = SystemClock.uptimeMillis();
            // One stroke from (10,10) to (60,40) is enough for the pad to count as signed.
            pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 40, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 60, 40, 0));
            click(sign, R.id.tv_confirm_sign);
            Intent pay = started(sign, SignConfirmPayActivity.class);
            assertEquals("CF1002", pay.getStringExtra("contractId"));
            final SignConfirmPayActivity p = launch(SignConfirmPayActivity.class, pay);
            until(() -> text(p, R.id.tv_pay_amount).length() > 0);
            assertEquals("¥2000.0", text(p, R.id.tv_pay_amount));
        } finally {
            // Ends the surface even when an assertion fails, matching the `surfaceCreated` calls
            // above.
            for (SurfaceHolder.Callback c : callbacks) c.surfaceDestroyed(holder);
        }
        // Signing is recorded, but the contract stays awaiting payment until the first payment is
        // made.
        assertTrue(contract("ZK2024002").has("signed"));
        assertEquals("待支付", str(contract("ZK2024002"), "contractState"));
    }

    @Test
    public void termsNeedTheStoragePermissionAndGoOnToTheNextContract() {
        Session.login();
        ContractTermsActivity a = terms("CF1002");
        // With storage denied, a toast explains that the contract can't be shown, and the sign bar
        // stays hidden.
        a.onRequestPermissionsResult(29, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(a.getString(R.string.permission_not_see_contract), toast());
        assertEquals(View.GONE, a.findViewById(R.id.ll_bottom).getVisibility());
        // With two ids in `contractId2`, confirming opens another terms screen instead of the
        // signature; its array starts with CF1001.
        ContractTermsActivity first = terms("CF1001", "CF1002");
        first.findViewById(R.id.tv_confirm_sign).performClick();
        assertEquals("CF1001", started(first, ContractTermsActivity.class).getStringArrayExtra("contractId2")[0]);
    }

    @Test
    public void signedContractIsDownloaded() throws Exception {
        Session.login();
        ElectronicContractActivity a = launch(ElectronicContractActivity.class, new Intent().putExtra("contractId", "CF1001"));
        until(() -> shadowOf(a).getLastRequestedPermission() != null);
        grantRequestedPermissions(a);
        // The PDF is saved under the app's downloads directory, named after the user name with
        // "_anju.pdf" appended.
        final File file = new File(a.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), AccountUtils.getUserName() + "_anju.pdf");
        // The wait ends once the file has bytes and the progress dialog has closed.
        until(() -> file.length() > 0 && !latestDialog().isShowing());
        // ISO-8859-1 maps each byte to one char, so the binary PDF can be searched as text.
        String pdf = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("ZK2023001 signed"));
    }

    @Test
    public void wrongSignInfoIsReportedWithAReason() {
        Session.login();
        SignConfirmActivity info = launch(SignConfirmActivity.class, new Intent().putExtra("contractId", "CF1002"));
        click(info, R.id.tv_signing_wrong);
        Activity wrong = next(info);
        click(wrong, R.id.bt_submit);
        // Submitting without a reason is refused; with one, the contract list opens and the server
        // stores `appStatus` "Y" and the reason as `cancelCause`.
        assertEquals("请填写有误的签约信息", toast());
        type(wrong, R.id.et_wrong_reason, "月租金不对");
        click(wrong, R.id.bt_submit);
        started(wrong, MyContractActivity.class);
        assertEquals("Y", str(contract("ZK2024002"), "appStatus"));
        assertEquals("月租金不对", str(contract("ZK2024002"), "cancelCause"));
    }
}
