/*
 * Robolectric tests for the owner-side screens against the stub server: hub navigation, assets,
 * earnings, payment status tabs, tenants, owner contracts, binding an owner contract, the entrust
 * web tab in MainActivity with its SMS share, and red packets. After the default login, the house
 * oh1 has data; after logging in as 13900139000, the same screens show their empty views. Helpers
 * such as click, started, rows, texts and binding come from ContractListTest and AppRunner.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyvilin.xiangyucustomer.AccountShellTest;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.WebUrlConstants;
import com.cyvilin.xiangyucustomer.fragment.OwnerEntrustFragment;
import com.cyvilin.xiangyucustomer.testing.Session;
import com.cyvilin.xiangyucustomer.utils.UIHelper;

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

/** Owner hub, assets, earnings, contract payment status, tenants, owner contracts, entrust page; red packets. */
@RunWith(RobolectricTestRunner.class)
public class ContractOwnerTest {
    @Before
    public void setUp() {
        startServer();
        StubServer.reset();
    }

    @Test
    public void ownerHubLeadsToAssetsThatShowIncomeTenantsAndHistory() {
        Session.login();
        OwnerActivity hub = launch(OwnerActivity.class, null);
        click(hub, R.id.tv_owner_contract);
        started(hub, OwnerContractActivity.class);
        // Only checks that some screen starts; the entrust target is not examined here.
        click(hub, R.id.tv_online_entrust);
        started(hub);
        click(hub, R.id.tv_my_asset);
        final Activity a = next(hub);
        // Totals load asynchronously; non-empty income text marks completion.
        until(() -> text(a, R.id.tv_total_income).length() > 0);
        assertEquals("50400.00", text(a, R.id.tv_total_income));
        assertEquals("86400.00", text(a, R.id.tv_expect_income));
        List<String> t = texts(a.findViewById(R.id.ll_content));
        assertTrue(t.toString(), t.contains("签订租赁合同") && t.toString().contains("7200元"));
        // One current tenant row is expected for oh1.
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.rv_current_tenant)).getChildCount());
        click(a, R.id.tv_see_detail);
        assertEquals("oh1", started(a, MyEarningsActivity.class).getStringExtra("houseId"));
        click(a, R.id.tv_history_tenant);
        assertEquals("oh1", started(a, MyTenantActivity.class).getStringExtra("houseId"));
    }

    @Test
    public void ownerScreensAreEmptyForAUserWithoutHouses() {
        Session.login("13900139000", "lisi2024");
        final MyAssetActivity asset = launch(MyAssetActivity.class, null);
        until(() -> asset.findViewById(R.id.ll_no_entrust).getVisibility() == View.VISIBLE);
        final MyEarningsActivity earn = launch(MyEarningsActivity.class, new Intent().putExtra("houseId", "oh1"));
        until(() -> earn.findViewById(R.id.ll_no_entrust).getVisibility() == View.VISIBLE);
        final OwnerContractActivity con = launch(OwnerContractActivity.class, null);
        until(() -> con.findViewById(R.id.ll_empty_contract).getVisibility() == View.VISIBLE);
        final MyTenantActivity ten = launch(MyTenantActivity.class, new Intent().putExtra("houseId", "oh1"));
        until(() -> ten.findViewById(R.id.tv_empty_tenant).getVisibility() == View.VISIBLE);
    }

    @Test
    public void earningsShowTotalLastIncomeAndOpenTheContract() {
        Session.login();
        final MyEarningsActivity a = launch(MyEarningsActivity.class, new Intent().putExtra("houseId", "oh1"));
        until(() -> text(a, R.id.tv_total_revenue).length() > 0);
        assertEquals("50400.00", text(a, R.id.tv_total_revenue));
        // The last income line is built from its date, the currency sign and the amount.
        assertEquals("2024-06-10 " + a.getString(R.string.ren_min_bi) + "21600.00 收益入账", text(a, R.id.tv_expect_earnings));
        final RecyclerView rv = a.findViewById(R.id.rv_earnings_list);
        until(() -> rv.getChildCount() == 1);
        // Tapping an earnings row opens the payment status of that contract.
        rv.getChildAt(0).performClick();
        started(a, ContractPaymentStatusActivity.class);
    }

    @Test
    public void paymentStatusTabsListPaymentsByKind() {
        Session.login();
        OwnerActivity from = launch(OwnerActivity.class, null);
        // Called directly with the hub as context; next then returns the started screen.
        UIHelper.showContractPaymentStatus(from, "OC1");
        final Activity a = next(from);
        ViewPager vp = a.findViewById(R.id.vp_earnings);
        assertEquals("其他已收", vp.getAdapter().getPageTitle(2));
        // Moving through pages 1 to 3 brings each tab into view so its fragment loads its list.
        for (int i = 1; i < 4; i++) vp.setCurrentItem(i);
        until(() -> "[2, -1, 1, -1]".equals(tabs(a))); // -1: the "no data" view
        assertTrue(texts(root(a)).contains("北京市海淀区五道口家园9号楼301"));
    }

    /** Rows per tab (by itemType), -1 where the tab shows "no data". */
    static String tabs(Activity a) {
        // Counts are indexed by the fragment's itemType argument, 0 to 3; any fragment without a
        // view returns "", so until keeps polling. For example, "[2, -1, 1, -1]" means two rows in
        // tab 0, one in tab 2 and no data in tabs 1 and 3.
        int[] n = new int[4];
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            View v = f.getView();
            if (v == null) return "";
            // A tab counts -1 when its rl_no_data view is visible, otherwise its row count from
            // rows.
            n[Integer.parseInt(f.getArguments().getString("itemType"))] = v.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE ? -1 : rows(v.findViewById(R.id.rv_contract_status));
        }
        return java.util.Arrays.toString(n);
    }

    @Test
    public void tenantsAndOwnerContractsOfTheHouse() {
        Session.login();
        final MyTenantActivity t = launch(MyTenantActivity.class, new Intent().putExtra("houseId", "oh1"));
        final RecyclerView tenants = t.findViewById(R.id.rv_history_tenant);
        until(() -> tenants.getChildCount() == 1);
        // The history tenant row shows its start date.
        assertTrue(texts(tenants).toString(), texts(tenants).toString().contains("2024-03-01"));

        final OwnerContractActivity c = launch(OwnerContractActivity.class, null);
        final RecyclerView rv = c.findViewById(R.id.rv_owner_contract);
        until(() -> rv.getChildCount() == 1);
        List<String> row = texts(rv.getChildAt(0));
        assertTrue(row.toString(), row.contains("YZ2024001") && row.contains("7200元/月") && row.contains("空置15天"));
        rv.getChildAt(0).performClick();
        started(c, ContractPaymentStatusActivity.class);
        click(c, R.id.tv_add_contract);
        // The owner contract screen binds with userType "1".
        assertEquals("1", started(c, BindingContractActivity.class).getStringExtra("userType"));
    }

    @Test
    public void boundOwnerContractAppearsInOwnerContracts() {
        Session.login();
        // Binding YZ2025002 as owner adds a second house, so the house pager grows to two pages.
        BindingContractActivity b = binding("1", "张三", "110101199001011234", "YZ2025002");
        click(b, R.id.bt_confirm_binding);
        started(b, OwnerContractActivity.class);
        final OwnerContractActivity c = launch(OwnerContractActivity.class, null);
        final ViewPager houses = c.findViewById(R.id.vpt_house);
        until(() -> houses.getAdapter() != null && houses.getAdapter().getCount() == 2);
        houses.setCurrentItem(1);
        final RecyclerView rv = c.findViewById(R.id.rv_owner_contract);
        // Page 1 lists the new contract and shows the house address.
        until(() -> texts(rv).contains("YZ2025002"));
        assertEquals("北京市朝阳区望京花园7号楼1202", text(c, R.id.tv_image_name));
    }

    @Test
    public void entrustTabLoadsTheOwnerPageAndLeavesOtherSchemes() {
        MainActivity m = launch(MainActivity.class, null);
        click(m, R.id.nb_owner_entrust);
        OwnerEntrustFragment f = null;
        // Takes the last OwnerEntrustFragment that the support manager reports.
        for (androidx.fragment.app.Fragment x : m.getSupportFragmentManager().getFragments()) {
            if (x instanceof OwnerEntrustFragment) f = (OwnerEntrustFragment) x;
        }
        WebView web = f.getView().findViewById(R.id.wv_owner_entrust);
        assertEquals(WebUrlConstants.getOwner(), shadowOf(web).getLastLoadedUrl());
        // An http link stays inside the web view.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.rental.example/owner/form");
        assertEquals("http://www.rental.example/owner/form", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4000000000");
        Intent dial = shadowOf(m).getNextStartedActivity();
        while (dial != null && !Intent.ACTION_VIEW.equals(dial.getAction())) dial = shadowOf(m).getNextStartedActivity();
        assertEquals("tel:4000000000", dial.getDataString());
    }

    /** The link that the entrust tab shares by SMS, after tapping share and the SMS entry. */
    private static String sharedBySms(MainActivity m, View page) {
        // The last item in the share dialog's list is the SMS entry; non-SENDTO intents are
        // skipped and the link is read from sms_body.
        page.findViewById(R.id.iv_title_right).performClick();
        idle(20);
        RecyclerView items = latestDialog().findViewById(R.id.rv_share);
        items.getChildAt(items.getChildCount() - 1).performClick();
        Intent sms = shadowOf(m).getNextStartedActivity();
        while (sms != null && !Intent.ACTION_SENDTO.equals(sms.getAction())) sms = shadowOf(m).getNextStartedActivity();
        return sms.getStringExtra("sms_body");
    }

    @Test
    public void entrustShareFollowsTheCity() {
        MainActivity m = launch(MainActivity.class, null);
        click(m, R.id.nb_owner_entrust);
        View page = page(m, OwnerEntrustFragment.class);
        assertTrue(sharedBySms(m, page).endsWith("cityCode=bj"));
        // The same page is shared again after the city switch, and the link follows the new
        // cityCode.
        AccountShellTest.switchCity("sz");
        assertTrue(sharedBySms(m, page).endsWith("cityCode=sz"));
    }

    @Test
    public void redPacketsListStaysEmptyWithoutAnAccount() {
        Session.login();
        MyRedPacketActivity a = launch(MyRedPacketActivity.class, null);
        // The list adapter has no items.
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.rl_red_packet)).getAdapter().getItemCount());
        assertTrue(texts(root(a)).contains(a.getString(R.string.my_red_packet)));
    }
}
