/*
 * Robolectric tests, run against StubServer, for the non-AMS office flow. They cover the map
 * search that drills from district bubbles to circles to communities and their house list, the
 * office house detail with its config grid, recommendation and surroundings link, the broker list
 * that dials, and the moments list. setUp resets the stub data and makes Shanghai, a non-AMS city,
 * the current city, so every screen loads that city's office data. The map, marker, click,
 * started, switchCity and text helpers come from HouseDetailMapTest and HouseDetailTest.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.model.BannerModel;
import com.cyvilin.xiangyucustomer.testing.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

import static com.cyvilin.xiangyucustomer.activity.HouseDetailMapTest.map;
import static com.cyvilin.xiangyucustomer.activity.HouseDetailMapTest.marker;
import static com.cyvilin.xiangyucustomer.activity.HouseDetailTest.click;
import static com.cyvilin.xiangyucustomer.activity.HouseDetailTest.started;
import static com.cyvilin.xiangyucustomer.activity.HouseDetailTest.switchCity;
import static com.cyvilin.xiangyucustomer.activity.HouseDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Other-city (office) map search, house detail and brokers; the moments list. */
@RunWith(RobolectricTestRunner.class)
public class HouseDetailOtherCityTest {

    @Before
    public void setUp() {
        // The server must be running before reset. Reset also undoes db edits from earlier tests,
        // such as the extra equipment appended in equipmentWithoutAnIconIsLeftOut.
        AppRunner.startServer();
        StubServer.reset();
        switchCity("2", "sh", "上海", "0");
    }

    /**
     * Launches the office detail for one house id and treats ll_content becoming visible as
     * "loaded". A missing house never shows that view, so aHouseThatIsGoneSaysSoAndCloses launches
     * the page directly instead.
     */
    static OtherCityHouseDetailActivity detail(String hid) {
        OtherCityHouseDetailActivity a = AppRunner.launch(OtherCityHouseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OtherCityHouseDetailActivity.class).putExtra("houseId", hid));
        AppRunner.until(() -> a.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        AppRunner.idle(50);
        return a;
    }

    @Test
    public void mapGoesFromDistrictsToCirclesToCommunitiesAndItsHouses() {
        // The map page is launched with a null intent, so it starts on the default top level:
        // district bubbles labelled with name and house count.
        Activity a = AppRunner.launch(OtherCityHouseOnMapActivity.class, null);
        BaiduMap map = map(a);
        AppRunner.until(() -> marker(map, "浦东 3套") != null);
        assertNotNull(marker(map, "徐汇 1套"));
        // The office map hides the check-in filter entry.
        assertEquals(View.GONE, a.findViewById(R.id.v_filter_check_in).getVisibility());

        // Tapping a district replaces the district layer with its circles, which is why 徐汇 is gone
        // afterwards.
        map.performMarkerClick(marker(map, "浦东"));
        AppRunner.until(() -> marker(map, "陆家嘴 2套") != null);
        assertNull(marker(map, "徐汇"));
        map.performMarkerClick(marker(map, "陆家嘴"));
        AppRunner.until(() -> marker(map, "仁恒滨江园 2套") != null);
        // Tapping a community fills the bottom list with its houses and titles the list with the
        // bubble's own text.
        map.performMarkerClick(marker(map, "仁恒滨江园"));
        RecyclerView list = a.findViewById(R.id.rv_house_list);
        AppRunner.until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("仁恒滨江园 2套", text(a, R.id.tv_list_title));

        // joint rent only: the bubble and the list narrow
        a.findViewById(R.id.tv_filter).performClick();
        a.findViewById(R.id.tv_map_joint_rent).performClick();
        a.findViewById(R.id.bt_confirm).performClick();
        // The filter must narrow both the list and the bubble count, so the wait covers both: 2
        // houses become 1 joint-rent house.
        AppRunner.until(() -> list.getAdapter().getItemCount() == 1 && marker(map, "仁恒滨江园 1套") != null);
        AppRunner.idle(50);
        assertTrue(AppRunner.texts(list).contains("仁恒滨江园 合租主卧"));
        // The one remaining row is the joint-rent house o2, and tapping it opens its office
        // detail.
        click(list, 0);
        Intent next = started(a);
        assertEquals(OtherCityHouseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("o2", next.getStringExtra("houseId"));
    }

    @Test
    public void otherCityHouseDetail() {
        // Each field checked here is the seeded o1 record as the page formats it, for example
        // price 12000 shown as "12000元/月" and area as "89㎡".
        OtherCityHouseDetailActivity a = detail("o1");
        assertEquals("仁恒滨江园 2室1厅 精装", text(a, R.id.house_detail_title));
        assertEquals("12000元/月", text(a, R.id.tv_prince));
        assertEquals("押1付3", text(a, R.id.tv_pay_type));
        assertEquals("2室1厅1卫", text(a, R.id.tv_house_type));
        assertEquals("89㎡", text(a, R.id.tv_area));
        // "1/1" means the gallery holds a single picture.
        assertEquals("1/1", text(a, R.id.tv_picture_page));
        assertEquals("南向采光好", text(a, R.id.tv_house_character));
        // Tags, config names and the "2套" count are spread over several views, so all window texts
        // are gathered and the list is printed on failure.
        List<String> texts = AppRunner.texts(a.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("近地铁", "拎包入住", "空调", "洗衣机", "2套")));

        // the recommended house of the same circle opens its own detail
        RecyclerView rec = a.findViewById(R.id.rl_recommend_house);
        assertEquals(1, rec.getAdapter().getItemCount());
        // The recommendation opens on a tap of its image view, not of the whole row.
        rec.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_guess_like).performClick();
        assertEquals("o2", started(a).getStringExtra("houseId"));

        a.findViewById(R.id.iv_house_around).performClick();
        Intent around = started(a);
        assertEquals(HouseSurroundingsActivity.class.getName(), around.getComponent().getClassName());
        // The surroundings page receives o1's coordinates. The 1e-9 tolerance requires them to
        // arrive unchanged.
        LatLng at = around.getParcelableExtra("house_location");
        assertEquals(31.236, at.latitude, 1e-9);
        assertEquals(121.505, at.longitude, 1e-9);
    }

    @Test
    public void aHouseThatIsGoneSaysSoAndCloses() {
        // o99 is not in the stub data. The page shows a toast and finishes itself, so the test
        // waits for isFinishing rather than for content.
        OtherCityHouseDetailActivity a = AppRunner.launch(OtherCityHouseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OtherCityHouseDetailActivity.class).putExtra("houseId", "o99"));
        AppRunner.until(a::isFinishing);
        assertEquals("房源不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void heatingShowsOnlyInHeatedCities() {
        // In Shanghai o4's grid shows only 空调 and 电梯.
        OtherCityHouseDetailActivity a = detail("o4");
        RecyclerView config = a.findViewById(R.id.rv_house_config);
        assertEquals(2, config.getAdapter().getItemCount());
        assertTrue(AppRunner.texts(config).containsAll(Arrays.asList("空调", "电梯")));
        // The same house opened in Tianjin shows one more item (2 → 3), the heating entry that
        // only heated cities add.
        switchCity("2", "tj", "天津", "0");
        assertEquals(3, ((RecyclerView) detail("o4").findViewById(R.id.rv_house_config)).getAdapter().getItemCount());
    }

    @Test
    public void equipmentWithoutAnIconIsLeftOut() {
        // Appends equipment code "11" to o1's record in the stub db. The setUp reset limits this
        // change to this test.
        ServiceRepairTest.record("officeHouses", "housesid", "o1").getAsJsonArray("equipments").add("11");
        OtherCityHouseDetailActivity a = detail("o1");
        RecyclerView config = a.findViewById(R.id.rv_house_config);
        // The grid still shows 2 items: "11" has no icon, so it is dropped rather than shown
        // blank.
        assertEquals(2, config.getAdapter().getItemCount());
        assertTrue(AppRunner.texts(config).containsAll(Arrays.asList("空调", "洗衣机")));
    }

    @Test
    public void contactTheBrokersOfAnOtherCityHouse() {
        OtherCityHouseDetailActivity a = detail("o1");
        a.findViewById(R.id.tv_contact_broker).performClick();
        Activity brokers = AppRunner.next(a);
        RecyclerView rv = brokers.findViewById(R.id.rv_contract_broker);
        // The broker list loads asynchronously; the o1 fixture has one broker, 陈晨.
        AppRunner.until(() -> rv.getAdapter().getItemCount() == 1);
        AppRunner.idle(50);
        assertTrue(AppRunner.texts(brokers.getWindow().getDecorView()).containsAll(Arrays.asList("联系经纪人", "陈晨")));
        // Granting CALL_PHONE first lets the tap start the call intent directly instead of asking
        // for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ib_contract_broker).performClick();
        assertEquals("tel:13600000001", started(brokers).getDataString());
    }

    @Test
    public void momentsOpenTheirPages() {
        // Two moments are passed in. The second has an empty link, so tapping it must open
        // nothing.
        BannerModel first = banner("第一次租房要注意什么", "签约前必看", "http://www.rental-site.example/m/1.html");
        BannerModel noLink = banner("合租如何分摊水电燃气网费才能让室友之间不伤和气", "合租攻略", "");
        ArrayList<BannerModel> list = new ArrayList<>(Arrays.asList(first, noLink));
        Activity a = AppRunner.launch(XiangYuMomentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), XiangYuMomentActivity.class).putParcelableArrayListExtra("data", list));
        RecyclerView rv = a.findViewById(R.id.rv_comments);
        AppRunner.idle(50);
        List<String> texts = AppRunner.texts(a.getWindow().getDecorView());
        // The long title appears cut to its first 17 characters plus "...", while the short title
        // and both descriptions appear in full.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(a.getString(R.string.xiangyu_moment), "第一次租房要注意什么", "合租如何分摊水电燃气网费才能让室友...", "合租攻略")));
        click(rv, 1);
        assertNull(started(a));
        click(rv, 0);
        Intent web = started(a);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.rental-site.example/m/1.html", web.getStringExtra("url"));
    }

    /**
     * Fills only the fields the moments list reads, with a fixed image URL so every item has a
     * picture to load.
     */
    private static BannerModel banner(String title, String des, String link) {
        BannerModel b = new BannerModel();
        b.title = title;
        b.descStr = des;
        b.linkAddress = link;
        b.imageUrl = "http://images.example/m.jpg";
        return b;
    }
}
