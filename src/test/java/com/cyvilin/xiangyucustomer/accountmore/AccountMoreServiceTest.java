/*
 * Robolectric tests cover the service screens against the stub server. They exercise the feedback
 * form's wheel pickers, photo picking and upload; the customer service FAQ, complaint entry and
 * online service pages; housekeeper and broker contact with the call permission; viewing
 * appointments; followed houses in edit mode; and the orders hub's routing by city. The UI helpers
 * come from AccountMoreAccountTest through a static import, and setUp starts the stub and resets
 * its data before every test. Cases are set up by mutating StubServer.db or switching the current
 * city, and results are checked through toasts, started intents, web view URLs and what the stub
 * stored.
 */
package com.cyvilin.xiangyucustomer.accountmore;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.activity.*;
import com.cyvilin.xiangyucustomer.testing.AppRunner;
import com.cyvilin.xiangyucustomer.testing.Session;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.SystemInfoUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wx.wheelview.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import server.StubServer;

import static com.cyvilin.xiangyucustomer.accountmore.AccountMoreAccountTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * J21 feedback, J22 customer service page, J23 online customer service, J27 housekeeper / broker contact,
 * J28 viewing appointments, J29 followed houses, J30 orders hub.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountMoreServiceTest {

    @Before
    public void setUp() {
        AppRunner.startServer();
        StubServer.reset();
    }

    /** Opens the bottom wheel of a row, turns it to the item and confirms (or cancels). */
    private static void wheel(Activity a, int row, int item, boolean confirm) {
        // Clicking the row opens a bottom sheet; the wheel is turned with setSelection, then the
        // commit or cancel id is tapped as spelled in the layout.
        click(a, row);
        Dialog sheet = AppRunner.latestDialog();
        ((WheelView<?>) sheet.findViewById(R.id.wv_feed)).setSelection(item);
        sheet.findViewById(confirm ? R.id.tv_commit : R.id.tv_cacel).performClick();
        AppRunner.idle(20);
    }

    /** Taps the add tile, chooses the gallery and answers with n new pictures; returns the gallery request. */
    private static Intent pickPhotos(Activity a, int n) throws Exception {
        RecyclerView photos = a.findViewById(R.id.rv_feed_image);
        // The last tile of the photo grid is the add tile.
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        AppRunner.idle(20);
        // Row 0 of the list dialog is the gallery choice.
        chooseItem(0);
        Intent pick = shadowOf(a).peekNextStartedActivity();
        ClipData clip = null;
        for (int i = 0; i < n; i++) {
            File shot = new File(a.getCacheDir(), System.nanoTime() + ".png");
            // Real 40x30 PNG files are written to the cache directory, named by nanoTime so they
            // do not collide, so the app gets decodable images.
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", shot);
            // The first Uri creates the ClipData and later ones are added as items; with n of 0
            // the result carries no clip data.
            if (clip == null) {
                clip = ClipData.newRawUri("", Uri.fromFile(shot));
            } else {
                clip.addItem(new ClipData.Item(Uri.fromFile(shot)));
            }
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, result);
        AppRunner.idle(50);
        // The gallery request is returned so callers can check its action or extras.
        return pick;
    }

    @Test
    public void feedbackWithPhoto() throws Exception {
        Session.login();
        Activity a = AppRunner.launch(FeedBackActivity.class, null);
        settle();
        // The phone field is prefilled from the logged-in account.
        assertEquals(Session.PHONE, text(a, R.id.et_phone));
        wheel(a, R.id.tv_city, 1, true);
        wheel(a, R.id.tv_type, 2, true);
        type(a, R.id.et_content, "地图找房页面的价格 ");
        // The counter shows 9 for nine characters plus a trailing space, so the space is not
        // counted; the stored description is trimmed too.
        assertEquals("9/200", text(a, R.id.tv_count));
        type(a, R.id.et_call, "张先生");
        assertEquals(Intent.ACTION_GET_CONTENT, pickPhotos(a, 1).getAction());
        // Two tiles: the picked photo plus the add tile.
        rows(a, R.id.rv_feed_image, 2);
        click(a, R.id.tv_feed_commit);
        AppRunner.until(a::isFinishing);
        assertEquals(a.getString(R.string.commit_success), toast());
        JsonObject f = StubServer.db.getAsJsonArray("feedbacks").get(0).getAsJsonObject();
        // City wheel index 1 is expected as "sz" and type wheel index 2 as "3", together with
        // trimmed content, contact name and phone.
        assertEquals("sz|3|地图找房页面的价格|张先生|" + Session.PHONE, f.get("city").getAsString() + "|" + f.get("feedbackType").getAsString() + "|"
                + f.get("description").getAsString() + "|" + f.get("name").getAsString() + "|" + f.get("tel").getAsString());
        assertTrue(f.get("pic1").getAsString().startsWith("http://images.example/upload/"));
        // One photo yields pic1 as an uploaded image URL and no pic2.
        assertFalse(f.has("pic2"));
    }

    @Test
    public void feedbackChecks() {
        // No login here, so the phone field starts empty.
        Activity a = AppRunner.launch(FeedBackActivity.class, null);
        settle();
        click(a, R.id.tv_feed_commit);
        // Validation runs in order: city, type, content, phone presence, phone format; each test
        // step fixes one field to reach the next.
        assertEquals(a.getString(R.string.please_select_city), toast());
        wheel(a, R.id.tv_city, 0, true);
        wheel(a, R.id.tv_type, 1, true);
        // cancelling the type wheel drops the type chosen before
        wheel(a, R.id.tv_type, 3, false);
        // The type label is empty after the cancel.
        assertEquals("", text(a, R.id.tv_type));
        click(a, R.id.tv_feed_commit);
        assertEquals(a.getString(R.string.please_select_type), toast());
        wheel(a, R.id.tv_type, 0, true);
        click(a, R.id.tv_feed_commit);
        assertEquals(a.getString(R.string.please_input_feed_content), toast());
        type(a, R.id.et_content, "内容");
        click(a, R.id.tv_feed_commit);
        assertEquals(a.getString(R.string.not_phone_number), toast());
        type(a, R.id.et_phone, "1380013800");
        click(a, R.id.tv_feed_commit);
        assertEquals(a.getString(R.string.input_correct_moblie), toast());
        // No failed check posted anything.
        assertFalse(StubServer.db.has("feedbacks"));
    }

    @Test
    public void feedbackPhotosCapAtThree() throws Exception {
        Session.login();
        Activity a = AppRunner.launch(FeedBackActivity.class, null);
        settle();
        wheel(a, R.id.tv_city, 0, true);
        wheel(a, R.id.tv_type, 0, true);
        type(a, R.id.et_content, "图片");
        pickPhotos(a, 2);
        // Two photos plus the add tile give three rows.
        rows(a, R.id.rv_feed_image, 3);
        // only one more fits: the gallery is asked for one, extra picks are dropped
        assertFalse(pickPhotos(a, 2).getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));
        click(a, R.id.tv_feed_commit);
        AppRunner.until(a::isFinishing);
        JsonObject f = StubServer.db.getAsJsonArray("feedbacks").get(0).getAsJsonObject();
        // The stub stored exactly the three pictures that fit, not the fourth.
        assertTrue(f.has("pic1") && f.has("pic2") && f.has("pic3"));
    }

    @Test
    public void customerServiceAndOnlineService() {
        Activity a = open(h -> UIHelper.showCustomerService(h, "0"));
        WebView faq = a.findViewById(R.id.wv_problem);
        ShadowWebView web = shadowOf(faq);
        // The FAQ page is loaded into the web view on opening.
        assertEquals("http://www.housing.example/resources/static/qa/html/qusetion.html", web.getLastLoadedUrl());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_self_service).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_invoice_service).getVisibility());
        // an answer opens in its own page, other links stay here
        String answer = "http://www.housing.example/resources/static/qa/html/answer_3.html";
        // The web view client is called directly to see how each link is routed.
        web.getWebViewClient().shouldOverrideUrlLoading(faq, answer);
        assertEquals(answer, shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        web.getWebViewClient().shouldOverrideUrlLoading(faq, "http://www.housing.example/more.html");
        assertEquals("http://www.housing.example/more.html", web.getLastLoadedUrl());

        // complaints need a login, and a lease
        click(a, R.id.tv_my_complaint);
        // Without a login the complaint entry starts the login screen.
        assertEquals(LoginActivity.class.getName(), started(a));
        Session.login("13900139000", "lisi2024");
        click(a, R.id.tv_my_complaint);
        // An account without a lease gets a toast and no new screen.
        AppRunner.until(() -> "您还没有入住安居".equals(toast()));
        assertNull(shadowOf(a).getNextStartedActivity());
        Session.login();
        click(a, R.id.tv_my_complaint);
        awaitStart(a);
        assertEquals(InputComplainActivity.class.getName(), started(a));

        // online customer service: a page without title bar, back leaves it
        click(a, R.id.tv_customer_service);
        Activity online = AppRunner.next(a);
        assertTrue(online instanceof NoTitleBarWebActivity);
        // The online service URL carries the token, device id, device type and the current city
        // code.
        assertEquals("http://rental-api.example/api/record/v4_0/customerService/toAppOnlineCusPage?token=" + AccountUtils.getToken() + "&deviceId="
                + SystemInfoUtils.getDeviceId() + "&deviceType=Android&city=bj", shadowOf((WebView) online.findViewById(R.id.webView)).getLastLoadedUrl());
        online.onBackPressed();
        assertTrue(online.isFinishing());

        switchCity(1);
        Activity elsewhere = open(h -> UIHelper.showCustomerService(h, "0"));
        // In the second city both self-service and online service are hidden.
        assertEquals(View.GONE, elsewhere.findViewById(R.id.ll_self_service).getVisibility());
        assertEquals(View.GONE, elsewhere.findViewById(R.id.tv_customer_service).getVisibility());
    }

    private static String dialogMessage() {
        // AlertDialog shows its message in android.R.id.message.
        return text(AppRunner.latestDialog().getWindow().getDecorView(), android.R.id.message);
    }

    /** Confirms the call dialog and answers the phone permission request. */
    private static void confirmCall(Activity a, boolean grant) {
        ((AlertDialog) AppRunner.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle(20);
        if (grant) {
            AppRunner.grantRequestedPermissions(a);
        } else {
            // Denial is simulated by calling onRequestPermissionsResult directly with -1, which is
            // PackageManager.PERMISSION_DENIED.
            a.onRequestPermissionsResult(34, new String[]{android.Manifest.permission.CALL_PHONE}, new int[]{-1});
        }
    }

    @Test
    public void contactHousekeeperAndBroker() {
        Session.login();
        // digits in the name (staff numbers) are not shown
        StubServer.db.getAsJsonArray("contracts").get(0).getAsJsonObject().getAsJsonObject("keeper").addProperty("userName", "刘洋07");
        Activity keeper = open(h -> UIHelper.showMyHousekeeper(h, "联系管家", "ZK2023001", "0"));
        // Contact data arrives asynchronously, so the phone text is awaited.
        AppRunner.until(() -> "13700000011".equals(text(keeper, R.id.tv_housekeeper_phone)));
        assertEquals("刘洋", text(keeper, R.id.tv_housekeeper_name));
        click(keeper, R.id.bt_contact_housekeeper);
        assertEquals("您确认要拨打13700000011吗?", dialogMessage());
        confirmCall(keeper, false);
        assertEquals(keeper.getString(R.string.mobile_remind), toast());
        // After denial a toast is shown and no ACTION_CALL is started.
        assertNotEquals(Intent.ACTION_CALL, shadowOf(keeper).getNextStartedActivity().getAction());
        click(keeper, R.id.bt_contact_housekeeper);
        confirmCall(keeper, true);
        // With the permission granted, the call intent targets a tel: Uri of the shown number.
        assertEquals("tel:13700000011", shadowOf(keeper).getNextStartedActivity().getDataString());

        Activity broker = open(h -> UIHelper.showMyHousekeeper(h, "联系经纪人", "ZK2023001", "0"));
        AppRunner.until(() -> "王磊".equals(text(broker, R.id.tv_housekeeper_name)));
        // The title passed to showMyHousekeeper selects broker mode and its title.
        assertEquals(broker.getString(R.string.my_broker), text(broker, R.id.tv_title_name));

        // a contract without a housekeeper: the server's reason becomes the dialog text
        Activity none = open(h -> UIHelper.showMyHousekeeper(h, "联系管家", "ZK2024002", "0"));
        AppRunner.until(() -> "暂无联系人信息".equals(toast()));
        click(none, R.id.bt_contact_housekeeper);
        assertEquals("暂无联系人信息", dialogMessage());
    }

    @Test
    public void viewingAppointments() {
        Session.login("13900139000", "lisi2024");
        Activity empty = open(UIHelper::showMyAboutSee);
        // An account without appointments shows the empty view.
        AppRunner.until(() -> empty.findViewById(R.id.ll_empty_about_see).getVisibility() == View.VISIBLE);

        Session.login();
        Activity a = open(UIHelper::showMyAboutSee);
        View row = rows(a, R.id.rv_contract_list, 1).getChildAt(0);
        assertEquals("望京花园 5号楼2单元1201", text(row, R.id.tv_house_address));
        row.findViewById(R.id.ll_about_see).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        // The row's house and room ids are passed to the detail screen.
        assertEquals("h2/r2", detail.getStringExtra("houseId") + "/" + detail.getStringExtra("roomId"));
        row.findViewById(R.id.tv_contact_us).performClick();
        assertEquals("您确认要拨打13700000001吗?", dialogMessage());
        confirmCall(a, true);
        assertEquals("tel:13700000001", shadowOf(a).getNextStartedActivity().getDataString());
    }

    private static boolean checked(RecyclerView rv, int row) {
        // The row must contain a CheckBox with this id, otherwise the cast fails.
        return ((CheckBox) rv.getChildAt(row).findViewById(R.id.cb_attention)).isChecked();
    }

    @Test
    public void followedHouses() {
        Session.login();
        // An extra followed room for the same user makes two rows with the stub's existing record;
        // this one shows as rented.
        StubServer.db.getAsJsonArray("collections").add(JsonParser.parseString("{\"ID\":\"502\",\"uid\":\"u1\",\"HOUSE_ID\":\"h3\",\"ROOM_ID\":\"r3\"}"));
        Activity a = open(UIHelper::showMyAttention);
        RecyclerView rv = rows(a, R.id.rv_my_attention, 2);
        View forRent = rv.getChildAt(0), rented = rv.getChildAt(1);
        assertEquals("已租", text(rented, R.id.tv_house_state));
        rented.findViewById(R.id.cl_root).performClick();
        assertEquals(a.getString(R.string.house_have_rent), toast());
        // A rented house does not open; only a toast is shown.
        assertNull(shadowOf(a).getNextStartedActivity());
        forRent.findViewById(R.id.cl_root).performClick();
        assertEquals("r1", shadowOf(a).getNextStartedActivity().getStringExtra("roomId"));

        // edit: select the rented ones and stop following them
        click(a, R.id.tv_title_right);
        // Edit mode turns the title button into "complete".
        assertEquals(a.getString(R.string.complete), text(a, R.id.tv_title_right));
        click(a, R.id.tv_have_to_rent);
        // "Select rented" ticks only the rented row.
        assertFalse(checked(rv, 0));
        assertTrue(checked(rv, 1));
        click(a, R.id.bt_cancel_select);
        // Unfollowing removes the ticked row locally and on the stub, leaving record 501.
        rows(a, R.id.rv_my_attention, 1);
        assertEquals("501", StubServer.db.getAsJsonArray("collections").get(0).getAsJsonObject().get("ID").getAsString());

        // ticking the last row by hand checks "all"; cancelling it leaves the empty view
        rv.getChildAt(0).findViewById(R.id.cb_attention).performClick();
        // Ticking the only remaining row by hand checks "all".
        assertTrue(((CheckBox) a.findViewById(R.id.cb_check_all)).isChecked());
        click(a, R.id.bt_cancel_select);
        AppRunner.until(() -> a.findViewById(R.id.fl_empty).getVisibility() == View.VISIBLE);
        // Unfollowing the last row empties the stub's collection list.
        assertEquals(0, StubServer.db.getAsJsonArray("collections").size());
    }

    @Test
    public void ordersHubFollowsTheCity() {
        // No login is needed for the hub's routing.
        Activity a = open(UIHelper::showMyOrder);
        click(a, R.id.cl_repair);
        // In the default city repair and cleaning open the newer screens.
        assertEquals(NewMyRepairActivity.class.getName(), started(a));
        click(a, R.id.cl_cleaning);
        assertEquals(CleanListActivity.class.getName(), started(a));
        switchCity(1);
        click(a, R.id.cl_repair);
        // In the second city repair opens the older screen and cleaning is refused with a toast.
        assertEquals(MyRepairActivity.class.getName(), started(a));
        click(a, R.id.cl_cleaning);
        assertEquals(a.getString(R.string.not_open_clean), toast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // the My tab stores whether the user's city takes repairs (myInfo availableRepair)
        AccountUtils.putCityIsCanRepair(false);
        click(a, R.id.cl_repair);
        // With the stored flag false, repair is refused before any screen starts.
        assertEquals(a.getString(R.string.current_city_not_repairs), toast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
