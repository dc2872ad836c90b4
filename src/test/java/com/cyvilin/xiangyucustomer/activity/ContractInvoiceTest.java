/*
 * Robolectric tests that walk the invoice screens against the stub server. The service hub picks a
 * kind; the state screen holds the un-invoiced bills and the issued invoices as two ViewPager
 * fragments; the issue screen checks the form; the confirm screen submits. The stub's invoices
 * array records each application. Loads are asynchronous, so every check of loaded content polls
 * with until. Helpers such as click, type, text, toast, started, page, rows and str come from
 * ContractListTest, and launch, next, until and texts come from AppRunner.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.fragment.InvoicedFragment;
import com.cyvilin.xiangyucustomer.fragment.UnInvoicedFragment;
import com.cyvilin.xiangyucustomer.testing.Session;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.StubServer;

import static com.cyvilin.xiangyucustomer.activity.ContractListTest.*;
import static com.cyvilin.xiangyucustomer.testing.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Invoices: the kinds, lists of bills to invoice and invoices, applying, details, sending by e-mail. */
@RunWith(RobolectricTestRunner.class)
public class ContractInvoiceTest {
    @Before
    public void setUp() {
        startServer();
        StubServer.reset();
    }

    /**
     * Returns -1 while no fragment of that class has a view, otherwise the row count from rows,
     * which is also -1 before an adapter is set; this lets until wait for an exact count without
     * null checks.
     */
    static int list(Activity a, Class<?> cls, int id) {
        View v = page(a, cls);
        return v == null ? -1 : rows(v.findViewById(id));
    }

    /**
     * A live reference into the stub data: tests append rows to it and read its last element as
     * the newest application.
     */
    static JsonArray invoices() {
        return StubServer.db.getAsJsonArray("invoices");
    }

    /**
     * Logs in, taps the view id of the kind on the hub and returns the state screen that the tap
     * starts.
     */
    private Activity stateOfKind(int kind) {
        Session.login();
        InvoiceServiceActivity hub = launch(InvoiceServiceActivity.class, null);
        click(hub, kind);
        return next(hub);
    }

    @Test
    public void commissionInvoiceIsAppliedForFromTheBillsNotYetInvoiced() {
        final Activity state = stateOfKind(R.id.tv_commission);
        assertTrue(texts(root(state)).contains(state.getString(R.string.commission_service_charge)));
        until(() -> list(state, UnInvoicedFragment.class, R.id.rv_un_invoiced_list) == 1);
        View row = ((RecyclerView) page(state, UnInvoicedFragment.class).findViewById(R.id.rv_un_invoiced_list)).getChildAt(0);
        assertTrue(texts(row).toString(), texts(row).toString().contains("1160.00") && texts(row).contains("ZK2023001"));
        // The row's invoice button opens the issue screen, which loads the bill amount
        // asynchronously.
        row.findViewById(R.id.tv_invoice).performClick();
        final Activity issue = next(state);
        until(() -> text(issue, R.id.tv_invoice_money).length() > 0);
        assertEquals("1160.00", text(issue, R.id.tv_invoice_money));

        // The checks run in order: title, then tax number, then e-mail; tapping tv_title_person
        // hides the company fields, so the tax number is no longer asked for.
        click(issue, R.id.tv_next);
        assertEquals("请输入发票抬头", toast());
        type(issue, R.id.et_invoice_title, "张三");
        click(issue, R.id.tv_next);
        assertEquals("请输入纳税人识别号", toast());
        click(issue, R.id.tv_title_person);
        assertEquals(View.GONE, issue.findViewById(R.id.ll_company_info).getVisibility());
        type(issue, R.id.et_email, "zhangsan@mail");
        click(issue, R.id.tv_next);
        assertEquals(issue.getString(R.string.input_correct_email), toast());
        type(issue, R.id.et_email, "zhangsan@mail.example");
        click(issue, R.id.tv_next);
        Activity confirm = next(issue);
        List<String> t = texts(root(confirm));
        assertTrue(t.toString(), t.contains("个人/非企业单位") && t.contains("服务费") && t.contains("1160.00") && t.contains("张三"));

        // Submitting starts InvoiceStateActivity with startIndex 1, the invoiced tab, and the stub
        // appends an application with titleType "2" for a personal title.
        click(confirm, R.id.tv_submit_applications);
        Intent back = started(confirm, InvoiceStateActivity.class);
        assertEquals(1, back.getIntExtra("startIndex", 0));
        assertEquals("1", back.getStringExtra("invoice_code"));
        JsonObject added = invoices().get(invoices().size() - 1).getAsJsonObject();
        assertEquals("1160.00", str(added, "amount"));
        assertEquals("2", str(added, "titleType"));
        assertEquals("1000200330027", str(added, "serviceType"));

        // Launched with that intent, the state screen lists two invoices; page 0 then shows its
        // empty view because the only bill was invoiced.
        final Activity again = launch(InvoiceStateActivity.class, back);
        until(() -> list(again, InvoicedFragment.class, R.id.rv_invoiced_list) == 2);
        ((ViewPager) again.findViewById(R.id.vp_invoice)).setCurrentItem(0);
        until(() -> page(again, UnInvoicedFragment.class) != null
                && page(again, UnInvoicedFragment.class).findViewById(R.id.tv_empty_invoice).getVisibility() == View.VISIBLE);
    }

    @Test
    public void companyInvoiceNeedsATaxNumberAndTakesASavedTitle() {
        Session.login();
        // Seeds the saved title list; the chosen title comes back as an activity result.
        com.cyvilin.xiangyucustomer.utils.SPUtils.putString("invoice_title_list", "[\"某某科技有限公司\"]");
        final IssueAnInvoiceActivity issue = launch(IssueAnInvoiceActivity.class,
                new Intent().putExtra("contractId", "CF1001").putExtra("serviceType", "1000200330027"));
        until(() -> text(issue, R.id.tv_invoice_money).length() > 0);
        // Company fields are shown by default, unlike after tv_title_person is tapped.
        assertEquals(View.VISIBLE, issue.findViewById(R.id.ll_company_info).getVisibility());
        click(issue, R.id.tv_choose_title);
        Intent pick = started(issue, InvoiceTitleActivity.class);
        // The picker returns the title in the "title" extra with InvoiceTitleActivity.RESULT_CODE,
        // which fills the title field.
        shadowOf(issue).receiveResult(pick, InvoiceTitleActivity.RESULT_CODE, new Intent().putExtra("title", "某某科技有限公司"));
        assertEquals("某某科技有限公司", text(issue, R.id.et_invoice_title));
        type(issue, R.id.et_tax_number, "91110000MA00000000");
        type(issue, R.id.et_email, "fin@corp.example");
        click(issue, R.id.tv_next);
        Activity confirm = next(issue);
        assertTrue(texts(root(confirm)).contains("91110000MA00000000"));
        click(confirm, R.id.tv_submit_applications);
        started(confirm);
        JsonObject added = invoices().get(invoices().size() - 1).getAsJsonObject();
        // A company application is stored with titleType "1" and keeps the tax number.
        assertEquals("1", str(added, "titleType"));
        assertEquals("91110000MA00000000", str(added, "taxNo"));

        // A second issue screen for the same contract finds no amount left and shows a toast
        // instead of a form.
        launch(IssueAnInvoiceActivity.class,
                new Intent().putExtra("contractId", "CF1001").putExtra("serviceType", "1000200330027"));
        waitToast("没有可开票的金额");
    }

    @Test
    public void penaltyListsAreEmptyAndOfflineInvoicesHaveNoDetails() {
        // deepCopy leaves the seeded invoice unchanged; the copy gets its own id, isFromApp "0"
        // and a serviceType that the penalty kind lists.
        JsonObject offline = invoices().get(0).getAsJsonObject().deepCopy();
        offline.addProperty("invoiceId", "IV9");
        offline.addProperty("isFromApp", "0");
        offline.addProperty("serviceType", "1000200330010");
        invoices().add(offline);
        final Activity state = stateOfKind(R.id.tv_penalty);
        until(() -> page(state, UnInvoicedFragment.class) != null
                && page(state, UnInvoicedFragment.class).findViewById(R.id.tv_empty_invoice).getVisibility() == View.VISIBLE);
        ((ViewPager) state.findViewById(R.id.vp_invoice)).setCurrentItem(1);
        until(() -> list(state, InvoicedFragment.class, R.id.rv_invoiced_list) == 1);
        ((RecyclerView) page(state, InvoicedFragment.class).findViewById(R.id.rv_invoiced_list)).getChildAt(0).performClick();
        assertEquals("线下开具发票无法查看详情", toast());
    }

    @Test
    public void issuedInvoiceDetailsAreShownAndSentToANewEmail() {
        Session.login();
        final InvoiceDetailsActivity d = launch(InvoiceDetailsActivity.class, new Intent().putExtra("invoiceId", "IV1"));
        final TextView email = d.findViewById(R.id.tv_email);
        // A non-empty e-mail field marks that the details of IV1 have loaded.
        until(() -> email.getText().length() > 0);
        List<String> t = texts(root(d));
        assertTrue(t.toString(), t.contains("04512330") && t.contains("个人") && t.contains("服务费") && t.contains("ZK2023001"));
        click(d, R.id.tv_resend_invoice);
        Intent send = started(d);
        // Resend starts the e-mail screen; the test launches that intent itself.
        Activity e = launch(InvoiceReceiveEmailActivity.class, send);
        assertEquals("zhangsan@mail.example", text(e, R.id.et_receive_email));
        // After tv_alter, confirming without a valid new address shows input_correct_email.
        click(e, R.id.tv_alter);
        click(e, R.id.tv_confirm);
        assertEquals(e.getString(R.string.input_correct_email), toast());
        type(e, R.id.et_receive_email, "new@mail.example");
        click(e, R.id.tv_confirm);
        until(e::isFinishing);
        assertEquals(4, shadowOf(e).getResultCode());
        // Result code 4 is fed back to the details screen, which then shows the new address.
        shadowOf(d).receiveResult(send, 4, new Intent());
        until(() -> "new@mail.example".equals(email.getText().toString()));
    }
}
