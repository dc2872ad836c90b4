/*
 * Drives the house list screen end to end under Robolectric against a stub server whose JSON data
 * the tests edit before launching screens. Each test launches HouseListActivity through list,
 * which waits for a given row count. It then taps filter buttons through open, reads rows back
 * through row and col, and waits for asynchronous reloads with expect. Search runs as a real
 * started-for-result round trip: search opens the search screen and checks its request code, and
 * deliver feeds that screen's result back to the list that asked for it.
 */
package com.cyvilin.xiangyucustomer.lists;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.activity.HouseListActivity;
import com.cyvilin.xiangyucustomer.activity.MainActivity;
import com.cyvilin.xiangyucustomer.activity.SearchActivity;
import com.cyvilin.xiangyucustomer.db.DbCityInfoUtils;
import com.cyvilin.xiangyucustomer.model.CityModel;
import com.cyvilin.xiangyucustomer.testing.AppRunner;
import com.cyvilin.xiangyucustomer.utils.DensityUtil;
import com.google.gson.Gson;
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
import java.util.List;
import java.util.concurrent.Callable;

import server.StubServer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The local-city house list: loading, paging, its four filter windows, search, banners and recommendations. */
@RunWith(RobolectricTestRunner.class)
public class HouseListTest {
    /**
     * Id of the price text inside each list row; col(rv, PRICE) turns a list into its prices in
     * display order, which is how the tests check both filtering and sorting.
     */
    static final int PRICE = R.id.tv_item_house_price;

    @Before
    public void setUp() {
        // The stub server is reset before every test because several tests add houses, banners or
        // fields to StubServer.db in place.
        AppRunner.startServer();
        StubServer.reset();
    }

    @Test
    public void listPagesOnScrollAndOpensDetail() {
        // Five copies of the first house, differing only in roomsID, raise the total from 8 to 13
        // so that a second page exists; deepCopy keeps the edit off the original entry.
        JsonArray houses = StubServer.db.getAsJsonArray("houses");
        for (int i = 0; i < 5; i++) {
            JsonObject h = houses.get(0).getAsJsonObject().deepCopy();
            h.addProperty("roomsID", "x" + i);
            houses.add(h);
        }
        // The first page holds 10 rows; scrolling the NestedScrollView to its bottom loads the
        // remaining 3.
        HouseListActivity a = list(new Intent(), 10);
        RecyclerView rv = a.findViewById(R.id.rv_house_list);
        NestedScrollView nsv = a.findViewById(R.id.nsv_house_list);
        nsv.scrollTo(0, 100000);
        expect(13, () -> rv.getAdapter().getItemCount());
        // Scrolling up and down again must neither add rows nor show the end-of-data toast, so the
        // count stays at 13.
        nsv.scrollTo(0, 0);
        nsv.scrollTo(0, 100000);
        AppRunner.idle(300);
        assertEquals(13, rv.getAdapter().getItemCount());
        assertFalse(ShadowToast.showedToast("没有更多数据了"));
        // Tapping row 0 starts the detail screen with that row's house id.
        row(rv, 0).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals("HouseDetailActivity", name(detail));
        assertEquals("h1", detail.getStringExtra("houseId"));
    }

    @Test
    public void locationWindowFiltersByCircleStationOrNothing() {
        HouseListActivity a = list(new Intent(), 8);
        RecyclerView rv = a.findViewById(R.id.rv_house_list);
        // With no filter the location tab shows the whole-city label; the first entry of every
        // column is the no-limit choice.
        assertEquals("全北京", label(a, R.id.hcb_head_location));
        View pop = open(a, R.id.hcb_head_location);
        RecyclerView areas = pop.findViewById(R.id.rl_area), circles = pop.findViewById(R.id.rl_business_circle);
        assertEquals(asList("不限", "朝阳区", "海淀区"), col(areas, R.id.tv_item_area));
        // Row 2 is the second real district, since row 0 is the no-limit entry; choosing it fills
        // the circle column.
        row(areas, 2).performClick();
        assertEquals(asList("不限", "中关村", "五道口"), col(circles, R.id.tv_item_business_circle));
        // Picking a circle closes the window and reloads, and both the header tab and the
        // in-content tab then show the chosen circle.
        row(circles, 1).performClick();
        expect(asList("3200", "2300"), () -> col(rv, PRICE));
        assertEquals("中关村", label(a, R.id.hcb_head_location));
        assertEquals("中关村", label(a, R.id.hcb_location));

        pop = open(a, R.id.hcb_head_location);
        // Switching to the subway tab hides the district column; line row 4 fills the station
        // column.
        pop.findViewById(R.id.tv_subway).performClick();
        RecyclerView stations = pop.findViewById(R.id.rl_subway_station);
        assertEquals(View.GONE, pop.findViewById(R.id.rl_area).getVisibility());
        row(pop.findViewById(R.id.rl_subway_line), 4).performClick();
        assertEquals(asList("不限", "望京", "阜通"), col(stations, R.id.tv_item_station));
        row(stations, 1).performClick();
        // the station replaces the district and circle chosen before
        expect(asList("6500"), () -> col(rv, PRICE));
        assertEquals("望京", label(a, R.id.hcb_head_location));

        // back closes the open window, not the screen
        open(a, R.id.hcb_head_location);
        // onKeyDown returning true means the key was consumed: the popup is dismissed while the
        // activity keeps running.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertFalse(a.isFinishing());
        // Choosing the no-limit line clears the station filter, so all 8 houses return and the tab
        // shows the no-limit text.
        row(open(a, R.id.hcb_head_location).findViewById(R.id.rl_subway_line), 0).performClick();
        expect(8, () -> rv.getAdapter().getItemCount());
        assertEquals("不限", label(a, R.id.hcb_head_location));
    }

    @Test
    public void aQuickSecondTapOnAnAreaKeepsTheWindow() {
        View pop = open(list(new Intent(), 8), R.id.hcb_head_location);
        // Two clicks on the same district must not toggle or clear it: the circle column still
        // lists that district's circles afterwards.
        View area = row(pop.findViewById(R.id.rl_area), 2);
        area.performClick();
        area.performClick();
        assertEquals(asList("不限", "中关村", "五道口"), col(pop.findViewById(R.id.rl_business_circle), R.id.tv_item_business_circle));
    }

    @Test
    public void priceSortAndMoreWindowsCombine() {
        HouseListActivity a = list(new Intent(), 8);
        RecyclerView rv = a.findViewById(R.id.rv_house_list);
        // Price row 6 leaves three houses; sort row 2 then puts the same three in descending rent.
        row(open(a, R.id.hcb_head_price).findViewById(R.id.rl_price), 6).performClick();
        expect(asList("9800", "8600", "15000"), () -> col(rv, PRICE));
        assertEquals("7000元以上", label(a, R.id.hcb_head_price));
        row(open(a, R.id.hcb_head_sort).findViewById(R.id.rl_sort), 2).performClick();
        expect(asList("15000", "9800", "8600"), () -> col(rv, PRICE));
        assertEquals("租金降序", label(a, R.id.hcb_head_sort));

        // Joint tenancy combined with the top price bracket matches nothing, so the empty view
        // shows, and the more tab stays lit as having an active filter.
        View more = open(a, R.id.hcb_head_more);
        more.findViewById(R.id.tv_joint_tenancy).performClick();
        more.findViewById(R.id.bt_confirm).performClick();
        expect(View.VISIBLE, () -> a.findViewById(R.id.no_house).getVisibility());
        assertEquals(0, rv.getAdapter().getItemCount());
        assertTrue(lit(a, R.id.hcb_head_more));

        // Resetting price to row 0 keeps the joint-tenancy and descending-sort choices: four joint
        // houses come back in descending rent, and the price tab returns to its plain, unlit
        // label.
        row(open(a, R.id.hcb_head_price).findViewById(R.id.rl_price), 0).performClick();
        expect(asList("3500", "3200", "2800", "2300"), () -> col(rv, PRICE));
        assertEquals("租金", label(a, R.id.hcb_head_price));
        assertFalse(lit(a, R.id.hcb_head_price));
        assertEquals(View.GONE, a.findViewById(R.id.no_house).getVisibility());

        // joint rent off again, move-in today
        more = open(a, R.id.hcb_head_more);
        more.findViewById(R.id.tv_joint_tenancy).performClick();
        more.findViewById(R.id.tv_one_check_in).performClick();
        more.findViewById(R.id.bt_confirm).performClick();
        // The descending sort chosen earlier still applies to this new result.
        expect(asList("6500", "3200", "2800"), () -> col(rv, PRICE));
    }

    @Test
    public void priceSliderSnapsToHundredsAndKeepsTheGap() {
        HouseListActivity a = list(new Intent(), 8);
        View pop = open(a, R.id.hcb_head_price);
        // The slider is the third child of the price window's container. It is measured and laid
        // out at 324 px here so that getWidth is non-zero, which x() needs.
        View bar = ((ViewGroup) pop.findViewById(R.id.ll_prince)).getChildAt(2);
        bar.measure(View.MeasureSpec.makeMeasureSpec(324, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bar.layout(0, 0, 324, bar.getMeasuredHeight());
        assertEquals("不限", text(pop, R.id.tv_prince_range));
        // Dragging the lower thumb from 0 to the spot for 3050 snaps it to 3000; with the upper
        // thumb still at the end, the range shows no upper bound.
        drag(bar, x(bar, 0), x(bar, 3050));
        assertEquals("¥3000元以上", text(pop, R.id.tv_prince_range));
        // Pulling the upper thumb down to 3200 stops it at 3500, keeping a gap above the lower
        // 3000. Confirming filters the list to the two houses in that range, and the tab label
        // shows the range as 3000-3500.
        drag(bar, x(bar, 15000), x(bar, 3200));
        assertEquals("¥3000元-3500元", text(pop, R.id.tv_prince_range));
        pop.findViewById(R.id.bt_confirm).performClick();
        expect(asList("3200", "3500"), () -> col(a.findViewById(R.id.rv_house_list), PRICE));
        assertEquals("3000-3500", label(a, R.id.hcb_head_price));
    }

    @Test
    public void firstSliderDragNearTheTopKeepsNoUpperBound() {
        View pop = open(list(new Intent(), 8), R.id.hcb_head_price);
        View bar = ((ViewGroup) pop.findViewById(R.id.ll_prince)).getChildAt(2);
        bar.measure(View.MeasureSpec.makeMeasureSpec(324, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bar.layout(0, 0, 324, bar.getMeasuredHeight());
        // A first drag of the lower thumb to 14800 snaps down to 14500, and the range still reads
        // as open-ended, so the upper thumb stayed at the end.
        drag(bar, x(bar, 0), x(bar, 14800));
        assertEquals("¥14500元以上", text(pop, R.id.tv_prince_range));
    }

    @Test
    public void searchReturnsItsKeywordAndKeepsHistory() {
        HouseListActivity a = list(new Intent(), 8);
        RecyclerView rv = a.findViewById(R.id.rv_house_list);
        SearchActivity s = search(a);
        // Hot keywords load asynchronously, hence expect rather than a direct assertion.
        expect(asList("望京", "国贸", "中关村", "五道口"), () -> col(s.findViewById(R.id.rv_hot_search), R.id.tv_search_area));
        // A keyword of only spaces is refused, and the search screen stays open.
        type(s, "  ");
        assertFalse(s.isFinishing());
        type(s, "国贸");
        // deliver consumes the list's pending result request, so each search() must be followed by
        // exactly one deliver before the next search.
        deliver(a, s);
        expect(asList("8600"), () -> col(rv, PRICE));
        assertEquals("国贸", text(a, R.id.tv_search));

        SearchActivity s2 = search(a);
        // History keeps the earlier keyword; tapping hot item 2 searches for that item without
        // typing.
        assertEquals(asList("国贸"), col(s2.findViewById(R.id.rv_history), R.id.tv_history));
        row(s2.findViewById(R.id.rv_hot_search), 2).performClick();
        deliver(a, s2);
        expect(asList("3200", "2300"), () -> col(rv, PRICE));

        SearchActivity s3 = search(a);
        RecyclerView history = s3.findViewById(R.id.rv_history);
        // The newest keyword comes first.
        assertEquals(asList("中关村", "国贸"), col(history, R.id.tv_history));
        // The clear-all icon sits in history row 0 and asks for confirmation; the positive button
        // empties the list after a short idle.
        row(history, 0).findViewById(R.id.iv_clear_all).performClick();
        ((AlertDialog) AppRunner.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle(50);
        assertEquals(0, history.getAdapter().getItemCount());
        // Cancelling still finishes the screen, and the delivered result leaves the list's keyword
        // at the last search.
        s3.findViewById(R.id.tv_cancel).performClick();
        deliver(a, s3);
        AppRunner.idle(200);
        assertEquals("中关村", text(a, R.id.tv_search));
        // A freshly launched search screen shows no history, so the clear was stored and not just
        // removed from the adapter.
        assertEquals(0, AppRunner.launch(SearchActivity.class, null).<RecyclerView>findViewById(R.id.rv_history).getAdapter().getItemCount());
    }

    @Test
    public void bannerBlocksOpenListsByRoomsOrCircle() {
        // rentType 1 together with the banner flag shows the banner header, whose block titles
        // load asynchronously.
        HouseListActivity a = AppRunner.launch(HouseListActivity.class, new Intent().putExtra("rentType", "1").putExtra("house_list_show_banner", true));
        expect("两居室", () -> text(a, R.id.tv_title3));
        assertEquals(View.VISIBLE, a.findViewById(R.id.hhb_banner).getVisibility());
        // These are the texts of the three image blocks, in layout order.
        assertEquals(asList("望京", "互联网人首选", "两居室", "小家庭", "国贸", "CBD"), AppRunner.texts(a.findViewById(R.id.ll_images)));
        // The second block opens another house list already filtered by room count, marked by its
        // lit more tab.
        a.findViewById(R.id.ll_image2).performClick();
        HouseListActivity twoRooms = (HouseListActivity) AppRunner.next(a);
        expect(asList("6500"), () -> col(twoRooms.findViewById(R.id.rv_house_list), PRICE));
        assertTrue(lit(twoRooms, R.id.hcb_head_more));
        // The third block instead passes a circle name as the search keyword, with rentType 2.
        a.findViewById(R.id.ll_image3).performClick();
        Intent circle = shadowOf(a).getNextStartedActivity();
        assertEquals("国贸", circle.getStringExtra("search"));
        assertEquals("2", circle.getStringExtra("rentType"));
        // the in-content tab row scrolls up first, then opens the same window
        a.findViewById(R.id.hcb_price).performClick();
        // Advancing 1000 ms lets the scroll finish and the window appear before it is fetched as
        // the latest popup; choosing a price then updates the labels in both tab rows.
        AppRunner.advance(1000);
        row(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_price), 6).performClick();
        expect(asList("9800", "8600", "15000"), () -> col(a.findViewById(R.id.rv_house_list), PRICE));
        assertEquals("7000元以上", label(a, R.id.hcb_price));
        assertEquals("7000元以上", label(a, R.id.hcb_head_price));

        // With rentType 2 the banner shows other block titles, and the list holds the four joint
        // houses.
        HouseListActivity joint = AppRunner.launch(HouseListActivity.class, new Intent().putExtra("rentType", "2").putExtra("house_list_show_banner", true));
        expect("主卧", () -> text(joint, R.id.tv_title5));
        expect(asList("3200", "2300", "3500", "2800"), () -> col(joint.findViewById(R.id.rv_house_list), PRICE));
    }

    @Test
    public void narrowedListOffersRecommendations() {
        // A search that narrows the list to one house shows the recommendation link.
        HouseListActivity a = list(new Intent().putExtra("search", "国贸"), 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_recommend).getVisibility());
        a.findViewById(R.id.tv_recommend).performClick();
        Activity r = AppRunner.next(a);
        RecyclerView grid = r.findViewById(R.id.rv_recommend_house);
        // The recommendation grid lists four houses. Tapping row 2 passes roomId r51 to the detail
        // screen, and the title bar's left icon finishes the screen.
        assertEquals(asList("6500", "9800", "3200", "2300"), col(grid, PRICE));
        assertEquals("为你推荐", text(r, R.id.tv_title_name));
        row(grid, 2).performClick();
        assertEquals("r51", shadowOf(r).getNextStartedActivity().getStringExtra("roomId"));
        r.findViewById(R.id.iv_title_left).performClick();
        assertTrue(r.isFinishing());
    }

    @Test
    public void hotHousesOpenFromTheHomePublicityRow() {
        // An extra publicity entry with an empty link is appended to the home banner data; the
        // test expects such an entry to open the hot-house recommendations.
        JsonObject hot = new JsonObject();
        hot.addProperty("title", "热门房源");
        hot.addProperty("linkAddress", "");
        StubServer.db.getAsJsonObject("banners").getAsJsonObject("1000600010015").getAsJsonArray("bannerDetailsList").add(hot);
        Activity main = AppRunner.launch(MainActivity.class, null);
        RecyclerView feed = main.findViewById(R.id.rv_product);
        // Waits until feed row 1 has view type 9, the publicity row; -1 stands for a feed that has
        // not filled yet.
        expect(9, () -> feed.getAdapter().getItemCount() > 1 ? feed.getAdapter().getItemViewType(1) : -1);
        RecyclerView publicity = row(feed, 1).findViewById(R.id.rv_home_and_room);
        assertEquals(asList("近地铁好房", "最新上架", "热门房源"), col(publicity, R.id.tv_title));
        // The third publicity item is the entry added above.
        row(publicity, 2).findViewById(R.id.iv_publicity).performClick();
        Activity r = AppRunner.next(main);
        expect(asList("6500", "8600", "3500"), () -> col(r.findViewById(R.id.rv_recommend_house), PRICE));
        assertEquals("热门房源", text(r, R.id.tv_title_name));
    }

    @Test
    public void unreachableServerShowsRetryThatReloads() {
        // A copy of the first city that points at an unreachable server is made the current city,
        // so the list's first request fails.
        JsonObject dead = StubServer.db.getAsJsonArray("cities").get(0).getAsJsonObject().deepCopy();
        dead.addProperty("serverAddress", "http://127.0.0.1:1/api");
        DbCityInfoUtils.switchCity(new Gson().fromJson(dead, CityModel.class));
        HouseListActivity a = AppRunner.launch(HouseListActivity.class, new Intent());
        View retry = a.findViewById(R.id.no_network);
        expect(View.VISIBLE, retry::getVisibility);
        // Filters need loaded data: with none, tapping a filter only shows the failure toast and
        // opens no window.
        a.findViewById(R.id.hcb_head_location).performClick();
        assertEquals("获取数据失败,请稍后再试!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // Restoring the real city and tapping retry reloads all 8 houses and hides the retry view.
        DbCityInfoUtils.switchCity(new Gson().fromJson(StubServer.db.getAsJsonArray("cities").get(0), CityModel.class));
        retry.performClick();
        expect(View.GONE, retry::getVisibility);
        assertEquals(8, a.<RecyclerView>findViewById(R.id.rv_house_list).getAdapter().getItemCount());
    }

    // ---- helpers, shared by this area's test classes

    static HouseListActivity list(Intent intent, int count) {
        // Waits until the list holds count rows, so callers get a screen whose first load has
        // arrived.
        HouseListActivity a = AppRunner.launch(HouseListActivity.class, intent);
        expect(count, () -> a.<RecyclerView>findViewById(R.id.rv_house_list).getAdapter().getItemCount());
        return a;
    }

    /**
     * Polls through AppRunner.until until actual equals expected; expected must be non-null, since
     * equals is called on it. On timeout it calls actual once more and compares with assertEquals,
     * so the failure reports both values. An exception from actual is wrapped in an
     * AssertionError, and if the late value does match, the original timeout error is rethrown.
     */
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
    static View row(View list, int pos) {
        RecyclerView rv = (RecyclerView) list;
        // An exact 480 px width with unspecified height lets the list grow to hold every row, so
        // any position gets a bound view holder. For a position outside the adapter,
        // findViewHolderForAdapterPosition returns null and this throws a NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 480, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static List<String> col(View list, int id) {
        List<String> out = new ArrayList<>();
        // Lays the list out again for each row and reads the TextView with the given id from it;
        // an empty adapter gives an empty list.
        for (int i = 0; i < ((RecyclerView) list).getAdapter().getItemCount(); i++) out.add(text(row(list, i), id));
        return out;
    }

    static String text(Object root, int id) {
        // root is either an Activity or a View, and the view found must be a TextView.
        View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static String label(Activity a, int button) {
        // Filter buttons hold their label in a child tv_condition; lit reads that child's selected
        // state, which the tests treat as the active-filter mark.
        return text(a.findViewById(button), R.id.tv_condition);
    }

    static boolean lit(Activity a, int button) {
        return a.findViewById(button).findViewById(R.id.tv_condition).isSelected();
    }

    /** The simple class name of the screen an intent starts. */
    static String name(Intent i) {
        // Drops everything up to the last dot, so a.b.HouseDetailActivity gives
        // HouseDetailActivity; a null intent gives null.
        return i == null ? null : i.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /** Taps a filter button and returns the content of the window it opened. */
    static View open(Activity a, int button) {
        a.findViewById(button).performClick();
        // The short idle lets the window show. The latest popup of the whole application is taken,
        // so it must be the one this tap opened, and it must be showing.
        AppRunner.idle(50);
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p.getContentView();
    }

    /** Where a price sits on the slider's track (0 to 15000 between the thumb radii). */
    static float x(View bar, int value) {
        // r is the 12 dp thumb radius in px, and the price maps linearly onto the width minus both
        // radii. At a density of 1 on a 324 px bar, 3050 lands at 12 + 3050/15000 × 300 ≈ 73 px.
        int r = DensityUtil.dpToPx(bar.getContext(), 12);
        return r + value / 15000f * (bar.getWidth() - 2 * r);
    }

    static void drag(View v, float from, float to) {
        long t = android.os.SystemClock.uptimeMillis();
        // A down, a move and an up at the bar's vertical middle, 10 ms apart, make one drag.
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, to, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, y, 0));
    }

    static void type(SearchActivity s, String keyword) {
        EditText et = s.findViewById(R.id.et_search);
        et.setText(keyword);
        // Fires the search action as the keyboard's search key would, without sending a key event.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    static SearchActivity search(Activity list) {
        list.findViewById(R.id.tv_search).performClick();
        // The list must have asked for a result with request code 35; peek leaves the request in
        // place for deliver.
        assertEquals(35, shadowOf(list).peekNextStartedActivityForResult().requestCode);
        return (SearchActivity) AppRunner.next(list);
    }

    /** Hands what the search screen returned to the list that started it, as the system would. */
    static void deliver(Activity list, SearchActivity s) {
        assertTrue(s.isFinishing());
        // getNextStartedActivityForResult consumes the request that search() made, and
        // receiveResult passes that intent back to the list together with the search screen's
        // result code and data.
        ShadowActivity.IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
        shadowOf(list).receiveResult(asked.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
    }
}
