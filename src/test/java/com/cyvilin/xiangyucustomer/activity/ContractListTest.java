/*
 * Robolectric tests for the lessee contract screens, plus static helpers that the other Contract*
 * and invoice tests import. The helpers find views by id or by shown text, set text, read toasts,
 * wait for started intents, locate fragment views and list sizes, and read the stub server's
 * contracts as JSON. Every click is followed by idle(20) so posted work runs before assertions,
 * and loaded content is awaited through until. Tests log in either with the default Session.login,
 * whose list has two contracts, or as 13900139000, whose list is empty.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.testing.Session;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StubServer;

import static com.cyvilin.xiangyucustomer.testing.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Contracts: list, binding, detail, e-mail, deposit refund. Also the helpers of the Contract* tests. */
@RunWith(RobolectricTestRunner.class)
public class ContractListTest {
    @Before
    public void setUp() {
        startServer();
        StubServer.reset();
    }

    /**
     * Depth-first search for a visible TextView whose text equals the string; a view that is not
     * VISIBLE hides its whole subtree. It returns the first match in child order, or null, so a
     * matching label inside a gone container yields null.
     */
    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    /**
     * Fails with the wanted text when nothing matches; otherwise clicks and idles.
     */
    static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        v.performClick();
        idle(20);
    }

    /**
     * Throws NullPointerException if the id is not in the current layout.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(20);
    }

    /**
     * Sets the text directly, with no key events, so only listeners on text changes see it.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The decor view, so searches by text cover the title bar as well as the content.
     */
    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * String.valueOf turns a missing toast into "null", so comparisons never throw.
     */
    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    static void waitToast(final String text) {
        until(() -> text.equals(toast()));
    }

    /** The next screen started (permission requests skipped), waiting for it. */
    static Intent started(final Activity a) {
        // The one-element array lets the lambda store the intent. Each poll removes one intent
        // from the queue, so intents without a component are dropped until an explicit one
        // appears.
        final Intent[] got = new Intent[1];
        until(() -> (got[0] = shadowOf(a).getNextStartedActivity()) != null && got[0].getComponent() != null);
        return got[0];
    }

    static Intent started(Activity a, Class<?> cls) {
        Intent i = started(a);
        // Checks the started screen by class name, since the component is all that is known of it.
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The view of the first fragment of that class with a view. */
    static View page(Activity a, Class<?> cls) {
        // Casts to FragmentActivity, so a must be one or the cast throws.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) return f.getView();
        }
        return null;
    }

    /** Rows in the list (not only those laid out), -1 before it has an adapter. */
    static int rows(View list) {
        // Uses the adapter count, so rows off screen are counted too; a null view also gives -1.
        RecyclerView rv = (RecyclerView) list;
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /**
     * Linear scan of the stub contracts by lesseeContractCode; an unknown code throws an
     * AssertionError carrying the code.
     */
    static JsonObject contract(String code) {
        for (JsonElement e : StubServer.db.getAsJsonArray("contracts")) {
            if (code.equals(str(e.getAsJsonObject(), "lesseeContractCode"))) return e.getAsJsonObject();
        }
        throw new AssertionError(code);
    }

    /**
     * A missing key reads as "", which tests use to see an unbound contract, whose uid is "".
     */
    static String str(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsString() : "";
    }

    @Test
    public void listShowsMyContractsAndRowButtonsOpenTheirScreens() {
        Session.login();
        MyContractActivity a = launch(MyContractActivity.class, null);
        final RecyclerView rv = a.findViewById(R.id.rv_contract_list);
        // Both contracts of the default user must be laid out before row texts are read.
        until(() -> rv.getChildCount() == 2);
        List<String> t = texts(rv);
        assertTrue(t.toString(), t.contains("ZK2023001") && t.contains("2024-06-01至2026-05-31") && t.contains("7200元/月") && t.contains("待确认"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bottom).getVisibility());
        // The row buttons are found by their text inside row 0, since only that row's buttons are
        // meant.
        click(rv.getChildAt(0), "账单");
        assertEquals("ZK2023001", started(a, ContractBillActivity.class).getStringExtra("contractCode"));
        click(rv.getChildAt(0), "联系管家");
        started(a, MyHousekeeperActivity.class);
        rv.getChildAt(1).performClick();
        assertEquals("ZK2024002", started(a, ContractDetailActivity.class).getStringExtra("contractCode"));
        click(a, R.id.tv_add_new_contract);
        // The add button opens binding as a lessee with userType "0"; the owner side uses "1".
        assertEquals("0", started(a, BindingContractActivity.class).getStringExtra("userType"));
    }

    @Test
    public void listIsEmptyWithoutContractsAndAsksLoginWhenLoggedOut() {
        // Logged out, the list screen sends the user to LoginActivity.
        started(launch(MyContractActivity.class, null), LoginActivity.class);
        Session.login("13900139000", "lisi2024");
        final MyContractActivity a = launch(MyContractActivity.class, null);
        // With no contracts, the empty view shows and the list is gone, while the bottom bar
        // stays.
        until(() -> a.findViewById(R.id.ll_empty_contract).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rv_contract_list).getVisibility());
    }

    /**
     * Fills the binding form without submitting. The certificate type comes from an AlertDialog
     * whose item 0 selects the ID card, and the helper asserts that label before typing the rest.
     */
    static BindingContractActivity binding(String userType, String name, String idNo, String code) {
        BindingContractActivity a = launch(BindingContractActivity.class, new Intent().putExtra("userType", userType));
        type(a, R.id.et_name, name);
        click(a, R.id.tv_certificate_type);
        until(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        ((AlertDialog) latestDialog()).getListView().performItemClick(null, 0, 0);
        idle(20);
        assertEquals("身份证", text(a, R.id.tv_certificate_type));
        type(a, R.id.et_certificate_code, idNo);
        type(a, R.id.et_contract_code, code);
        return a;
    }

    @Test
    public void bindingChecksEachFieldThenBindsWithoutCode() {
        Session.login("13900139000", "lisi2024");
        BindingContractActivity a = launch(BindingContractActivity.class, new Intent().putExtra("userType", "0"));
        // The checks run in order: name, certificate type, certificate code, contract code; each
        // fills one field and expects the next message.
        click(a, R.id.bt_confirm_binding);
        assertEquals(a.getString(R.string.name_not_empty), toast());
        type(a, R.id.et_name, " 李四 ");
        click(a, R.id.bt_confirm_binding);
        assertEquals(a.getString(R.string.certificate_type_not_empty), toast());
        // A whitespace-only certificate code counts as empty.
        a = binding("0", "李四", " ", "");
        click(a, R.id.bt_confirm_binding);
        assertEquals(a.getString(R.string.certificate_code_not_empty), toast());
        type(a, R.id.et_certificate_code, "110101199202023456");
        click(a, R.id.bt_confirm_binding);
        assertEquals(a.getString(R.string.contract_code_not_empty), toast());
        type(a, R.id.et_contract_code, "ZK2023001");
        // ZK2023001 does not match this person's details, so the server refuses it.
        click(a, R.id.bt_confirm_binding);
        waitToast("合同信息不匹配，请核对后重试");
        // Surrounding spaces do not stop ZK2023009 from binding; success returns to the list and
        // finishes this screen.
        type(a, R.id.et_contract_code, " ZK2023009 ");
        click(a, R.id.bt_confirm_binding);
        started(a, MyContractActivity.class);
        assertTrue(a.isFinishing());
        assertEquals("u2", str(contract("ZK2023009"), "uid"));
    }

    @Test
    public void bindingAnotherPersonsContractNeedsTheirSmsCode() {
        Session.login();
        // An owner binding (userType "1") of this lessee contract is refused.
        BindingContractActivity owner = binding("1", "李四", "110101199202023456", "ZK2023009");
        click(owner, R.id.bt_confirm_binding);
        waitToast("合同信息不匹配，请核对后重试");

        BindingContractActivity a = binding("0", "李四", "110101199202023456", "ZK2023009");
        click(a, R.id.bt_confirm_binding);
        // A lessee binding of a contract tied to another phone opens the SMS code screen, and the
        // code is sent to 13900139000.
        Activity v = next(a);
        assertTrue(v instanceof BindContractVerificationCodeActivity);
        until(() -> StubServer.smsCode("13900139000") != null);
        assertTrue(text(v, R.id.tv_contract_des).contains("(李四)"));
        // An empty code fails locally; a wrong code fails on the server and leaves the contract
        // unbound.
        click(v, R.id.bt_complete_bind);
        assertEquals(v.getString(R.string.vertical_error), toast());
        type(v, R.id.et_verification_code, "x");
        click(v, R.id.bt_complete_bind);
        waitToast("验证码错误");
        assertEquals("", str(contract("ZK2023009"), "uid"));
        type(v, R.id.et_verification_code, StubServer.smsCode("13900139000"));
        click(v, R.id.bt_complete_bind);
        started(v, MyContractActivity.class);
        // The right code binds the contract to u1, the default user.
        assertEquals("u1", str(contract("ZK2023009"), "uid"));
    }

    private ContractDetailActivity detail() {
        Session.login();
        final ContractDetailActivity a = launch(ContractDetailActivity.class, new Intent().putExtra("contractCode", "ZK2023001"));
        // The detail content becomes visible only after it has loaded.
        until(() -> a.findViewById(R.id.ll_contract_detail_content).getVisibility() == View.VISIBLE);
        return a;
    }

    @Test
    public void detailShowsContractAndItsButtons() {
        ContractDetailActivity a = detail();
        List<String> t = texts(root(a));
        assertTrue(t.toString(), t.contains("北京市朝阳区国贸公寓A座1608") && t.contains("2024-06-01至2026-05-31") && t.contains("7200元") && t.contains("押一付三"));
        click(root(a), a.getString(R.string.electronic_contract));
        assertEquals("CF1001", started(a, ElectronicContractActivity.class).getStringExtra("contractId"));
        click(root(a), a.getString(R.string.download_contract));
        assertEquals("CF1001", started(a, DownloadContractActivity.class).getStringExtra("conid"));
        // Changing the phone asks first; tv_right in the dialog confirms.
        click(root(a), a.getString(R.string.phone_number_change));
        latestDialog().findViewById(R.id.tv_right).performClick();
        started(a, ChangeContractPhoneActivity.class);
    }

    @Test
    public void detailOfAnEndedContractRefusesPhoneChange() {
        // Editing the stub before loading makes the detail show an ended contract with another
        // sign route: no electronic contract entry, and phone change refused after the
        // confirmation.
        contract("ZK2023001").addProperty("contractState", "已解约");
        contract("ZK2023001").addProperty("contractSignRoute", "1000200760002");
        ContractDetailActivity a = detail();
        assertFalse(a.findViewById(R.id.tv_contract_state).isSelected());
        assertNull(find(root(a), a.getString(R.string.electronic_contract)));
        click(root(a), a.getString(R.string.phone_number_change));
        latestDialog().findViewById(R.id.tv_right).performClick();
        waitToast("当前合同不能更换手机号");
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void contractIsSentToAValidEmail() {
        Session.login();
        DownloadContractActivity a = launch(DownloadContractActivity.class, new Intent().putExtra("conid", "CF1001"));
        // "zhangsan@" fails the local check; a valid address is sent, and the stub records it with
        // the contract code.
        type(a, R.id.et_input_email, "zhangsan@");
        click(a, R.id.bt_confirm_commit);
        assertEquals(a.getString(R.string.input_email), toast());
        type(a, R.id.et_input_email, "zhangsan@mail.example");
        click(a, R.id.bt_confirm_commit);
        waitToast(a.getString(R.string.download_contract_success));
        assertTrue(a.isFinishing());
        JsonObject sent = StubServer.db.getAsJsonArray("emails").get(0).getAsJsonObject();
        assertEquals("zhangsan@mail.example ZK2023001", str(sent, "email") + " " + str(sent, "contract"));
    }

    @Test
    public void depositRefundNeedsAReasonAndAReserve() {
        Session.login();
        BackMoneyActivity a = launch(BackMoneyActivity.class, new Intent().putExtra("contractId", "CF1002"));
        // A reason is required first; the server then refuses while the contract has no refundable
        // deposit.
        click(a, R.id.bt_confirm);
        assertEquals(a.getString(R.string.hint_input_back_money_reason), toast());
        type(a, R.id.et_back_money_reason, "不想租了");
        click(a, R.id.bt_confirm);
        waitToast("没有可退的诚意金");
        assertFalse(a.isFinishing());
        // Once isReserveOrder is "1", the refund succeeds, the contract becomes void and the
        // reason is stored as cancelCause.
        contract("ZK2024002").addProperty("isReserveOrder", "1");
        click(a, R.id.bt_confirm);
        started(a, MyContractActivity.class);
        assertEquals("已失效", str(contract("ZK2024002"), "contractState"));
        assertEquals("不想租了", str(contract("ZK2024002"), "cancelCause"));
    }
}
