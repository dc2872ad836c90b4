package com.cyvilin.xiangyucustomer.lists;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.activity.AboutOurActivity;
import com.cyvilin.xiangyucustomer.activity.AttentionOurActivity;
import com.cyvilin.xiangyucustomer.activity.CityListActivity;
import com.cyvilin.xiangyucustomer.activity.FeedBackActivity;
import com.cyvilin.xiangyucustomer.activity.HouseListActivity;
import com.cyvilin.xiangyucustomer.activity.MoreActivity;
import com.cyvilin.xiangyucustomer.activity.OtherCityHouseDetailActivity;
import com.cyvilin.xiangyucustomer.activity.OtherCityHouseListActivity;
import com.cyvilin.xiangyucustomer.activity.SearchActivity;
import com.cyvilin.xiangyucustomer.db.DbCityInfoUtils;
import com.cyvilin.xiangyucustomer.testing.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import server.StubServer;

import static com.cyvilin.xiangyucustomer.lists.HouseListTest.col;
import static com.cyvilin.xiangyucustomer.lists.HouseListTest.deliver;
import static com.cyvilin.xiangyucustomer.lists.HouseListTest.expect;
import static com.cyvilin.xiangyucustomer.lists.HouseListTest.label;
import static com.cyvilin.xiangyucustomer.lists.HouseListTest.open;
import static com.cyvilin.xiangyucustomer.lists.HouseListTest.row;
import static com.cyvilin.xiangyucustomer.lists.HouseListTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The city picker, the other-city (office) house list with its filters, search from home, and the More screen. */
@RunWith(RobolectricTestRunner.class)
public class HouseListCityTest {
    private static final int TITLE = R.id.tv_item_house_title;
    private static final String O1 = "仁恒滨江园 2室1厅 精装", O2 = "仁恒滨江园 合租主卧", O3 = "汤臣豪园 1室1厅", O4 = "徐汇苑 5室2厅 豪装";

    @Before
    public void setUp() {
        AppRunner.startServer();
        StubServer.reset();
        LocationClient.setDeviceLocation(null);
    }

    @Test
    public void cityPickerTakesTheLocatedCityOrARow() {
        LocationClient.setDeviceLocation(new BDLocation(31.23, 121.47, "上海市", "上海市黄浦区"));
        CityListActivity c = AppRunner.launch(CityListActivity.class, null);
        RecyclerView rv = c.findViewById(R.id.rl_city_list);
        expect(Arrays.asList("北京", "深圳", "上海"), () -> col(rv, R.id.tv_city));
        TextView located = c.findViewById(R.id.tv_city);
        assertEquals("上海市", located.getText().toString());
        located.performClick();
        assertTrue(c.isFinishing());
        assertEquals("2", DbCityInfoUtils.getCityModel().cityId);

        LocationClient.setDeviceLocation(new BDLocation(23.13, 113.26, "广州市", "广州市天河区"));
        c = AppRunner.launch(CityListActivity.class, null);
        RecyclerView rv2 = c.findViewById(R.id.rl_city_list);
        expect(3, () -> rv2.getAdapter().getItemCount());
        c.findViewById(R.id.tv_city).performClick();
        assertEquals(c.getString(R.string.no_open_city), ShadowToast.getTextOfLatestToast());
        assertFalse(c.isFinishing());
        row(rv2, 1).performClick();
        assertTrue(c.isFinishing());
        assertEquals("深圳", DbCityInfoUtils.getCityModel().cityName);
    }

    @Test
    public void otherCityListTakesHomeExtrasAndItsMoreAndRentTypeWindows() {
        pickCity(2);
        // as the home page's hot-rent "two rooms" entry opens it
        OtherCityHouseListActivity a = AppRunner.launch(OtherCityHouseListActivity.class, new Intent().putExtra("rentType", "1").putExtra("other", "2"));
        RecyclerView rv = a.findViewById(R.id.rv_house_list);
        expect(Collections.singletonList(O1), () -> col(rv, TITLE));
        assertEquals("整租", label(a, R.id.hcb_rent_type));
        assertTrue(a.findViewById(R.id.hcb_more).isSelected());

        View more = open(a, R.id.hcb_more);
        RecyclerView rooms = more.findViewById(R.id.house_type).findViewById(R.id.rv_more_tab);
        assertTrue(row(rooms, 1).findViewById(R.id.tv_more_tab).isSelected());
        more.findViewById(R.id.bt_clear).performClick();
        expect(Arrays.asList(O1, O3, O4), () -> col(rv, TITLE));
        assertFalse(a.findViewById(R.id.hcb_more).isSelected());

        // a second page is empty: the list stays and says so
        pull(a.findViewById(R.id.refreshLayout), -300);
        expect("没有更多数据了", ShadowToast::getTextOfLatestToast);
        assertEquals(3, rv.getAdapter().getItemCount());

        more = open(a, R.id.hcb_more);
        row(rooms, 5).findViewById(R.id.tv_more_tab).performClick();
        row(more.findViewById(R.id.house_decorate).findViewById(R.id.rv_more_tab), 3).findViewById(R.id.tv_more_tab).performClick();
        more.findViewById(R.id.bt_confirm).performClick();
        expect(Collections.singletonList(O4), () -> col(rv, TITLE));
        assertTrue(a.findViewById(R.id.hcb_more).isSelected());

        row(open(a, R.id.hcb_rent_type).findViewById(R.id.rl_sort), 2).performClick();
        expect(View.VISIBLE, () -> a.findViewById(R.id.no_house).getVisibility());
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals("合租", label(a, R.id.hcb_rent_type));
        open(a, R.id.hcb_more).findViewById(R.id.bt_clear).performClick();
        expect(Collections.singletonList(O2), () -> col(rv, TITLE));
        assertEquals(View.GONE, a.findViewById(R.id.no_house).getVisibility());
        row(rv, 0).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(OtherCityHouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getExtras().toString().contains("o2"));
    }

    @Test
    public void otherCityLocationPriceNearbyAndSearch() {
        pickCity(2);
        LocationClient.setDeviceLocation(new BDLocation(31.2365, 121.5055, "上海市", "陆家嘴环路"));
        OtherCityHouseListActivity a = AppRunner.launch(OtherCityHouseListActivity.class, new Intent().putExtra("search", (String) null));
        RecyclerView rv = a.findViewById(R.id.rv_house_list);
        expect(Arrays.asList(O1, O2, O3, O4), () -> col(rv, TITLE));
        assertEquals("全上海", label(a, R.id.hcb_location));

        View pop = open(a, R.id.hcb_location);
        RecyclerView areas = pop.findViewById(R.id.rl_area);
        expect(Arrays.asList("不限", "浦东", "徐汇"), () -> col(areas, R.id.tv_item_area));
        row(areas, 1).performClick();
        row(pop.findViewById(R.id.rl_business_circle), 2).performClick();
        expect(Collections.singletonList(O3), () -> col(rv, TITLE));
        assertEquals("张江", label(a, R.id.hcb_location));

        pop = open(a, R.id.hcb_location);
        pop.findViewById(R.id.tv_subway).performClick();
        RecyclerView lines = pop.findViewById(R.id.rl_subway_line);
        expect(3, () -> lines.getAdapter().getItemCount());
        row(lines, 1).performClick();
        RecyclerView stations = pop.findViewById(R.id.rl_subway_station);
        assertEquals(Arrays.asList("不限", "陆家嘴", "张江高科"), col(stations, R.id.tv_item_station));
        row(stations, 0).performClick();
        expect(Arrays.asList(O1, O2, O3), () -> col(rv, TITLE));
        assertEquals("不限", label(a, R.id.hcb_location));

        pop = open(a, R.id.hcb_price);
        pop.findViewById(R.id.btn_prince_confirm).performClick();
        assertEquals("请选择价格区间", ShadowToast.getTextOfLatestToast());
        ((EditText) pop.findViewById(R.id.et_min_prince)).setText("5000");
        pop.findViewById(R.id.btn_prince_confirm).performClick();
        expect(Arrays.asList(O1, O3), () -> col(rv, TITLE));
        assertEquals("高于5000", label(a, R.id.hcb_price));

        pop = open(a, R.id.hcb_location);
        pop.findViewById(R.id.tv_nearby).performClick();
        expect(Collections.singletonList(O1), () -> col(rv, TITLE));
        assertEquals(((TextView) pop.findViewById(R.id.tv_nearby)).getText().toString(), label(a, R.id.hcb_location));

        SearchActivity s = search(a);
        EditText et = s.findViewById(R.id.et_search);
        et.setText("汤臣");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        deliver(a, s);
        expect(Collections.singletonList(O3), () -> col(rv, TITLE));
        assertEquals("全上海", label(a, R.id.hcb_location));

        s = search(a);
        et = s.findViewById(R.id.et_search);
        et.setText("不存在的小区");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        deliver(a, s);
        expect(View.VISIBLE, () -> a.findViewById(R.id.no_house).getVisibility());
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void searchFromHomeOpensTheCurrentCitysList() {
        SearchActivity s = AppRunner.launch(SearchActivity.class, null);
        EditText et = s.findViewById(R.id.et_search);
        et.setText("望京");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        HouseListActivity local = (HouseListActivity) AppRunner.next(s);
        expect(Arrays.asList("6500", "9800"), () -> col(local.findViewById(R.id.rv_house_list), R.id.tv_item_house_price));

        pickCity(2);
        s = AppRunner.launch(SearchActivity.class, null);
        et = s.findViewById(R.id.et_search);
        et.setText("仁恒");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        OtherCityHouseListActivity office = (OtherCityHouseListActivity) AppRunner.next(s);
        expect(Arrays.asList(O1, O2), () -> col(office.findViewById(R.id.rv_house_list), TITLE));
        assertEquals("仁恒", ((TextView) office.findViewById(R.id.tv_search)).getText().toString());
    }

    @Test
    public void moreScreenOpensItsPages() {
        MoreActivity m = AppRunner.launch(MoreActivity.class, null);
        TextView update = m.findViewById(R.id.tv_update);
        expect(m.getString(R.string.always_new_version), () -> update.getText().toString());
        assertFalse(update.isSelected());
        m.findViewById(R.id.rl_update_version).performClick();
        assertEquals(m.getString(R.string.always_new_version), ShadowToast.getTextOfLatestToast());
        assertEquals(null, AppRunner.latestDialog());

        Object[][] links = {{R.id.tv_attention_our, AttentionOurActivity.class}, {R.id.tv_about_our, AboutOurActivity.class},
                {R.id.tv_feedback, FeedBackActivity.class}};
        for (Object[] l : links) {
            m.findViewById((Integer) l[0]).performClick();
            assertEquals(((Class<?>) l[1]).getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        }
        m.findViewById(R.id.tv_privacy).performClick();
        assertTrue(shadowOf(m).getNextStartedActivity().getExtras().toString().contains("privacyPolicy.html"));
        m.findViewById(R.id.tv_contact_our).performClick();
        assertTrue(shadowOf(m).getNextStartedActivity().getExtras().toString().contains("ContactUs"));
        m.findViewById(R.id.tv_to_score).performClick();
        Intent market = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + m.getPackageName(), market.getDataString());
    }

    /** Picks the city at row pos of the city picker, as the user would. */
    static void pickCity(int pos) {
        CityListActivity c = AppRunner.launch(CityListActivity.class, null);
        RecyclerView rv = c.findViewById(R.id.rl_city_list);
        expect(3, () -> rv.getAdapter().getItemCount());
        row(rv, pos).performClick();
        assertTrue(c.isFinishing());
    }

    /** A vertical pull on a refresh layout (negative: upwards, to load more). */
    static void pull(View v, int dy) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        long t = android.os.SystemClock.uptimeMillis();
        float y = dy < 0 ? 700 : 100;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, y + Math.signum(dy) * 40, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 200, y + dy, 0));
    }
}
