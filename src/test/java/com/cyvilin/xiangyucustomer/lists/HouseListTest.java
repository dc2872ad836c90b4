package com.cyvilin.xiangyucustomer.lists;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.activity.HouseDetailActivity;
import com.cyvilin.xiangyucustomer.activity.HouseListActivity;
import com.cyvilin.xiangyucustomer.activity.RecommendHouseActivity;
import com.cyvilin.xiangyucustomer.activity.SearchActivity;
import com.cyvilin.xiangyucustomer.testing.AppRunner;
import com.cyvilin.xiangyucustomer.widget.RangeSeekBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The local-city house list: loading, paging, its four filter windows, search, banners and recommendations. */
@RunWith(RobolectricTestRunner.class)
public class HouseListTest {
    private static final int PRICE = R.id.tv_item_house_price;

    @Before
    public void setUp() {
        AppRunner.startServer();
        StubServer.reset();
    }

    @Test
    public void listPagesOnScrollAndOpensDetail() {
        JsonArray houses = StubServer.db.getAsJsonArray("houses");
        for (int i = 0; i < 5; i++) {
            JsonObject h = houses.get(0).getAsJsonObject().deepCopy();
            h.addProperty("roomsID", "x" + i);
            h.addProperty("rentPrice", "" + (5000 + i));
            houses.add(h);
        }
        HouseListActivity a = AppRunner.launch(HouseListActivity.class, new Intent());
        RecyclerView rv = a.findViewById(R.id.rv_house_list);
        expect(10, () -> rv.getAdapter().getItemCount());
        NestedScrollView nsv = a.findViewById(R.id.nsv_house_list);
        nsv.scrollTo(0, 100000);
        expect(13, () -> rv.getAdapter().getItemCount());
        nsv.scrollTo(0, 0);
        nsv.scrollTo(0, 100000);
        AppRunner.idle(300);
        assertEquals(13, rv.getAdapter().getItemCount());
        assertFalse(ShadowToast.showedToast("没有更多数据了"));

        row(rv, 0).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(HouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getExtras().toString().contains("h1"));
    }

    @Test
    public void locationWindowFiltersByCircleStationOrNothing() {
        HouseListActivity a = AppRunner.launch(HouseListActivity.class, new Intent());
        RecyclerView rv = a.findViewById(R.id.rv_house_list);
        expect(8, () -> rv.getAdapter().getItemCount());
        assertEquals("全北京", label(a, R.id.hcb_head_location));

        View pop = open(a, R.id.hcb_head_location);
        RecyclerView areas = pop.findViewById(R.id.rl_area), circles = pop.findViewById(R.id.rl_business_circle);
        assertEquals(Arrays.asList("不限", "朝阳区", "海淀区"), col(areas, R.id.tv_item_area));
        row(areas, 2).performClick();
        assertEquals(Arrays.asList("不限", "中关村", "五道口"), col(circles, R.id.tv_item_business_circle));
        row(circles, 1).performClick();
        expect(Arrays.asList("3200", "2300"), () -> col(rv, PRICE));
        assertEquals("中关村", label(a, R.id.hcb_head_location));
        assertEquals("中关村", label(a, R.id.hcb_location));

        pop = open(a, R.id.hcb_head_location);
        pop.findViewById(R.id.tv_subway).performClick();
        RecyclerView lines = pop.findViewById(R.id.rl_subway_line), stations = pop.findViewById(R.id.rl_subway_station);
        assertEquals(View.GONE, pop.findViewById(R.id.rl_area).getVisibility());
        row(lines, 4).performClick();
        assertEquals(Arrays.asList("不限", "望京", "阜通"), col(stations, R.id.tv_item_station));
        row(stations, 1).performClick();
        // the station replaces the district and circle chosen before
        expect(Arrays.asList("6500"), () -> col(rv, PRICE));
        assertEquals("望京", label(a, R.id.hcb_head_location));

        // back closes the open window, not the screen
        pop = open(a, R.id.hcb_head_location);
        assertTrue(a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK)));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertFalse(a.isFinishing());
        pop = open(a, R.id.hcb_head_location);
        row(pop.<RecyclerView>findViewById(R.id.rl_subway_line), 0).performClick();
        expect(8, () -> rv.getAdapter().getItemCount());
        assertEquals("不限", label(a, R.id.hcb_head_location));
    }

    @Test
    public void priceSortAndMoreWindowsCombine() {
        HouseListActivity a = AppRunner.launch(HouseListActivity.class, new Intent());
        RecyclerView rv = a.findViewById(R.id.rv_house_list);
        expect(8, () -> rv.getAdapter().getItemCount());

        row(open(a, R.id.hcb_head_price).findViewById(R.id.rl_price), 6).performClick();
        expect(Arrays.asList("9800", "8600", "15000"), () -> col(rv, PRICE));
        assertEquals("7000元以上", label(a, R.id.hcb_head_price));

        row(open(a, R.id.hcb_head_sort).findViewById(R.id.rl_sort), 2).performClick();
        expect(Arrays.asList("15000", "9800", "8600"), () -> col(rv, PRICE));
        assertEquals("租金降序", label(a, R.id.hcb_head_sort));

        View more = open(a, R.id.hcb_head_more);
        more.findViewById(R.id.tv_joint_tenancy).performClick();
        more.findViewById(R.id.bt_confirm).performClick();
        expect(View.VISIBLE, () -> a.findViewById(R.id.no_house).getVisibility());
        assertEquals(0, rv.getAdapter().getItemCount());
        assertTrue(a.findViewById(R.id.hcb_head_more).findViewById(R.id.tv_condition).isSelected());

        row(open(a, R.id.hcb_head_price).findViewById(R.id.rl_price), 0).performClick();
        expect(Arrays.asList("3500", "3200", "2800", "2300"), () -> col(rv, PRICE));
        assertEquals("租金", label(a, R.id.hcb_head_price));
        assertFalse(a.findViewById(R.id.hcb_head_price).findViewById(R.id.tv_condition).isSelected());
        assertEquals(View.GONE, a.findViewById(R.id.no_house).getVisibility());

        // joint rent off again, move-in today
        more = open(a, R.id.hcb_head_more);
        more.findViewById(R.id.tv_joint_tenancy).performClick();
        more.findViewById(R.id.tv_one_check_in).performClick();
        more.findViewById(R.id.bt_confirm).performClick();
        expect(Arrays.asList("6500", "3200", "2800"), () -> col(rv, PRICE));
    }

    @Test
    public void priceSliderSnapsToHundredsAndKeepsTheGap() {
        HouseListActivity a = AppRunner.launch(HouseListActivity.class, new Intent());
        RecyclerView rv = a.findViewById(R.id.rv_house_list);
        expect(8, () -> rv.getAdapter().getItemCount());
        View pop = open(a, R.id.hcb_head_price);
        RangeSeekBar<?> bar = (RangeSeekBar<?>) ((android.view.ViewGroup) pop.findViewById(R.id.ll_prince)).getChildAt(2);
        bar.measure(View.MeasureSpec.makeMeasureSpec(324, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bar.layout(0, 0, 324, bar.getMeasuredHeight());
        TextView range = pop.findViewById(R.id.tv_prince_range);
        assertEquals("不限", range.getText().toString());
        drag(bar, x(bar, 0), x(bar, 3050));
        assertEquals("¥3000元以上", range.getText().toString());
        drag(bar, x(bar, 15000), x(bar, 3200));
        assertEquals("¥3000元-3500元", range.getText().toString());
        pop.findViewById(R.id.bt_confirm).performClick();
        expect(Arrays.asList("3200", "3500"), () -> col(rv, PRICE));
        assertEquals("3000-3500", label(a, R.id.hcb_head_price));
    }

    @Test
    public void searchReturnsItsKeywordAndKeepsHistory() {
        HouseListActivity a = AppRunner.launch(HouseListActivity.class, new Intent());
        RecyclerView rv = a.findViewById(R.id.rv_house_list);
        expect(8, () -> rv.getAdapter().getItemCount());
        SearchActivity s = search(a);
        RecyclerView hot = s.findViewById(R.id.rv_hot_search);
        expect(Arrays.asList("望京", "国贸", "中关村", "五道口"), () -> col(hot, R.id.tv_search_area));
        EditText et = s.findViewById(R.id.et_search);
        et.setText("  ");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(s.isFinishing());
        et.setText("国贸");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        deliver(a, s);
        expect(Arrays.asList("8600"), () -> col(rv, PRICE));
        assertEquals("国贸", ((TextView) a.findViewById(R.id.tv_search)).getText().toString());

        s = search(a);
        RecyclerView history = s.findViewById(R.id.rv_history);
        assertEquals(Arrays.asList("国贸"), col(history, R.id.tv_history));
        row(s.<RecyclerView>findViewById(R.id.rv_hot_search), 2).performClick();
        deliver(a, s);
        expect(Arrays.asList("3200", "2300"), () -> col(rv, PRICE));

        s = search(a);
        history = s.findViewById(R.id.rv_history);
        assertEquals(Arrays.asList("中关村", "国贸"), col(history, R.id.tv_history));
        row(history, 0).findViewById(R.id.iv_clear_all).performClick();
        ((androidx.appcompat.app.AlertDialog) AppRunner.latestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle(50);
        assertEquals(0, history.getAdapter().getItemCount());
        s.findViewById(R.id.tv_cancel).performClick();
        deliver(a, s);
        AppRunner.idle(200);
        assertEquals("中关村", ((TextView) a.findViewById(R.id.tv_search)).getText().toString());
        assertEquals(0, AppRunner.launch(SearchActivity.class, null).<RecyclerView>findViewById(R.id.rv_history).getAdapter().getItemCount());
    }

    @Test
    public void bannerBlocksOpenListsByRoomsOrCircle() {
        HouseListActivity a = AppRunner.launch(HouseListActivity.class, new Intent().putExtra("rentType", "1").putExtra("house_list_show_banner", true));
        expect("两居室", () -> ((TextView) a.findViewById(R.id.tv_title3)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.hhb_banner).getVisibility());
        assertEquals(Arrays.asList("望京", "互联网人首选", "两居室", "小家庭", "国贸", "CBD"), AppRunner.texts(a.findViewById(R.id.ll_images)));
        a.findViewById(R.id.ll_image2).performClick();
        HouseListActivity twoRooms = (HouseListActivity) AppRunner.next(a);
        RecyclerView rv = twoRooms.findViewById(R.id.rv_house_list);
        expect(Arrays.asList("6500"), () -> col(rv, PRICE));
        assertTrue(twoRooms.findViewById(R.id.hcb_head_more).findViewById(R.id.tv_condition).isSelected());

        a.findViewById(R.id.ll_image3).performClick();
        Intent circle = shadowOf(a).getNextStartedActivity();
        assertEquals("国贸", circle.getStringExtra("search"));
        assertEquals("2", circle.getStringExtra("rentType"));

        HouseListActivity joint = AppRunner.launch(HouseListActivity.class, new Intent().putExtra("rentType", "2").putExtra("house_list_show_banner", true));
        expect("主卧", () -> ((TextView) joint.findViewById(R.id.tv_title5)).getText().toString());
        expect(Arrays.asList("3200", "2300", "3500", "2800"), () -> col(joint.findViewById(R.id.rv_house_list), PRICE));
    }

    @Test
    public void narrowedListOffersRecommendations() {
        HouseListActivity a = AppRunner.launch(HouseListActivity.class, new Intent().putExtra("search", "国贸"));
        expect(Arrays.asList("8600"), () -> col(a.findViewById(R.id.rv_house_list), PRICE));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_recommend).getVisibility());
        a.findViewById(R.id.tv_recommend).performClick();
        RecommendHouseActivity r = (RecommendHouseActivity) AppRunner.next(a);
        RecyclerView grid = r.findViewById(R.id.rv_recommend_house);
        assertEquals(Arrays.asList("6500", "9800", "3200", "2300"), col(grid, PRICE));
        assertEquals("为你推荐", ((TextView) r.findViewById(R.id.tv_title_name)).getText().toString());
        row(grid, 2).performClick();
        assertTrue(shadowOf(r).getNextStartedActivity().getExtras().toString().contains("r51"));
        r.findViewById(R.id.iv_title_left).performClick();
        assertTrue(r.isFinishing());
    }

    @Test
    public void hotHousesOpenFromTheHomePublicityRow() {
        JsonObject hot = new JsonObject();
        hot.addProperty("title", "热门房源");
        hot.addProperty("title1", "大家都在看");
        hot.addProperty("linkAddress", "");
        StubServer.db.getAsJsonObject("banners").getAsJsonObject("1000600010015").getAsJsonArray("bannerDetailsList").add(hot);
        Activity main = AppRunner.launch(com.cyvilin.xiangyucustomer.activity.MainActivity.class, null);
        RecyclerView feed = main.findViewById(R.id.rv_product);
        expect(9, () -> feed.getAdapter().getItemCount() > 1 ? feed.getAdapter().getItemViewType(1) : -1);
        RecyclerView publicity = row(feed, 1).findViewById(R.id.rv_home_and_room);
        assertEquals(Arrays.asList("近地铁好房", "最新上架", "热门房源"), col(publicity, R.id.tv_title));
        row(publicity, 2).findViewById(R.id.iv_publicity).performClick();
        RecommendHouseActivity r = (RecommendHouseActivity) AppRunner.next(main);
        expect(Arrays.asList("6500", "8600", "3500"), () -> col(r.findViewById(R.id.rv_recommend_house), PRICE));
        assertEquals("热门房源", ((TextView) r.findViewById(R.id.tv_title_name)).getText().toString());
    }

    @Test
    public void unreachableServerShowsRetryThatReloads() {
        JsonObject dead = StubServer.db.getAsJsonArray("cities").get(0).getAsJsonObject().deepCopy();
        dead.addProperty("cityName", "北京");
        dead.addProperty("serverAddress", "http://127.0.0.1:1/api");
        com.cyvilin.xiangyucustomer.db.DbCityInfoUtils.switchCity(new com.google.gson.Gson().fromJson(dead, com.cyvilin.xiangyucustomer.model.CityModel.class));
        HouseListActivity a = AppRunner.launch(HouseListActivity.class, new Intent());
        View retry = a.findViewById(R.id.no_network);
        expect(View.VISIBLE, retry::getVisibility);
        a.findViewById(R.id.hcb_head_location).performClick();
        assertEquals("获取数据失败,请稍后再试!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        com.cyvilin.xiangyucustomer.db.DbCityInfoUtils.switchCity(new com.google.gson.Gson().fromJson(
                StubServer.db.getAsJsonArray("cities").get(0), com.cyvilin.xiangyucustomer.model.CityModel.class));
        retry.performClick();
        expect(View.GONE, retry::getVisibility);
        assertEquals(8, a.<RecyclerView>findViewById(R.id.rv_house_list).getAdapter().getItemCount());
    }

    // ---- helpers

    static <T> void expect(T expected, Callable<T> actual) {
        try {
            AppRunner.until(() -> expected.equals(actual.call()));
        } catch (AssertionError e) {
            try {
                assertEquals(expected, actual.call());
            } catch (Exception x) {
                throw new AssertionError(x);
            }
            throw e;
        }
    }

    /** Lays the list out in full and returns the row at pos. */
    static View row(RecyclerView rv, int pos) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 480, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static List<String> col(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(rv, i).findViewById(id)).getText().toString());
        }
        return out;
    }

    static String label(Activity a, int button) {
        return ((TextView) a.findViewById(button).findViewById(R.id.tv_condition)).getText().toString();
    }

    /** Taps a filter button and returns the content of the window it opened. */
    static View open(Activity a, int button) {
        a.findViewById(button).performClick();
        AppRunner.idle(50);
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p.getContentView();
    }

    /** Where the value sits on the bar's track (0 to 15000 between the thumb radii). */
    static float x(View bar, int value) {
        int r = com.cyvilin.xiangyucustomer.utils.DensityUtil.dpToPx(bar.getContext(), 12);
        return r + value / 15000f * (bar.getWidth() - 2 * r);
    }

    static void drag(View v, float from, float to) {
        long t = android.os.SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, to, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, y, 0));
    }

    static SearchActivity search(Activity list) {
        list.findViewById(R.id.tv_search).performClick();
        assertEquals(35, shadowOf(list).peekNextStartedActivityForResult().requestCode);
        return (SearchActivity) AppRunner.next(list);
    }

    /** Hands what the search screen returned to the list that started it, as the system would. */
    static void deliver(Activity list, SearchActivity s) {
        assertTrue(s.isFinishing());
        ShadowActivity.IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
        shadowOf(list).receiveResult(asked.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
    }
}
