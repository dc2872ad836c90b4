/*
 * Concrete map search for building projects: each time the map stops moving it queries the visible
 * area and redraws one bubble per project, and tapping a bubble opens that project's paged house
 * list. Area queries are serialised through mMapInfoLoading and mPendingStatus, so only one runs
 * at a time and the newest area wins. The initial position comes from a live location fix, with
 * initData falling back to a saved location or else the map's current area. Values from the three
 * filter views go into mFilterMap and are sent with every house-list page request.
 */
package com.cyvilin.xiangyucustomer.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.HouseOnMapListAdapter;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.interf.MapFilterInterface;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.HouseInfoModel;
import com.cyvilin.xiangyucustomer.model.HouseListModel;
import com.cyvilin.xiangyucustomer.model.LocationModel;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.MapFilterExpectCheckInView;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 地图找房：可见区域内的楼盘，点击楼盘显示其房源列表
 */
public class HouseOnMapFragment extends BaseHouseOnMapFragment<HouseInfoModel> {

    private MapFilterExpectCheckInView mExpectCheckInView;
    private HouseOnMapListAdapter mListAdapter;
    /**
     * Set on the first location fix; after that, fixes no longer move the map and initData skips
     * its fallback positioning.
     */
    private boolean mLocated;
    /**
     * True while an area query is in flight; mapInfoDone clears it.
     */
    private boolean mMapInfoLoading;
    /**
     * Latest map status that arrived during a query; newer ones overwrite it, so only the last is
     * re-queried.
     */
    private MapStatus mPendingStatus;

    public HouseOnMapFragment() {
        // 31 is the request code used for the search screen.
        super(31);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mExpectCheckInView = view.findViewById(R.id.v_filter_expect_check_in);
        // 开始定位
        initLocation();
        // Fixes arrive in setLocation; location is stopped again in onDestroyView.
        startLocation();
    }

    @Override
    protected RecyclerView.Adapter<?> createListAdapter() {
        mListAdapter = new HouseOnMapListAdapter(mContext);
        return mListAdapter;
    }

    @Override
    protected void setHouseList(List<HouseInfoModel> list) {
        mListAdapter.setHouseInfoModelList(list);
    }

    @Override
    protected void addHouseList(List<HouseInfoModel> list) {
        mListAdapter.addHouseInfoModelList(list);
    }

    @Override
    public void initData() {
        super.initData();
        // A fix has already positioned the map, so no fallback is needed.
        if (mLocated) {
            return;
        }
        LocationModel location = AccountUtils.getLocationModel();
        if (location != null) {
            // No query is sent on this branch; the area query waits for onMapStatusChangeFinish.
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(location.latitude, location.longitude), 15));
        } else {
            // Without a saved location the current map area is queried straight away.
            loadMapInfo(mBaiduMap.getMapStatus());
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // mListAdapter was created by createListAdapter during initView, which must therefore have
        // run first.
        mListAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<HouseInfoModel>() {
            @Override
            public void onItemClick(HouseInfoModel m, int position) {
                UIHelper.showHousingDetail(mContext, m.houseId, m.roomsID, m.rentType, m.sfcontractId);
            }
        });
    }

    @Override
    protected void resetFilter() {
        // Each filter view implements MapFilterInterface, so one loop resets all three.
        for (MapFilterInterface filter : new MapFilterInterface[]{mStyleView, mHouseTypeView, mExpectCheckInView}) {
            filter.reset();
        }
    }

    @Override
    protected void applyFilter() {
        // Overwrites the same three keys each time; the values go out with the next page request,
        // and the base class reloads page 1 only while a list is open.
        mFilterMap.put("rentType", mStyleView.getSelectStyle());
        mFilterMap.put("houseType", mHouseTypeView.getSelectedHouseType());
        mFilterMap.put("vacantStartDate", mExpectCheckInView.getSelectExpectCheck());
        hideFilter();
    }

    @Override
    protected void setLocation(BDLocation location) {
        // 首次定位把地图移到当前位置
        if (!mLocated) {
            mLocated = true;
            // Later fixes leave the map wherever the user has moved it.
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15));
        }
    }

    /**
     * 可见区域的中心(经纬度乘以100000取整)和中心到角的距离(米)
     */
    private void loadMapInfo(MapStatus status) {
        // 一次只查一个区域: 查询中地图又动了，回复到后按最新区域重查，旧回复不显示
        if (mMapInfoLoading) {
            mPendingStatus = status;
            return;
        }
        mMapInfoLoading = true;
        LatLng center = status.target;
        // Coordinates are scaled by 100000 and truncated toward zero, e.g. longitude 116.5 becomes
        // 11650000.
        String currX = String.valueOf((int) (center.longitude * 100000));
        String currY = String.valueOf((int) (center.latitude * 100000));
        // Distance from the centre to the north-east corner of the visible bounds, i.e. half the
        // diagonal, truncated to whole metres.
        String distance = String.valueOf((int) metres(center, status.bound.northeast));
        requestServerPostJson(false, "/mobileAPI/v4_0/appProjectInfoMapAction/getMapInfo", URLConstant.GET_MAP_INFO_ID,
                GsonUtils.toJsonString(HttpParams.getMapInfoParam(currX, currY, distance)));
    }

    @Override
    protected void requestHouseList(int pageNum) {
        // mPlaceId and the current mFilterMap go with every page, so pages requested after a
        // filter change use the new filter.
        requestServerPostJson(pageNum == 1, "/mobileAPI/v4_0/appProjectInfoMapAction/getMapHouseList", URLConstant.GET_MAP_HOUSE_LIST_ID,
                GsonUtils.toJsonString(HttpParams.getHouseListOnMapParam(String.valueOf(pageNum), mPlaceId, mFilterMap)));
    }

    /**
     * Equirectangular approximation: the longitude difference is scaled by the cosine of the mean
     * latitude, then Pythagoras on an Earth radius of 6371000 m; e.g. 0.01 degrees of latitude is
     * about 0.0001745 rad, giving about 1112 m.
     */
    static double metres(LatLng a, LatLng b) {
        double x = Math.toRadians(b.longitude - a.longitude) * Math.cos(Math.toRadians((a.latitude + b.latitude) / 2));
        double y = Math.toRadians(b.latitude - a.latitude);
        return Math.sqrt(x * x + y * y) * 6371000;
    }

    @Override
    protected void onSuccess(String data, int requestCode) {
        super.onSuccess(data, requestCode);
        if (requestCode == URLConstant.GET_MAP_INFO_ID) {
            // A reply that comes back while a newer area is pending is dropped, and the newer area
            // is queried instead.
            if (mapInfoDone()) {
                return;
            }
            List<MapProjectModel> projects = GsonUtils.toList(data, new TypeToken<List<MapProjectModel>>() {}.getType());
            showProjects(projects);
        } else if (requestCode == URLConstant.GET_MAP_HOUSE_LIST_ID) {
            // Cleared first so paging is unblocked even when the reply cannot be used.
            mLoading = false;
            HouseListModel houseListModel = GsonUtils.toObject(data, HouseListModel.class);
            // An empty or unparseable page leaves mPageNum unchanged, so scrolling can request the
            // same page again.
            if (houseListModel == null || houseListModel.results == null) {
                return;
            }
            showPage(houseListModel.results, houseListModel.totalPageCount);
        }
    }

    /**
     * 区域查询结束; 有待查的区域时立即重查并返回true
     */
    private boolean mapInfoDone() {
        // Must run once per finished area query, success or failure, or mMapInfoLoading would stay
        // true and every later query would only be queued.
        mMapInfoLoading = false;
        if (mPendingStatus == null) {
            return false;
        }
        MapStatus status = mPendingStatus;
        mPendingStatus = null;
        loadMapInfo(status);
        return true;
    }

    @Override
    protected void onFailure(String code, String error, int requestCode) {
        super.onFailure(code, error, requestCode);
        if (requestCode == URLConstant.GET_MAP_INFO_ID) {
            // Failures also end the query so a pending area still gets loaded.
            mapInfoDone();
        }
    }

    @Override
    protected void onFailure(Exception e, int requestCode) {
        super.onFailure(e, requestCode);
        if (requestCode == URLConstant.GET_MAP_INFO_ID) {
            mapInfoDone();
        }
    }

    private void showProjects(List<MapProjectModel> projects) {
        // All overlays are removed before redrawing, so each reply replaces the previous bubbles;
        // a null list leaves the map empty.
        mBaiduMap.clear();
        if (projects == null) {
            return;
        }
        for (MapProjectModel project : projects) {
            // Projects missing either coordinate are skipped.
            if (StringUtils.isEmpty(project.x) || StringUtils.isEmpty(project.y)) {
                continue;
            }
            // Stored values are divided back by 100000, with y as latitude and x as longitude;
            // e.g. x 11650000 gives 116.5.
            LatLng point = new LatLng(Double.parseDouble(project.y) / 100000, Double.parseDouble(project.x) / 100000);
            Bundle extra = new Bundle();
            // The id and name travel with the marker so onMarkerClick can open the list without
            // another lookup.
            extra.putString("projectId", project.projectId);
            extra.putString("projectName", project.projectName);
            // Bubble text is the name, starting price and house count; e.g. a project from 2000
            // with 5 houses shows its name followed by 2000元起 5套.
            addBubble(point, String.format("%s %s元起 %s套", project.projectName, project.minPrice, project.houseCount), extra);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Bundle extra = marker.getExtraInfo();
        // Markers without extra info are left to the map's default handling by returning false.
        if (extra == null) {
            return false;
        }
        openHouseList(extra.getString("projectId"), extra.getString("projectName"));
        return true;
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // Every finished pan or zoom asks for the new area; loadMapInfo queues it if a query is
        // already running.
        loadMapInfo(status);
    }

    @Override
    public void onDestroyView() {
        // Location updates stop before the base class destroys the map view.
        stopLocation();
        super.onDestroyView();
    }

    /**
     * 地图上的楼盘(getMapInfo): 坐标为经纬度乘以100000
     */
    static class MapProjectModel {
        String projectId;
        String projectName;
        /**
         * Inserted into the bubble text as received, without parsing.
         */
        String minPrice;
        String houseCount;
        /**
         * Scaled longitude; showProjects parses it with Double.parseDouble, so a non-numeric value
         * throws there.
         */
        String x;
        String y;
    }
}
