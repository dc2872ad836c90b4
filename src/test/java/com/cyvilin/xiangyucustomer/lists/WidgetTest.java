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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.activity.ChangeContractPhoneActivity;
import com.cyvilin.xiangyucustomer.activity.ContractBillActivity;
import com.cyvilin.xiangyucustomer.activity.ContractDetailActivity;
import com.cyvilin.xiangyucustomer.activity.ElectronicContractActivity;
import com.cyvilin.xiangyucustomer.activity.HouseDetailActivity;
import com.cyvilin.xiangyucustomer.activity.HouseListActivity;
import com.cyvilin.xiangyucustomer.activity.LoginActivity;
import com.cyvilin.xiangyucustomer.activity.MainActivity;
import com.cyvilin.xiangyucustomer.activity.MoreActivity;
import com.cyvilin.xiangyucustomer.activity.MyAssetActivity;
import com.cyvilin.xiangyucustomer.activity.MyContractActivity;
import com.cyvilin.xiangyucustomer.activity.MyHousekeeperActivity;
import com.cyvilin.xiangyucustomer.activity.NewRepairAppraiseActivity;
import com.cyvilin.xiangyucustomer.activity.OtherCityHouseListActivity;
import com.cyvilin.xiangyucustomer.activity.RecommendHouseActivity;
import com.cyvilin.xiangyucustomer.activity.SelectRepairsActivity;
import com.cyvilin.xiangyucustomer.activity.SignConfirmActivity;
import com.cyvilin.xiangyucustomer.activity.SignConfirmPayActivity;
import com.cyvilin.xiangyucustomer.activity.SignTermsActivity;
import com.cyvilin.xiangyucustomer.activity.WebViewActivity;
import com.cyvilin.xiangyucustomer.testing.AppRunner;
import com.cyvilin.xiangyucustomer.testing.Session;
import com.cyvilin.xiangyucustomer.utils.UpdateVersionUtils;
import com.cyvilin.xiangyucustomer.widget.HomeBanner;
import com.google.gson.JsonObject;
import com.pgyersdk.update.javabean.AppBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

import static com.cyvilin.xiangyucustomer.lists.HouseListTest.col;
import static com.cyvilin.xiangyucustomer.lists.HouseListTest.expect;
import static com.cyvilin.xiangyucustomer.lists.HouseListTest.row;
import static com.cyvilin.xiangyucustomer.lists.HouseListCityTest.pickCity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The widgets, dialogs, banners and home rows, each through a screen that uses it. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private static final int HEADER = 0, HOT = 1, ROOMS = 2, SERVICE = 6, NEAR = 8, PUBLICITY = 9;

    @Before
    public void setUp() {
        AppRunner.startServer();
        StubServer.reset();
        LocationClient.setDeviceLocation(null);
    }

    @Test
    public void homeFeedShowsItsSectionsAndOpensLists() {
        LocationClient.setDeviceLocation(new BDLocation(39.996, 116.48, "北京市", "北京市朝阳区望京街道"));
        MainActivity main = AppRunner.launch(MainActivity.class, null);
        RecyclerView feed = main.findViewById(R.id.rv_product);
        expect(Arrays.asList(HEADER, PUBLICITY, NEAR, HOT, ROOMS, 4, SERVICE, 7), () -> types(feed));
        row(feed, 0);
        List<String> texts = AppRunner.texts(feed);
        for (String s : new String[]{"热租房源", "合租找室友", "产业园区", "品质服务", "租房攻略", "望京精装两居", "近地铁好房"}) {
            assertTrue(s, texts.contains(s));
        }
        View near = section(feed, NEAR);
        assertTrue(AppRunner.texts(near).containsAll(Arrays.asList("朝阳区望京街道", "望京花园", "6500 元/月起·在租2套", "距您0米")));

        section(feed, HEADER).findViewById(R.id.tv_home).performClick();
        Intent whole = shadowOf(main).getNextStartedActivity();
        assertEquals("1", whole.getStringExtra("rentType"));
        assertTrue(whole.getBooleanExtra("house_list_show_banner", false));

        RecyclerView hot = section(feed, HOT).findViewById(R.id.rv_home_and_room);
        row(hot, 1).findViewById(R.id.iv_home_room).performClick();
        HouseListActivity fourRooms = (HouseListActivity) AppRunner.next(main);
        expect(Arrays.asList("15000"), () -> col(fourRooms.findViewById(R.id.rv_house_list), R.id.tv_item_house_price));

        RecyclerView rooms = section(feed, ROOMS).findViewById(R.id.rv_home_and_room);
        assertEquals(4, rooms.getAdapter().getItemCount());
        row(rooms, 0).findViewById(R.id.iv_home_room).performClick();
        Intent circle = shadowOf(main).getNextStartedActivity();
        assertEquals("中关村", circle.getStringExtra("search"));
        assertEquals("2", circle.getStringExtra("rentType"));

        row(section(feed, PUBLICITY).findViewById(R.id.rv_home_and_room), 0).findViewById(R.id.iv_publicity).performClick();
        RecommendHouseActivity subway = (RecommendHouseActivity) AppRunner.next(main);
        expect(Arrays.asList("6500", "9800"), () -> col(subway.findViewById(R.id.rv_recommend_house), R.id.tv_item_house_price));
        assertEquals("近地铁好房", ((TextView) subway.findViewById(R.id.tv_title_name)).getText().toString());

        near.findViewById(R.id.ll_plot_content).performClick();
        assertEquals("望京花园", shadowOf(main).getNextStartedActivity().getStringExtra("search"));
        AppRunner.advance(10000);
        assertEquals("国贸公寓", ((TextView) near.findViewById(R.id.tv_plot_name)).getText().toString());

        // another city without its own listings: the same entries open the office list
        pickCity(2);
        AppRunner.idle(300);
        expect("上海", () -> ((TextView) main.findViewById(R.id.tv_location)).getText().toString());
        expect(HEADER, () -> types(feed).get(0));
        AppRunner.idle(300);
        section(feed, HEADER).findViewById(R.id.tv_home_room).performClick();
        Intent office = shadowOf(main).getNextStartedActivity();
        assertEquals(OtherCityHouseListActivity.class.getName(), office.getComponent().getClassName());
        assertEquals("2", office.getStringExtra("rentType"));
    }

    @Test
    public void homeBannerTurnsEveryThreeSecondsAndOpensItsLink() {
        MainActivity main = AppRunner.launch(MainActivity.class, null);
        RecyclerView feed = main.findViewById(R.id.rv_product);
        expect(HEADER, () -> types(feed).get(0));
        HomeBanner banner = section(feed, HEADER).findViewById(R.id.header_banner);
        ViewPager vp = banner.findViewById(R.id.vp_banner);
        assertEquals(2, ((ViewGroup) banner.findViewById(R.id.ll_points)).getChildCount());
        row(feed, 0);
        for (int i = 0; i < vp.getChildCount(); i++) {
            if (vp.getChildAt(i).getLeft() == vp.getScrollX()) vp.getChildAt(i).performClick();
        }
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getExtras().toString().contains("http://www.rental-site.example/a/whole.html"));
        int first = vp.getCurrentItem();
        AppRunner.advance(3000);
        assertEquals(first + 1, vp.getCurrentItem());
        AppRunner.advance(3000);
        assertEquals(first + 2, vp.getCurrentItem());
    }

    @Test
    public void serviceBannerRepairEntryNeedsLoginAndAContract() {
        assertEquals(LoginActivity.class.getName(), tapService().getComponent().getClassName());
        Session.login();
        assertEquals(SelectRepairsActivity.class.getName(), tapService().getComponent().getClassName());
        Session.login("13900139000", "lisi2024");
        assertEquals(null, tapService());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.not_repairs), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountInputsClearTheirTextAndRevealThePassword() {
        LoginActivity login = AppRunner.launch(LoginActivity.class, null);
        EditText user = login.findViewById(R.id.et_username), pwd = login.findViewById(R.id.et_password);
        View button = login.findViewById(R.id.bt_login);
        user.setText("13800138000");
        assertTrue(user.getCompoundDrawables()[2].getBounds().width() > 0);
        pwd.setText("abc123");
        assertTrue(button.isEnabled());
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        tapEnd(pwd);
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        tapEnd(pwd);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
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
        ContractDetailActivity signed = AppRunner.launch(ContractDetailActivity.class, new Intent().putExtra("contractCode", "ZK2023001"));
        View bar = signed.findViewById(R.id.contractDealView);
        expect(Arrays.asList(str(R.string.phone_number_change), str(R.string.electronic_contract), str(R.string.download_contract)), () -> AppRunner.texts(bar));
        slot(bar, str(R.string.electronic_contract)).performClick();
        assertEquals(ElectronicContractActivity.class.getName(), shadowOf(signed).getNextStartedActivity().getComponent().getClassName());

        slot(bar, str(R.string.phone_number_change)).performClick();
        Dialog warn = AppRunner.latestDialog();
        assertTrue(AppRunner.texts(warn.getWindow().getDecorView()).contains("变更后，您办理所有业务信息自动发送至更新后的手机号！"));
        warn.findViewById(R.id.tv_left).performClick();
        assertFalse(warn.isShowing());
        AppRunner.idle(200);
        assertEquals(null, shadowOf(signed).getNextStartedActivity());
        slot(bar, str(R.string.phone_number_change)).performClick();
        AppRunner.latestDialog().findViewById(R.id.tv_right).performClick();
        expect(ChangeContractPhoneActivity.class.getName(), () -> {
            Intent i = shadowOf(signed).getNextStartedActivity();
            return i == null ? null : i.getComponent().getClassName();
        });

        // to be confirmed: an electronic-contract signing leaves only the broker, a paper one also offers confirming
        ContractDetailActivity broker = AppRunner.launch(ContractDetailActivity.class, new Intent().putExtra("contractCode", "ZK2024002"));
        View bar2 = broker.findViewById(R.id.contractDealView);
        expect(Arrays.asList(str(R.string.contact_broker)), () -> AppRunner.texts(bar2));
        slot(bar2, str(R.string.contact_broker)).performClick();
        assertEquals(MyHousekeeperActivity.class.getName(), shadowOf(broker).getNextStartedActivity().getComponent().getClassName());
        contract("ZK2024002").addProperty("isHideBtn", "false");
        ContractDetailActivity toConfirm = AppRunner.launch(ContractDetailActivity.class, new Intent().putExtra("contractCode", "ZK2024002"));
        View bar3 = toConfirm.findViewById(R.id.contractDealView);
        expect(Arrays.asList(str(R.string.contact_broker), str(R.string.to_confirm)), () -> AppRunner.texts(bar3));
        slot(bar3, str(R.string.to_confirm)).performClick();
        assertEquals(SignTermsActivity.class.getName(), shadowOf(toConfirm).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payDetailRowsAndCountdownThatRunsOutIntoTheHint() {
        Session.login();
        SignConfirmActivity sign = AppRunner.launch(SignConfirmActivity.class, new Intent().putExtra("contractId", "CF1002"));
        View detail = sign.findViewById(R.id.sign_confirm_pay_detail);
        expect(true, () -> AppRunner.texts(detail).containsAll(Arrays.asList("押金", "6500.00元", "首期房租", "19500.00元", "服务费", "650.00元")));

        contract("ZK2024002").addProperty("deadline", System.currentTimeMillis() + 90000);
        SignConfirmPayActivity pay = AppRunner.launch(SignConfirmPayActivity.class, new Intent().putExtra("contractId", "CF1002"));
        View clock = pay.findViewById(R.id.cdv_time);
        expect(true, () -> String.join("", AppRunner.texts(clock)).matches("01:[0-2]\\d"));
        int left = 60 + Integer.parseInt(String.join("", AppRunner.texts(clock)).substring(3));
        AppRunner.advance(1000);
        assertEquals(String.format("01:%02d", left - 61), String.join("", AppRunner.texts(clock)));
        pay.onBackPressed();
        Dialog warn = AppRunner.latestDialog();
        assertTrue(AppRunner.texts(warn.getWindow().getDecorView()).contains("您的合同在2分钟内未支付首期房款将自动被作废，请尽快完成支付！"));
        warn.findViewById(R.id.tv_right).performClick();
        assertFalse(pay.isFinishing());

        AppRunner.advance(left * 1000L + 3000);
        Dialog hint = AppRunner.latestDialog();
        assertTrue(hint.isShowing());
        assertEquals(Arrays.asList("已超过30分钟未完成首期房款的支付合同已作废！", str(R.string.want_to_see), str(R.string.see_contract)), AppRunner.texts(hint.findViewById(R.id.tv_hint_content).getRootView()));
        hint.findViewById(R.id.tv_right).performClick();
        assertFalse(hint.isShowing());
        assertTrue(pay.isFinishing());
        assertEquals(MyContractActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        // past the deadline the server refuses and the same hint carries its word
        contract("ZK2024002").addProperty("deadline", System.currentTimeMillis() - 1);
        SignConfirmPayActivity late = AppRunner.launch(SignConfirmPayActivity.class, new Intent().putExtra("contractId", "CF1002"));
        expect("支付已超时，请重新签约", () -> ((TextView) AppRunner.latestDialog().findViewById(R.id.tv_hint_content)).getText().toString());
        AppRunner.latestDialog().findViewById(R.id.tv_left).performClick();
        assertTrue(late.isFinishing());
    }

    @Test
    public void billTabsFollowThePager() {
        Session.login();
        ContractBillActivity bills = AppRunner.launch(ContractBillActivity.class, new Intent().putExtra("contractCode", "ZK2023001"));
        TextView left = bills.findViewById(R.id.tv_i_want_feedback), right = bills.findViewById(R.id.tv_my_feedback);
        ViewPager vp = bills.findViewById(R.id.vp_bill);
        assertEquals("待支付", left.getText().toString());
        assertEquals("已支付", right.getText().toString());
        assertTrue(left.isSelected());
        right.performClick();
        assertEquals(1, vp.getCurrentItem());
        assertTrue(right.isSelected());
        assertFalse(left.isSelected());
        assertEquals(View.VISIBLE, bills.findViewById(R.id.v_my_feedback_indicate_line).getVisibility());
        assertEquals(View.INVISIBLE, bills.findViewById(R.id.v_i_want_feedback_indicate_line).getVisibility());
        vp.setCurrentItem(0);
        assertTrue(left.isSelected());
        assertFalse(right.isSelected());
    }

    @Test
    public void assetPagerNamesTheHouseOnScreen() {
        JsonObject second = StubServer.db.getAsJsonArray("assets").get(0).getAsJsonObject().deepCopy();
        second.addProperty("houseId", "oh2");
        second.addProperty("houseName", "北京市朝阳区望京花园2号楼808");
        StubServer.db.getAsJsonArray("assets").add(second);
        Session.login();
        MyAssetActivity assets = AppRunner.launch(MyAssetActivity.class, null);
        TextView name = assets.findViewById(R.id.tv_image_name);
        expect("北京市海淀区五道口家园9号楼301", () -> name.getText().toString());
        ViewGroup points = assets.findViewById(R.id.hb_asset).findViewById(R.id.ll_points);
        assertEquals(2, points.getChildCount());
        ((ViewPager) assets.findViewById(R.id.vpt_house)).setCurrentItem(1);
        assertEquals("北京市朝阳区望京花园2号楼808", name.getText().toString());
    }

    @Test
    public void shareSheetOffersSixWaysAndSendsByMessage() {
        HouseDetailActivity house = AppRunner.launch(HouseDetailActivity.class,
                new Intent().putExtra("houseId", "h1").putExtra("roomId", "r1").putExtra("rentType", "1").putExtra("sfContractId", ""));
        AppRunner.until(() -> {
            house.findViewById(R.id.iv_share).performClick();
            return AppRunner.latestDialog() != null && AppRunner.latestDialog().findViewById(R.id.rv_share) != null;
        });
        Dialog sheet = AppRunner.latestDialog();
        RecyclerView ways = sheet.findViewById(R.id.rv_share);
        assertEquals(Arrays.asList(str(R.string.we_chat_friend), str(R.string.share_moments), str(R.string.qq), str(R.string.share_blog),
                str(R.string.alipay), str(R.string.message)), col(ways, R.id.tv_share));
        row(ways, 5).performClick();
        assertFalse(sheet.isShowing());
        Intent sms = shadowOf(house).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").contains("望京花园 3号楼1单元502"));
        house.findViewById(R.id.iv_share).performClick();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.bt_cancel_share).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void updateOfferAsksForStorageThenDownloadsAndInstalls() {
        MoreActivity more = AppRunner.launch(MoreActivity.class, null);
        AppBean same = new AppBean();
        same.setVersionName(com.cyvilin.xiangyucustomer.utils.SystemInfoUtils.getVersionName());
        UpdateVersionUtils.checkVersion(more, same);
        assertEquals(null, AppRunner.latestDialog());

        AppBean newer = new AppBean();
        newer.setVersionName("99.0.0");
        newer.setReleaseNote("修复已知问题");
        newer.setDownloadURL("http://app.rental.example/download/xiangyu.apk");
        UpdateVersionUtils.checkVersion(more, newer);
        Dialog offer = AppRunner.latestDialog();
        assertEquals("修复已知问题", ((TextView) offer.findViewById(R.id.tv_update_des)).getText().toString());
        offer.findViewById(R.id.tv_update).performClick();
        assertTrue(offer.isShowing());
        assertTrue(Arrays.asList(shadowOf(more).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        AppRunner.grantRequestedPermissions(more);
        offer.findViewById(R.id.tv_update).performClick();
        assertFalse(offer.isShowing());
        Dialog download = AppRunner.latestDialog();
        assertTrue(download.isShowing());
        expect(false, download::isShowing);
        Intent install = shadowOf(more).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("100%", ((TextView) download.findViewById(R.id.tv_percentage)).getText().toString());
        assertTrue(new File(install.getData().getPath()).getName().endsWith("xiangyu.apk"));

        // a failed download just closes the progress
        newer.setDownloadURL("http://127.0.0.1:1/xiangyu.apk");
        UpdateVersionUtils.checkVersion(more, newer);
        AppRunner.latestDialog().findViewById(R.id.tv_update).performClick();
        Dialog failing = AppRunner.latestDialog();
        expect(false, failing::isShowing);
        assertEquals(null, shadowOf(more).getNextStartedActivity());
    }

    @Test
    public void appraisalStarsRateEachMasterBeforeSending() throws Exception {
        Session.login();
        NewRepairAppraiseActivity a = AppRunner.launch(NewRepairAppraiseActivity.class, new Intent().putExtra("repairOrderId", "R902"));
        RecyclerView rv = a.findViewById(R.id.rv_appraise);
        expect(1, () -> rv.getAdapter().getItemCount());
        View r = row(rv, 0);
        assertTrue(AppRunner.texts(r).contains("安居维修 周师傅"));
        a.findViewById(R.id.tv_commit).performClick();
        assertEquals("请完成对师傅的评分", ShadowToast.getTextOfLatestToast());
        int[] stars = {R.id.srv_ratable0, R.id.srv_ratable1, R.id.srv_ratable2, R.id.srv_ratable3};
        for (int i = 0; i < 4; i++) star(r.findViewById(stars[i]), 4 + (i % 2));
        assertEquals("\"好\"", ((TextView) r.findViewById(R.id.tv_text_state0)).getText().toString());
        assertEquals("\"非常好\"", ((TextView) r.findViewById(R.id.tv_text_state1)).getText().toString());
        ((EditText) r.findViewById(R.id.et_appraise)).setText("很专业");
        assertEquals("3/200", ((TextView) r.findViewById(R.id.tv_input_length)).getText().toString());
        Thread.sleep(1000);
        a.findViewById(R.id.tv_commit).performClick();
        JsonObject repair = null;
        for (com.google.gson.JsonElement e : StubServer.db.getAsJsonArray("repairs")) {
            if ("R902".equals(e.getAsJsonObject().get("repairOrderId").getAsString())) repair = e.getAsJsonObject();
        }
        JsonObject rep = repair;
        expect("已完成", () -> rep.get("status").getAsString());
        JsonObject info = rep.getAsJsonArray("infoList").get(0).getAsJsonObject();
        assertEquals("4", info.get("userSatisfactionLv").getAsString());
        assertEquals("5", info.get("attitudeLv").getAsString());
        assertEquals("很专业", info.get("remark").getAsString());
    }

    // ---- helpers

    private static List<Integer> types(RecyclerView feed) {
        List<Integer> out = new java.util.ArrayList<>();
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) out.add(feed.getAdapter().getItemViewType(i));
        return out;
    }

    /** The home row of the given view type, laid out. */
    private static View section(RecyclerView feed, int type) {
        return row(feed, types(feed).indexOf(type));
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The visible slot of a contract bar that carries the label. */
    private static View slot(View bar, String label) {
        for (int id : new int[]{R.id.tv_01, R.id.tv_02, R.id.tv_03, R.id.tv_04}) {
            TextView tv = bar.findViewById(id);
            if (tv.getVisibility() == View.VISIBLE && label.equals(tv.getText().toString())) return tv;
        }
        throw new AssertionError("no slot " + label);
    }

    private static JsonObject contract(String code) {
        for (com.google.gson.JsonElement e : StubServer.db.getAsJsonArray("contracts")) {
            if (code.equals(e.getAsJsonObject().get("lesseeContractCode").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError(code);
    }

    /** Opens home and taps the service banner; returns what it started, if anything. */
    private static Intent tapService() {
        MainActivity main = AppRunner.launch(MainActivity.class, null);
        RecyclerView feed = main.findViewById(R.id.rv_product);
        expect(true, () -> types(feed).contains(SERVICE));
        ViewPager vp = section(feed, SERVICE).findViewById(R.id.vp_banner);
        vp.getChildAt(0).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** A tap on the end of a text field, where its icon sits. */
    private static void tapEnd(View v) {
        if (v.getWidth() == 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            v.layout(0, 0, 400, v.getMeasuredHeight());
        }
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() - v.getPaddingRight() - 2, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the n-th star (1 to 5) of a rating view. */
    private static void star(View v, int n) {
        int size = com.cyvilin.xiangyucustomer.utils.DensityUtil.dpToPx(v.getContext(), 22), space = com.cyvilin.xiangyucustomer.utils.DensityUtil.dpToPx(v.getContext(), 8);
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getPaddingLeft() + (n - 1) * (size + space) + size / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 5, 0));
    }
}
