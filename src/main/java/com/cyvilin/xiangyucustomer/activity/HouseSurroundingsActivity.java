/*
 * Shows a house on a map with a labelled marker and lets the user browse nearby facilities by
 * category. initView builds one search model per category, each centred on the house, and draws
 * the house marker on its own. initData then runs a nearby search for the first category, and
 * tapping a category runs another. Each result arrives in onGetPoiResult and redraws the map with
 * the house marker plus one text marker for each facility found. onDestroy sets mBaiduMap to null
 * so that late results are ignored.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.PoiTypeAdapter;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.PoiSearchModel;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源周边：地图上的房源位置和按类别搜索的周边设施
 */
public class HouseSurroundingsActivity extends BaseActivity implements OnGetPoiSearchResultListener {

    /**
     * Search keywords; initView builds one search model per entry, and the first entry is searched
     * when the screen opens.
     */
    private static final String[] POI_TYPES = {"公交", "地铁", "学校", "医院", "银行", "超市", "餐饮"};
    private String mName;
    private LatLng mLatLng;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private PoiSearch mPoiSearch;
    private PoiTypeAdapter mPoiTypeAdapter;
    private List<PoiSearchModel> mPoiSearchModels = new ArrayList<>();

    /**
     * houseId: callers pass the name of the house (project name or address), shown as the title.
     */
    public static void actionStart(Context context, String houseId, LatLng latLng) {
        Intent intent = new Intent(context, HouseSurroundingsActivity.class);
        intent.putExtra("house_name", houseId);
        intent.putExtra("house_location", latLng);
        context.startActivity(intent);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        mName = bundle.getString("house_name");
        mLatLng = bundle.getParcelable("house_location");
        // Only the location is required. A missing name still lets the screen open, with an empty
        // title.
        return mLatLng != null;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.titlebar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(mName == null ? "" : mName);
        titleBar.setTitleSize(17);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        mMapView = findViewById(R.id.map_view);
        mBaiduMap = mMapView.getMap();
        // Centres the map on the house at zoom level 16 before any marker is drawn.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(mLatLng, 16));
        for (String type : POI_TYPES) {
            mPoiSearchModels.add(new PoiSearchModel(type, mLatLng));
        }
        RecyclerView rvPoiType = findViewById(R.id.rv_poi_type);
        rvPoiType.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mPoiTypeAdapter = new PoiTypeAdapter(mPoiSearchModels);
        rvPoiType.setAdapter(mPoiTypeAdapter);
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        // Draws only the house marker, so the map is not empty before the first search returns.
        showMarkers(null);
    }

    @Override
    public void initData() {
        super.initData();
        // Index 0 exists because initView adds one model for each entry of POI_TYPES.
        searchNearby(mPoiSearchModels.get(0));
    }

    @Override
    protected void initListener() {
        super.initListener();
        mPoiTypeAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<PoiSearchModel>() {
            @Override
            public void onItemClick(PoiSearchModel data, int position) {
                searchNearby(data);
            }
        });
    }

    private void searchNearby(PoiSearchModel model) {
        // Every model carries the house location, so each search covers a radius of 1000 around
        // the house; the result goes to onGetPoiResult.
        mPoiSearch.searchNearby(new PoiNearbySearchOption().location(model.latLng).keyword(model.key).radius(1000));
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // mBaiduMap is null after onDestroy, so a result that arrives later is not drawn.
        if (mBaiduMap != null) {
            // A null result or a null POI list leaves only the house marker on the map.
            showMarkers(result == null ? null : result.getAllPoi());
        }
    }

    /**
     * The house marker stays; the places of the chosen type replace the previous ones.
     */
    private void showMarkers(List<PoiInfo> pois) {
        // clear() removes every overlay, including the house marker, so the house marker is added
        // again first.
        mBaiduMap.clear();
        mBaiduMap.addOverlay(new MarkerOptions().position(mLatLng).icon(BitmapDescriptorFactory.fromView(bubble(mName, "#6C3BF5"))));
        if (pois == null) {
            return;
        }
        for (PoiInfo poi : pois) {
            // POIs without a location are skipped.
            if (poi.location != null) {
                mBaiduMap.addOverlay(new MarkerOptions().position(poi.location).icon(BitmapDescriptorFactory.fromView(bubble(poi.name, "#666666"))));
            }
        }
    }

    /**
     * The text view is rendered into the marker icon by BitmapDescriptorFactory.fromView. The
     * colour string must be in a form Color.parseColor accepts, such as "#RRGGBB", or parseColor
     * throws.
     */
    private TextView bubble(String text, String color) {
        TextView textView = new TextView(mContext);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(Color.parseColor(color));
        textView.setPadding(12, 6, 12, 6);
        return textView;
    }

    @Override
    protected void onDestroy() {
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
            mMapView.onDestroy();
            mBaiduMap = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_house_surroundings;
    }
}
