/*
 * Shows rental listing counts as bubbles on a Baidu map, with the level of detail set by zoom:
 * areas below 13, business districts from 13 to below 15, and communities from 15 up. loadLevel
 * turns the current zoom into a level and posts a request whose request code is that level.
 * onSuccess parses the reply, drops it if the zoom has since moved to another level, and draws
 * bubbles through addMarker. onMarkerClick reads each bubble's Bundle to zoom one level deeper or,
 * for a community, to open the paged house list. The area list is cached until the filter changes.
 */
package com.cyvilin.xiangyucustomer.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.OtherCityHouseListOnMapAdapter;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.OtherCityHouseListModel;
import com.cyvilin.xiangyucustomer.model.OtherCityHouseOnMapAreaModel;
import com.cyvilin.xiangyucustomer.model.OtherCityHouseOnMapBusinessModel;
import com.cyvilin.xiangyucustomer.model.OtherCityHouseOnMapCommunityModel;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 外埠地图找房：按缩放级别显示区域、商圈、小区的房源数，点击小区显示房源列表
 */
public class OtherCityHouseOnMapFragment extends BaseHouseOnMapFragment<OtherCityHouseListModel.HouseListBean> {

    /**
     * Each constant is both the level tag stored on a marker and the request code for that level,
     * so onSuccess can compare a reply's code with level(zoom) directly.
     */
    private static final int AREA = 188;
    private static final int BUSINESS = 189;
    private static final int COMMUNITY = 190;
    private OtherCityHouseListOnMapAdapter mListAdapter;
    /**
     * Cached area reply. loadLevel reuses it instead of sending a new request, and applyFilter
     * sets it back to null so counts for the old filter are not shown.
     */
    private List<OtherCityHouseOnMapAreaModel> mAreaModels;
    /**
     * Set once the map has been centered, either by the first non-empty area reply or by a
     * location search, so later area replies no longer move the map.
     */
    private boolean mCentered;

    public OtherCityHouseOnMapFragment() {
        super(32);
    }

    /**
     * 不定位
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        view.findViewById(R.id.v_filter_check_in).setVisibility(View.GONE);
    }

    @Override
    protected RecyclerView.Adapter<?> createListAdapter() {
        // Kept in a field because setHouseList, addHouseList and initListener call it, so
        // createListAdapter has to run before any of them.
        mListAdapter = new OtherCityHouseListOnMapAdapter(mContext);
        return mListAdapter;
    }

    @Override
    protected void setHouseList(List<OtherCityHouseListModel.HouseListBean> list) {
        mListAdapter.setHouseInfoModelList(list);
    }

    @Override
    protected void addHouseList(List<OtherCityHouseListModel.HouseListBean> list) {
        mListAdapter.addHouseInfoModelList(list);
    }

    @Override
    public void initData() {
        super.initData();
        // Loads the level for the map's starting status so bubbles appear without waiting for the
        // first map move.
        loadLevel(mBaiduMap.getMapStatus());
    }

    @Override
    protected void initListener() {
        super.initListener();
        mListAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<OtherCityHouseListModel.HouseListBean>() {
            @Override
            public void onItemClick(OtherCityHouseListModel.HouseListBean bean, int position) {
                UIHelper.showOtherCityHouseDetail(mContext, bean.housesid);
            }
        });
    }

    @Override
    protected void resetFilter() {
        mStyleView.reset();
        mHouseTypeView.reset();
    }

    @Override
    protected void applyFilter() {
        // Writes the chosen style and house type into the shared filter map, which every area,
        // business, community and house-list request sends.
        mFilterMap.put("renttype", mStyleView.getSelectStyle());
        mFilterMap.put("broom", mHouseTypeView.getSelectedHouseType());
        hideFilter();
        // Drops the cached areas so the reload below requests counts under the new filter instead
        // of redrawing the old ones.
        mAreaModels = null;
        loadLevel(mBaiduMap.getMapStatus());
    }

    /**
     * 缩放级别: 13以下为区域, 13到15为商圈, 15以上为小区
     */
    private int level(float zoom) {
        // Example: zoom 12.9 gives AREA, 13 gives BUSINESS, 14.9 gives BUSINESS and 15 gives
        // COMMUNITY.
        return zoom < 13 ? AREA : zoom < 15 ? BUSINESS : COMMUNITY;
    }

    private void loadLevel(MapStatus status) {
        String cityId = getCityModel().cityId;
        switch (level(status.zoom)) {
            case AREA:
                // Area requests do not depend on the visible bounds, so a cached list is drawn as
                // is. Business and community requests send the view's northeast and southwest
                // corners and are sent again on every call.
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

    @Override
    protected void requestHouseList(int pageNum) {
        // The first argument is true only for page 1. The house list is narrowed by mPlaceId and
        // the shared filter map.
        requestServerPostForm(pageNum == 1, URLConstant.getOfficeHouseListUrl(getCityModel().cityId), URLConstant.GET_OFFICE_HOUSE_LIST_ID,
                HttpParams.getOtherCityHouseListOnMapParam(String.valueOf(pageNum), mPlaceId, mFilterMap));
    }

    @Override
    protected void onSuccess(String data, int requestCode) {
        super.onSuccess(data, requestCode);
        if (requestCode == URLConstant.GET_OFFICE_HOUSE_LIST_ID) {
            // Cleared before the null check so an empty or unparseable reply does not leave the
            // flag set.
            mLoading = false;
            OtherCityHouseListModel model = GsonUtils.toObject(data, OtherCityHouseListModel.class);
            if (model == null || model.list == null) {
                return;
            }
            // The page count is the listing count rounded up to tens: 25 listings give (25 + 9) /
            // 10 = 3 pages, 30 give 3, and 0 give 0.
            showPage(model.list, (model.count + 9) / 10);
            return;
        }
        if (requestCode == AREA) {
            mAreaModels = GsonUtils.toList(data, new TypeToken<List<OtherCityHouseOnMapAreaModel>>() {}.getType());
            // Only the first non-empty area reply moves the map, and only if no search has already
            // centered it. That reply then returns without drawing.
            if (!mCentered && mAreaModels != null && !mAreaModels.isEmpty()) {
                mCentered = true;
                // The center is the plain mean of the area coordinates, with y as latitude and x
                // as longitude. For two areas at longitude 120 and 122, the center longitude is
                // 121.
                double lat = 0, lng = 0;
                for (OtherCityHouseOnMapAreaModel area : mAreaModels) {
                    lat += area.y;
                    lng += area.x;
                }
                // Zoom 12 stays in the area band, so when loadLevel next runs the cached list is
                // drawn without a new request.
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
            // Clears every overlay first so bubbles from the previous level or bounds are not left
            // beside the new ones.
            mBaiduMap.clear();
            List<OtherCityHouseOnMapBusinessModel> models = GsonUtils.toList(data, new TypeToken<List<OtherCityHouseOnMapBusinessModel>>() {}.getType());
            if (models != null) {
                for (OtherCityHouseOnMapBusinessModel model : models) {
                    // The bubble shows the name followed by the count and 套, and carries the
                    // search id for a later click.
                    addMarker(new LatLng(model.y, model.x), model.searchName + " " + model.rentcount + "套", BUSINESS, model.searchId);
                }
            }
        } else if (requestCode == COMMUNITY) {
            mBaiduMap.clear();
            List<OtherCityHouseOnMapCommunityModel> models = GsonUtils.toList(data, new TypeToken<List<OtherCityHouseOnMapCommunityModel>>() {}.getType());
            if (models != null) {
                for (OtherCityHouseOnMapCommunityModel model : models) {
                    // x and y are checked for null because building a LatLng from a null boxed
                    // coordinate would throw on unboxing. Such communities are left off the map.
                    if (model.x != null && model.y != null) {
                        addMarker(new LatLng(model.y, model.x), model.address + " " + model.rentcount + "套", COMMUNITY, model.communityid);
                    }
                }
            }
        }
    }

    private void showAreas() {
        // Clears the map even when no list is cached, so stale bubbles are removed either way.
        mBaiduMap.clear();
        if (mAreaModels == null) {
            return;
        }
        for (OtherCityHouseOnMapAreaModel area : mAreaModels) {
            addMarker(new LatLng(area.y, area.x), area.name + " " + area.count + "套", AREA, String.valueOf(area.id));
        }
    }

    /**
     * Stores the level, the id and the full label in the marker's extra Bundle. onMarkerClick
     * reads the same three keys back.
     */
    private void addMarker(LatLng point, String text, int level, String id) {
        Bundle extra = new Bundle();
        extra.putInt("level", level);
        extra.putString("id", id);
        extra.putString("name", text);
        addBubble(point, text, extra);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Bundle extra = marker.getExtraInfo();
        // Markers without extra info are not handled here. Returning false leaves the click
        // unconsumed.
        if (extra == null) {
            return false;
        }
        // Bundle.getInt returns 0 for a missing key, which matches neither AREA nor BUSINESS, so
        // such a marker falls to the house-list branch.
        int level = extra.getInt("level");
        if (level == AREA) {
            // Zoom 14 lands in the business band and zoom 16 in the community band, so each click
            // moves exactly one level deeper.
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(marker.getPosition(), 14));
        } else if (level == BUSINESS) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(marker.getPosition(), 16));
        } else {
            // For a community, the house list opens with the community id and its label, count
            // included.
            openHouseList(extra.getString("id"), extra.getString("name"));
        }
        return true;
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // Every finished pan or zoom reloads the level for the new status. Replies for levels
        // passed through on the way are dropped in onSuccess.
        loadLevel(status);
    }

    @Override
    protected void onSearchLocation(LatLng latLng) {
        // Marks the map as centered before delegating, so a pending first area reply does not pull
        // the view away from the searched point.
        mCentered = true;
        super.onSearchLocation(latLng);
    }
}
