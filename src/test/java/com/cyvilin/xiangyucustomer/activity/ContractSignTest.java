package com.cyvilin.xiangyucustomer.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.testing.AppRunner;
import com.cyvilin.xiangyucustomer.testing.Session;
import com.cyvilin.xiangyucustomer.widget.SignHandView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import static com.cyvilin.xiangyucustomer.activity.ContractListTest.assertStarted;
import static com.cyvilin.xiangyucustomer.activity.ContractListTest.click;
import static com.cyvilin.xiangyucustomer.activity.ContractListTest.contract;
import static com.cyvilin.xiangyucustomer.activity.ContractListTest.started;
import static com.cyvilin.xiangyucustomer.activity.ContractListTest.str;
import static com.cyvilin.xiangyucustomer.activity.ContractListTest.type;
import static com.cyvilin.xiangyucustomer.activity.ContractListTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Online signing: agreement, sign information and first amount, terms, hand signature; the signed contract; objections. */
@RunWith(RobolectricTestRunner.class)
public class ContractSignTest {
    @Before
    public void setUp() {
        AppRunner.startServer();
        StubServer.reset();
    }

    @Test
    public void confirmFromTheListLeadsThroughAgreementAndSignInfoToTheTerms() {
        Session.login();
        contract("ZK2024002").addProperty("isHideBtn", "false");
        MyContractActivity list = AppRunner.launch(MyContractActivity.class, null);
        final RecyclerView rv = list.findViewById(R.id.rv_contract_list);
        AppRunner.until(() -> rv.getChildCount() == 2);
        click(rv.getChildAt(1), list.getString(R.string.to_confirm));
        Activity terms = AppRunner.next(list);
        assertTrue(terms instanceof SignTermsActivity);
        click(terms, R.id.tv_agree);
        final Activity info = AppRunner.next(terms);
        assertTrue(info instanceof SignConfirmActivity);
        AppRunner.until(() -> ((TextView) info.findViewById(R.id.tv_total_cost)).getText().length() > 0);
        List<String> t = AppRunner.texts(info.getWindow().getDecorView());
        assertTrue(t.toString(), t.contains("张三") && t.contains("26650.00元") && t.contains("6500元/月") && t.contains("整租"));

        type(info, R.id.et_the_pay_money, "");
        click(info, R.id.tv_confirm_info);
        assertEquals(info.getString(R.string.input_current_money), ShadowToast.getTextOfLatestToast());
        type(info, R.id.et_the_pay_money, "500");
        click(info, R.id.tv_confirm_info);
        assertEquals("输入金额不能小于1000.0元", ShadowToast.getTextOfLatestToast());
        type(info, R.id.et_the_pay_money, "30000");
        click(info, R.id.tv_confirm_info);
        assertEquals("输入金额不能大于26650.0元", ShadowToast.getTextOfLatestToast());
        type(info, R.id.et_the_pay_money, "2000");
        click(info, R.id.tv_confirm_info);
        ((AlertDialog) AppRunner.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = started(info);
        assertEquals(ContractTermsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CF1002", next.getStringArrayExtra("contractId2")[0]);
        assertEquals("1", str(contract("ZK2024002"), "isReserveOrder"));
        assertEquals("2000.00", str(contract("ZK2024002"), "reserveAmount"));
    }

    @Test
    public void signingAContractThatIsNotAwaitingConfirmationIsRefused() {
        Session.login();
        contract("ZK2024002").addProperty("isHideBtn", "false");
        MyContractActivity list = AppRunner.launch(MyContractActivity.class, null);
        final RecyclerView rv = list.findViewById(R.id.rv_contract_list);
        AppRunner.until(() -> rv.getChildCount() == 2);
        contract("ZK2024002").addProperty("contractState", "已失效");
        click(rv.getChildAt(1), list.getString(R.string.to_confirm));
        waitToast("当前合同不能签约");
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    private ContractTermsActivity termsShown() {
        Session.login();
        final ContractTermsActivity a = AppRunner.launch(ContractTermsActivity.class,
                new Intent().putExtra("contractId", "CF1002").putExtra("contractId2", new String[]{"CF1002"}));
        AppRunner.until(() -> shadowOf(a).getLastRequestedPermission() != null);
        return a;
    }

    @Test
    public void termsAreShownAndHandSignatureConfirmsTheContract() {
        final ContractTermsActivity a = termsShown();
        contract("ZK2024002").addProperty("isReserveOrder", "1");
        contract("ZK2024002").addProperty("reserveAmount", "2000.00");
        assertTrue(contract("ZK2024002").has("termsRead"));
        AppRunner.grantRequestedPermissions(a);
        AppRunner.until(() -> a.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE);
        click(a, R.id.tv_confirm_sign);
        final SignHandNameActivity sign = (SignHandNameActivity) AppRunner.next(a);
        click(sign, R.id.tv_confirm_sign);
        assertEquals("请先签名", ShadowToast.getTextOfLatestToast());

        SignHandView pad = sign.findViewById(R.id.shv_sign);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(pad).getFakeSurfaceHolder();
        List<SurfaceHolder.Callback> callbacks = new ArrayList<>(holder.getCallbacks());
        for (SurfaceHolder.Callback c : callbacks) c.surfaceCreated(holder);
        try {
            long now = SystemClock.uptimeMillis();
            pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 40, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 60, 40, 0));
            click(sign, R.id.tv_confirm_sign);
            Intent pay = started(sign);
            assertEquals(SignConfirmPayActivity.class.getName(), pay.getComponent().getClassName());
            assertEquals("CF1002", pay.getStringExtra("contractId"));
            final SignConfirmPayActivity p = AppRunner.launch(SignConfirmPayActivity.class, pay);
            AppRunner.until(() -> ((TextView) p.findViewById(R.id.tv_pay_amount)).getText().length() > 0);
            assertEquals("¥2000.0", ((TextView) p.findViewById(R.id.tv_pay_amount)).getText().toString());
        } finally {
            for (SurfaceHolder.Callback c : callbacks) c.surfaceDestroyed(holder);
        }
        assertTrue(contract("ZK2024002").has("signed"));
        assertEquals("待支付", str(contract("ZK2024002"), "contractState"));
    }

    @Test
    public void termsNeedTheStoragePermissionAndGoOnToTheNextContract() {
        ContractTermsActivity a = termsShown();
        a.onRequestPermissionsResult(29, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(a.getString(R.string.permission_not_see_contract), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.ll_bottom).getVisibility());

        final ContractTermsActivity first = AppRunner.launch(ContractTermsActivity.class,
                new Intent().putExtra("contractId", "CF1002").putExtra("contractId2", new String[]{"CF1001", "CF1002"}));
        first.findViewById(R.id.tv_confirm_sign).performClick();
        Intent next = started(first);
        assertEquals(ContractTermsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CF1001", next.getStringArrayExtra("contractId2")[0]);
    }

    @Test
    public void signedContractIsDownloadedAndShown() throws Exception {
        Session.login();
        final ElectronicContractActivity a = AppRunner.launch(ElectronicContractActivity.class, new Intent().putExtra("contractId", "CF1001"));
        AppRunner.until(() -> shadowOf(a).getLastRequestedPermission() != null);
        AppRunner.grantRequestedPermissions(a);
        final java.io.File file = new java.io.File(a.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS),
                com.cyvilin.xiangyucustomer.utils.AccountUtils.getUserName() + "_anju.pdf");
        AppRunner.until(() -> file.length() > 0 && !AppRunner.latestDialog().isShowing());
        String pdf = new String(java.nio.file.Files.readAllBytes(file.toPath()), "ISO-8859-1");
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("ZK2023001 signed"));
    }

    @Test
    public void wrongSignInfoIsReportedWithAReason() {
        Session.login();
        SignConfirmActivity info = AppRunner.launch(SignConfirmActivity.class, new Intent().putExtra("contractId", "CF1002"));
        click(info, R.id.tv_signing_wrong);
        Activity wrong = AppRunner.next(info);
        click(wrong, R.id.bt_submit);
        assertEquals("请填写有误的签约信息", ShadowToast.getTextOfLatestToast());
        type(wrong, R.id.et_wrong_reason, "月租金不对");
        click(wrong, R.id.bt_submit);
        assertStarted(wrong, MyContractActivity.class);
        assertEquals("Y", str(contract("ZK2024002"), "appStatus"));
        assertEquals("月租金不对", str(contract("ZK2024002"), "cancelCause"));
    }
}
