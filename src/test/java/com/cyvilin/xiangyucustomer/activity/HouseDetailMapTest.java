/*
 * Tests house search on the Baidu map. `HouseOnMapActivity` draws project markers with bubble
 * text; tapping one opens that project's house list, which pages on and can be filtered.
 * `HouseOnMapSearchActivity` returns a place for a keyword or hot area, which recentres the map.
 * The device location is stored through `AccountUtils` and centres the map, and `MainActivity`'s
 * map tab picks a fragment by city. Device location and suggestions are set before launch through
 * `LocationClient.setDeviceLocation` and `SuggestionSearch.setPlaces`. Markers are found by
 * bubble-text prefix and fragments by a recursive walk.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.fragment.HouseOnMapFragment;
import com.cyvilin.xiangyucustomer.fragment.OtherCityHouseOnMapFragment;
import com.cyvilin.xiangyucustomer.model.LocationModel;
import com.cyvilin.xiangyucustomer.testing.AppRunner;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

import server.StubServer;

import static com.cyvilin.xiangyucustomer.activity.HouseDetailTest.click;
import static com.cyvilin.xiangyucustomer.activity.HouseDetailTest.started;
import static com.cyvilin.xiangyucustomer.activity.HouseDetailTest.switchCity;
import static com.cyvilin.xiangyucustomer.activity.HouseDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Map house search (AMS city), its keyword search, the device location and the map tab. */
@RunWith(RobolectricTestRunner.class)
public class HouseDetailMapTest {

    @Before
    public void setUp() {
        AppRunner.startServer();
        StubServer.reset();
    }

    static BaiduMap map(Activity a) {
        return ((MapView) a.findViewById(R.id.map_view)).getMap();
    }

    /** The marker whose bubble text starts with the given text, or null. */
    static Marker marker(BaiduMap map, String start) {
        for (Overlay o : map.getOverlays()) {
            // A marker's icon wraps a `TextView`; matching by prefix lets the project name alone
            // find a marker whose text also carries a price and count.
            if (o instanceof Marker && ((TextView) ((Marker) o).getIcon().getView()).getText().toString().startsWith(start)) return (Marker) o;
        }
        return null;
    }

    static Fragment find(FragmentManager manager, Class<?> cls) {
        // Depth-first over each manager's fragments and their child managers; a matching fragment
        // that is not added is skipped, but its children are still searched.
        for (Fragment f : manager.getFragments()) {
            if (cls.isInstance(f) && f.isAdded()) return f;
            Fragment inner = find(f.getChildFragmentManager(), cls);
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    public void projectsOnTheMapAndTheHousesOfATappedOne() {
        HouseOnMapActivity a = AppRunner.launch(HouseOnMapActivity.class, null);
        BaiduMap map = map(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_back).getVisibility());
        // Markers appear only after the projects have loaded.
        AppRunner.until(() -> marker(map, "中关村小区") != null);
        assertNotNull(marker(map, "望京花园 6500元起 2套"));

        map.performMarkerClick(marker(map, "中关村小区"));
        RecyclerView list = a.findViewById(R.id.rv_house_list);
        // The tapped project lists two houses; its second row opens the detail for room r53.
        AppRunner.until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_house_list).getVisibility());
        assertEquals("中关村小区", text(a, R.id.tv_list_title));
        AppRunner.idle(50);
        click(list, 1);
        Intent detail = started(a);
        assertEquals(HouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("r53", detail.getStringExtra("roomId"));

        // only whole flats: the joint-rent rooms go
        a.findViewById(R.id.tv_filter).performClick();
        // The filter panel opens on tap and closes again on confirm.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_filter).getVisibility());
        a.findViewById(R.id.tv_map_entire_rent).performClick();
        a.findViewById(R.id.bt_confirm).performClick();
        AppRunner.until(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.GONE, a.findViewById(R.id.ll_filter).getVisibility());

        // Closing the list hides its panel.
        a.findViewById(R.id.tv_close_list).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.ll_house_list).getVisibility());
    }

    /** 望京花园 gets twelve houses; its list is opened from the map and shows the first page. */
    private static RecyclerView firstPageOfTwelveInAProject() {
        com.google.gson.JsonObject h2 = StubServer.db.getAsJsonArray("houses").get(1).getAsJsonObject();
        // Ten copies of the second house, with new ids r20 to r29, raise that project from 2 to 12
        // houses.
        for (int i = 0; i < 10; i++) {
            com.google.gson.JsonObject copy = h2.deepCopy();
            copy.addProperty("roomsID", "r2" + i);
            StubServer.db.getAsJsonArray("houses").add(copy);
        }
        HouseOnMapActivity a = AppRunner.launch(HouseOnMapActivity.class, null);
        BaiduMap map = map(a);
        AppRunner.until(() -> marker(map, "望京花园 6500元起 12套") != null);
        map.performMarkerClick(marker(map, "望京花园"));
        RecyclerView list = a.findViewById(R.id.rv_house_list);
        // The first page brings ten rows.
        AppRunner.until(() -> list.getAdapter().getItemCount() >= 10);
        AppRunner.idle(50);
        return list;
    }

    @Test
    public void theHouseListOfAProjectPagesOnAtItsEnd() {
        RecyclerView list = firstPageOfTwelveInAProject();
        // Reaching row 9, the last of the first page, loads the remaining two; reaching the end at
        // 12 asks for nothing more.
        list.scrollToPosition(9);
        AppRunner.until(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        AppRunner.idle(300);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgain() {
        RecyclerView list = firstPageOfTwelveInAProject();
        com.google.gson.JsonArray houses = StubServer.db.getAsJsonArray("houses");
        com.google.gson.JsonObject h2 = houses.get(1).getAsJsonObject();
        // a record the server can't read makes the second page fail
        com.google.gson.JsonObject broken = h2.deepCopy();
        broken.remove("vacantIn");
        houses.add(broken);
        list.scrollToPosition(9);
        AppRunner.idle(300);
        // The failed second page leaves the count at ten.
        assertEquals(10, list.getAdapter().getItemCount());
        houses.remove(broken);
        // Once the bad record is removed, scrolling away and back to row 9 asks for the page
        // again, and it now returns the last two.
        list.scrollToPosition(0);
        AppRunner.idle(50);
        list.scrollToPosition(9);
        AppRunner.until(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void theDeviceLocationIsStoredAndCentresTheMap() {
        LocationClient.setDeviceLocation(new BDLocation(39.996, 116.48, "北京市", "北京市朝阳区望京街"));
        HouseOnMapActivity a = AppRunner.launch(HouseOnMapActivity.class, null);
        // The location is stored asynchronously, so the test waits for it before checking city,
        // address and longitude.
        AppRunner.until(() -> AccountUtils.getLocationModel() != null);
        LocationModel stored = AccountUtils.getLocationModel();
        assertEquals("北京市", stored.city);
        assertEquals("北京市朝阳区望京街", stored.address);
        assertEquals(116.48, stored.longitude, 1e-9);
        BaiduMap map = map(a);
        // The map centres on the device latitude at zoom 15.
        assertEquals(39.996, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(15f, map.getMapStatus().zoom, 0);
        // markers near the user only
        AppRunner.until(() -> marker(map, "望京花园") != null && marker(map, "中关村小区") == null);
    }

    @Test
    public void keywordSearchAndHotAreasMoveTheMap() {
        SuggestionResult.SuggestionInfo soho = new SuggestionResult.SuggestionInfo();
        soho.key = "望京SOHO";
        soho.city = "北京市";
        soho.district = "朝阳区";
        soho.pt = new LatLng(39.9967, 116.4811);
        // The keyword search returns this single place.
        SuggestionSearch.setPlaces(Collections.singletonList(soho));
        HouseOnMapActivity a = AppRunner.launch(HouseOnMapActivity.class, null);
        a.findViewById(R.id.tv_search).performClick();
        // The search screen is started for a result, so its request intent is launched directly to
        // play that screen.
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        Activity s = AppRunner.launch(HouseOnMapSearchActivity.class, request.intent);
        RecyclerView hot = s.findViewById(R.id.rv_hot_search);
        // Four hot areas are listed before anything is typed.
        AppRunner.until(() -> hot.getAdapter().getItemCount() == 4);

        ((EditText) s.findViewById(R.id.et_search)).setText("望京");
        RecyclerView result = s.findViewById(R.id.rv_search_result);
        AppRunner.until(() -> result.getVisibility() == View.VISIBLE && result.getAdapter().getItemCount() == 1);
        // Typing hides the hot areas and lists the matches; a row shows the place's district.
        assertEquals(View.GONE, s.findViewById(R.id.ll_hot_search).getVisibility());
        AppRunner.idle(50);
        assertTrue(AppRunner.texts(result).contains("行政区-朝阳区"));
        // nothing matches: an empty list; emptied box: the hot areas again
        ((EditText) s.findViewById(R.id.et_search)).setText("故宫");
        AppRunner.until(() -> result.getAdapter().getItemCount() == 0);
        ((EditText) s.findViewById(R.id.et_search)).setText("");
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_hot_search).getVisibility());
        ((EditText) s.findViewById(R.id.et_search)).setText("望京");
        // Typing the keyword again searches again.
        AppRunner.until(() -> result.getAdapter().getItemCount() == 1);
        AppRunner.idle(50);
        click(result, 0);
        // Picking a result finishes the screen with `RESULT_OK`.
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());

        // Passing that result back centres the map on the place at zoom 16.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(s).getResultIntent());
        AppRunner.idle(50);
        assertEquals(39.9967, map(a).getMapStatus().target.latitude, 1e-9);
        assertEquals(16f, map(a).getMapStatus().zoom, 0);

        // a hot area answers with its place
        Activity s2 = AppRunner.launch(HouseOnMapSearchActivity.class, request.intent);
        RecyclerView hot2 = s2.findViewById(R.id.rv_hot_search);
        AppRunner.until(() -> hot2.getAdapter().getItemCount() == 4);
        AppRunner.idle(50);
        // The second hot area answers with the name 国贸 and its own coordinates.
        click(hot2, 1);
        LatLng at = shadowOf(s2).getResultIntent().getParcelableExtra(HouseOnMapSearchActivity.SEARCH_LOCATION);
        assertEquals("国贸", shadowOf(s2).getResultIntent().getStringExtra(HouseOnMapSearchActivity.SEARCH_NAME));
        assertEquals(39.909, at.latitude, 1e-9);
    }

    @Test
    public void theMapTabFollowsTheCity() {
        FragmentActivity main = AppRunner.launch(MainActivity.class, null);
        AppRunner.idle(200);
        main.findViewById(R.id.nb_house_on_map).performClick();
        AppRunner.idle(200);
        FragmentManager fm = main.getSupportFragmentManager();
        // In the starting city, the tab shows `HouseOnMapFragment`, and only that one.
        assertNotNull(find(fm, HouseOnMapFragment.class));
        assertNull(find(fm, OtherCityHouseOnMapFragment.class));
        // from the tab there is no way back
        assertEquals(View.GONE, find(fm, HouseOnMapFragment.class).getView().findViewById(R.id.iv_back).getVisibility());

        // After switching to Shanghai, leaving the tab and coming back replaces it with
        // `OtherCityHouseOnMapFragment`.
        switchCity("2", "sh", "上海", "0");
        main.findViewById(R.id.nb_product).performClick();
        AppRunner.idle(100);
        main.findViewById(R.id.nb_house_on_map).performClick();
        AppRunner.idle(200);
        assertNull(find(fm, HouseOnMapFragment.class));
        assertNotNull(find(fm, OtherCityHouseOnMapFragment.class));
    }
}
