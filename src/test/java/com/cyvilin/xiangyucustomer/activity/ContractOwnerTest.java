package com.cyvilin.xiangyucustomer.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.WebUrlConstants;
import com.cyvilin.xiangyucustomer.fragment.OwnerEntrustFragment;
import com.cyvilin.xiangyucustomer.testing.AppRunner;
import com.cyvilin.xiangyucustomer.testing.Session;
import com.cyvilin.xiangyucustomer.utils.UIHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.StubServer;

import static com.cyvilin.xiangyucustomer.activity.ContractListTest.assertStarted;
import static com.cyvilin.xiangyucustomer.activity.ContractListTest.click;
import static com.cyvilin.xiangyucustomer.activity.ContractListTest.root;
import static com.cyvilin.xiangyucustomer.activity.ContractListTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Owner hub, assets, earnings, contract payment status, tenants, owner contracts, entrust page; red packets. */
@RunWith(RobolectricTestRunner.class)
public class ContractOwnerTest {
    @Before
    public void setUp() {
        AppRunner.startServer();
        StubServer.reset();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void ownerHubOpensAssetsContractsAndEntrust() {
        Session.login();
        OwnerActivity a = AppRunner.launch(OwnerActivity.class, null);
        click(a, R.id.tv_my_asset);
        assertStarted(a, MyAssetActivity.class);
        click(a, R.id.tv_owner_contract);
        assertStarted(a, OwnerContractActivity.class);
        click(a, R.id.tv_online_entrust);
        assertTrue(started(a) != null);
    }

    @Test
    public void assetsShowIncomeTenantsAndHistoryOfTheHouse() {
        Session.login();
        final MyAssetActivity a = AppRunner.launch(MyAssetActivity.class, null);
        AppRunner.until(() -> text(a, R.id.tv_total_income).length() > 0);
        assertEquals("50400.00", text(a, R.id.tv_total_income));
        assertEquals("86400.00", text(a, R.id.tv_expect_income));
        List<String> t = AppRunner.texts(a.findViewById(R.id.ll_content));
        assertTrue(t.toString(), t.contains("签订租赁合同") && t.toString().contains("7200元"));
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.rv_current_tenant)).getChildCount());
        click(a, R.id.tv_see_detail);
        assertEquals("oh1", started(a).getStringExtra("houseId"));
        click(a, R.id.tv_history_tenant);
        Intent tenants = started(a);
        assertEquals(MyTenantActivity.class.getName(), tenants.getComponent().getClassName());
        assertEquals("oh1", tenants.getStringExtra("houseId"));
    }

    @Test
    public void ownerScreensAreEmptyForAUserWithoutHouses() {
        Session.login("13900139000", "lisi2024");
        final MyAssetActivity asset = AppRunner.launch(MyAssetActivity.class, null);
        AppRunner.until(() -> asset.findViewById(R.id.ll_no_entrust).getVisibility() == View.VISIBLE);
        final MyEarningsActivity earn = AppRunner.launch(MyEarningsActivity.class, new Intent().putExtra("houseId", "oh1"));
        AppRunner.until(() -> earn.findViewById(R.id.ll_no_entrust).getVisibility() == View.VISIBLE);
        final OwnerContractActivity con = AppRunner.launch(OwnerContractActivity.class, null);
        AppRunner.until(() -> con.findViewById(R.id.ll_empty_contract).getVisibility() == View.VISIBLE);
        final MyTenantActivity ten = AppRunner.launch(MyTenantActivity.class, new Intent().putExtra("houseId", "oh1"));
        AppRunner.until(() -> ten.findViewById(R.id.tv_empty_tenant).getVisibility() == View.VISIBLE);
    }

    @Test
    public void earningsShowTotalLastIncomeAndOpenTheContract() {
        Session.login();
        final MyEarningsActivity a = AppRunner.launch(MyEarningsActivity.class, new Intent().putExtra("houseId", "oh1"));
        AppRunner.until(() -> text(a, R.id.tv_total_revenue).length() > 0);
        assertEquals("50400.00", text(a, R.id.tv_total_revenue));
        assertEquals("2024-06-10 " + a.getString(R.string.ren_min_bi) + "21600.00 收益入账", text(a, R.id.tv_expect_earnings));
        final RecyclerView rv = a.findViewById(R.id.rv_earnings_list);
        AppRunner.until(() -> rv.getChildCount() == 1);
        rv.getChildAt(0).performClick();
        Activity status = AppRunner.next(a);
        assertTrue(status instanceof ContractPaymentStatusActivity);
    }

    @Test
    public void paymentStatusTabsListPaymentsByKind() {
        Session.login();
        OwnerActivity from = AppRunner.launch(OwnerActivity.class, null);
        UIHelper.showContractPaymentStatus(from, "OC1");
        final Activity a = AppRunner.next(from);
        final ViewPager vp = a.findViewById(R.id.vp_earnings);
        AppRunner.until(() -> AppRunner.texts(vp.getChildAt(0)).size() > 0 && AppRunner.texts(root(a)).contains("北京市海淀区五道口家园9号楼301"));
        assertEquals(4, vp.getAdapter().getCount());
        assertEquals("其他已收", vp.getAdapter().getPageTitle(2));
        for (int i = 1; i < 4; i++) vp.setCurrentItem(i);
        AppRunner.idle(500);
        int[] rows = new int[4];
        boolean[] empty = new boolean[4];
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            int i = Integer.parseInt(f.getArguments().getString("itemType"));
            rows[i] = ((RecyclerView) f.getView().findViewById(R.id.rv_contract_status)).getChildCount();
            empty[i] = f.getView().findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE;
        }
        assertEquals(2, rows[0]);
        assertTrue(empty[1] && empty[3]);
        assertEquals(1, rows[2]);
    }

    @Test
    public void tenantsAndOwnerContractsOfTheHouse() {
        Session.login();
        final MyTenantActivity t = AppRunner.launch(MyTenantActivity.class, new Intent().putExtra("houseId", "oh1"));
        final RecyclerView tenants = t.findViewById(R.id.rv_history_tenant);
        AppRunner.until(() -> tenants.getChildCount() == 1);
        assertTrue(AppRunner.texts(tenants).toString(), AppRunner.texts(tenants).toString().contains("2024-03-01"));

        final OwnerContractActivity c = AppRunner.launch(OwnerContractActivity.class, null);
        final RecyclerView rv = c.findViewById(R.id.rv_owner_contract);
        AppRunner.until(() -> rv.getChildCount() == 1);
        List<String> row = AppRunner.texts(rv.getChildAt(0));
        assertTrue(row.toString(), row.contains("YZ2024001") && row.contains("7200元/月") && row.contains("空置15天"));
        rv.getChildAt(0).performClick();
        assertStarted(c, ContractPaymentStatusActivity.class);
        click(c, R.id.tv_add_contract);
        assertEquals("1", started(c).getStringExtra("userType"));
    }

    @Test
    public void entrustTabLoadsTheOwnerPageAndLeavesOtherSchemes() {
        MainActivity m = AppRunner.launch(MainActivity.class, null);
        click(m, R.id.nb_owner_entrust);
        OwnerEntrustFragment f = null;
        for (androidx.fragment.app.Fragment x : m.getSupportFragmentManager().getFragments()) {
            if (x instanceof OwnerEntrustFragment) f = (OwnerEntrustFragment) x;
        }
        WebView web = f.getView().findViewById(R.id.wv_owner_entrust);
        assertEquals(WebUrlConstants.getOwner(), shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.rental.example/owner/form");
        assertEquals("http://www.rental.example/owner/form", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4000000000");
        Intent dial = shadowOf(m).getNextStartedActivity();
        while (dial != null && !Intent.ACTION_VIEW.equals(dial.getAction())) dial = shadowOf(m).getNextStartedActivity();
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void redPacketsListStaysEmptyWithoutAnAccount() {
        Session.login();
        MyRedPacketActivity a = AppRunner.launch(MyRedPacketActivity.class, null);
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.rl_red_packet)).getAdapter().getItemCount());
        assertTrue(AppRunner.texts(root(a)).contains(a.getString(R.string.my_red_packet)));
    }
}
