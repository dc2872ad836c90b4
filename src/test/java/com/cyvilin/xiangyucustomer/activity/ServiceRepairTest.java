/*
 * Tests the repair journeys and also hosts the static helpers that ServiceCareTest imports. The
 * helpers open screens through UIHelper starters from a bare host activity and poll with
 * AppRunner.until until lists, toasts and dialogs reach an expected state. They answer list
 * dialogs, star ratings and photo pickers the way a user would. Repair tests choose a category,
 * fill a form, submit it and follow the order into lists and details of two kinds. The default
 * city gives the "new" screens, and switching to another city with city gives the "old" ones.
 * Results are checked against StubServer.db, which setUp resets before each test.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.db.DbCityInfoUtils;
import com.cyvilin.xiangyucustomer.model.CityModel;
import com.cyvilin.xiangyucustomer.testing.AppRunner;
import com.cyvilin.xiangyucustomer.testing.Session;
import com.cyvilin.xiangyucustomer.utils.SystemInfoUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.utils.ViewUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.function.Consumer;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Repairs: choosing a category, the new/other/old forms, both lists, both details and appraisals. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRepairTest {

    /**
     * Every test needs the stub reset so counts such as four categories and two or three repairs
     * hold.
     */
    @Before
    public void setUp() {
        AppRunner.startServer();
        StubServer.reset();
    }

    // ---- helpers shared with the other Service* tests

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs a UIHelper starter from a plain host screen and launches the screen it asked for. */
    static Activity open(Consumer<Context> starter) {
        // A plain Activity taken through setup serves as the Context for the starter, so whatever
        // the starter queues can be read back from it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        starter.accept(host);
        // The queued intent's component class is loaded by name and launched with the same intent,
        // so the screen gets the starter's extras.
        Intent i = started(host);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
            return AppRunner.launch(c, i);
        } catch (ClassNotFoundException e) {
            // A component class that cannot be loaded fails the test with an AssertionError
            // instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    static Intent started(Activity a) {
        // Takes, and so consumes, the next intent queued by the activity. Otherwise it takes one
        // queued on the application, where starts made through the application context are
        // recorded. It returns null when neither has one.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i != null ? i : shadowOf(app()).getNextStartedActivity();
    }

    static String screen(Intent i) {
        // Strips everything up to the last dot. For example ".activity.MyRepairActivity" becomes
        // "MyRepairActivity", and a null intent gives null.
        return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    static RecyclerView list(Activity a, int id, int count) {
        final RecyclerView rv = a.findViewById(id);
        // Waits until the adapter holds exactly count items and at least one row is laid out, so
        // callers also use it to assert the count.
        AppRunner.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count && rv.getChildCount() > 0);
        return rv;
    }

    /** The laid-out row of an adapter position, scrolled into view. */
    static View item(RecyclerView rv, int pos) {
        // Scrolls first so a holder is created for the position, then waits for it before
        // returning its row.
        rv.scrollToPosition(pos);
        AppRunner.until(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static void clickItem(Activity a, int id, int count, int pos) {
        // The list must first hold exactly count items. The short idle after the click lets its
        // effects run.
        item(list(a, id, count), pos).performClick();
        AppRunner.idle(20);
    }

    /**
     * setText fires the field's text watchers, so length counters update as they would for typing.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A tap that the screens' double-tap guard lets through. */
    static void tap(View v) {
        try {
            // Zeroing the guard's last-click time makes every tap look long after the previous
            // one. If that field is renamed, every tap fails with an AssertionError.
            Field f = ViewUtils.class.getDeclaredField("sLastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        v.performClick();
        AppRunner.idle(20);
    }

    static void toast(String expected) {
        // Waits until the latest toast equals the text exactly. A differing or missing toast keeps
        // it waiting.
        AppRunner.until(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void toast(int res) {
        toast(app().getString(res));
    }

    /** Picks an entry of the list dialog shown last. */
    static void choose(int which) {
        // The latest dialog must be an AlertDialog with a list. The entry is clicked with a null
        // view and with position and id both set to which.
        AlertDialog d = (AlertDialog) AppRunner.latestDialog();
        d.getListView().performItemClick(null, which, which);
        AppRunner.idle(20);
    }

    /** Gives a star rating the way a finger would. */
    static void rate(View stars, int count) {
        // Aims 2 pixels into the count-th 30dp step of the stars. With density 1.0, four stars
        // gives x = 3*30+2 = 92.
        float x = (count - 1) * 30 * stars.getResources().getDisplayMetrics().density + 2;
        long t = SystemClock.uptimeMillis();
        // A single ACTION_UP at that point is dispatched, with no preceding down event.
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 2, 0));
    }

    /** Answers the gallery that the photo dialog opened with one real picture. */
    static void pickPhoto(Activity a) throws Exception {
        // Entry 0 of the photo dialog is the one that opens the gallery for a result; the queued
        // request is taken to be answered.
        choose(0);
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        // The nanoTime suffix gives each picture its own file in the cache directory, so repeated
        // picks do not overwrite each other.
        File f = new File(a.getCacheDir(), "pic" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers with RESULT_OK and a file Uri as data, as a gallery returning one picture would.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        AppRunner.idle(20);
    }

    static JsonObject record(String collection, String key, String value) {
        for (JsonElement e : StubServer.db.getAsJsonArray(collection)) {
            JsonObject o = e.getAsJsonObject();
            // Skips objects that lack the key and compares values as strings. It returns null if
            // nothing matches, so a following field call then fails with a NullPointerException.
            if (o.has(key) && value.equals(o.get(key).getAsString())) return o;
        }
        return null;
    }

    static String field(JsonObject o, String k) {
        // Reads a key as a string; a missing key makes this throw instead of returning null.
        return o.get(k).getAsString();
    }

    static int children(Activity a, int id) {
        return ((ViewGroup) a.findViewById(id)).getChildCount();
    }

    /**
     * Clicks a direct child of a tag layout, one tag, by its position.
     */
    static void tag(Activity a, int id, int pos) {
        ((ViewGroup) a.findViewById(id)).getChildAt(pos).performClick();
    }

    static void confirm() {
        ((AlertDialog) AppRunner.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle(20);
    }

    static boolean shows(Activity a, String text) {
        // True when the text appears among the texts AppRunner.texts gathers from the window's
        // whole view tree.
        return AppRunner.texts(a.getWindow().getDecorView()).contains(text);
    }

    static boolean visible(Activity a, int id) {
        // Checks only the view's own visibility flag, not whether its parents are shown.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void city(String code, String name, String host) {
        CityModel c = new CityModel();
        c.cityCode = code;
        c.cityName = name;
        c.isAms = "1";
        c.serverAddress = "http://" + host + "/api";
        c.otherAddress = "http://" + host;
        DbCityInfoUtils.switchCity(c);
    }

    /** From the orders screen, the repair entry. */
    static Activity repairList() {
        // The orders screen decides from the current city whether this opens the new or the old
        // repair list.
        Activity orders = open(UIHelper::showMyOrder);
        orders.findViewById(R.id.cl_repair).performClick();
        return AppRunner.next(orders);
    }

    /** Chooses category {@code pos} and returns the form it opens. */
    static Activity form(int pos) {
        // The category screen must hold exactly four categories before one is clicked.
        Activity select = open(UIHelper::showSelectRepairs);
        clickItem(select, R.id.rv_select_repairs, 4, pos);
        return AppRunner.next(select);
    }

    /** Fills the form with the first goods, fault and space, submits it and opens what follows. */
    static Activity submit(Activity form) {
        // Waits for the four space tags, picks the first goods, and waits for its fault tags,
        // which load only after goods are chosen.
        AppRunner.until(() -> children(form, R.id.tfl_goods_tag) == 4);
        clickItem(form, R.id.rv_repair_goods, 2, 0);
        AppRunner.until(() -> children(form, R.id.tfl_error_tag) > 0);
        // The fault is tagged before the space, then commit is tapped.
        tag(form, R.id.tfl_error_tag, 0);
        tag(form, R.id.tfl_goods_tag, 0);
        tap(form.findViewById(R.id.tv_commit));
        // The form finishes itself once the order is accepted, and the screen it queued is
        // launched and returned.
        AppRunner.until(form::isFinishing);
        return AppRunner.next(form);
    }

    // ---- jobs

    @Test
    public void chooseCategoryOpensTheForm() {
        Session.login();
        Activity select = open(UIHelper::showSelectRepairs);
        RecyclerView rv = list(select, R.id.rv_select_repairs, 4);
        assertEquals("水电维修", ((TextView) item(rv, 0).findViewById(R.id.tv_repairs_title)).getText().toString());
        item(rv, 0).performClick();
        // The first category starts the new form with its type id as an extra, and the category
        // screen finishes itself.
        Intent form = started(select);
        assertEquals("InputRepairInfoActivity", screen(form));
        assertEquals("g1", form.getStringExtra("key_repairs_type"));
        assertTrue(select.isFinishing());
    }

    @Test
    public void newFormSubmitsTheRepair() {
        Session.login();
        Activity form = form(0);
        // The contact name and the house address are prefilled; the address cannot be edited.
        AppRunner.until(() -> "张三".equals(text(form, R.id.et_name)));
        assertEquals("北京市朝阳区国贸公寓A座1608", text(form, R.id.tv_select_house_address));
        assertFalse(form.findViewById(R.id.tv_select_house_address).isEnabled());
        type(form, R.id.et_repair_error, "厨房水龙头漏水");
        // The description is seven characters long, so the counter shows 7/200.
        assertEquals("7/200", text(form, R.id.tv_input_length));
        form.findViewById(R.id.tv_visit_time).performClick();
        // Confirming the time picker untouched takes its default, a day at 09:00. The exact text
        // is later expected as bookonDoorTime.
        AppRunner.latestDialog().findViewById(R.id.tv_complete).performClick();
        String visit = text(form, R.id.tv_visit_time);
        Activity detail = submit(form);
        assertEquals("NewsRepairsDetailsActivity", detail.getClass().getSimpleName());
        JsonObject r = record("repairs", "repairOrderId", detail.getIntent().getStringExtra("repairOrderId"));
        // The stored order must hold the first goods and fault ids, the first space, the contract,
        // the prefilled contact and the description.
        assertEquals("g11 f111 1 ZK2023001 张三 13800138000 厨房水龙头漏水", field(r, "maintenanceId") + " " + field(r, "faultDescriptionId") + " "
                + field(r, "space") + " " + field(r, "contract") + " " + field(r, "gotoDoorName") + " " + field(r, "gotoDoorPhone") + " " + field(r, "description"));
        assertTrue(visit.endsWith("日 09:00") && visit.equals(field(r, "bookonDoorTime")));
        AppRunner.until(() -> shows(detail, "待受理"));
        // The new detail shows the pending status, goods, fault and a cancel button.
        assertTrue(shows(detail, "水龙头") && shows(detail, "漏水") && visible(detail, R.id.tv_cancel_repair));
    }

    @Test
    public void doubleTapOnAGoodsItemSelectsIt() {
        Session.login();
        Activity form = form(0);
        View goods = item(list(form, R.id.rv_repair_goods, 2), 0);
        // Two quick clicks on the same goods must leave it selected, so its fault tags still load.
        goods.performClick();
        goods.performClick();
        AppRunner.until(() -> children(form, R.id.tfl_error_tag) > 0);
    }

    @Test
    public void formChecksEachFieldThenWarnsOfADuplicate() {
        Session.login();
        Activity form = form(2);
        View commit = form.findViewById(R.id.tv_commit);
        AppRunner.until(() -> children(form, R.id.tfl_goods_tag) == 4 && "张三".equals(text(form, R.id.et_name)));
        tap(commit);
        // The checks answer one at a time in this order: goods, space, fault, contact name, phone.
        toast(R.string.select_repairs_good);
        clickItem(form, R.id.rv_repair_goods, 2, 0);
        AppRunner.until(() -> children(form, R.id.tfl_error_tag) == 1);
        tap(commit);
        toast(R.string.select_goods_space);
        tag(form, R.id.tfl_goods_tag, 2);
        tap(commit);
        toast(R.string.select_repairs_error);
        tag(form, R.id.tfl_error_tag, 0);
        type(form, R.id.et_name, "");
        tap(commit);
        toast(R.string.select_repairs_contract_person);
        type(form, R.id.et_name, "张三");
        // A seven-digit phone is refused as malformed.
        type(form, R.id.et_phone, "1380013");
        tap(commit);
        toast(R.string.select_repairs_contract_correct_person_phone);
        type(form, R.id.et_phone, "13800138000");
        tap(commit);
        // 空调 / 不制冷 is still open as R903
        AppRunner.until(() -> AppRunner.latestDialog() != null && AppRunner.latestDialog().findViewById(R.id.tv_yes) != null);
        // Accepting the duplicate warning finishes the form and opens the new repair list instead
        // of a detail.
        AppRunner.latestDialog().findViewById(R.id.tv_yes).performClick();
        assertTrue(form.isFinishing());
        assertEquals("NewMyRepairActivity", screen(started(form)));
        assertEquals(3, StubServer.db.getAsJsonArray("repairs").size());
    }

    @Test
    public void otherFormNeedsADescriptionAndSendsPhotos() throws Exception {
        Session.login();
        Activity form = form(3);
        // The fourth category opens the other-repairs form, which hides the goods list.
        assertEquals("InputOtherRepairsActivity", form.getClass().getSimpleName());
        assertFalse(visible(form, R.id.ll_repair_goods_content));
        AppRunner.until(() -> children(form, R.id.tfl_goods_tag) == 4);
        tag(form, R.id.tfl_goods_tag, 3);
        tap(form.findViewById(R.id.tv_commit));
        // This form needs a description even when a space is chosen.
        toast("请描述您要报修的问题");
        type(form, R.id.et_repair_error, "客厅墙面开裂");
        // The add slot is the only row before the photo is picked.
        clickItem(form, R.id.rv_repair_image, 1, 0);
        pickPhoto(form);
        list(form, R.id.rv_repair_image, 2);
        tap(form.findViewById(R.id.tv_commit));
        AppRunner.until(form::isFinishing);
        Intent detail = started(form);
        JsonObject r = record("repairs", "repairOrderId", detail.getStringExtra("repairOrderId"));
        assertEquals("g9 4 其他 客厅墙面开裂", field(r, "maintenanceId") + " " + field(r, "space") + " " + field(r, "faultLabel") + " " + field(r, "description"));
        // The picked photo is stored on the order as a single .jpg URL.
        assertTrue(field(r, "images").matches("http://\\S+\\.jpg"));
    }

    @Test
    public void cameraPhotoWaitsForPermission() throws Exception {
        Session.login();
        Activity form = form(0);
        clickItem(form, R.id.rv_repair_image, 1, 0);
        // Entry 1 of the photo dialog takes a picture, which first asks for the camera permission.
        choose(1);
        ShadowActivity.PermissionsRequest asked = shadowOf(form).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // A denial is answered with a toast and opens no camera.
        form.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        toast("没有相机或存储权限");
        clickItem(form, R.id.rv_repair_image, 1, 0);
        choose(1);
        AppRunner.grantRequestedPermissions(form);
        Intent camera;
        // Skips earlier for-result requests until the capture intent. It throws if none was
        // queued.
        do camera = shadowOf(form).getNextStartedActivityForResult().intent;
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction()));
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a JPEG where the form expects the shot: the public pictures directory plus the
        // last path segment of the EXTRA_OUTPUT Uri.
        try (OutputStream out = new FileOutputStream(new File(SystemInfoUtils.getExternalPublicPath(Environment.DIRECTORY_PICTURES), shot.getLastPathSegment()))) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The capture reply carries no data, so the form must read the file it named. The picture
        // list then grows to two rows.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        list(form, R.id.rv_repair_image, 2);
    }

    @Test
    public void oldListShowsOrdersAndTheirDetail() {
        Session.login();
        // Switching the city before opening the orders screen selects the old repair list.
        city("sz", "深圳", "sz.rental-api.example");
        Activity list = repairList();
        assertEquals("MyRepairActivity", list.getClass().getSimpleName());
        RecyclerView rv = list(list, R.id.rv_repair_list, 3);
        assertEquals("空调", ((TextView) item(rv, 0).findViewById(R.id.tv_repair_good)).getText().toString());
        clickItem(list, R.id.rv_repair_list, 3, 2);
        Activity detail = AppRunner.next(list);
        AppRunner.until(() -> "已完成".equals(text(detail, R.id.tv_stutas)));
        // A finished order shows its rating label in quotes, the appraisal text, and its fault in
        // brackets followed by its description.
        assertEquals("\"无可挑剔\"", text(detail, R.id.tv_text_state2));
        assertEquals("修得很快", text(detail, R.id.tv_appraise_back));
        assertEquals("[漏水]厨房水龙头一直滴水", text(detail, R.id.tv_matter));
        assertTrue(visible(detail, R.id.ll_rating));
        assertFalse(visible(detail, R.id.tv_cancel_repair) || visible(detail, R.id.rl_appraise));
    }

    @Test
    public void oldDetailWithoutDescriptionShowsOnlyTheFault() {
        Session.login();
        // Removing the stored description before opening shows that the matter line keeps only the
        // bracketed fault.
        record("repairs", "repairOrderId", "R901").remove("description");
        Activity detail = open(c -> UIHelper.showRepairsDetails(c, "R901"));
        AppRunner.until(() -> "已完成".equals(text(detail, R.id.tv_stutas)));
        assertEquals("[漏水]", text(detail, R.id.tv_matter));
    }

    @Test
    public void oldFormOrderCanBeCancelledFromTheOldDetail() {
        Session.login();
        city("sz", "深圳", "sz.rental-api.example");
        Activity form = form(0);
        // In the switched city the first category opens the old form, and submitting it opens the
        // old detail.
        assertEquals("OldInputRepairInfoActivity", form.getClass().getSimpleName());
        Activity detail = submit(form);
        assertEquals("RepairsDetailsActivity", detail.getClass().getSimpleName());
        AppRunner.until(() -> "待受理".equals(text(detail, R.id.tv_stutas)));
        detail.findViewById(R.id.tv_cancel_repair).performClick();
        // The old detail's cancel asks for confirmation, and the positive button sends it.
        confirm();
        toast("取消成功");
        assertTrue(detail.isFinishing());
        assertEquals("MyRepairActivity", screen(started(detail)));
        // The stub marks the order as cancelled, and the detail finishes and opens the old list.
        assertEquals("已取消", field(record("repairs", "repairOrderId", detail.getIntent().getStringExtra("repairOrderId")), "status"));
    }

    @Test
    public void oldFormOrderOpensTheOldDetailFromTheNewList() {
        Session.login();
        city("sz", "深圳", "sz.rental-api.example");
        submit(form(0));
        // Switching back after submitting in the old city shows that the new list still opens the
        // old detail for an order made with the old form.
        city("bj", "北京", "rental-api.example");
        Activity host = repairList();
        item(list(host, R.id.rv_repair_list, 3), 0).performClick();
        assertEquals("RepairsDetailsActivity", AppRunner.next(host).getClass().getSimpleName());
    }

    @Test
    public void oldAppraisalRatesTheRepair() {
        Session.login();
        city("sz", "深圳", "sz.rental-api.example");
        Activity list = repairList();
        clickItem(list, R.id.rv_repair_list, 3, 1);
        Activity detail = AppRunner.next(list);
        AppRunner.until(() -> "待评价".equals(text(detail, R.id.tv_stutas)));
        assertTrue(visible(detail, R.id.rl_appraise));
        detail.findViewById(R.id.tv_appraise).performClick();
        Intent asked = shadowOf(detail).peekNextStartedActivityForResult().intent;
        Activity appraise = AppRunner.next(detail);
        // The first commit, with no stars set, is refused until every rating is given.
        tap(appraise.findViewById(R.id.tv_commit));
        toast("请完成评分");
        rate(appraise.findViewById(R.id.srv_ratable1), 5);
        rate(appraise.findViewById(R.id.srv_ratable2), 4);
        rate(appraise.findViewById(R.id.srv_ratable3), 2);
        // Five stars on the second row are expected to show the top label.
        assertEquals("\"非常满意\"", text(appraise, R.id.tv_text_state2));
        type(appraise, R.id.et_appraise, "师傅很准时");
        tap(appraise.findViewById(R.id.tv_commit));
        AppRunner.until(appraise::isFinishing);
        // The appraisal screen finishes with 65. Replaying that code makes the detail reload as
        // finished and set 70 as its own result.
        assertEquals(65, shadowOf(appraise).getResultCode());
        shadowOf(detail).receiveResult(asked, 65, null);
        AppRunner.until(() -> "已完成".equals(text(detail, R.id.tv_stutas)));
        // Two stars on the third row are expected to show the middle label.
        assertEquals("\"一般\"", text(detail, R.id.tv_text_state3));
        assertEquals("师傅很准时", text(detail, R.id.tv_appraise_back));
        assertEquals(70, shadowOf(detail).getResultCode());
    }

    @Test
    public void newListShowsBothTabsAndOpensTheDetail() {
        Session.login();
        Activity host = repairList();
        assertEquals("NewMyRepairActivity", host.getClass().getSimpleName());
        RecyclerView under = list(host, R.id.rv_repair_list, 2);
        assertEquals("空调", ((TextView) item(under, 0).findViewById(R.id.tv_repair_good)).getText().toString());
        // Switching to the done tab hides the under-way list and shows the finished order with its
        // completion time.
        host.findViewById(R.id.tv_done).performClick();
        AppRunner.idle(50);
        assertFalse(under.isShown());
        assertTrue(shows(host, "水龙头") && shows(host, "完成时间：2024-10-09 15:00"));
        host.findViewById(R.id.tv_under_way).performClick();
        AppRunner.idle(50);
        // Back on the under-way tab, the first order opens the new detail, which offers payment of
        // the shown cost and neither cancel nor appraise.
        item(under, 0).performClick();
        Activity detail = AppRunner.next(host);
        assertEquals("NewsRepairsDetailsActivity", detail.getClass().getSimpleName());
        AppRunner.until(() -> visible(detail, R.id.sv_content));
        assertTrue(visible(detail, R.id.tv_pay));
        assertEquals("¥ 120.00", text(detail, R.id.tv_reality_pay));
        assertFalse(visible(detail, R.id.tv_cancel_repair) || visible(detail, R.id.tv_appraise));
        detail.findViewById(R.id.tv_pay).performClick();
        assertEquals("MaintainCostPayActivity", screen(started(detail)));
    }

    @Test
    public void newDetailCancelsWithAReason() {
        Session.login();
        Activity detail = submit(form(0));
        AppRunner.until(() -> visible(detail, R.id.tv_cancel_repair));
        detail.findViewById(R.id.tv_cancel_repair).performClick();
        AppRunner.until(() -> AppRunner.latestDialog() instanceof AlertDialog && AppRunner.latestDialog().isShowing());
        // The second cancel reason is the one stored as cancelReason. After the cancel the button
        // hides and the detail sets 70 as its result.
        choose(1);
        toast("取消成功");
        JsonObject r = record("repairs", "repairOrderId", detail.getIntent().getStringExtra("repairOrderId"));
        assertEquals("已取消 不需要维修了", field(r, "status") + " " + field(r, "cancelReason"));
        AppRunner.until(() -> !visible(detail, R.id.tv_cancel_repair));
        assertEquals(70, shadowOf(detail).getResultCode());
    }

    @Test
    public void staleDetailCannotCancelAgain() {
        Session.login();
        Activity first = submit(form(0));
        String id = first.getIntent().getStringExtra("repairOrderId");
        // A second detail for the same order is opened while the first is still showing its cancel
        // button.
        Activity second = open(c -> UIHelper.showNewRepairsDetails((Activity) c, id, 69));
        AppRunner.until(() -> visible(second, R.id.tv_cancel_repair));
        AppRunner.until(() -> visible(first, R.id.tv_cancel_repair));
        first.findViewById(R.id.tv_cancel_repair).performClick();
        AppRunner.until(() -> AppRunner.latestDialog() instanceof AlertDialog);
        choose(0);
        toast("取消成功");
        // The second, stale screen tries to cancel after the first already has. The stub refuses,
        // that screen hides its button, and the first reason stays stored.
        second.findViewById(R.id.tv_cancel_repair).performClick();
        AppRunner.until(() -> AppRunner.latestDialog() instanceof AlertDialog && AppRunner.latestDialog().isShowing());
        choose(0);
        toast("报修状态已变更，不能取消");
        AppRunner.until(() -> !visible(second, R.id.tv_cancel_repair));
        assertEquals("已取消 已自行修好", field(record("repairs", "repairOrderId", id), "status") + " " + field(record("repairs", "repairOrderId", id), "cancelReason"));
    }

    @Test
    public void newListReloadsAfterANewRepair() {
        Session.login();
        Activity host = repairList();
        list(host, R.id.rv_repair_list, 2);
        // The title button opens category selection from the list; the order submitted from there
        // is expected as the first under-way row.
        host.findViewById(R.id.iv_title_right).performClick();
        Activity select = AppRunner.next(host);
        clickItem(select, R.id.rv_select_repairs, 4, 0);
        submit(AppRunner.next(select));
        // The list is checked after a switch to the done tab and back, and it must then hold three
        // rows with the new order first.
        host.findViewById(R.id.tv_done).performClick();
        AppRunner.idle(50);
        host.findViewById(R.id.tv_under_way).performClick();
        RecyclerView rv = list(host, R.id.rv_repair_list, 3);
        assertEquals("水龙头", ((TextView) item(rv, 0).findViewById(R.id.tv_repair_good)).getText().toString());
    }

    @Test
    public void newAppraisalRatesEachMaster() {
        Session.login();
        Activity d = open(c -> UIHelper.showNewRepairsDetails((Activity) c, "R902", 69));
        AppRunner.until(() -> visible(d, R.id.tv_appraise));
        d.findViewById(R.id.tv_appraise).performClick();
        Intent asked = shadowOf(d).peekNextStartedActivityForResult().intent;
        Activity appraise = AppRunner.next(d);
        RecyclerView rows = list(appraise, R.id.rv_appraise, 1);
        View row = item(rows, 0);
        // Each master gets one row, labelled with company and name.
        assertEquals("安居维修 周师傅", ((TextView) row.findViewById(R.id.tv_company_staffs)).getText().toString());
        tap(appraise.findViewById(R.id.tv_commit));
        toast("请完成对师傅的评分");
        // All four ratings start at four stars, then srv_ratable1 is raised to five, which the
        // stub records as attitudeLv while speedLv stays 4.
        for (int id : new int[]{R.id.srv_ratable0, R.id.srv_ratable1, R.id.srv_ratable2, R.id.srv_ratable3}) rate(row.findViewById(id), 4);
        rate(row.findViewById(R.id.srv_ratable1), 5);
        ((EditText) row.findViewById(R.id.et_appraise)).setText("换锁很快");
        tap(appraise.findViewById(R.id.tv_commit));
        AppRunner.until(appraise::isFinishing);
        JsonObject info = record("repairs", "repairOrderId", "R902").getAsJsonArray("infoList").get(0).getAsJsonObject();
        assertEquals("w2 4 5 换锁很快 周师傅", field(info, "workerId") + " " + field(info, "speedLv") + " " + field(info, "attitudeLv") + " " + field(info, "remark") + " " + field(info, "workerName"));
        // Replaying the appraisal result makes the detail reload and hide its appraise button.
        // Expanding the appraisal block then shows the remark.
        shadowOf(d).receiveResult(asked, shadowOf(appraise).getResultCode(), null);
        AppRunner.until(() -> !visible(d, R.id.tv_appraise));
        d.findViewById(R.id.ll_appraise_view).findViewById(R.id.iv_arrow).performClick();
        AppRunner.idle(50);
        assertTrue(shows(d, "换锁很快"));
    }

    @Test
    public void tenantWithoutContractCannotRepair() {
        Session.login("13900139000", "lisi2024");
        Activity host = repairList();
        // With no contract the list shows its empty view, and the new-repair button refuses with
        // not_repairs without starting a screen.
        AppRunner.until(() -> visible(host, R.id.ll_no_repair));
        host.findViewById(R.id.iv_title_right).performClick();
        toast(R.string.not_repairs);
        assertNull(started(host));
    }
}
