/*
 * Robolectric tests that drive MainActivity and MessageCenterActivity against StubServer, whose
 * JSON db a test edits before it launches a screen and then checks through views, started intents,
 * toasts and dialogs. setUp starts the server and resets its data, and tearDown drains AppRunner's
 * pending work after each test. Static helpers find tab fragments by a class-name tag, force
 * RecyclerView layout so that rows exist, fake a pull-up gesture, read the class of the next
 * started activity and pick out shown dialogs. switchCity is public and stores a city taken from
 * the stub's seed list.
 */
package com.cyvilin.xiangyucustomer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.cyvilin.xiangyucustomer.activity.AuthenticateIdentityActivity;
import com.cyvilin.xiangyucustomer.api.HttpHelper;
import com.cyvilin.xiangyucustomer.activity.CityListActivity;
import com.cyvilin.xiangyucustomer.activity.CompanyAuthenticationActivity;
import com.cyvilin.xiangyucustomer.activity.LoginActivity;
import com.cyvilin.xiangyucustomer.activity.MainActivity;
import com.cyvilin.xiangyucustomer.activity.MessageCenterActivity;
import com.cyvilin.xiangyucustomer.activity.MyAuthenticationInfoActivity;
import com.cyvilin.xiangyucustomer.activity.MyInfoActivity;
import com.cyvilin.xiangyucustomer.activity.OwnerActivity;
import com.cyvilin.xiangyucustomer.activity.RepairsDetailsActivity;
import com.cyvilin.xiangyucustomer.activity.SearchActivity;
import com.cyvilin.xiangyucustomer.activity.SelectRepairsActivity;
import com.cyvilin.xiangyucustomer.activity.SmartLockPwdAuthenticationActivity;
import com.cyvilin.xiangyucustomer.activity.WebViewActivity;
import com.cyvilin.xiangyucustomer.db.DbCityInfoUtils;
import com.cyvilin.xiangyucustomer.fragment.HomeFragment;
import com.cyvilin.xiangyucustomer.fragment.MessageFragment;
import com.cyvilin.xiangyucustomer.fragment.MyFragment;
import com.cyvilin.xiangyucustomer.model.CityModel;
import com.cyvilin.xiangyucustomer.testing.AppRunner;
import com.cyvilin.xiangyucustomer.testing.Session;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.widget.BannerDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;



import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D J2-J6: the main shell, the home, message and my tabs, and the message list. */
@RunWith(RobolectricTestRunner.class)
public class AccountShellTest {

    @Before
    public void setUp() throws Exception {
        // Resetting after the server starts gives every test the seeded data, so edits that one
        // test makes to StubServer.db are gone before the next test.
        AppRunner.startServer();
        StubServer.reset();
    }

    @After
    public void tearDown() throws Exception {
        // Draining runs work the screens still have queued, so none of it runs during the next
        // test.
        AppRunner.drain();
    }

    static String str(int id) {
        // Expected texts are read from the string resources through the application, so they stay
        // in step with the resource files.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static Fragment tab(MainActivity main, Class<?> cls) {
        // Tab fragments are tagged with their class's full name; null means the tab was never
        // added, which the message-tab test relies on when nobody is logged in.
        return main.getSupportFragmentManager().findFragmentByTag(cls.getName());
    }

    /**
     * Unchecked cast: the caller's target type decides T, so a wrong view type only fails where
     * the result is assigned or used; the fragment's view must already exist.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T in(Fragment f, int id) {
        return (T) f.getView().findViewById(id);
    }

    /** Lays the list out (the paused looper draws no frames) and returns the row at the position. */
    static View row(RecyclerView rv, int position) {
        // Measures exactly 480 by 4000 pixels and lays the list out at that size, so the rows
        // these tests read get bound; a row outside that height has no holder, and itemView then
        // throws NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A pull-up at the end of the list, as a finger would do it. */
    static void pullUp(View refresh) {
        // All three events share the down time t and are 20 ms apart; the finger goes from y=600
        // to y=100 at x=240, an upward drag of 500 pixels, and lifts where it stopped.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {600, 100, 100};
        for (int i = 0; i < 3; i++) {
            // MotionEvent.obtain hands out a pooled event, which is why each one is recycled right
            // after it is dispatched.
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], 240, ys[i], 0);
            refresh.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    static Class<?> started(Activity a) {
        // getNextStartedActivity consumes the intent, so null means nothing was started since the
        // last read; the gated-entry tests rely on that.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : classOf(i);
    }

    static Class<?> classOf(Intent i) {
        try {
            // Turns the intent's component into a Class for assertEquals; an unknown class name
            // fails the test as an AssertionError.
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The first shown dialog, still showing, that the test picks; or null. */
    static Dialog showing(Predicate<Dialog> which) {
        // Dialogs are checked in the order ShadowDialog recorded them, and dismissed ones are
        // skipped, so an earlier dialog that is still open wins over a later match.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && which.test(d)) {
                return d;
            }
        }
        return null;
    }

    static BannerDialog bannerDialog() {
        // The instanceof test makes the cast hold; when no banner is showing the result is null.
        return (BannerDialog) showing(d -> d instanceof BannerDialog);
    }

    @Test
    public void mainOffersThePublishedBuildWhenItIsNewer() {
        // A higher published versionName makes the app offer that build; its release note is the
        // text the update dialog must show.
        StubServer.db.getAsJsonObject("published").addProperty("versionName", "1.1");
        StubServer.db.getAsJsonObject("published").addProperty("releaseNote", "新增在线续租");
        AppRunner.launch(MainActivity.class, null);
        // The update dialog is recognised by containing the tv_update_des view, not by its class.
        AppRunner.until(() -> updateDialog() != null);
        assertEquals("新增在线续租", text(updateDialog().getWindow().getDecorView(), R.id.tv_update_des));
    }

    static Dialog updateDialog() {
        // Any still-showing dialog that holds the release-note view counts as the update dialog.
        return showing(d -> d.findViewById(R.id.tv_update_des) != null);
    }

    @Test
    public void mainShellPopsBannerOffersLocatedCityAndSwitchesTabs() {
        // The fake device location is set before launch, so the main screen receives this location
        // at start-up.
        LocationClient.setDeviceLocation(new BDLocation(22.54, 114.05, "深圳市", "深圳市福田区"));
        MainActivity main = AppRunner.launch(MainActivity.class, null);
        // The switch-city alert and the banner are separate dialogs, and the test goes on only
        // once both are showing.
        AppRunner.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && bannerDialog() != null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前你在深圳市，是否切换到深圳市？", text(ask.getWindow().getDecorView(), R.id.tv_switch_city_des));

        BannerDialog banner = bannerDialog();
        banner.findViewById(R.id.iv_banner_image).performClick();
        // The banner image tap starts WebViewActivity with the banner's address in the url extra.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class, classOf(web));
        assertEquals("http://www.rental-site.example/a/new.html", web.getStringExtra("url"));
        banner.findViewById(R.id.tv_banner_close).performClick();
        assertFalse(banner.isShowing());

        // Confirming writes the located city into DbCityInfoUtils, where it has code sz, and the
        // home tab's label then shows the short city name.
        ask.findViewById(R.id.tv_switch_city).performClick();
        assertEquals("sz", DbCityInfoUtils.getCityModel().cityCode);
        Fragment home = tab(main, HomeFragment.class);
        assertEquals("深圳", text(home, R.id.tv_location));

        // Tabs are shown and hidden, not replaced: after the tap the home fragment is still in the
        // manager and is only hidden.
        main.findViewById(R.id.nb_my).performClick();
        Fragment my = tab(main, MyFragment.class);
        assertTrue(my.isVisible());
        assertTrue(home.isHidden());
        // the message tab needs a login: the login screen opens and the tab is not created
        main.findViewById(R.id.nb_message_center).performClick();
        assertEquals(LoginActivity.class, started(main));
        assertNull(tab(main, MessageFragment.class));
        assertTrue(my.isVisible());

        // The first back press only shows the log_out_app toast; a second press finishes the
        // activity.
        main.onBackPressed();
        assertEquals(str(R.string.log_out_app), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeListsBannerSectionsAndProjectsNearTheUser() {
        LocationClient.setDeviceLocation(new BDLocation(39.996, 116.48, "北京市", "北京市朝阳区望京"));
        MainActivity main = AppRunner.launch(MainActivity.class, null);
        Fragment home = tab(main, HomeFragment.class);
        RecyclerView rv = in(home, R.id.rv_product);
        // seven banner sections of Beijing and the nearby-projects card
        AppRunner.until(() -> rv.getAdapter().getItemCount() == 8);
        View near = row(rv, 2);
        near.findViewById(R.id.tv_current_address).performClick();
        // Tapping the current address ends in the reset_location toast.
        AppRunner.until(() -> str(R.string.reset_location).equals(ShadowToast.getTextOfLatestToast()));

        in(home, R.id.tv_search).performClick();
        assertEquals(SearchActivity.class, started(main));
        in(home, R.id.tv_location).performClick();
        assertEquals(CityListActivity.class, started(main));
    }

    @Test
    public void messageTabCountsUnreadAndOpensTheListOfAType() {
        // Session.login signs the default user in before launch, so the message tab is created
        // instead of the login screen opening.
        Session.login();
        MainActivity main = AppRunner.launch(MainActivity.class, null);
        main.findViewById(R.id.nb_message_center).performClick();
        Fragment msg = tab(main, MessageFragment.class);
        RecyclerView rv = in(msg, R.id.rv_message);
        // Three message types arrive; the nav dot reads 3 before any list is opened, and the
        // repairs row has 1 unread.
        AppRunner.until(() -> rv.getAdapter().getItemCount() == 3);
        TextView dot = main.findViewById(R.id.nb_message_center).findViewById(R.id.tv_nav_dot);
        assertEquals("3", dot.getText().toString());
        View repairs = row(rv, 1);
        assertEquals("维修服务", text(repairs, R.id.tv_message_title));
        assertEquals("维修完成", text(repairs, R.id.tv_message_des));
        assertEquals("1", text(repairs, R.id.tv_unread_message));

        repairs.performClick();
        // The row starts MessageCenterActivity for a result, with type_code 2 for repairs; peek
        // leaves the request in place, and its intent is reused to launch the list.
        Intent open = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(MessageCenterActivity.class, classOf(open));
        assertEquals("2", open.getStringExtra("type_code"));
        MessageCenterActivity list = AppRunner.launch(MessageCenterActivity.class, open);
        RecyclerView msgs = list.findViewById(R.id.rv_msg_list);
        AppRunner.until(() -> msgs.getAdapter().getItemCount() == 1);

        // back from the list: the type list reloads and the read message no longer counts
        shadowOf(main).receiveResult(open, Activity.RESULT_CANCELED, null);
        AppRunner.until(() -> "2".equals(dot.getText().toString()));
        // Three rows remain: reading a type's messages lowers the count but keeps the type in the
        // list.
        assertEquals(3, rv.getAdapter().getItemCount());
    }

    static MyFragment myTab(MainActivity main) {
        // The my tab is clicked first so that the fragment exists and is shown before it is looked
        // up.
        main.findViewById(R.id.nb_my).performClick();
        return (MyFragment) tab(main, MyFragment.class);
    }

    static String text(Fragment f, int id) {
        return text(f.getView(), id);
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView and NullPointerException if root
        // has no such view.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void myTabWithoutLoginAsksToLogInFromEveryEntry() {
        MainActivity main = AppRunner.launch(MainActivity.class, null);
        MyFragment my = myTab(main);
        assertEquals(str(R.string.not_login), text(my, R.id.tv_nickname));
        // The not-logged-in name shows at once, while the broadband entry appears only after a
        // later load, hence the wait.
        AppRunner.until(() -> in(my, R.id.tv_broad_band).getVisibility() == View.VISIBLE);
        assertEquals("宽带办理", text(my, R.id.tv_broad_band));
        assertEquals(View.VISIBLE, in(my, R.id.hhb_banner).getVisibility());
        // started consumes each intent, so every pass through the loop checks only the login start
        // of its own tap.
        for (int id : new int[]{R.id.tv_contract, R.id.tv_smart_lock, R.id.tv_company_authentication}) {
            in(my, id).performClick();
            assertEquals(LoginActivity.class, started(main));
        }
        // logging in from there refreshes the tab
        in(my, R.id.tv_nickname).performClick();
        // AppRunner.next(main) returns the login activity that the tap on the name started.
        Activity login = AppRunner.next(main);
        ((TextView) login.findViewById(R.id.et_username)).setText(Session.PHONE);
        ((TextView) login.findViewById(R.id.et_password)).setText(Session.PASSWORD);
        login.findViewById(R.id.bt_login).performClick();
        // The nickname becomes the masked phone number once the login result reaches the tab.
        AppRunner.until(() -> "138****8000".equals(text(my, R.id.tv_nickname)));
    }

    @Test
    public void myTabShowsTheUserAndOpensItsServices() {
        Session.login();
        MainActivity main = AppRunner.launch(MainActivity.class, null);
        MyFragment my = myTab(main);
        // The contract icon turns visible only after the user's data loads, so it serves as the
        // ready signal.
        AppRunner.until(() -> in(my, R.id.iv_contract_icon).getVisibility() == View.VISIBLE);
        assertEquals("138****8000", text(my, R.id.tv_nickname));
        // Each pair is a view id and the activity its tap must start; because started consumes
        // intents, each pass sees only its own start.
        Object[][] routes = {{R.id.tv_smart_lock, SmartLockPwdAuthenticationActivity.class},
                {R.id.tv_repairs, SelectRepairsActivity.class},
                {R.id.tv_my_authentication, MyAuthenticationInfoActivity.class},
                {R.id.tv_me_is_owner, OwnerActivity.class},
                {R.id.cl_my_info, MyInfoActivity.class}};
        for (Object[] r : routes) {
            in(my, (Integer) r[0]).performClick();
            assertEquals(r[1], started(main));
        }
        // no company report yet: the form page
        in(my, R.id.tv_company_authentication).performClick();
        // Unlike the routes above, this start comes after a server reply, so the test polls
        // peekNextStartedActivity, which does not consume, and then reads the intent.
        AppRunner.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent company = shadowOf(main).getNextStartedActivity();
        assertEquals(CompanyAuthenticationActivity.class, classOf(company));
        assertEquals(0, company.getIntExtra("page_type", -1));
    }

    @Test
    public void myTabGatesServicesByUserAndCity() {
        Session.login("13900139000", "lisi2024");
        MainActivity main = AppRunner.launch(MainActivity.class, null);
        MyFragment my = myTab(main);
        AppRunner.until(() -> in(my, R.id.tv_broad_band).getVisibility() == View.VISIBLE);
        assertEquals("139****9000", text(my, R.id.tv_nickname));
        assertEquals(View.VISIBLE, in(my, R.id.tv_company_authentication).getVisibility());
        // the city changes while another tab is in front; the tab catches up when shown again
        main.findViewById(R.id.nb_product).performClick();
        // switchCity only changes the stored city; the my tab is hidden at that moment, so it has
        // to refresh when it is shown again.
        switchCity("sz");
        main.findViewById(R.id.nb_my).performClick();
        AppRunner.until(() -> in(my, R.id.tv_broad_band).getVisibility() == View.GONE);
        assertEquals(View.GONE, in(my, R.id.tv_company_authentication).getVisibility());
        assertEquals(View.GONE, in(my, R.id.iv_contract_icon).getVisibility());
        // Each pair is an entry and the toast it must show in city sz; the null from started
        // proves that no screen opened.
        int[][] toasts = {{R.id.tv_smart_lock, R.string.not_open_smart_lock}, {R.id.tv_repairs, R.string.current_city_not_repairs}, {R.id.tv_me_is_owner, R.string.not_owner}};
        for (int[] t : toasts) {
            in(my, t[0]).performClick();
            assertEquals(str(t[1]), ShadowToast.getTextOfLatestToast());
            assertNull(started(main));
        }
        in(my, R.id.tv_my_authentication).performClick();
        // For this user in sz, identity authentication is still open and starts
        // AuthenticateIdentityActivity.
        assertEquals(AuthenticateIdentityActivity.class, started(main));
        // a city without the housekeeping service
        switchCity("sh");
        in(my, R.id.tv_contract).performClick();
        // In city sh the contract entry shows the my_building toast instead of starting a screen.
        assertEquals(str(R.string.my_building), ShadowToast.getTextOfLatestToast());
        assertNull(started(main));
    }

    static MessageCenterActivity messages(String type) {
        // Launches the list directly with the type_code extra that the message tab would send.
        return AppRunner.launch(MessageCenterActivity.class, new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class).putExtra("type_code", type));
    }

    /** Eleven repair messages; the list shows its first page of ten. */
    private static MessageCenterActivity firstPageOfElevenMessages() {
        Session.login();
        for (int i = 0; i < 11; i++) {
            // JsonParser accepts the unquoted keys; titles are numbered 0 to 10, so the eleven
            // messages go one past the first page of ten.
            StubServer.db.getAsJsonArray("messages").add(JsonParser.parseString("{uid:u1,type:'2',msgId:APP_ZK_0002,repairOrdersId:R1,title:维修超时" + i + "}"));
        }
        MessageCenterActivity list = messages("2");
        RecyclerView rv = list.findViewById(R.id.rv_msg_list);
        AppRunner.until(() -> rv.getAdapter().getItemCount() == 10);
        return list;
    }

    @Test
    public void messageListPagesOpensDetailsAndClears() {
        MessageCenterActivity list = firstPageOfElevenMessages();
        RecyclerView rv = list.findViewById(R.id.rv_msg_list);
        // newest first
        View first = row(rv, 0);
        // Row 0 is the eleventh message added, title index 10.
        assertEquals("维修超时10", text(first, R.id.tv_remind));
        first.findViewById(R.id.ll_see_details).performClick();
        assertEquals(RepairsDetailsActivity.class, started(list));

        pullUp(list.findViewById(R.id.refreshLayout));
        // The count reaches 12, not 11, because the seed already holds one type-2 message, the
        // single row the message-tab test saw.
        AppRunner.until(() -> rv.getAdapter().getItemCount() == 12);

        // The title bar's right-hand text clears this type; afterwards the stub itself must hold
        // no type-2 record.
        list.findViewById(R.id.titleBar).findViewById(R.id.tv_title_right).performClick();
        AppRunner.until(() -> "消息已清空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_no_message).getVisibility());
        for (JsonElement e : StubServer.db.getAsJsonArray("messages")) {
            // Gson writes the type as a quoted string, so this substring match finds any type-2
            // record that is left.
            assertFalse(e.toString().contains("\"type\":\"2\""));
        }
    }

    @Test
    public void messageListKeepsItsRowsWhenALaterPageFails() {
        MessageCenterActivity list = firstPageOfElevenMessages();
        RecyclerView rv = list.findViewById(R.id.rv_msg_list);

        // the server fails page 2: the first page stays on screen
        JsonElement messages = StubServer.db.remove("messages");
        StubServer.db.addProperty("messages", "down");
        // Laying the list out down to row 9 puts its last row in place, so the pull-up happens at
        // the end of the list.
        row(rv, 9);
        pullUp(list.findViewById(R.id.refreshLayout));
        // drain is used because no visible change is awaited; the checks then show that the
        // failure kept the first page and did not switch to the empty view.
        AppRunner.drain();
        assertEquals(View.VISIBLE, list.findViewById(R.id.refreshLayout).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.ll_no_message).getVisibility());
        assertEquals(10, rv.getAdapter().getItemCount());

        // the next pull asks for page 2 again
        StubServer.db.add("messages", messages);
        row(rv, 9);
        pullUp(list.findViewById(R.id.refreshLayout));
        AppRunner.until(() -> rv.getAdapter().getItemCount() == 12);
    }

    @Test
    public void messageListEmptyTypeAndCityWithoutServiceShowTheEmptyView() {
        Session.login("13900139000", "lisi2024");
        MessageCenterActivity none = messages("1");
        // This user has no type-1 messages, so the empty view replaces the list and the clear
        // action is disabled.
        AppRunner.until(() -> none.findViewById(R.id.ll_no_message).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.refreshLayout).getVisibility());
        assertFalse(none.findViewById(R.id.titleBar).findViewById(R.id.tv_title_right).isEnabled());

        // Back to the default user in city sh, which does not offer this service.
        Session.login();
        switchCity("sh");
        MessageCenterActivity sh = messages("2");
        // The empty view is already showing right after launch, before any wait.
        assertEquals(View.VISIBLE, sh.findViewById(R.id.ll_no_message).getVisibility());
        // After AppRunner.idle(300) the list is still empty, so no late load fills it.
        AppRunner.idle(300);
        assertEquals(0, ((RecyclerView) sh.findViewById(R.id.rv_msg_list)).getAdapter().getItemCount());
    }

    public static void switchCity(String code) {
        // Stores each seed city whose cityCode equals code; an unknown code changes nothing, and
        // with duplicate codes the last match is the one left stored.
        for (JsonElement e : StubServer.db.getAsJsonArray("cities")) {
            if (code.equals(e.getAsJsonObject().get("cityCode").getAsString())) {
                DbCityInfoUtils.switchCity(GsonUtils.toObject(e.toString(), CityModel.class));
            }
        }
    }
}
