/*
 * Robolectric tests drive the city picker, the other-city house list with its location, price,
 * more and rent-type pop-ups, search into either list, and the More screen, all through clicks and
 * touches against a stub server. Helpers such as expect, col, row, open, label, text, type,
 * deliver, search, name and PRICE come statically from HouseListTest. pickCity and pull are
 * defined here. Several tests call pickCity(2) first, and the stored city then decides which list
 * a later screen shows.
 */
package com.cyvilin.xiangyucustomer.lists;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.activity.CityListActivity;
import com.cyvilin.xiangyucustomer.activity.MoreActivity;
import com.cyvilin.xiangyucustomer.activity.OtherCityHouseListActivity;
import com.cyvilin.xiangyucustomer.activity.SearchActivity;
import com.cyvilin.xiangyucustomer.db.DbCityInfoUtils;
import com.cyvilin.xiangyucustomer.testing.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static com.cyvilin.xiangyucustomer.lists.HouseListTest.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The city picker, the other-city (office) house list with its filters, search from home, and the More screen. */
@RunWith(RobolectricTestRunner.class)
public class HouseListCityTest {
    /**
     * Id of the title view in each house row, so col(rv, TITLE) reads the list's titles in order.
     */
    private static final int TITLE = R.id.tv_item_house_title;
    /**
     * The four titles the unfiltered other-city list shows, in this order; assertions compare
     * ordered sublists of them.
     */
    private static final String O1 = "仁恒滨江园 2室1厅 精装", O2 = "仁恒滨江园 合租主卧", O3 = "汤臣豪园 1室1厅", O4 = "徐汇苑 5室2厅 豪装";

    @Before
    public void setUp() {
        // The stub is reset after it starts, so each test begins from its default data whatever an
        // earlier test changed.
        AppRunner.startServer();
        StubServer.reset();
    }

    @Test
    public void cityPickerTakesTheLocatedCityOrARow() {
        // A fix in 上海 matches one of the three rows. The header shows the full name 上海市, and
        // clicking it finishes the picker and stores city id "2".
        LocationClient.setDeviceLocation(new BDLocation(31.23, 121.47, "上海市", "上海市黄浦区"));
        CityListActivity c = AppRunner.launch(CityListActivity.class, null);
        expect(asList("北京", "深圳", "上海"), () -> col(c.findViewById(R.id.rl_city_list), R.id.tv_city));
        assertEquals("上海市", text(c, R.id.tv_city));
        c.findViewById(R.id.tv_city).performClick();
        assertTrue(c.isFinishing());
        assertEquals("2", DbCityInfoUtils.getCityModel().cityId);

        // 广州 is not among the three rows, so clicking the located city only toasts no_open_city
        // and the picker stays open.
        LocationClient.setDeviceLocation(new BDLocation(23.13, 113.26, "广州市", "广州市天河区"));
        CityListActivity c2 = AppRunner.launch(CityListActivity.class, null);
        RecyclerView rv = c2.findViewById(R.id.rl_city_list);
        expect(3, () -> rv.getAdapter().getItemCount());
        c2.findViewById(R.id.tv_city).performClick();
        assertEquals(c2.getString(R.string.no_open_city), ShadowToast.getTextOfLatestToast());
        assertFalse(c2.isFinishing());
        // 重新定位 asks the started client for a new fix
        LocationClient.setDeviceLocation(new BDLocation(22.54, 114.06, "深圳市", "深圳市福田区"));
        // The header now reads the new fix. Picking row 1 then stores the row's short name 深圳, not
        // 深圳市.
        c2.findViewById(R.id.tv_reposition).performClick();
        expect("深圳市", () -> text(c2, R.id.tv_city));
        row(rv, 1).performClick();
        assertTrue(c2.isFinishing());
        assertEquals("深圳", DbCityInfoUtils.getCityModel().cityName);
    }

    @Test
    public void otherCityListTakesHomeExtrasAndItsMoreAndRentTypeWindows() {
        // Row 2 of 北京, 深圳, 上海 is 上海, so the list below serves the 上海 houses O1 to O4.
        pickCity(2);
        // as the home page's hot-rent "two rooms" entry opens it
        Activity a = AppRunner.launch(OtherCityHouseListActivity.class, new Intent().putExtra("rentType", "1").putExtra("other", "2"));
        RecyclerView rv = a.findViewById(R.id.rv_house_list);
        expect(asList(O1), () -> col(rv, TITLE));
        assertEquals("整租", label(a, R.id.hcb_rent_type));
        assertTrue(a.findViewById(R.id.hcb_more).isSelected());

        View more = open(a, R.id.hcb_more);
        RecyclerView rooms = more.findViewById(R.id.house_type).findViewById(R.id.rv_more_tab);
        assertTrue(row(rooms, 1).findViewById(R.id.tv_more_tab).isSelected());
        // Clear resets only the more filters and the rent type stays, so O2, the 合租 listing, stays
        // out.
        more.findViewById(R.id.bt_clear).performClick();
        expect(asList(O1, O3, O4), () -> col(rv, TITLE));
        assertFalse(a.findViewById(R.id.hcb_more).isSelected());

        // a second page is empty: the list stays and says so
        pull(a.findViewById(R.id.refreshLayout), -300);
        expect("没有更多数据了", ShadowToast::getTextOfLatestToast);
        assertEquals(3, rv.getAdapter().getItemCount());

        more = open(a, R.id.hcb_more);
        // Room row 5 plus decoration row 3 leave only O4, 5室2厅 豪装.
        row(rooms, 5).findViewById(R.id.tv_more_tab).performClick();
        row(more.findViewById(R.id.house_decorate).findViewById(R.id.rv_more_tab), 3).findViewById(R.id.tv_more_tab).performClick();
        more.findViewById(R.id.bt_confirm).performClick();
        expect(asList(O4), () -> col(rv, TITLE));
        assertTrue(a.findViewById(R.id.hcb_more).isSelected());

        // Rent-type row 2 is 合租. With the more filters still set, nothing matches, so the empty
        // view shows. Clearing them then leaves O2 and hides it.
        row(open(a, R.id.hcb_rent_type).findViewById(R.id.rl_sort), 2).performClick();
        expect(View.VISIBLE, () -> a.findViewById(R.id.no_house).getVisibility());
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals("合租", label(a, R.id.hcb_rent_type));
        open(a, R.id.hcb_more).findViewById(R.id.bt_clear).performClick();
        expect(asList(O2), () -> col(rv, TITLE));
        assertEquals(View.GONE, a.findViewById(R.id.no_house).getVisibility());
        // Tapping the row starts OtherCityHouseDetailActivity, and the text of its extras contains
        // o2.
        row(rv, 0).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals("OtherCityHouseDetailActivity", name(detail));
        assertTrue(detail.getExtras().toString().contains("o2"));
    }

    @Test
    public void otherCityLocationPriceNearbyAndSearch() {
        pickCity(2);
        // This fix near 陆家嘴 is what the nearby filter uses later.
        LocationClient.setDeviceLocation(new BDLocation(31.2365, 121.5055, "上海市", "陆家嘴环路"));
        // An explicit null search extra still gives the full unfiltered list and the 全上海 label.
        Activity a = AppRunner.launch(OtherCityHouseListActivity.class, new Intent().putExtra("search", (String) null));
        RecyclerView rv = a.findViewById(R.id.rv_house_list);
        expect(asList(O1, O2, O3, O4), () -> col(rv, TITLE));
        assertEquals("全上海", label(a, R.id.hcb_location));

        View pop = open(a, R.id.hcb_location);
        expect(asList("不限", "浦东", "徐汇"), () -> col(pop.findViewById(R.id.rl_area), R.id.tv_item_area));
        // Area row 1 is 浦东, and business-circle row 2, 张江, leaves O3.
        row(pop.findViewById(R.id.rl_area), 1).performClick();
        row(pop.findViewById(R.id.rl_business_circle), 2).performClick();
        expect(asList(O3), () -> col(rv, TITLE));
        assertEquals("张江", label(a, R.id.hcb_location));

        open(a, R.id.hcb_location).findViewById(R.id.tv_subway).performClick();
        // pop is still the view from the first open, so the location pop-up view is reused between
        // opens.
        RecyclerView lines = pop.findViewById(R.id.rl_subway_line);
        expect(3, () -> lines.getAdapter().getItemCount());
        row(lines, 1).performClick();
        RecyclerView stations = pop.findViewById(R.id.rl_subway_station);
        assertEquals(asList("不限", "陆家嘴", "张江高科"), col(stations, R.id.tv_item_station));
        // Station row 0, 不限, widens to O1 to O3, and the button label returns to 不限.
        row(stations, 0).performClick();
        expect(asList(O1, O2, O3), () -> col(rv, TITLE));
        assertEquals("不限", label(a, R.id.hcb_location));

        View price = open(a, R.id.hcb_price);
        // Confirming with both price fields empty only toasts and applies no filter.
        price.findViewById(R.id.btn_prince_confirm).performClick();
        assertEquals("请选择价格区间", ShadowToast.getTextOfLatestToast());
        ((EditText) price.findViewById(R.id.et_min_prince)).setText("5000");
        price.findViewById(R.id.btn_prince_confirm).performClick();
        expect(asList(O1, O3), () -> col(rv, TITLE));
        assertEquals("高于5000", label(a, R.id.hcb_price));

        // Nearby uses the device fix. With the price filter still on, only O1 is left, and the
        // button takes the nearby text.
        open(a, R.id.hcb_location).findViewById(R.id.tv_nearby).performClick();
        expect(asList(O1), () -> col(rv, TITLE));
        assertEquals(text(pop, R.id.tv_nearby), label(a, R.id.hcb_location));

        // A keyword delivered back to the list also resets the location label to 全上海. An unknown
        // keyword gives the empty view.
        SearchActivity s = search(a);
        type(s, "汤臣");
        deliver(a, s);
        expect(asList(O3), () -> col(rv, TITLE));
        assertEquals("全上海", label(a, R.id.hcb_location));
        s = search(a);
        type(s, "不存在的小区");
        deliver(a, s);
        expect(View.VISIBLE, () -> a.findViewById(R.id.no_house).getVisibility());
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void searchFromHomeOpensTheCurrentCitysList() {
        // With no city picked yet, the search opens the local list, read here by its price column.
        SearchActivity s = AppRunner.launch(SearchActivity.class, null);
        type(s, "望京");
        Activity local = AppRunner.next(s);
        expect(asList("6500", "9800"), () -> col(local.findViewById(R.id.rv_house_list), PRICE));

        pickCity(2);
        s = AppRunner.launch(SearchActivity.class, null);
        type(s, "仁恒");
        Activity office = AppRunner.next(s);
        // After pickCity(2), the same search opens the other-city list and echoes the keyword in
        // tv_search.
        expect(asList(O1, O2), () -> col(office.findViewById(R.id.rv_house_list), TITLE));
        assertEquals("仁恒", text(office, R.id.tv_search));
    }

    @Test
    public void moreScreenOpensItsPages() {
        MoreActivity m = AppRunner.launch(MoreActivity.class, null);
        // The up-to-date version row is unselected. Clicking it toasts the same text and opens no
        // dialog.
        expect(m.getString(R.string.always_new_version), () -> text(m, R.id.tv_update));
        assertFalse(m.findViewById(R.id.tv_update).isSelected());
        m.findViewById(R.id.rl_update_version).performClick();
        assertEquals(m.getString(R.string.always_new_version), ShadowToast.getTextOfLatestToast());
        assertEquals(null, AppRunner.latestDialog());
        // Pairs of view id and expected target: either an activity's simple name or a page path
        // found in the extras; the loop steps by two.
        Object[] links = {R.id.tv_attention_our, "AttentionOurActivity", R.id.tv_about_our, "AboutOurActivity", R.id.tv_feedback, "FeedBackActivity",
                R.id.tv_privacy, "privacyPolicy.html", R.id.tv_contact_our, "ContactUs/default.html"};
        for (int i = 0; i < links.length; i += 2) {
            m.findViewById((Integer) links[i]).performClick();
            Intent next = shadowOf(m).getNextStartedActivity();
            // The target is the failure message, so a broken row names itself.
            assertTrue(links[i + 1] + "", name(next).equals(links[i + 1]) || next.getExtras().toString().contains((String) links[i + 1]));
        }
        // Rating opens an ACTION_VIEW market URI for this app's own package.
        m.findViewById(R.id.tv_to_score).performClick();
        Intent market = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + m.getPackageName(), market.getDataString());
    }

    /** Picks the city at row pos of the city picker, as the user would. */
    static void pickCity(int pos) {
        CityListActivity c = AppRunner.launch(CityListActivity.class, null);
        RecyclerView rv = c.findViewById(R.id.rl_city_list);
        // Waiting for all three rows ensures row pos exists before the click. The picker finishing
        // confirms the choice was stored.
        expect(3, () -> rv.getAdapter().getItemCount());
        row(rv, pos).performClick();
        assertTrue(c.isFinishing());
    }

    /** A vertical pull on a refresh layout (negative: upwards, to load more). */
    static void pull(View v, int dy) {
        // Without an exact measure and layout the view has zero size and the touches would miss
        // it.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        long t = android.os.SystemClock.uptimeMillis();
        // Upward pulls start near the bottom (700), downward ones near the top (100).
        float y = dy < 0 ? 700 : 100;
        // For dy = -300 the points are 700, 660, 400, 400: a short first move, the full distance,
        // then release at the same spot.
        float[] at = {y, y + Math.signum(dy) * 40, y + dy, y + dy};
        int[] act = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // All four events share down time t, are 10 ms apart and keep x at 200.
        for (int i = 0; i < 4; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, act[i], 200, at[i], 0));
    }
}
