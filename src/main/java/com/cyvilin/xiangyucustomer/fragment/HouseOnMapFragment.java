package com.cyvilin.xiangyucustomer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.activity.HouseOnMapSearchActivity;
import com.cyvilin.xiangyucustomer.adapter.HouseOnMapListAdapter;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.base.BaseLocationFragment;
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
import com.cyvilin.xiangyucustomer.widget.OtherCityMapFilterHouseTypeView;
import com.cyvilin.xiangyucustomer.widget.OtherCityMapFilterStyleView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图找房：可见区域内的楼盘，点击楼盘显示其房源列表
 */
public class HouseOnMapFragment extends BaseLocationFragment implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {

    private static final int REQUEST_SEARCH = 31;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private View mLlFilter;
    private View mLlHouseList;
    private TextView mTvListTitle;
    private OtherCityMapFilterStyleView mStyleView;
    private OtherCityMapFilterHouseTypeView mHouseTypeView;
    private MapFilterExpectCheckInView mExpectCheckInView;
    private HouseOnMapListAdapter mListAdapter;
    private Map<String, String> mFilterMap = new HashMap<>();
    private String mProjectId;
    private int mPageNum = 1;
    private int mTotalPage;
    private boolean mLoading;
    private boolean mLocated;
    private boolean mMapInfoLoading;
    private MapStatus mPendingStatus;

    @Override
    protected int getContentView() {
        return R.layout.fragment_house_on_map;
    }

    @Override
    protected void initTitleBar(View rootView) {
        View ivBack = rootView.findViewById(R.id.iv_back);
        Bundle arguments = getArguments();
        if (arguments != null && arguments.getBoolean("need_back")) {
            ivBack.setVisibility(View.VISIBLE);
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else {
            ivBack.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView(View view) {
        mMapView = view.findViewById(R.id.map_view);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapStatusChangeListener(this);
        mBaiduMap.setOnMarkerClickListener(this);
        mLlFilter = view.findViewById(R.id.ll_filter);
        mLlHouseList = view.findViewById(R.id.ll_house_list);
        mTvListTitle = view.findViewById(R.id.tv_list_title);
        mStyleView = view.findViewById(R.id.v_filter_style);
        mHouseTypeView = view.findViewById(R.id.v_filter_house_type);
        mExpectCheckInView = view.findViewById(R.id.v_filter_expect_check_in);
        RecyclerView rvHouseList = view.findViewById(R.id.rv_house_list);
        rvHouseList.setLayoutManager(new LinearLayoutManager(mContext));
        mListAdapter = new HouseOnMapListAdapter(mContext);
        rvHouseList.setAdapter(mListAdapter);
        rvHouseList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!recyclerView.canScrollVertically(1) && !mLoading && mPageNum < mTotalPage) {
                    loadHouseList(mPageNum + 1);
                }
            }
        });
        // 开始定位
        super.initView(view);
    }

    @Override
    public void initData() {
        super.initData();
        if (mLocated) {
            return;
        }
        LocationModel location = AccountUtils.getLocationModel();
        if (location != null) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(location.latitude, location.longitude), 15));
        } else {
            loadMapInfo(mBaiduMap.getMapStatus());
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        View view = getView();
        view.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mContext, HouseOnMapSearchActivity.class), REQUEST_SEARCH);
            }
        });
        view.findViewById(R.id.tv_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlFilter.setVisibility(mLlFilter.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        view.findViewById(R.id.bt_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (MapFilterInterface filter : new MapFilterInterface[]{mStyleView, mHouseTypeView, mExpectCheckInView}) {
                    filter.reset();
                }
            }
        });
        view.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFilterMap.put("rentType", mStyleView.getSelectStyle());
                mFilterMap.put("houseType", mHouseTypeView.getSelectedHouseType());
                mFilterMap.put("vacantStartDate", mExpectCheckInView.getSelectExpectCheck());
                mLlFilter.setVisibility(View.GONE);
                if (mProjectId != null) {
                    loadHouseList(1);
                }
            }
        });
        view.findViewById(R.id.tv_close_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProjectId = null;
                mLlHouseList.setVisibility(View.GONE);
            }
        });
        mListAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<HouseInfoModel>() {
            @Override
            public void onItemClick(HouseInfoModel m, int position) {
                UIHelper.showHousingDetail(mContext, m.houseId, m.roomsID, m.rentType, m.sfcontractId);
            }
        });
    }

    @Override
    protected void setLocation(BDLocation location) {
        // 首次定位把地图移到当前位置
        if (!mLocated) {
            mLocated = true;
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
        String currX = String.valueOf((int) (center.longitude * 100000));
        String currY = String.valueOf((int) (center.latitude * 100000));
        String distance = String.valueOf((int) metres(center, status.bound.northeast));
        requestServerPostJson(false, "/mobileAPI/v4_0/appProjectInfoMapAction/getMapInfo", 216,
                GsonUtils.toJsonString(HttpParams.getMapInfoParam(currX, currY, distance)));
    }

    private void loadHouseList(int pageNum) {
        mLoading = true;
        mPageNum = pageNum;
        requestServerPostJson(pageNum == 1, "/mobileAPI/v4_0/appProjectInfoMapAction/getMapHouseList", 217,
                GsonUtils.toJsonString(HttpParams.getHouseListOnMapParam(String.valueOf(pageNum), mProjectId, mFilterMap)));
    }

    static double metres(LatLng a, LatLng b) {
        double x = Math.toRadians(b.longitude - a.longitude) * Math.cos(Math.toRadians((a.latitude + b.latitude) / 2));
        double y = Math.toRadians(b.latitude - a.latitude);
        return Math.sqrt(x * x + y * y) * 6371000;
    }

    @Override
    protected void onSuccess(String data, int requestCode) {
        super.onSuccess(data, requestCode);
        if (requestCode == 216) {
            if (mapInfoDone()) {
                return;
            }
            List<MapProjectModel> projects = GsonUtils.toList(data, new TypeToken<List<MapProjectModel>>() {}.getType());
            showProjects(projects);
        } else if (requestCode == 217) {
            mLoading = false;
            HouseListModel houseListModel = GsonUtils.toObject(data, HouseListModel.class);
            if (houseListModel == null || houseListModel.results == null) {
                return;
            }
            mTotalPage = houseListModel.totalPageCount;
            if (mPageNum == 1) {
                mListAdapter.setHouseInfoModelList(houseListModel.results);
            } else {
                mListAdapter.addHouseInfoModelList(houseListModel.results);
            }
        }
    }

    /**
     * 区域查询结束; 有待查的区域时立即重查并返回true
     */
    private boolean mapInfoDone() {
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
        mLoading = false;
        if (requestCode == 216) {
            mapInfoDone();
        }
    }

    @Override
    protected void onFailure(Exception e, int requestCode) {
        super.onFailure(e, requestCode);
        mLoading = false;
        if (requestCode == 216) {
            mapInfoDone();
        }
    }

    private void showProjects(List<MapProjectModel> projects) {
        mBaiduMap.clear();
        if (projects == null) {
            return;
        }
        for (MapProjectModel project : projects) {
            if (StringUtils.isEmpty(project.x) || StringUtils.isEmpty(project.y)) {
                continue;
            }
            LatLng point = new LatLng(Double.parseDouble(project.y) / 100000, Double.parseDouble(project.x) / 100000);
            TextView bubble = new TextView(mContext);
            bubble.setText(String.format("%s %s元起 %s套", project.projectName, project.minPrice, project.houseCount));
            bubble.setTextColor(Color.WHITE);
            bubble.setBackgroundColor(Color.parseColor("#6C3BF5"));
            bubble.setPadding(12, 6, 12, 6);
            Bundle extra = new Bundle();
            extra.putString("projectId", project.projectId);
            extra.putString("projectName", project.projectName);
            mBaiduMap.addOverlay(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromView(bubble)).extraInfo(extra));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Bundle extra = marker.getExtraInfo();
        if (extra == null) {
            return false;
        }
        mProjectId = extra.getString("projectId");
        mTvListTitle.setText(extra.getString("projectName"));
        mListAdapter.setHouseInfoModelList(new ArrayList<HouseInfoModel>());
        mLlHouseList.setVisibility(View.VISIBLE);
        loadHouseList(1);
        return true;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        loadMapInfo(status);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEARCH && resultCode == Activity.RESULT_OK && data != null) {
            LatLng latLng = data.getParcelableExtra(HouseOnMapSearchActivity.SEARCH_LOCATION);
            if (latLng != null) {
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 16));
            }
        }
    }

    @Override
    public void onDestroyView() {
        stopLocation();
        mMapView.onDestroy();
        super.onDestroyView();
    }

    /**
     * 地图上的楼盘(getMapInfo): 坐标为经纬度乘以100000
     */
    static class MapProjectModel {
        String projectId;
        String projectName;
        String minPrice;
        String houseCount;
        String x;
        String y;
    }
}
