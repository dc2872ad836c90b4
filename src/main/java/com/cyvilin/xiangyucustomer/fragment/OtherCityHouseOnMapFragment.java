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
import com.cyvilin.xiangyucustomer.adapter.OtherCityHouseListOnMapAdapter;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseFragment;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.OtherCityHouseListModel;
import com.cyvilin.xiangyucustomer.model.OtherCityHouseOnMapAreaModel;
import com.cyvilin.xiangyucustomer.model.OtherCityHouseOnMapBusinessModel;
import com.cyvilin.xiangyucustomer.model.OtherCityHouseOnMapCommunityModel;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.OtherCityMapFilterHouseTypeView;
import com.cyvilin.xiangyucustomer.widget.OtherCityMapFilterStyleView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 外埠地图找房：按缩放级别显示区域、商圈、小区的房源数，点击小区显示房源列表
 */
public class OtherCityHouseOnMapFragment extends BaseFragment implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {

    private static final int REQUEST_SEARCH = 32;
    private static final int AREA = 188;
    private static final int BUSINESS = 189;
    private static final int COMMUNITY = 190;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private View mLlFilter;
    private View mLlHouseList;
    private TextView mTvListTitle;
    private OtherCityMapFilterStyleView mStyleView;
    private OtherCityMapFilterHouseTypeView mHouseTypeView;
    private OtherCityHouseListOnMapAdapter mListAdapter;
    private Map<String, String> mFilterMap = new HashMap<>();
    private List<OtherCityHouseOnMapAreaModel> mAreaModels;
    private boolean mCentered;
    private String mCommunityId;
    private int mPageNum = 1;
    private int mTotalPage;
    private boolean mLoading;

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
        view.findViewById(R.id.v_filter_check_in).setVisibility(View.GONE);
        RecyclerView rvHouseList = view.findViewById(R.id.rv_house_list);
        rvHouseList.setLayoutManager(new LinearLayoutManager(mContext));
        mListAdapter = new OtherCityHouseListOnMapAdapter(mContext);
        rvHouseList.setAdapter(mListAdapter);
        rvHouseList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!recyclerView.canScrollVertically(1) && !mLoading && mPageNum < mTotalPage) {
                    loadHouseList(mPageNum + 1);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        loadLevel(mBaiduMap.getMapStatus());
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
                mStyleView.reset();
                mHouseTypeView.reset();
            }
        });
        view.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFilterMap.put("renttype", mStyleView.getSelectStyle());
                mFilterMap.put("broom", mHouseTypeView.getSelectedHouseType());
                mLlFilter.setVisibility(View.GONE);
                mAreaModels = null;
                loadLevel(mBaiduMap.getMapStatus());
                if (mCommunityId != null) {
                    loadHouseList(1);
                }
            }
        });
        view.findViewById(R.id.tv_close_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommunityId = null;
                mLlHouseList.setVisibility(View.GONE);
            }
        });
        mListAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<OtherCityHouseListModel.HouseListBean>() {
            @Override
            public void onItemClick(OtherCityHouseListModel.HouseListBean bean, int position) {
                UIHelper.showOtherCityHouseDetail(mContext, bean.housesid);
            }
        });
    }

    /**
     * 缩放级别: 13以下为区域, 13到15为商圈, 15以上为小区
     */
    private int level(float zoom) {
        return zoom < 13 ? AREA : zoom < 15 ? BUSINESS : COMMUNITY;
    }

    private void loadLevel(MapStatus status) {
        String cityId = getCityModel().cityId;
        switch (level(status.zoom)) {
            case AREA:
                if (mAreaModels != null) {
                    showAreas();
                } else {
                    requestServerPostForm(false, URLConstant.getOfficeMapAreaList(cityId), AREA, HttpParams.getHouseOnMapAreaParam(mFilterMap));
                }
                break;
            case BUSINESS:
                requestServerPostForm(false, URLConstant.getOfficeMapBusinessList(cityId), BUSINESS,
                        HttpParams.getHouseOnMapBusinessOrCommunityParam(status.bound.northeast, status.bound.southwest, mFilterMap));
                break;
            default:
                requestServerPostForm(false, URLConstant.getOfficeMapCommunityList(cityId), COMMUNITY,
                        HttpParams.getHouseOnMapBusinessOrCommunityParam(status.bound.northeast, status.bound.southwest, mFilterMap));
                break;
        }
    }

    private void loadHouseList(int pageNum) {
        mLoading = true;
        mPageNum = pageNum;
        requestServerPostForm(pageNum == 1, URLConstant.getOfficeHouseListUrl(getCityModel().cityId), 182,
                HttpParams.getOtherCityHouseListOnMapParam(String.valueOf(pageNum), mCommunityId, mFilterMap));
    }

    @Override
    protected void onSuccess(String data, int requestCode) {
        super.onSuccess(data, requestCode);
        if (requestCode == 182) {
            mLoading = false;
            OtherCityHouseListModel model = GsonUtils.toObject(data, OtherCityHouseListModel.class);
            if (model == null || model.list == null) {
                return;
            }
            mTotalPage = (model.count + 9) / 10;
            if (mPageNum == 1) {
                mListAdapter.setHouseInfoModelList(model.list);
            } else {
                mListAdapter.addHouseInfoModelList(model.list);
            }
            return;
        }
        if (requestCode == AREA) {
            mAreaModels = GsonUtils.toList(data, new TypeToken<List<OtherCityHouseOnMapAreaModel>>() {}.getType());
            if (!mCentered && mAreaModels != null && !mAreaModels.isEmpty()) {
                mCentered = true;
                double lat = 0, lng = 0;
                for (OtherCityHouseOnMapAreaModel area : mAreaModels) {
                    lat += area.y;
                    lng += area.x;
                }
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
                        new LatLng(lat / mAreaModels.size(), lng / mAreaModels.size()), 12));
                return;
            }
        }
        // A reply for a level the map has left since the request is dropped.
        if (level(mBaiduMap.getMapStatus().zoom) != requestCode) {
            return;
        }
        if (requestCode == AREA) {
            showAreas();
        } else if (requestCode == BUSINESS) {
            mBaiduMap.clear();
            List<OtherCityHouseOnMapBusinessModel> models = GsonUtils.toList(data, new TypeToken<List<OtherCityHouseOnMapBusinessModel>>() {}.getType());
            if (models != null) {
                for (OtherCityHouseOnMapBusinessModel model : models) {
                    addMarker(new LatLng(model.y, model.x), model.searchName + " " + model.rentcount + "套", BUSINESS, model.searchId);
                }
            }
        } else if (requestCode == COMMUNITY) {
            mBaiduMap.clear();
            List<OtherCityHouseOnMapCommunityModel> models = GsonUtils.toList(data, new TypeToken<List<OtherCityHouseOnMapCommunityModel>>() {}.getType());
            if (models != null) {
                for (OtherCityHouseOnMapCommunityModel model : models) {
                    if (model.x != null && model.y != null) {
                        addMarker(new LatLng(model.y, model.x), model.address + " " + model.rentcount + "套", COMMUNITY, model.communityid);
                    }
                }
            }
        }
    }

    private void showAreas() {
        mBaiduMap.clear();
        if (mAreaModels == null) {
            return;
        }
        for (OtherCityHouseOnMapAreaModel area : mAreaModels) {
            addMarker(new LatLng(area.y, area.x), area.name + " " + area.count + "套", AREA, String.valueOf(area.id));
        }
    }

    private void addMarker(LatLng point, String text, int level, String id) {
        TextView bubble = new TextView(mContext);
        bubble.setText(text);
        bubble.setTextColor(Color.WHITE);
        bubble.setBackgroundColor(Color.parseColor("#6C3BF5"));
        bubble.setPadding(12, 6, 12, 6);
        Bundle extra = new Bundle();
        extra.putInt("level", level);
        extra.putString("id", id);
        extra.putString("name", text);
        mBaiduMap.addOverlay(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromView(bubble)).extraInfo(extra));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Bundle extra = marker.getExtraInfo();
        if (extra == null) {
            return false;
        }
        int level = extra.getInt("level");
        if (level == AREA) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(marker.getPosition(), 14));
        } else if (level == BUSINESS) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(marker.getPosition(), 16));
        } else {
            mCommunityId = extra.getString("id");
            mTvListTitle.setText(extra.getString("name"));
            mListAdapter.setHouseInfoModelList(new ArrayList<OtherCityHouseListModel.HouseListBean>());
            mLlHouseList.setVisibility(View.VISIBLE);
            loadHouseList(1);
        }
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
        loadLevel(status);
    }

    @Override
    protected void onFailure(String code, String error, int requestCode) {
        super.onFailure(code, error, requestCode);
        mLoading = false;
    }

    @Override
    protected void onFailure(Exception e, int requestCode) {
        super.onFailure(e, requestCode);
        mLoading = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEARCH && resultCode == Activity.RESULT_OK && data != null) {
            LatLng latLng = data.getParcelableExtra(HouseOnMapSearchActivity.SEARCH_LOCATION);
            if (latLng != null) {
                mCentered = true;
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 16));
            }
        }
    }

    @Override
    public void onDestroyView() {
        mMapView.onDestroy();
        super.onDestroyView();
    }
}
