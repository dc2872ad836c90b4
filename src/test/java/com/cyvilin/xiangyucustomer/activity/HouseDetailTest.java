/*
 * Robolectric tests for the AMS house detail page and the screens it opens, run against
 * StubServer's in-memory JSON db. They cover loading from extras or a deep link, rent and booking
 * states, collecting with login and token expiry, sharing per city, booking, broker calls, the VR
 * and picture gallery, the config grid, roommates, surroundings, recommendations and the
 * correction form. setUp starts the server and resets its data, so a test's edits to StubServer.db
 * last only until the next test. The static helpers here (open, text, click, started, switchCity,
 * db) are shared with HouseDetailOtherCityTest. Tests that call Session.login() then find
 * collections under uid u1.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.db.DbCityInfoUtils;
import com.cyvilin.xiangyucustomer.model.CityModel;
import com.cyvilin.xiangyucustomer.testing.AppRunner;
import com.cyvilin.xiangyucustomer.testing.Session;
import com.cyvilin.xiangyucustomer.widget.VRView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** House detail (AMS) and the screens it opens: collect, share, booking, brokers, gallery, config, roommates, surroundings, correction. */
@RunWith(RobolectricTestRunner.class)
public class HouseDetailTest {

    @Before
    public void setUp() {
        AppRunner.startServer();
        StubServer.reset();
    }

    /**
     * Waits until the page either finishes (house missing) or shows its bottom bar (house loaded),
     * so one helper serves both outcomes. It then idles 50 so the remaining views settle.
     */
    static HouseDetailActivity open(Intent intent) {
        final HouseDetailActivity a = AppRunner.launch(HouseDetailActivity.class, intent);
        AppRunner.until(() -> a.isFinishing() || a.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE);
        AppRunner.idle(50);
        return a;
    }

    /**
     * Builds the in-app intent from extras. In these tests rentType "1" is used for whole-rent
     * houses and "2" for joint-rent room r51.
     */
    static HouseDetailActivity open(String houseId, String roomId, String rentType) {
        return open(new Intent(RuntimeEnvironment.getApplication(), HouseDetailActivity.class)
                .putExtra("houseId", houseId).putExtra("roomId", roomId).putExtra("rentType", rentType));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row not laid out, so the position must
     * be on screen. The idle lets the tap's work run before the test asserts.
     */
    static void click(RecyclerView rv, int position) {
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppRunner.idle(50);
    }

    /**
     * Some screens start activities through the application context rather than the activity, so
     * both queues are checked. null from both tells a test that a tap started nothing.
     */
    static Intent started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The greedy regex strips everything up to the last dot, e.g. ".activity.HouseDetailActivity"
     * becomes "HouseDetailActivity". It returns null when nothing was started or the intent has no
     * component.
     */
    static String startedClass(Activity a) {
        Intent i = started(a);
        return i == null || i.getComponent() == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /**
     * Copies the objects stored under one array key of the stub db. A missing key gives an empty
     * list, so callers can test isEmpty without checking the key.
     */
    static List<JsonObject> db(String key) {
        List<JsonObject> out = new ArrayList<>();
        if (StubServer.db.has(key)) for (JsonElement e : StubServer.db.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    /**
     * A collection counts only when both the uid and the HOUSE_ID field match, so another user's
     * collection of the same house is ignored.
     */
    static boolean collected(String uid, String houseId) {
        for (JsonObject c : db("collections")) {
            if (uid.equals(c.get("uid").getAsString()) && houseId.equals(c.get("HOUSE_ID").getAsString())) return true;
        }
        return false;
    }

    /**
     * Reports which resource the attention icon was created from, so tests compare it with
     * collection_pre (collected) or collection_nor (not collected).
     */
    static int icon(Activity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.iv_attention)).getDrawable()).getCreatedFromResId();
    }

    static void switchCity(String id, String code, String name, String isAms) {
        CityModel city = new CityModel();
        city.cityId = id;
        city.cityCode = code;
        city.cityName = name;
        city.isAms = isAms;
        city.serverAddress = "http://" + code + ".rental-api.example/api";
        city.otherAddress = "http://" + code + ".rental-api.example";
        DbCityInfoUtils.switchCity(city);
    }

    @Test
    public void loadsTheHouseFromAnInAppStartOrALink() {
        // h2 loaded from extras: the name combines rent type and community, and the floor reads
        // "12/共18层".
        HouseDetailActivity a = open("h2", "r2", "1");
        assertEquals("整租 | 望京花园", text(a, R.id.tv_house_name));
        assertEquals("9800", text(a, R.id.tv_house_price));
        assertEquals("3室2厅2卫", text(a, R.id.tv_house_type));
        assertEquals("12/共18层", text(a, R.id.tv_floor));
        assertEquals("朝阳区-望京", text(a, R.id.tv_location));
        Button book = a.findViewById(R.id.btn_order_see_house);
        assertEquals(View.VISIBLE, book.getVisibility());
        assertEquals("预约看房", book.getText().toString());
        assertTrue(book.isEnabled());
        assertEquals(View.GONE, a.findViewById(R.id.v_bg_loading).getVisibility());

        // Deep links carry the room as roomsID, not roomId. setClass makes the link explicit so it
        // reaches this activity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xiangyuapp://house/detail?houseId=h4&roomsID=r4&rentType=1"));
        link.setClass(RuntimeEnvironment.getApplication(), HouseDetailActivity.class);
        HouseDetailActivity b = open(link);
        // The id label is "ID XY" followed by the room id.
        assertEquals("ID XYr4", text(b, R.id.tv_house_id));
        assertEquals("8600", text(b, R.id.tv_house_price));
    }

    @Test
    public void rentStateFollowsTheHouseAndAMissingHouseClosesThePage() {
        // A signed house keeps the button but disables it and labels it "已签约".
        Button rented = open("h3", "r3", "1").findViewById(R.id.btn_order_see_house);
        assertEquals("已签约", rented.getText().toString());
        assertFalse(rented.isEnabled());

        assertTrue(open("h99", "r99", "1").isFinishing());

        // After login the same h2 that was bookable anonymously shows "已预约" and is disabled,
        // because the logged-in user already has a booking for it.
        Session.login();
        Button booked = open("h2", "r2", "1").findViewById(R.id.btn_order_see_house);
        assertEquals("已预约", booked.getText().toString());
        assertFalse(booked.isEnabled());
    }

    @Test
    public void collectAndUncollect() {
        Session.login();
        HouseDetailActivity a = open("h2", "r2", "1");
        a.findViewById(R.id.iv_attention).performClick();
        // The db is polled first, so the toast and icon are only checked after the server has
        // stored the collection.
        AppRunner.until(() -> collected("u1", "h2"));
        AppRunner.idle(50);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.collection_pre, icon(a));

        a.findViewById(R.id.iv_attention).performClick();
        AppRunner.until(() -> !collected("u1", "h2"));
        AppRunner.idle(50);
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.collection_nor, icon(a));

        // a house collected earlier shows so and can be uncollected by its stored id
        HouseDetailActivity b = open("h1", "r1", "1");
        assertEquals(R.mipmap.collection_pre, icon(b));
        b.findViewById(R.id.iv_attention).performClick();
        AppRunner.until(() -> !collected("u1", "h1"));
    }

    @Test
    public void collectingNeedsALoginAndAValidToken() {
        // Anonymous tap: no request is sent. The login screen opens for result with request code
        // 42.
        HouseDetailActivity a = open("h1", "r1", "1");
        a.findViewById(R.id.iv_attention).performClick();
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(42, login.requestCode);
        // back from the login screen the detail is loaded again, now for the user, who has collected h1
        Session.login();
        // Returning RESULT_OK reloads the detail for the now logged-in user, who has h1 collected.
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, null);
        AppRunner.until(() -> icon(a) == R.mipmap.collection_pre);

        StubServer.reset(); // the token is no longer valid
        a.findViewById(R.id.iv_attention).performClick();
        // The server rejects the old token. The page shows the expiry toast, logs the user out and
        // reopens login for result.
        AppRunner.until(() -> "登录已过期,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertFalse(com.cyvilin.xiangyucustomer.utils.AccountUtils.isLogin());
        // another user logs in: h1 is not collected for them and the icon says so
        Session.login("13900139000", "lisi2024");
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, null);
        AppRunner.until(() -> icon(a) == R.mipmap.collection_nor);
    }

    @Test
    public void shareOnlyInShareCities() {
        // The default city after reset allows sharing, and the share icon opens a dialog.
        HouseDetailActivity a = open("h1", "r1", "1");
        View share = a.findViewById(R.id.iv_share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        AppRunner.idle(50);
        assertTrue(AppRunner.latestDialog().isShowing());

        // Shanghai is not a share city, so a freshly opened detail hides the icon.
        switchCity("2", "sh", "上海", "0");
        assertEquals(View.GONE, open("h1", "r1", "1").findViewById(R.id.iv_share).getVisibility());
    }

    @Test
    public void bookingAViewingNeedsALoginAndClosesThePageWhenBooked() {
        HouseDetailActivity a = open("h4", "r4", "1");
        // An anonymous booking tap goes to login instead of the booking form.
        a.findViewById(R.id.btn_order_see_house).performClick();
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

        Session.login();
        a.findViewById(R.id.btn_order_see_house).performClick();
        ShadowActivity.IntentForResult book = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(AboutToSubmitActivity.class.getName(), book.intent.getComponent().getClassName());
        // The booking form opens for result with request code 50.
        assertEquals(50, book.requestCode);
        // A cancelled form leaves the detail open. Only result code 50, the form's success code,
        // closes the page.
        shadowOf(a).receiveResult(book.intent, Activity.RESULT_CANCELED, null);
        assertFalse(a.isFinishing());
        shadowOf(a).receiveResult(book.intent, 50, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void contactABrokerOfTheHouseRecordsTheCallAndDials() {
        HouseDetailActivity a = open("h1", "r1", "1");
        a.findViewById(R.id.btn_call_phone).performClick();
        Activity brokers = AppRunner.next(a);
        List<String> texts = AppRunner.texts(brokers.getWindow().getDecorView());
        assertTrue(texts.containsAll(Arrays.asList("联系经纪人", "王磊", "孙婷")));
        assertFalse(texts.contains("赵敏")); // 中关村店 serves other circles
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Row 1 is a broker of h1. The tap stores a call record with that broker's id (b3) before
        // dialling, so the test waits on the db first.
        click(brokers.findViewById(R.id.rv_contract_broker), 1);
        AppRunner.until(() -> !db("calls").isEmpty());
        assertEquals("b3", db("calls").get(0).get("userid").getAsString());
        Intent call = started(brokers);
        // With CALL_PHONE granted the page dials directly through ACTION_CALL rather than opening
        // the dialer.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000003", call.getDataString());
    }

    @Test
    public void galleryWithVrPageAndFullScreenViewer() {
        HouseDetailActivity a = open("h1", "r1", "1");
        TextView vr = a.findViewById(R.id.tv_vr), image = a.findViewById(R.id.tv_image);
        // h1 has a VR page first and one picture, so the gallery counts 2 pages and starts with
        // the VR label selected.
        assertEquals("1/2", text(a, R.id.tv_picture_page));
        assertTrue(vr.isSelected());
        ViewPager pager = a.findViewById(R.id.vp_house_picture);
        // The VR page opens its web URL, which is built from the room id.
        findChild(pager, true).performClick();
        assertEquals("http://www.rental-site.example/vr/r1.html", started(a).getStringExtra("url"));

        // Tapping the image label jumps to the picture page (2/2) and moves the selection to that
        // label.
        image.performClick();
        AppRunner.idle(50);
        assertEquals("2/2", text(a, R.id.tv_picture_page));
        assertTrue(image.isSelected() && !vr.isSelected());
        findChild(pager, false).performClick();
        // The full-screen viewer counts only pictures, so it shows 1/1.
        Activity viewer = AppRunner.next(a);
        assertEquals("1/1", text(viewer, R.id.tv_page_number));

        // a house without VR: no VR label, pictures only
        HouseDetailActivity b = open("h2", "r2", "1");
        assertEquals(View.GONE, b.findViewById(R.id.tv_vr).getVisibility());
        assertEquals("1/1", text(b, R.id.tv_picture_page));
    }

    /**
     * Only pages the ViewPager has already created are its children. If the wanted kind is not
     * among them the test fails with "no page".
     */
    private static View findChild(ViewPager pager, boolean vr) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i);
            if (vr == v instanceof VRView) return v;
        }
        throw new AssertionError("no page");
    }

    @Test
    public void configGridShowsFiveAndTheFullListOnMore() {
        // h1 has 4 config items, fewer than the grid's limit of 5, so the "more" link stays
        // hidden.
        HouseDetailActivity a = open("h1", "r1", "1");
        assertEquals(4, ((RecyclerView) a.findViewById(R.id.rv_house_config)).getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.tv_more_config).getVisibility());

        // Adds two goods to project p1 in the stub db, which is h1's project.
        for (String n : new String[]{"衣柜", "沙发"}) {
            JsonObject g = new JsonObject();
            g.addProperty("configurationUrl", "http://images.example/x.png");
            g.addProperty("configurationName", n);
            g.addProperty("projectId", "p1");
            StubServer.db.getAsJsonArray("roomGoods").add(g);
        }
        HouseDetailActivity b = open("h1", "r1", "1");
        // The full list now holds 6 items (4 room + 2 electric), but the grid caps at 5 and the
        // "more" link opens the full list.
        assertEquals(5, ((RecyclerView) b.findViewById(R.id.rv_house_config)).getAdapter().getItemCount());
        b.findViewById(R.id.tv_more_config).performClick();
        Activity config = AppRunner.next(b);
        assertEquals(4, ((RecyclerView) config.findViewById(R.id.rv_room_config)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) config.findViewById(R.id.rv_electric_config)).getAdapter().getItemCount());
        assertTrue(AppRunner.texts(config.getWindow().getDecorView()).containsAll(Arrays.asList("衣柜", "沙发", "洗衣机")));
        // another project's flat: its own goods (no washer)
        assertEquals(3, ((RecyclerView) open("h5", "r51", "2").findViewById(R.id.rv_house_config)).getAdapter().getItemCount());
    }

    @Test
    public void roommatesOfAJointRentFlatAndTheFreeRoomsOpen() {
        HouseDetailActivity a = open("h5", "r51", "2");
        RecyclerView rv = a.findViewById(R.id.rv_roommate);
        // The three rooms of h5 include r51 itself, which is labelled "当前房源".
        assertEquals(3, rv.getAdapter().getItemCount());
        List<String> texts = AppRunner.texts(rv);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("当前房源", "女 | 天秤座", "2300元/月", "10m² | 东")));
        // Tapping the current room starts nothing.
        click(rv, 0); // the current room
        assertNull(started(a));
        // Tapping another room reopens the detail for that room in the same flat.
        click(rv, 2);
        Intent next = started(a);
        assertEquals("r53", next.getStringExtra("roomId"));
        assertEquals("h5", next.getStringExtra("houseId"));

        // a whole-rent flat has no roommates
        assertFalse(open("h1", "r1", "1").findViewById(R.id.rv_roommate).isShown());
    }

    @Test
    public void surroundingsFromTheMapAndTheSubwayDistance() {
        // Two points lie near the house; the third is about 0.09° of latitude (≈10 km) south and
        // must be left off the map.
        PoiInfo bus = poi("望京公交站", 39.997, 116.481), school = poi("望京学校", 39.995, 116.479), far = poi("国贸公交站", 39.909, 116.461);
        PoiSearch.setPlaces(Arrays.asList(bus, school, far));
        HouseDetailActivity a = open("h1", "r1", "1");
        a.findViewById(R.id.iv_mapView).performClick();
        Activity around = AppRunner.next(a);
        assertTrue(AppRunner.texts(around.getWindow().getDecorView()).contains("望京花园"));
        BaiduMap map = ((MapView) around.findViewById(R.id.map_view)).getMap();
        AppRunner.idle(50);
        // the house and the one bus stop within reach
        assertEquals(2, map.getOverlays().size());
        // Switching to schools replaces the bus stop with the school, so the count stays 2 and
        // overlay 1 is the school marker.
        click(around.findViewById(R.id.rv_poi_type), 2); // 学校
        assertEquals(2, map.getOverlays().size());
        assertEquals("望京学校", ((TextView) ((com.baidu.mapapi.map.Marker) map.getOverlays().get(1)).getIcon().getView()).getText().toString());

        TextView subway = a.findViewById(R.id.tv_distance_subway);
        // The subway distance comes from the house data and reads "距望京站500米".
        assertEquals("距望京站500米", subway.getText().toString());
        subway.performClick();
        Intent i = started(a);
        LatLng at = i.getParcelableExtra("house_location");
        // The house location passed on is h1's stored coordinate, compared with a 1e-9 tolerance.
        assertEquals(39.996, at.latitude, 1e-9);
        assertEquals(116.48, at.longitude, 1e-9);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void surroundingsTileShowsTheMapPicture() {
        ImageView tile = open("h1", "r1", "1").findViewById(R.id.iv_mapView);
        AppRunner.until(() -> tile.getDrawable() != null);
    }

    private static PoiInfo poi(String name, double lat, double lng) {
        PoiInfo p = new PoiInfo();
        p.name = name;
        p.location = new LatLng(lat, lng);
        return p;
    }

    @Test
    public void serviceIntroductionAndRecommendedHouses() {
        // The service introduction is a web page.
        HouseDetailActivity a = open("h1", "r1", "1");
        a.findViewById(R.id.fl_service_detail).performClick();
        assertEquals(WebViewActivity.class.getName(), started(a).getComponent().getClassName());

        RecyclerView rv = a.findViewById(R.id.rv_recommend_house);
        // The four recommendations leave out the current house, identified here by its address.
        assertEquals(4, rv.getAdapter().getItemCount());
        assertFalse(AppRunner.texts(rv).toString().contains("望京花园 3号楼1单元502"));
        assertTrue(AppRunner.texts(rv).contains("VR看房"));
        click(rv, 0);
        Intent next = started(a);
        assertEquals(HouseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("h2", next.getStringExtra("houseId"));
        assertEquals("r2", next.getStringExtra("roomId"));
    }

    @Test
    public void reportAnErrorWithAPicture() throws Exception {
        HouseDetailActivity a = open("h2", "r2", "1");
        a.findViewById(R.id.tv_house_correction).performClick();
        final Activity c = AppRunner.next(a);
        assertEquals("望京花园 5号楼2单元1201", text(c, R.id.tv_house_name));
        RecyclerView types = c.findViewById(R.id.rv_house_error);
        AppRunner.until(() -> types.getAdapter().getItemCount() == 4);
        AppRunner.idle(50);
        // Selecting the second type, which is saved later as errorType "2".
        types.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_house_error).performClick();

        RecyclerView images = c.findViewById(R.id.rv_house_image);
        // Tapping the first image slot opens a chooser dialog. Item 0 of that dialog starts a
        // picker for result.
        click(images, 0);
        android.widget.ListView choices = ((androidx.appcompat.app.AlertDialog) AppRunner.latestDialog()).getListView();
        choices.performItemClick(null, 0, 0);
        AppRunner.idle(50);
        Intent pick = shadowOf(c).getNextStartedActivityForResult().intent;
        // A real 40×30 PNG is written to a temp file, so the page can decode the picked image from
        // its file Uri.
        File png = File.createTempFile("correct", ".png");
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        try (FileOutputStream out = new FileOutputStream(png)) {
            ImageIO.write(img, "png", out);
        }
        shadowOf(c).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        AppRunner.idle(50);
        // After the pick the image grid holds 2 items.
        assertEquals(2, images.getAdapter().getItemCount());

        ((EditText) c.findViewById(R.id.et_error_content)).setText("价格已经涨了");
        ((EditText) c.findViewById(R.id.et_name)).setText("张三");
        ((EditText) c.findViewById(R.id.et_phone)).setText("13800138000");
        c.findViewById(R.id.tv_commit).performClick();
        AppRunner.until(c::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The stored report links to h2 and holds the typed description and the one picked image.
        JsonObject e = db("houseErrors").get(0);
        assertEquals("h2", e.get("houseId").getAsString());
        assertEquals("2", e.get("errorType").getAsString());
        assertEquals("价格已经涨了", e.get("errorDescription").getAsString());
        assertEquals(1, e.getAsJsonArray("imageUrls").size());
    }

    @Test
    public void reportAnErrorChecksTheForm() {
        HouseDetailActivity a = open("h2", "r2", "1");
        a.findViewById(R.id.tv_house_correction).performClick();
        Activity c = AppRunner.next(a);
        RecyclerView types = c.findViewById(R.id.rv_house_error);
        AppRunner.until(() -> types.getAdapter().getItemCount() == 4);
        AppRunner.idle(50);
        View commit = c.findViewById(R.id.tv_commit);
        commit.performClick();
        assertEquals("请选择纠错类型", ShadowToast.getTextOfLatestToast());
        // a second tap on a type unselects it
        View type = types.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_house_error);
        type.performClick();
        AppRunner.idle(20);
        // The row is looked up again after the tap because the adapter may rebind it.
        type = types.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_house_error);
        assertTrue(type.isSelected());
        type.performClick();
        AppRunner.idle(20);
        commit.performClick();
        assertEquals("请选择纠错类型", ShadowToast.getTextOfLatestToast());
        types.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_house_error).performClick();
        AppRunner.idle(20);
        commit.performClick();
        assertEquals("请输入纠错描述", ShadowToast.getTextOfLatestToast());
        ((EditText) c.findViewById(R.id.et_error_content)).setText("已出租");
        ((EditText) c.findViewById(R.id.et_phone)).setText("");
        commit.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) c.findViewById(R.id.et_phone)).setText("1380013");
        commit.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // The extra idle gives any late submission time to reach the server, so the empty db
        // proves none was sent.
        AppRunner.idle(200);
        assertTrue(db("houseErrors").isEmpty());
        assertFalse(c.isFinishing());
    }
}
