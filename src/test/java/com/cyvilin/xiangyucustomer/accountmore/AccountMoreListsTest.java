package com.cyvilin.xiangyucustomer.accountmore;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.activity.CleanListActivity;
import com.cyvilin.xiangyucustomer.activity.HouseDetailActivity;
import com.cyvilin.xiangyucustomer.activity.MyAboutSeeActivity;
import com.cyvilin.xiangyucustomer.activity.MyAttentionActivity;
import com.cyvilin.xiangyucustomer.activity.MyOrderActivity;
import com.cyvilin.xiangyucustomer.activity.MyRepairActivity;
import com.cyvilin.xiangyucustomer.activity.NewMyRepairActivity;
import com.cyvilin.xiangyucustomer.testing.AppRunner;
import com.cyvilin.xiangyucustomer.testing.Session;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static com.cyvilin.xiangyucustomer.accountmore.AccountMoreAuthTest.open;
import static com.cyvilin.xiangyucustomer.accountmore.AccountMoreAuthTest.text;
import static com.cyvilin.xiangyucustomer.accountmore.AccountMoreServiceTest.switchCity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J27 housekeeper / broker contact, J28 viewing appointments, J29 followed houses, J30 orders hub. */
@RunWith(RobolectricTestRunner.class)
public class AccountMoreListsTest {

    @Before
    public void setUp() {
        AppRunner.startServer();
        StubServer.reset();
    }

    private static String dialogMessage() {
        return ((TextView) AppRunner.latestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Confirms the call dialog and answers the phone permission request. */
    private static void confirmCall(Activity a, boolean grant) {
        ((AlertDialog) AppRunner.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle(20);
        if (grant) {
            AppRunner.grantRequestedPermissions(a);
        } else {
            a.onRequestPermissionsResult(34, new String[]{android.Manifest.permission.CALL_PHONE}, new int[]{-1});
        }
    }

    private static RecyclerView list(Activity a, int id, int count) {
        RecyclerView rv = a.findViewById(id);
        AppRunner.until(() -> rv.getAdapter().getItemCount() == count && rv.getChildCount() == count);
        return rv;
    }

    @Test
    public void contactHousekeeperAndBroker() {
        Session.login();
        // digits in the name (staff numbers) are not shown
        StubServer.db.getAsJsonArray("contracts").get(0).getAsJsonObject().getAsJsonObject("keeper").addProperty("userName", "刘洋07");
        Activity keeper = open(h -> UIHelper.showMyHousekeeper(h, "联系管家", "ZK2023001", "0"));
        AppRunner.until(() -> "13700000011".equals(text(keeper, R.id.tv_housekeeper_phone)));
        assertEquals("刘洋", text(keeper, R.id.tv_housekeeper_name));
        assertEquals(keeper.getString(R.string.my_housekeeper), text(keeper, R.id.tv_title_name));
        keeper.findViewById(R.id.bt_contact_housekeeper).performClick();
        assertEquals("您确认要拨打13700000011吗?", dialogMessage());
        confirmCall(keeper, false);
        assertEquals(keeper.getString(R.string.mobile_remind), ShadowToast.getTextOfLatestToast());
        assertNotEquals(Intent.ACTION_CALL, shadowOf(keeper).getNextStartedActivity().getAction());
        keeper.findViewById(R.id.bt_contact_housekeeper).performClick();
        confirmCall(keeper, true);
        Intent call = shadowOf(keeper).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000011", call.getDataString());

        Activity broker = open(h -> UIHelper.showMyHousekeeper(h, "联系经纪人", "ZK2023001", "0"));
        AppRunner.until(() -> "王磊".equals(text(broker, R.id.tv_housekeeper_name)));
        assertEquals(broker.getString(R.string.my_broker), text(broker, R.id.tv_title_name));
        assertEquals("联系经纪人", text(broker, R.id.bt_contact_housekeeper));

        // a contract without a housekeeper: the server's reason becomes the dialog text
        Activity none = open(h -> UIHelper.showMyHousekeeper(h, "联系管家", "ZK2024002", "0"));
        AppRunner.until(() -> "暂无联系人信息".equals(ShadowToast.getTextOfLatestToast()));
        none.findViewById(R.id.bt_contact_housekeeper).performClick();
        assertEquals("暂无联系人信息", dialogMessage());
    }

    @Test
    public void viewingAppointments() {
        Session.login();
        Activity a = open(UIHelper::showMyAboutSee);
        RecyclerView rv = list(a, R.id.rv_contract_list, 1);
        View row = rv.getChildAt(0);
        assertEquals(a.getString(R.string.expect_about_time) + "2025-12-01 10:00", ((TextView) row.findViewById(R.id.tv_about_time)).getText().toString());
        assertEquals("望京花园 5号楼2单元1201", ((TextView) row.findViewById(R.id.tv_house_address)).getText().toString());
        assertEquals("待看房", ((TextView) row.findViewById(R.id.tv_waiting_for_orders)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.ll_empty_about_see).getVisibility());

        row.findViewById(R.id.ll_about_see).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(HouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("h2", detail.getStringExtra("houseId"));
        assertEquals("r2", detail.getStringExtra("roomId"));

        row.findViewById(R.id.tv_contact_us).performClick();
        assertEquals("您确认要拨打13700000001吗?", dialogMessage());
        confirmCall(a, true);
        assertEquals("tel:13700000001", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void noViewingAppointments() {
        Session.login("13900139000", "lisi2024");
        Activity a = open(UIHelper::showMyAboutSee);
        AppRunner.until(() -> a.findViewById(R.id.ll_empty_about_see).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.rv_contract_list).getVisibility());
    }

    @Test
    public void followedHouses() {
        Session.login();
        StubServer.db.getAsJsonArray("collections").add(JsonParser.parseString("{\"ID\":\"502\",\"uid\":\"u1\",\"HOUSE_ID\":\"h3\",\"ROOM_ID\":\"r3\"}"));
        Activity a = open(UIHelper::showMyAttention);
        RecyclerView rv = list(a, R.id.rv_my_attention, 2);
        View forRent = rv.getChildAt(0), rented = rv.getChildAt(1);
        assertEquals("待租", ((TextView) forRent.findViewById(R.id.tv_house_state)).getText().toString());
        assertEquals("已租", ((TextView) rented.findViewById(R.id.tv_house_state)).getText().toString());
        assertEquals("望京 | 望京花园", ((TextView) forRent.findViewById(R.id.tv_attention_plot_name)).getText().toString());

        rented.findViewById(R.id.cl_root).performClick();
        assertEquals(a.getString(R.string.house_have_rent), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        forRent.findViewById(R.id.cl_root).performClick();
        assertEquals("r1", shadowOf(a).getNextStartedActivity().getStringExtra("roomId"));

        // edit: select the rented ones and stop following them
        a.findViewById(R.id.tv_title_right).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals(a.getString(R.string.complete), text(a, R.id.tv_title_right));
        a.findViewById(R.id.tv_have_to_rent).performClick();
        AppRunner.idle(20);
        assertFalse(((CheckBox) rv.getChildAt(0).findViewById(R.id.cb_attention)).isChecked());
        assertTrue(((CheckBox) rv.getChildAt(1).findViewById(R.id.cb_attention)).isChecked());
        a.findViewById(R.id.bt_cancel_select).performClick();
        AppRunner.until(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(1, StubServer.db.getAsJsonArray("collections").size());
        assertEquals("501", StubServer.db.getAsJsonArray("collections").get(0).getAsJsonObject().get("ID").getAsString());

        // ticking the last row by hand checks "all"; cancelling it leaves the empty view
        AppRunner.idle(20);
        ((CheckBox) rv.getChildAt(0).findViewById(R.id.cb_attention)).performClick();
        assertTrue(((CheckBox) a.findViewById(R.id.cb_check_all)).isChecked());
        a.findViewById(R.id.bt_cancel_select).performClick();
        AppRunner.until(() -> a.findViewById(R.id.fl_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, StubServer.db.getAsJsonArray("collections").size());

        a.findViewById(R.id.tv_title_right).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals(a.getString(R.string.edit), text(a, R.id.tv_title_right));
    }

    @Test
    public void ordersHubFollowsTheCity() {
        Activity a = open(UIHelper::showMyOrder);
        assertTrue(a instanceof MyOrderActivity);
        a.findViewById(R.id.cl_repair).performClick();
        assertEquals(NewMyRepairActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.cl_cleaning).performClick();
        assertEquals(CleanListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        switchCity(1);
        a.findViewById(R.id.cl_repair).performClick();
        assertEquals(MyRepairActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.cl_cleaning).performClick();
        assertEquals(a.getString(R.string.not_open_clean), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // the My tab stores whether the user's city takes repairs (myInfo availableRepair)
        AccountUtils.putCityIsCanRepair(false);
        a.findViewById(R.id.cl_repair).performClick();
        assertEquals(a.getString(R.string.current_city_not_repairs), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
