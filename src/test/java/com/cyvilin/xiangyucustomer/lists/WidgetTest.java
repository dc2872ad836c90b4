/*
 * Checks custom widgets, dialogs, banners and home feed rows by driving the screens that host them
 * under Robolectric, with the stub server's JSON data edited per test and the login state set
 * through Session. It reuses the house-list helpers for waiting, layout and reading text, and adds
 * its own. types and section locate home feed rows by view type, and contractDetail and slot find
 * labeled actions on a contract's action bar. contract edits a contract in the stub data, and
 * tapEnd, star and touch send raw taps at computed coordinates. Time-driven widgets such as
 * banners and countdowns are moved forward with AppRunner.advance.
 */
package com.cyvilin.xiangyucustomer.lists;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.activity.ContractBillActivity;
import com.cyvilin.xiangyucustomer.activity.ContractDetailActivity;
import com.cyvilin.xiangyucustomer.activity.HouseDetailActivity;
import com.cyvilin.xiangyucustomer.activity.LoginActivity;
import com.cyvilin.xiangyucustomer.activity.MainActivity;
import com.cyvilin.xiangyucustomer.activity.MoreActivity;
import com.cyvilin.xiangyucustomer.activity.MyAssetActivity;
import com.cyvilin.xiangyucustomer.activity.NewRepairAppraiseActivity;
import com.cyvilin.xiangyucustomer.activity.SignConfirmActivity;
import com.cyvilin.xiangyucustomer.activity.SignConfirmPayActivity;
import com.cyvilin.xiangyucustomer.testing.AppRunner;
import com.cyvilin.xiangyucustomer.testing.Session;
import com.cyvilin.xiangyucustomer.utils.DensityUtil;
import com.cyvilin.xiangyucustomer.utils.UpdateVersionUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pgyersdk.update.javabean.AppBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import static com.cyvilin.xiangyucustomer.lists.HouseListCityTest.pickCity;
import static com.cyvilin.xiangyucustomer.lists.HouseListTest.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The widgets, dialogs, banners and home rows, each through a screen that uses it. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * View types of home feed rows as the feed adapter reports them; 4 and 7 also appear in the
     * feed but have no names here.
     */
    private static final int HEADER = 0, HOT = 1, ROOMS = 2, SERVICE = 6, NEAR = 8, PUBLICITY = 9;

    @Before
    public void setUp() {
        // The stub server is reset before every test because several tests add assets, contract
        // fields or version data to StubServer.db in place.
        AppRunner.startServer();
        StubServer.reset();
    }

    @Test
    public void homeFeedShowsItsSectionsAndOpensLists() {
        // A fixed device location gives the nearby row a known district and plot before the feed
        // loads.
        LocationClient.setDeviceLocation(new BDLocation(39.996, 116.48, "北京市", "北京市朝阳区望京街道"));
        MainActivity main = AppRunner.launch(MainActivity.class, null);
        RecyclerView feed = main.findViewById(R.id.rv_product);
        // Waits for the feed's rows, in order by view type, once all have loaded.
        expect(asList(HEADER, PUBLICITY, NEAR, HOT, ROOMS, 4, SERVICE, 7), () -> types(feed));
        // Lays the whole feed out so that the texts of every row can be read.
        row(feed, 0);
        assertTrue(AppRunner.texts(feed).containsAll(asList("热租房源", "合租找室友", "产业园区", "品质服务", "租房攻略", "望京精装两居", "近地铁好房")));
        View near = section(feed, NEAR);
        assertTrue(AppRunner.texts(near).containsAll(asList("朝阳区望京街道", "望京花园", "6500 元/月起·在租2套", "距您0米")));

        // The header's whole-rent entry starts the house list with rentType 1 and the banner flag.
        section(feed, HEADER).findViewById(R.id.tv_home).performClick();
        Intent whole = shadowOf(main).getNextStartedActivity();
        assertEquals("1", whole.getStringExtra("rentType"));
        assertTrue(whole.getBooleanExtra("house_list_show_banner", false));

        // Hot row item 1 opens a list filtered down to one house.
        row(section(feed, HOT).findViewById(R.id.rv_home_and_room), 1).findViewById(R.id.iv_home_room).performClick();
        Activity fourRooms = AppRunner.next(main);
        expect(asList("15000"), () -> col(fourRooms.findViewById(R.id.rv_house_list), PRICE));

        // The room-type row holds four entries; the first passes a circle as the search keyword,
        // with rentType 2.
        RecyclerView rooms = section(feed, ROOMS).findViewById(R.id.rv_home_and_room);
        assertEquals(4, rooms.getAdapter().getItemCount());
        row(rooms, 0).findViewById(R.id.iv_home_room).performClick();
        Intent circle = shadowOf(main).getNextStartedActivity();
        assertEquals("中关村", circle.getStringExtra("search"));
        assertEquals("2", circle.getStringExtra("rentType"));

        row(section(feed, PUBLICITY).findViewById(R.id.rv_home_and_room), 0).findViewById(R.id.iv_publicity).performClick();
        Activity subway = AppRunner.next(main);
        expect(asList("6500", "9800"), () -> col(subway.findViewById(R.id.rv_recommend_house), PRICE));
        assertEquals("近地铁好房", text(subway, R.id.tv_title_name));

        // Tapping the nearby plot searches for it, and after 10 s the row shows another plot.
        near.findViewById(R.id.ll_plot_content).performClick();
        assertEquals("望京花园", shadowOf(main).getNextStartedActivity().getStringExtra("search"));
        AppRunner.advance(10000);
        assertEquals("国贸公寓", text(near, R.id.tv_plot_name));

        // another city without its own listings: the same entries open the office list
        pickCity(2);
        // pickCity comes from the city tests. The feed is rebuilt for the new city, so the header
        // row is awaited and a short idle lets it settle before the tap.
        expect("上海", () -> text(main, R.id.tv_location));
        expect(HEADER, () -> types(feed).get(0));
        AppRunner.idle(300);
        section(feed, HEADER).findViewById(R.id.tv_home_room).performClick();
        Intent office = shadowOf(main).getNextStartedActivity();
        assertEquals("OtherCityHouseListActivity", name(office));
        assertEquals("2", office.getStringExtra("rentType"));
    }

    @Test
    public void homeBannerTurnsEveryThreeSecondsAndOpensItsLink() {
        MainActivity main = AppRunner.launch(MainActivity.class, null);
        RecyclerView feed = main.findViewById(R.id.rv_product);
        expect(HEADER, () -> types(feed).get(0));
        // Two indicator dots mean two banner pages.
        View banner = section(feed, HEADER).findViewById(R.id.header_banner);
        ViewPager vp = banner.findViewById(R.id.vp_banner);
        assertEquals(2, ((ViewGroup) banner.findViewById(R.id.ll_points)).getChildCount());
        // Only the page whose left edge equals the pager's scroll offset is on screen; tapping it
        // opens its link in the web view screen.
        for (int i = 0; i < vp.getChildCount(); i++) {
            if (vp.getChildAt(i).getLeft() == vp.getScrollX()) vp.getChildAt(i).performClick();
        }
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals("WebViewActivity", name(web));
        assertTrue(web.getExtras().toString().contains("http://www.rental-site.example/a/whole.html"));
        // Each 3000 ms of advanced time moves the pager one item forward.
        int first = vp.getCurrentItem();
        AppRunner.advance(3000);
        assertEquals(first + 1, vp.getCurrentItem());
        AppRunner.advance(3000);
        assertEquals(first + 2, vp.getCurrentItem());
    }

    @Test
    public void serviceBannerRepairEntryNeedsLoginAndAContract() {
        // Each call launches a fresh home screen. Logged out, the banner leads to login; the
        // default account reaches the repair screen; a second account starts no screen and gets a
        // toast instead.
        assertEquals("LoginActivity", tapService());
        Session.login();
        assertEquals("SelectRepairsActivity", tapService());
        Session.login("13900139000", "lisi2024");
        assertEquals(null, tapService());
        assertEquals(str(R.string.not_repairs), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountInputsClearTheirTextAndRevealThePassword() {
        LoginActivity login = AppRunner.launch(LoginActivity.class, null);
        EditText user = login.findViewById(R.id.et_username), pwd = login.findViewById(R.id.et_password);
        View button = login.findViewById(R.id.bt_login);
        // Text in the field gives its end drawable, the clear icon, a non-zero width; the login
        // button enables once both fields have text.
        user.setText("13800138000");
        assertTrue(user.getCompoundDrawables()[2].getBounds().width() > 0);
        pwd.setText("abc123");
        assertTrue(button.isEnabled());
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Tapping the password's end icon toggles between hidden and plain text.
        tapEnd(pwd);
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        tapEnd(pwd);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Emptying the password disables login and hides its icon; tapping the username's end icon
        // clears that field and hides its own icon.
        pwd.setText("");
        assertFalse(button.isEnabled());
        assertEquals(0, pwd.getCompoundDrawables()[2].getBounds().width());
        tapEnd(user);
        assertEquals("", user.getText().toString());
        assertEquals(0, user.getCompoundDrawables()[2].getBounds().width());
    }

    @Test
    public void contractBarFollowsTheStateAndWarnsBeforeAPhoneChange() {
        Session.login();
        // A signed contract's bar shows these three actions in this order.
        Activity signed = contractDetail("ZK2023001", str(R.string.phone_number_change), str(R.string.electronic_contract), str(R.string.download_contract));
        View bar = signed.findViewById(R.id.contractDealView);
        slot(bar, R.string.electronic_contract).performClick();
        assertEquals("ElectronicContractActivity", name(shadowOf(signed).getNextStartedActivity()));

        // Changing the phone first shows a warning. Its left button closes it, and after a short
        // idle nothing has started; its right button opens the change screen.
        slot(bar, R.string.phone_number_change).performClick();
        Dialog warn = AppRunner.latestDialog();
        assertEquals("变更后，您办理所有业务信息自动发送至更新后的手机号！", text(warn.getWindow().getDecorView(), R.id.tv_hint_content));
        warn.findViewById(R.id.tv_left).performClick();
        assertFalse(warn.isShowing());
        AppRunner.idle(200);
        assertEquals(null, shadowOf(signed).getNextStartedActivity());
        slot(bar, R.string.phone_number_change).performClick();
        AppRunner.latestDialog().findViewById(R.id.tv_right).performClick();
        expect("ChangeContractPhoneActivity", () -> name(shadowOf(signed).getNextStartedActivity()));

        // to be confirmed: an electronic-contract signing leaves only the broker, a paper one also offers confirming
        Activity broker = contractDetail("ZK2024002", str(R.string.contact_broker));
        slot(broker.findViewById(R.id.contractDealView), R.string.contact_broker).performClick();
        assertEquals("MyHousekeeperActivity", name(shadowOf(broker).getNextStartedActivity()));
        // contract() edits the stub data in place, so relaunching the detail picks up the new
        // flag.
        contract("ZK2024002").addProperty("isHideBtn", "false");
        Activity toConfirm = contractDetail("ZK2024002", str(R.string.contact_broker), str(R.string.to_confirm));
        slot(toConfirm.findViewById(R.id.contractDealView), R.string.to_confirm).performClick();
        assertEquals("SignTermsActivity", name(shadowOf(toConfirm).getNextStartedActivity()));
    }

    @Test
    public void payDetailRowsAndTheCountdownWithItsWarningOnBack() {
        Session.login();
        Activity sign = AppRunner.launch(SignConfirmActivity.class, new Intent().putExtra("contractId", "CF1002"));
        View detail = sign.findViewById(R.id.sign_confirm_pay_detail);
        // The pay detail rows load asynchronously, and each child must have been laid out with a
        // width.
        expect(true, () -> AppRunner.texts(detail).containsAll(asList("押金", "6500.00元", "首期房租", "19500.00元", "服务费", "650.00元")));
        for (int i = 0; i < ((ViewGroup) detail).getChildCount(); i++) {
            assertTrue(((ViewGroup) detail).getChildAt(i).getWidth() > 0);
        }

        // A deadline 90 s ahead puts the countdown near 01:29 at launch.
        contract("ZK2024002").addProperty("deadline", System.currentTimeMillis() + 90000);
        SignConfirmPayActivity pay = AppRunner.launch(SignConfirmPayActivity.class, new Intent().putExtra("contractId", "CF1002"));
        View clock = pay.findViewById(R.id.cdv_time);
        expect(true, () -> String.join("", AppRunner.texts(clock)).matches("01:[0-2]\\d"));
        // left is the remaining seconds read from the mm:ss text: for 01:28 it is 60 + 28 = 88.
        // One advanced second later the clock should read 01:27, that is left - 61 formatted as
        // the seconds.
        int left = 60 + Integer.parseInt(String.join("", AppRunner.texts(clock)).substring(3));
        AppRunner.advance(1000);
        assertEquals(String.format("01:%02d", left - 61), String.join("", AppRunner.texts(clock)));
        // Back on the pay screen shows a warning instead of leaving, and the warning's right
        // button keeps the screen open.
        pay.onBackPressed();
        Dialog warn = AppRunner.latestDialog();
        assertEquals("您的合同在2分钟内未支付首期房款将自动被作废，请尽快完成支付！", text(warn.getWindow().getDecorView(), R.id.tv_hint_content));
        warn.findViewById(R.id.tv_right).performClick();
        assertFalse(pay.isFinishing());
    }

    @Test
    public void billTabsFollowThePager() {
        Session.login();
        Activity bills = AppRunner.launch(ContractBillActivity.class, new Intent().putExtra("contractCode", "ZK2023001"));
        View left = bills.findViewById(R.id.tv_i_want_feedback), right = bills.findViewById(R.id.tv_my_feedback);
        ViewPager vp = bills.findViewById(R.id.vp_bill);
        assertEquals("待支付", text(left, R.id.tv_i_want_feedback));
        assertEquals("已支付", text(right, R.id.tv_my_feedback));
        // The unpaid tab starts selected. Tapping the other tab moves the pager to page 1 and
        // swaps both the selection and the indicator lines.
        assertTrue(left.isSelected());
        right.performClick();
        assertEquals(1, vp.getCurrentItem());
        assertTrue(right.isSelected());
        assertFalse(left.isSelected());
        assertEquals(View.VISIBLE, bills.findViewById(R.id.v_my_feedback_indicate_line).getVisibility());
        assertEquals(View.INVISIBLE, bills.findViewById(R.id.v_i_want_feedback_indicate_line).getVisibility());
        // Moving the pager directly also updates the tabs.
        vp.setCurrentItem(0);
        assertTrue(left.isSelected());
        assertFalse(right.isSelected());
    }

    @Test
    public void assetPagerNamesTheHouseOnScreen() {
        // A second asset, differing only in house name, gives the asset pager two pages.
        JsonObject second = StubServer.db.getAsJsonArray("assets").get(0).getAsJsonObject().deepCopy();
        second.addProperty("houseName", "北京市朝阳区望京花园2号楼808");
        StubServer.db.getAsJsonArray("assets").add(second);
        Session.login();
        Activity assets = AppRunner.launch(MyAssetActivity.class, null);
        // The name under the pager follows the page on screen.
        expect("北京市海淀区五道口家园9号楼301", () -> text(assets, R.id.tv_image_name));
        assertEquals(2, ((ViewGroup) assets.findViewById(R.id.hb_asset).findViewById(R.id.ll_points)).getChildCount());
        ((ViewPager) assets.findViewById(R.id.vpt_house)).setCurrentItem(1);
        assertEquals("北京市朝阳区望京花园2号楼808", text(assets, R.id.tv_image_name));
    }

    @Test
    public void shareSheetOffersSixWaysAndSendsByMessage() {
        Activity house = AppRunner.launch(HouseDetailActivity.class,
                new Intent().putExtra("houseId", "h1").putExtra("roomId", "r1").putExtra("rentType", "1").putExtra("sfContractId", ""));
        // The share tap is repeated until a sheet with the share list appears.
        AppRunner.until(() -> {
            house.findViewById(R.id.iv_share).performClick();
            return AppRunner.latestDialog() != null && AppRunner.latestDialog().findViewById(R.id.rv_share) != null;
        });
        Dialog sheet = AppRunner.latestDialog();
        RecyclerView ways = sheet.findViewById(R.id.rv_share);
        assertEquals(asList(str(R.string.we_chat_friend), str(R.string.share_moments), str(R.string.qq), str(R.string.share_blog),
                str(R.string.alipay), str(R.string.message)), col(ways, R.id.tv_share));
        // Item 5 is the message way: it closes the sheet and starts an SMS intent whose body holds
        // the house address, the rent and a house link.
        row(ways, 5).performClick();
        assertFalse(sheet.isShowing());
        Intent sms = shadowOf(house).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").matches("望京花园 3号楼1单元502，.+元/月http://www\\.rental-site\\.example/house/.+\\.html"));
        // Tapping share again reshows the same sheet object, and cancel hides it.
        house.findViewById(R.id.iv_share).performClick();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.bt_cancel_share).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void updateOfferAsksForStorageThenDownloadsAndInstalls() {
        // More's 检查更新: the update host publishes a newer build
        JsonObject published = StubServer.db.getAsJsonObject("published");
        // A higher version name in the stub's published data makes the More screen announce a new
        // version.
        published.addProperty("versionName", "99.0.0");
        published.addProperty("releaseNote", "修复已知问题");
        published.addProperty("downloadURL", "http://app.rental.example/download/xiangyu.apk");
        MoreActivity more = AppRunner.launch(MoreActivity.class, null);
        expect(more.getString(R.string.have_new_version), () -> text(more, R.id.tv_update));
        more.findViewById(R.id.rl_update_version).performClick();
        Dialog offer = AppRunner.latestDialog();
        assertEquals("修复已知问题", text(offer.getWindow().getDecorView(), R.id.tv_update_des));
        // The first download tap only requests storage permission and leaves the offer open. After
        // the grant, the same tap closes the offer and shows a progress dialog.
        offer.findViewById(R.id.tv_update).performClick();
        assertTrue(offer.isShowing());
        assertTrue(asList(shadowOf(more).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        AppRunner.grantRequestedPermissions(more);
        offer.findViewById(R.id.tv_update).performClick();
        assertFalse(offer.isShowing());
        Dialog download = AppRunner.latestDialog();
        assertTrue(download.isShowing());
        // The progress dialog closes once the download completes. Then an install intent for the
        // APK file is started, and the progress reads 100%.
        expect(false, download::isShowing);
        Intent install = shadowOf(more).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("xiangyu.apk"));
        assertEquals("100%", text(download.getWindow().getDecorView(), R.id.tv_percentage));

        // a failed download just closes the progress
        while (shadowOf(more).getNextStartedActivity() != null) {
            continue;
        }
        // checkVersion is called directly with an AppBean whose download URL cannot be reached,
        // bypassing the More screen's version check.
        AppBean app = new AppBean();
        app.setVersionName("99.0.0");
        app.setDownloadURL("http://127.0.0.1:1/xiangyu.apk");
        UpdateVersionUtils.checkVersion(more, app);
        AppRunner.latestDialog().findViewById(R.id.tv_update).performClick();
        Dialog failing = AppRunner.latestDialog();
        expect(false, failing::isShowing);
        assertEquals(null, shadowOf(more).getNextStartedActivity());
    }

    @Test
    public void appraisalRowStarsShowTheirWordAndTheRemarkItsLength() {
        Session.login();
        Activity a = AppRunner.launch(NewRepairAppraiseActivity.class, new Intent().putExtra("repairOrderId", "R902"));
        RecyclerView rv = a.findViewById(R.id.rv_appraise);
        // The appraisal list holds one row for this repair order.
        expect(1, () -> rv.getAdapter().getItemCount());
        View r = row(rv, 0);
        int[] stars = {R.id.srv_ratable0, R.id.srv_ratable1, R.id.srv_ratable2, R.id.srv_ratable3};
        // Stars 4 and 5 alternate over the four rating views, and each view shows the word for its
        // score.
        for (int i = 0; i < 4; i++) star(r.findViewById(stars[i]), 4 + (i % 2));
        assertEquals("\"好\"", text(r, R.id.tv_text_state0));
        assertEquals("\"非常好\"", text(r, R.id.tv_text_state1));
        ((EditText) r.findViewById(R.id.et_appraise)).setText("很专业");
        // The counter shows the remark's length over a 200-character limit.
        assertEquals("3/200", text(r, R.id.tv_input_length));
    }

    // ---- helpers

    private static List<Integer> types(RecyclerView feed) {
        // Collects the view type of every feed position, in order.
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) out.add(feed.getAdapter().getItemViewType(i));
        return out;
    }

    /** The home row of the given view type, laid out. */
    private static View section(RecyclerView feed, int type) {
        // Picks the first row with that type; if none has it, indexOf yields -1 and row throws.
        return row(feed, types(feed).indexOf(type));
    }

    private static String str(int id) {
        // Resolves a string resource through the application, so the tests compare against the
        // same text the screens use.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Opens a contract's detail and waits for its action bar to show these labels. */
    private static Activity contractDetail(String code, String... labels) {
        // The bar's texts must equal labels exactly and in order.
        Activity a = AppRunner.launch(ContractDetailActivity.class, new Intent().putExtra("contractCode", code));
        expect(asList(labels), () -> AppRunner.texts(a.findViewById(R.id.contractDealView)));
        return a;
    }

    /** The visible slot of a contract bar that carries the label. */
    private static View slot(View bar, int label) {
        // Searches the four slots in order and returns the first visible one whose text is the
        // label; if none matches, it fails with an assertion error naming the label.
        for (int id : new int[]{R.id.tv_01, R.id.tv_02, R.id.tv_03, R.id.tv_04}) {
            if (bar.findViewById(id).getVisibility() == View.VISIBLE && str(label).equals(text(bar, id))) return bar.findViewById(id);
        }
        throw new AssertionError("no slot " + str(label));
    }

    private static JsonObject contract(String code) {
        // Returns the live element of the stub's contracts array, so changes made through it edit
        // StubServer.db itself.
        for (JsonElement e : StubServer.db.getAsJsonArray("contracts")) {
            if (code.equals(e.getAsJsonObject().get("lesseeContractCode").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError(code);
    }

    /** Opens home and taps the service banner; returns the screen it started, if any. */
    private static String tapService() {
        MainActivity main = AppRunner.launch(MainActivity.class, null);
        RecyclerView feed = main.findViewById(R.id.rv_product);
        // Waits until the feed has a service row, then taps the first child of its pager.
        expect(true, () -> types(feed).contains(SERVICE));
        ((ViewPager) section(feed, SERVICE).findViewById(R.id.vp_banner)).getChildAt(0).performClick();
        // Returns null when the tap started nothing.
        return name(shadowOf(main).getNextStartedActivity());
    }

    /** A tap on the end of a text field, where its icon sits. */
    private static void tapEnd(View v) {
        // A field with no layout is given a 400 px width so that its end, where the compound
        // drawable sits, has a position.
        if (v.getWidth() == 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            v.layout(0, 0, 400, v.getMeasuredHeight());
        }
        // A point 2 px inside the right padding, at the vertical middle, lands on the end
        // drawable.
        touch(v, v.getWidth() - v.getPaddingRight() - 2, v.getHeight() / 2f);
    }

    /** Taps the n-th star (1 to 5) of a rating view. */
    private static void star(View v, int n) {
        // Stars are 22 dp wide with 8 dp between them, so the n-th star's centre is at paddingLeft
        // + (n - 1) × 30 dp + 11 dp. At a density of 1, star 4 is at paddingLeft + 101 px, touched
        // 5 px from the top.
        int size = DensityUtil.dpToPx(v.getContext(), 22), space = DensityUtil.dpToPx(v.getContext(), 8);
        touch(v, v.getPaddingLeft() + (n - 1) * (size + space) + size / 2f, 5);
    }

    private static void touch(View v, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        // A down and an up at the same point, 10 ms apart, make one tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}
