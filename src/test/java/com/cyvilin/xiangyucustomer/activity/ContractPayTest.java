package com.cyvilin.xiangyucustomer.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.fragment.PrepaidBillFragment;
import com.cyvilin.xiangyucustomer.fragment.UnpaidBillFragment;
import com.cyvilin.xiangyucustomer.testing.AppRunner;
import com.cyvilin.xiangyucustomer.testing.Session;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static com.cyvilin.xiangyucustomer.activity.ContractListTest.assertStarted;
import static com.cyvilin.xiangyucustomer.activity.ContractListTest.click;
import static com.cyvilin.xiangyucustomer.activity.ContractListTest.contract;
import static com.cyvilin.xiangyucustomer.activity.ContractListTest.started;
import static com.cyvilin.xiangyucustomer.activity.ContractListTest.str;
import static com.cyvilin.xiangyucustomer.activity.ContractListTest.type;
import static com.cyvilin.xiangyucustomer.activity.ContractListTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bills, paying a bill, the first payment after signing, repair costs, and the pay channels. */
@RunWith(RobolectricTestRunner.class)
public class ContractPayTest {
    @Before
    public void setUp() {
        AppRunner.startServer();
        StubServer.reset();
    }

    static JsonObject bill(String tid) {
        for (JsonElement e : StubServer.db.getAsJsonArray("bills")) {
            if (tid.equals(e.getAsJsonObject().get("tid").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError(tid);
    }

    static JsonObject lastOrder() {
        AppRunner.until(() -> StubServer.db.has("orders") && StubServer.db.getAsJsonArray("orders").size() > 0);
        com.google.gson.JsonArray a = StubServer.db.getAsJsonArray("orders");
        return a.get(a.size() - 1).getAsJsonObject();
    }

    /** Waits for the pay options, picks one, and confirms. */
    static void pay(final Activity a, int option) {
        AppRunner.until(() -> a.findViewById(option).getVisibility() == View.VISIBLE);
        a.findViewById(option).performClick();
        click(a, R.id.bt_confirm_pay);
    }

    /** The pay-success dialog that the user closes. */
    static void closeSuccess() {
        AppRunner.until(() -> AppRunner.latestDialog() != null && AppRunner.latestDialog().isShowing());
        AppRunner.latestDialog().dismiss();
        AppRunner.idle(20);
    }

    private ContractBillActivity billScreen(String code) {
        Session.login();
        return AppRunner.launch(ContractBillActivity.class, new Intent().putExtra("contractCode", code));
    }

    /** The view of the bill page of that class, once it is made. */
    static View page(ContractBillActivity a, Class<?> cls) {
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) return f.getView();
        }
        return null;
    }

    @Test
    public void billShowsUnpaidAndPaidTabs() {
        final ContractBillActivity a = billScreen("ZK2023001");
        AppRunner.until(() -> page(a, UnpaidBillFragment.class) != null
                && ((RecyclerView) page(a, UnpaidBillFragment.class).findViewById(R.id.rv_bill_list)).getChildCount() == 2);
        View unpaid = page(a, UnpaidBillFragment.class);
        assertEquals("21600.00", ((TextView) unpaid.findViewById(R.id.tv_pay_rent)).getText().toString());
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.ll_bottom).getVisibility());
        assertTrue(AppRunner.texts(unpaid).contains("2024-12-01至2025-02-28"));

        ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.vp_bill)).setCurrentItem(1);
        AppRunner.until(() -> page(a, PrepaidBillFragment.class) != null
                && ((RecyclerView) page(a, PrepaidBillFragment.class).findViewById(R.id.rv_bill_list)).getChildCount() == 3);
        unpaid.findViewById(R.id.bt_pay).performClick();
        Intent pay = started(a);
        assertEquals(ConfirmPayActivity.class.getName(), pay.getComponent().getClassName());
    }

    @Test
    public void billOfAContractNotYetSignedCannotBePaid() {
        final ContractBillActivity a = billScreen("ZK2024002");
        AppRunner.until(() -> page(a, UnpaidBillFragment.class) != null
                && ((TextView) page(a, UnpaidBillFragment.class).findViewById(R.id.tv_pay_rent)).getText().length() > 0);
        assertEquals(View.GONE, page(a, UnpaidBillFragment.class).findViewById(R.id.ll_bottom).getVisibility());
        ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.vp_bill)).setCurrentItem(1);
        AppRunner.until(() -> page(a, PrepaidBillFragment.class) != null
                && page(a, PrepaidBillFragment.class).findViewById(R.id.tv_bill_empty).getVisibility() == View.VISIBLE);
    }

    private ContractBillActivity mBill;

    private ConfirmPayActivity confirmPay() {
        final ContractBillActivity a = mBill = billScreen("ZK2023001");
        AppRunner.until(() -> page(a, UnpaidBillFragment.class) != null
                && page(a, UnpaidBillFragment.class).findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE);
        page(a, UnpaidBillFragment.class).findViewById(R.id.bt_pay).performClick();
        return (ConfirmPayActivity) AppRunner.next(a);
    }

    @Test
    public void billPaidByAlipayStaysUnpaidUntilTheChannelConfirms() {
        ConfirmPayActivity p = confirmPay();
        assertEquals("¥21600.00", ((TextView) p.findViewById(R.id.tv_pay_amount)).getText().toString());
        click(p, R.id.rl_look_house_detail);
        java.util.List<String> rows = AppRunner.texts(p.findViewById(R.id.rv_pay_detail));
        assertTrue(rows.toString(), rows.contains("第4期房租") && !rows.contains("已支付金额"));
        click(p, R.id.bt_confirm_pay);
        assertEquals(p.getString(R.string.select_pay_type), ShadowToast.getTextOfLatestToast());

        pay(p, R.id.rb_alipay);
        waitToast("支付未完成：无法连接支付宝");
        JsonObject order = lastOrder();
        assertEquals("21600.00", str(order, "amount"));
        assertEquals("T4", order.getAsJsonArray("items").get(0).getAsJsonObject().get("tid").getAsString());
        assertEquals("0", str(bill("T4"), "isPay"));
        assertTrue(!p.isFinishing());
    }

    @Test
    public void billPaidOnTheWebPageEndsWithSuccess() {
        ConfirmPayActivity p = confirmPay();
        pay(p, R.id.rb_union_pay);
        Intent web = started(p);
        assertEquals(WebViewPayActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("html").contains(str(lastOrder(), "orderNo")));

        shadowOf(p).receiveResult(web, 76, new Intent().putExtra("pay_result", "cancel"));
        waitToast(p.getString(R.string.user_cancel_pay));
        shadowOf(p).receiveResult(web, 76, new Intent().putExtra("pay_result", "fail"));
        waitToast(p.getString(R.string.pay_fail));
        assertTrue(!p.isFinishing());

        StubServer.pay(null);
        shadowOf(p).receiveResult(web, 76, new Intent().putExtra("pay_result", "success"));
        closeSuccess();
        assertTrue(p.isFinishing());
        assertEquals(39, shadowOf(p).getResultCode());
        assertEquals("1", str(bill("T4"), "isPay"));

        for (androidx.fragment.app.Fragment f : mBill.getSupportFragmentManager().getFragments()) System.out.println("DBG0 " + f + " hint=" + f.getUserVisibleHint() + " view=" + (f.getView() != null) + " " + (f.getView() == null ? "" : AppRunner.texts(f.getView())));
        shadowOf(mBill).receiveResult(p.getIntent(), 39, null);
        AppRunner.until(() -> ((RecyclerView) page(mBill, UnpaidBillFragment.class).findViewById(R.id.rv_bill_list)).getAdapter().getItemCount() == 1);
        assertEquals("21600.00", ((TextView) page(mBill, UnpaidBillFragment.class).findViewById(R.id.tv_pay_rent)).getText().toString());
        ((androidx.viewpager.widget.ViewPager) mBill.findViewById(R.id.vp_bill)).setCurrentItem(1);
        AppRunner.idle(2000);
        for (androidx.fragment.app.Fragment f : mBill.getSupportFragmentManager().getFragments()) System.out.println("DBG " + f + " hint=" + f.getUserVisibleHint() + " view=" + (f.getView() != null) + " " + (f.getView() == null ? "" : AppRunner.texts(f.getView())));
        AppRunner.until(() -> AppRunner.texts(page(mBill, PrepaidBillFragment.class)).contains("2024-12-01至2025-02-28"));
    }

    @Test
    public void payOptionsFollowTheSwitchesOfTheDictionary() {
        JsonObject flags = StubServer.db.getAsJsonObject("dict").getAsJsonArray("10026").get(0).getAsJsonObject();
        flags.addProperty("dictTypeName", "01");
        final ConfirmPayActivity p = confirmPay();
        AppRunner.until(() -> p.findViewById(R.id.rb_union_pay).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, p.findViewById(R.id.rb_alipay).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.rb_ccb_pay).getVisibility());
        assertEquals("银联支付，支持各大银行储蓄卡", ((TextView) p.findViewById(R.id.tv_union_des)).getText().toString());
        assertEquals(View.VISIBLE, p.findViewById(R.id.tv_union_des).getVisibility());

        flags.addProperty("dictTypeName", "1");
        final ConfirmPayActivity q = AppRunner.launch(ConfirmPayActivity.class, p.getIntent());
        AppRunner.idle(300);
        assertEquals(View.GONE, q.findViewById(R.id.rb_alipay).getVisibility());
        assertEquals(View.GONE, q.findViewById(R.id.rb_union_pay).getVisibility());
    }

    @Test
    public void editableAmountStaysWithinRentAndBillAndPaysPart() {
        bill("T4").addProperty("isYesOrNoModifyPrice", "ON");
        ConfirmPayActivity p = confirmPay();
        TextView money = p.findViewById(R.id.et_pay_money);
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_amount_of_this_payment).getVisibility());
        click(p, R.id.iv_add);
        assertEquals("21600.00", money.getText().toString());
        click(p, R.id.iv_minus);
        assertEquals("21100.00", money.getText().toString());

        type(p, R.id.et_pay_money, "30000");
        pay(p, R.id.rb_alipay);
        assertEquals("本次支付不能大于21600.0", ShadowToast.getTextOfLatestToast());
        assertEquals("21600.00", money.getText().toString());
        type(p, R.id.et_pay_money, "100");
        click(p, R.id.bt_confirm_pay);
        assertEquals("本次支付不能低于7200.0", ShadowToast.getTextOfLatestToast());
        assertEquals("7200.00", money.getText().toString());

        type(p, R.id.et_pay_money, "10000");
        click(p, R.id.bt_confirm_pay);
        assertEquals("10000.00", str(lastOrder(), "amount"));
        StubServer.pay(null);
        assertEquals("0", str(bill("T4"), "isPay"));
        assertEquals("11600.00", str(bill("T4"), "payAmount"));
        assertEquals("10000.00", str(bill("T4"), "payedAmount"));
    }

    private SignConfirmPayActivity signPay(long msLeft) {
        Session.login();
        contract("ZK2024002").addProperty("contractState", "待支付");
        contract("ZK2024002").addProperty("deadline", System.currentTimeMillis() + msLeft);
        return AppRunner.launch(SignConfirmPayActivity.class, new Intent().putExtra("contractId", "CF1002"));
    }

    @Test
    public void firstPaymentAfterSigningSignsTheContractOncePaid() {
        final SignConfirmPayActivity p = signPay(1800000);
        AppRunner.until(() -> ((TextView) p.findViewById(R.id.tv_pay_amount)).getText().length() > 0);
        assertEquals("¥26650.0", ((TextView) p.findViewById(R.id.tv_pay_amount)).getText().toString());
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_count_down).getVisibility());
        pay(p, R.id.rb_alipay);
        waitToast("支付未完成：无法连接支付宝");
        assertEquals(3, lastOrder().getAsJsonArray("items").size());
        assertEquals("待支付", str(contract("ZK2024002"), "contractState"));

        StubServer.pay(null);
        assertEquals("已签约", str(contract("ZK2024002"), "contractState"));
        p.onBackPressed();
        AppRunner.latestDialog().findViewById(R.id.tv_left).performClick();
        assertStarted(p, MyContractActivity.class);
    }

    @Test
    public void firstPaymentTimesOutAndZeroTotalNeedsNoChannel() {
        final SignConfirmPayActivity p = signPay(2500);
        AppRunner.until(() -> ((TextView) p.findViewById(R.id.tv_pay_amount)).getText().length() > 0);
        for (int i = 0; i < 4; i++) AppRunner.advance(1000);
        contract("ZK2024002").addProperty("deadline", System.currentTimeMillis() - 1);
        assertEquals(p.getString(R.string.sign_pay_time_out), ((TextView) p.findViewById(R.id.tv_count_down_des)).getText().toString());
        assertTrue(AppRunner.texts(AppRunner.latestDialog().getWindow().getDecorView()).contains("已超过30分钟未完成首期房款的支付合同已作废！"));

        SignConfirmPayActivity late = AppRunner.launch(SignConfirmPayActivity.class, new Intent().putExtra("contractId", "CF1002"));
        AppRunner.until(() -> AppRunner.latestDialog() != null && AppRunner.texts(AppRunner.latestDialog().getWindow().getDecorView()).contains("支付已超时，请重新签约"));
        AppRunner.latestDialog().findViewById(R.id.tv_right).performClick();
        assertStarted(late, MyContractActivity.class);

        contract("ZK2024002").remove("deadline");
        for (String t : new String[]{"T11", "T12", "T13"}) bill(t).addProperty("payAmount", "0");
        final SignConfirmPayActivity zero = AppRunner.launch(SignConfirmPayActivity.class, new Intent().putExtra("contractId", "CF1002"));
        pay(zero, R.id.rb_alipay);
        closeSuccess();
        assertStarted(zero, MyContractActivity.class);
        assertEquals("已签约", str(contract("ZK2024002"), "contractState"));
    }

    @Test
    public void repairCostIsPaidThroughTheChosenChannel() {
        Session.login();
        final MaintainCostPayActivity p = AppRunner.launch(MaintainCostPayActivity.class, new Intent().putExtra("repairOrderId", "R903"));
        AppRunner.until(() -> ((TextView) p.findViewById(R.id.tv_pay_amount)).getText().toString().contains("120.00"));
        click(p, R.id.bt_confirm_pay);
        assertEquals(p.getString(R.string.select_pay_type), ShadowToast.getTextOfLatestToast());
        pay(p, R.id.rb_ccb_pay);
        Intent web = started(p);
        assertEquals("RF1", lastOrder().getAsJsonArray("items").get(0).getAsJsonObject().get("tid").getAsString());
        StubServer.pay(null);
        shadowOf(p).receiveResult(web, 76, new Intent().putExtra("pay_result", "SUCCESS"));
        closeSuccess();
        assertEquals(39, shadowOf(p).getResultCode());
    }
}
