/*
 * Tests the contract bill screen, the confirm-pay screen, the first payment after signing and the
 * repair-cost payment under Robolectric, against StubServer, whose JSON `db` is reset before every
 * test. Tests edit that `db` before launching a screen and read it back afterwards to check the
 * orders, bills and contracts the app wrote. `billScreen` and `confirmPay` open the bill list and
 * then the confirm screen, remembering the bill screen in `mBill`. `pay` picks a channel and
 * confirms. `server.Payments.pay(null)` is called before any check that a bill or contract reads
 * as paid. `closeSuccess` ends each successful payment by closing the success dialog.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.fragment.PrepaidBillFragment;
import com.cyvilin.xiangyucustomer.fragment.UnpaidBillFragment;
import com.cyvilin.xiangyucustomer.testing.Session;
import com.cyvilin.xiangyucustomer.widget.PaySuccessDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.StubServer;

import static com.cyvilin.xiangyucustomer.activity.ContractListTest.*;
import static com.cyvilin.xiangyucustomer.testing.AppRunner.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Bills, paying a bill, the first payment after signing, repair costs, and the pay channels. */
@RunWith(RobolectricTestRunner.class)
public class ContractPayTest {
    /**
     * Toast shown after choosing Alipay; in these tests the channel never completes, so an order
     * exists but its bill stays unpaid.
     */
    private static final String ALIPAY_MEMO = "支付未完成：无法连接支付宝";
    /**
     * Bill screen from the latest `billScreen` call, kept so a test can later hand it the confirm
     * screen's result and check that its lists reload.
     */
    private ContractBillActivity mBill;

    @Before
    public void setUp() {
        // The server is started and then reset, so edits one test makes to the shared `db` do not
        // leak into the next.
        startServer();
        StubServer.reset();
    }

    /**
     * Returns the live bill object from the server's bills array, so `addProperty` on it changes
     * what the server serves next; an unknown tid fails the test with the tid as its message.
     */
    static JsonObject bill(String tid) {
        for (JsonElement e : StubServer.db.getAsJsonArray("bills")) {
            if (tid.equals(str(e.getAsJsonObject(), "tid"))) return e.getAsJsonObject();
        }
        throw new AssertionError(tid);
    }

    static JsonObject lastOrder() {
        // The order request runs after the confirm click, so this waits for at least one order;
        // the newest is the last one appended.
        until(() -> StubServer.db.has("orders") && StubServer.db.getAsJsonArray("orders").size() > 0);
        JsonArray a = StubServer.db.getAsJsonArray("orders");
        return a.get(a.size() - 1).getAsJsonObject();
    }

    static String firstTid(JsonObject order) {
        // The first item's tid tells which bill or repair fee the order was made for.
        return str(order.getAsJsonArray("items").get(0).getAsJsonObject(), "tid");
    }

    /** Waits for the pay option, picks it, and confirms. */
    static void pay(final Activity a, final int option) {
        // Options appear only once the pay switches have loaded, so clicking earlier would hit a
        // hidden view.
        until(() -> a.findViewById(option).getVisibility() == View.VISIBLE);
        a.findViewById(option).performClick();
        click(a, R.id.bt_confirm_pay);
    }

    /** The user closes the pay-success dialog; back does not close it. */
    static void closeSuccess() {
        until(() -> latestDialog() instanceof PaySuccessDialog && latestDialog().isShowing());
        // Back is pressed first and the dialog must still be showing afterwards; only the confirm
        // text closes it.
        latestDialog().onBackPressed();
        idle(20);
        assertTrue(latestDialog().isShowing());
        latestDialog().findViewById(R.id.tv_pay_success_confirm).performClick();
        idle(20);
    }

    static String dialogText() {
        // Joins every text in the latest dialog's window into one string, so message checks can
        // use `contains`.
        return texts(latestDialog().getWindow().getDecorView()).toString();
    }

    private ContractBillActivity billScreen(String code) {
        Session.login();
        final ContractBillActivity a = mBill = launch(ContractBillActivity.class, new Intent().putExtra("contractCode", code));
        // A filled total-rent text marks the end of the first load; the unpaid page must also
        // exist before rows are counted.
        until(() -> page(a, UnpaidBillFragment.class) != null && text(a, R.id.tv_pay_rent).length() > 0);
        return a;
    }

    private void toPaidTab(final ContractBillActivity a, final int rows) {
        ((ViewPager) a.findViewById(R.id.vp_bill)).setCurrentItem(1);
        until(() -> page(a, PrepaidBillFragment.class) != null && rows(page(a, PrepaidBillFragment.class).findViewById(R.id.rv_bill_list)) == rows);
    }

    @Test
    public void billShowsUnpaidAndPaidTabs() {
        ContractBillActivity a = billScreen("ZK2023001");
        View unpaid = page(a, UnpaidBillFragment.class);
        assertEquals(2, rows(unpaid.findViewById(R.id.rv_bill_list)));
        assertEquals(-1, rows(page(a, PrepaidBillFragment.class).findViewById(R.id.rv_bill_list))); // loads when first shown
        assertEquals("21600.00", text(a, R.id.tv_pay_rent));
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.ll_bottom).getVisibility());
        assertTrue(texts(unpaid).contains("2024-12-01至2025-02-28"));
        toPaidTab(a, 3);
        // Waits past the one-click-per-second guard on `bt_pay`.
        idle(1000);
        unpaid.findViewById(R.id.bt_pay).performClick();
        started(a, ConfirmPayActivity.class);
    }

    @Test
    public void billOfAContractNotYetSignedCannotBePaid() {
        final ContractBillActivity a = billScreen("ZK2024002");
        // Contract ZK2024002 is not signed, so its unpaid page hides the pay bar and its paid page
        // shows the empty view.
        assertEquals(View.GONE, page(a, UnpaidBillFragment.class).findViewById(R.id.ll_bottom).getVisibility());
        ((ViewPager) a.findViewById(R.id.vp_bill)).setCurrentItem(1);
        until(() -> page(a, PrepaidBillFragment.class) != null
                && page(a, PrepaidBillFragment.class).findViewById(R.id.tv_bill_empty).getVisibility() == View.VISIBLE);
    }

    private ConfirmPayActivity confirmPay() {
        ContractBillActivity a = billScreen("ZK2023001");
        idle(1000); // bt_pay takes one click a second (ViewUtils.isFastClick)
        page(a, UnpaidBillFragment.class).findViewById(R.id.bt_pay).performClick();
        return (ConfirmPayActivity) next(a);
    }

    @Test
    public void billPaidByAlipayStaysUnpaidUntilTheChannelConfirms() {
        ConfirmPayActivity p = confirmPay();
        assertEquals("¥21600.00", text(p, R.id.tv_pay_amount));
        click(p, R.id.rl_look_house_detail);
        List<String> rows = texts(p.findViewById(R.id.rv_pay_detail));
        // Only the instalment row is listed; no paid-amount row appears while nothing of the bill
        // is paid.
        assertTrue(rows.toString(), rows.contains("第4期房租") && !rows.contains("已支付金额"));
        click(p, R.id.bt_confirm_pay);
        // Confirming with no channel chosen only shows a toast.
        assertEquals(p.getString(R.string.select_pay_type), toast());
        pay(p, R.id.rb_alipay);
        waitToast(ALIPAY_MEMO);
        // The order carries the full 21600.00 for bill T4, yet `isPay` stays "0" and the screen
        // stays open because the channel did not finish.
        assertEquals("21600.00", str(lastOrder(), "amount"));
        assertEquals("T4", firstTid(lastOrder()));
        assertEquals("0", str(bill("T4"), "isPay"));
        assertFalse(p.isFinishing());
    }

    @Test
    public void billPaidOnTheWebPageEndsWithSuccessAndTheBillsReload() {
        ConfirmPayActivity p = confirmPay();
        pay(p, R.id.rb_union_pay);
        Intent web = started(p, WebViewPayActivity.class);
        // The web pay page receives HTML that carries the new order's number.
        assertTrue(web.getStringExtra("html").contains(str(lastOrder(), "orderNo")));
        // Each web-page result uses result code 76 and puts its outcome in `pay_result`; cancel
        // and fail show toasts and keep the screen open.
        shadowOf(p).receiveResult(web, 76, new Intent().putExtra("pay_result", "cancel"));
        waitToast(p.getString(R.string.user_cancel_pay));
        shadowOf(p).receiveResult(web, 76, new Intent().putExtra("pay_result", "fail"));
        waitToast(p.getString(R.string.pay_fail));
        assertFalse(p.isFinishing());

        // The order is settled on the server before the success result, so the bill reads as paid
        // afterwards.
        server.Payments.pay(null);
        shadowOf(p).receiveResult(web, 76, new Intent().putExtra("pay_result", "success"));
        closeSuccess();
        assertTrue(p.isFinishing());
        // Closing the success dialog finishes the screen with result 39, which is handed on to the
        // bill screen below.
        assertEquals(39, shadowOf(p).getResultCode());
        assertEquals("1", str(bill("T4"), "isPay"));
        shadowOf(mBill).receiveResult(p.getIntent(), 39, null);
        // With T4 paid, one unpaid row remains and the paid page grows from three rows to four.
        until(() -> rows(page(mBill, UnpaidBillFragment.class).findViewById(R.id.rv_bill_list)) == 1);
        toPaidTab(mBill, 4);
    }

    @Test
    public void payOptionsFollowTheSwitchesOfTheDictionary() {
        // The first entry of dict 10026 holds the pay switches in `dictTypeName`; with "01" only
        // union pay and its description show.
        JsonObject flags = StubServer.db.getAsJsonObject("dict").getAsJsonArray("10026").get(0).getAsJsonObject();
        flags.addProperty("dictTypeName", "01");
        final ConfirmPayActivity p = confirmPay();
        until(() -> p.findViewById(R.id.rb_union_pay).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, p.findViewById(R.id.rb_alipay).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.rb_ccb_pay).getVisibility());
        assertEquals("银联支付，支持各大银行储蓄卡", text(p, R.id.tv_union_des));
        assertEquals(View.VISIBLE, p.findViewById(R.id.tv_union_des).getVisibility());

        flags.addProperty("dictTypeName", "1");
        // A new screen is launched so that the changed switch value is fetched again; with "1",
        // both Alipay and union pay are hidden.
        ConfirmPayActivity q = launch(ConfirmPayActivity.class, p.getIntent());
        idle(300);
        assertEquals(View.GONE, q.findViewById(R.id.rb_alipay).getVisibility());
        assertEquals(View.GONE, q.findViewById(R.id.rb_union_pay).getVisibility());
    }

    @Test
    public void editableAmountStaysWithinRentAndBillAndPaysPart() {
        // Turning on `isYesOrNoModifyPrice` for T4 shows the editable amount row.
        bill("T4").addProperty("isYesOrNoModifyPrice", "ON");
        ConfirmPayActivity p = confirmPay();
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_amount_of_this_payment).getVisibility());
        click(p, R.id.iv_add);
        // Plus cannot go past the bill total; minus steps down 500, so 21600.00 becomes 21100.00.
        assertEquals("21600.00", text(p, R.id.et_pay_money));
        click(p, R.id.iv_minus);
        assertEquals("21100.00", text(p, R.id.et_pay_money));
        type(p, R.id.et_pay_money, "30000");
        pay(p, R.id.rb_alipay);
        // An amount above the total is refused and reset to 21600.00; one below the 7200.0 floor
        // is reset to that floor.
        assertEquals("本次支付不能大于21600.0", toast());
        assertEquals("21600.00", text(p, R.id.et_pay_money));
        type(p, R.id.et_pay_money, "100");
        click(p, R.id.bt_confirm_pay);
        assertEquals("本次支付不能低于7200.0", toast());
        assertEquals("7200.00", text(p, R.id.et_pay_money));

        type(p, R.id.et_pay_money, "10000");
        click(p, R.id.bt_confirm_pay);
        // Paying 10000.00 of 21600.00 leaves the bill unpaid, with `payAmount` 21600 - 10000 =
        // 11600.00 still due and `payedAmount` 10000.00.
        assertEquals("10000.00", str(lastOrder(), "amount"));
        server.Payments.pay(null);
        assertEquals("0", str(bill("T4"), "isPay"));
        assertEquals("11600.00", str(bill("T4"), "payAmount"));
        assertEquals("10000.00", str(bill("T4"), "payedAmount"));
    }

    @Test
    public void editableAmountOfOnlyAPointAsksForTheAmount() {
        bill("T4").addProperty("isYesOrNoModifyPrice", "ON");
        ConfirmPayActivity p = confirmPay();
        // A lone "." counts as no amount, so the user is asked for one and the screen stays open.
        type(p, R.id.et_pay_money, ".");
        pay(p, R.id.rb_alipay);
        assertEquals("请输入本次支付的金额", toast());
        assertFalse(p.isFinishing());
    }

    private SignConfirmPayActivity signPay(long msLeft) {
        Session.login();
        // Puts ZK2024002 (shown to the app as CF1002) in the awaiting-payment state, with a
        // deadline `msLeft` milliseconds from now.
        contract("ZK2024002").addProperty("contractState", "待支付");
        contract("ZK2024002").addProperty("deadline", System.currentTimeMillis() + msLeft);
        final SignConfirmPayActivity p = launch(SignConfirmPayActivity.class, new Intent().putExtra("contractId", "CF1002"));
        until(() -> text(p, R.id.tv_pay_amount).length() > 0);
        return p;
    }

    @Test
    public void firstPaymentAfterSigningSignsTheContractOncePaid() {
        SignConfirmPayActivity p = signPay(1800000);
        // 1800000 ms is 30 minutes, so the countdown row is shown; 26650.0 is the full first
        // amount.
        assertEquals("¥26650.0", text(p, R.id.tv_pay_amount));
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_count_down).getVisibility());
        pay(p, R.id.rb_alipay);
        waitToast(ALIPAY_MEMO);
        // A single order covers three bill items, and the contract is marked signed only once that
        // order is settled.
        assertEquals(3, lastOrder().getAsJsonArray("items").size());
        assertEquals("待支付", str(contract("ZK2024002"), "contractState"));
        server.Payments.pay(null);
        assertEquals("已签约", str(contract("ZK2024002"), "contractState"));
        p.onBackPressed();
        // Back opens a dialog whose left button leads to the contract list.
        latestDialog().findViewById(R.id.tv_left).performClick();
        started(p, MyContractActivity.class);
    }

    @Test
    public void firstPaymentTimesOutAndZeroTotalNeedsNoChannel() {
        SignConfirmPayActivity p = signPay(5000);
        // Six one-second steps pass the 5-second deadline, so the countdown shows the time-out
        // text and a dialog offers to open the contract.
        for (int i = 0; i < 6; i++) advance(1000);
        assertEquals(p.getString(R.string.sign_pay_time_out), text(p, R.id.tv_count_down_des));
        assertEquals(asList("已超过30分钟未完成首期房款的支付合同已作废！", p.getString(R.string.want_to_see), p.getString(R.string.see_contract)),
                texts(latestDialog().getWindow().getDecorView()));

        // A deadline already past when the screen opens shows the re-sign message; its right
        // button opens the contract list and closes this screen.
        contract("ZK2024002").addProperty("deadline", System.currentTimeMillis() - 1);
        SignConfirmPayActivity late = launch(SignConfirmPayActivity.class, p.getIntent());
        until(() -> dialogText().contains("支付已超时，请重新签约"));
        latestDialog().findViewById(R.id.tv_right).performClick();
        started(late, MyContractActivity.class);
        assertTrue(late.isFinishing());

        contract("ZK2024002").remove("deadline");
        // With no deadline and all three first bills at 0, the total is zero: confirming goes
        // straight to success without `server.Payments.pay`, and the contract becomes signed.
        for (String t : new String[]{"T11", "T12", "T13"}) bill(t).addProperty("payAmount", "0");
        SignConfirmPayActivity zero = launch(SignConfirmPayActivity.class, p.getIntent());
        until(() -> text(zero, R.id.tv_pay_amount).length() > 0);
        pay(zero, R.id.rb_alipay);
        closeSuccess();
        started(zero, MyContractActivity.class);
        assertEquals("已签约", str(contract("ZK2024002"), "contractState"));
    }

    @Test
    public void repairCostIsPaidThroughTheChosenChannel() {
        Session.login();
        final MaintainCostPayActivity p = launch(MaintainCostPayActivity.class, new Intent().putExtra("repairOrderId", "R903"));
        // Waits for the 120.00 fee of repair order R903.
        until(() -> text(p, R.id.tv_pay_amount).contains("120.00"));
        click(p, R.id.bt_confirm_pay);
        assertEquals(p.getString(R.string.select_pay_type), toast());
        // CCB goes through the web pay page, as union pay does; the order's first item is the
        // repair fee RF1.
        pay(p, R.id.rb_ccb_pay);
        Intent web = started(p, WebViewPayActivity.class);
        assertEquals("RF1", firstTid(lastOrder()));
        server.Payments.pay(null);
        // Upper-case "SUCCESS" is taken as success as well.
        shadowOf(p).receiveResult(web, 76, new Intent().putExtra("pay_result", "SUCCESS"));
        closeSuccess();
        assertEquals(39, shadowOf(p).getResultCode());
    }
}
