/*
 * Shared map-search screen logic: this class owns the map view, the filter panel, the search
 * launch and the paged list, while subclasses supply the adapter, the page request and the filter
 * handling. Paging runs from loadHouseList to the subclass's requestHouseList, then from the
 * subclass's response handler into showPage. mLoading is set before each request and cleared here
 * on failure, but the subclass must clear it on success. mRequestPage remembers which page was
 * asked for, so showPage knows whether to replace or append. The list is tied to mPlaceId:
 * subclasses open it with openHouseList, closing sets mPlaceId back to null, and a filter confirm
 * reloads page 1 only while it is open.
 */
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
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.activity.HouseOnMapSearchActivity;
import com.cyvilin.xiangyucustomer.base.BaseLocationFragment;
import com.cyvilin.xiangyucustomer.widget.OtherCityMapFilterHouseTypeView;
import com.cyvilin.xiangyucustomer.widget.OtherCityMapFilterStyleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图找房的公共部分: 地图、筛选、搜索、标记气泡和分页的房源列表(T为列表项)。
 * initView不开始定位，需要定位的子类自己调用initLocation/startLocation
 */
public abstract class BaseHouseOnMapFragment<T> extends BaseLocationFragment implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {

    /**
     * Request code for the search activity, fixed per subclass through the constructor and matched
     * in onActivityResult.
     */
    private final int mSearchRequestCode;
    private MapView mMapView;
    protected BaiduMap mBaiduMap;
    private View mLlFilter;
    private View mLlHouseList;
    private TextView mTvListTitle;
    protected OtherCityMapFilterStyleView mStyleView;
    protected OtherCityMapFilterHouseTypeView mHouseTypeView;
    /**
     * Filter conditions that subclasses fill in applyFilter and send with their list requests.
     */
    protected Map<String, String> mFilterMap = new HashMap<>();
    /** 列表所属的楼盘/小区, 列表关闭时为null */
    protected String mPlaceId;
    /**
     * Last page actually shown; it starts at 1 and only showPage advances it, so the scroll
     * listener asks for mPageNum + 1.
     */
    private int mPageNum = 1;
    /**
     * Page most recently requested; showPage copies it into mPageNum, which is how a response
     * learns its page number, since showPage is not told it.
     */
    private int mRequestPage = 1;
    /**
     * Total pages from the last response; it is 0 until one arrives, which keeps the scroll
     * listener from paging before then (1 < 0 is false).
     */
    private int mTotalPage;
    /**
     * True while a list request is in flight; it blocks further paging until cleared here on
     * failure or by the subclass on success.
     */
    protected boolean mLoading;

    protected BaseHouseOnMapFragment(int searchRequestCode) {
        mSearchRequestCode = searchRequestCode;
    }

    /**
     * Called once from initView; the returned adapter is the one setHouseList and addHouseList
     * fill.
     */
    protected abstract RecyclerView.Adapter<?> createListAdapter();

    protected abstract void setHouseList(List<T> list);

    /**
     * Appends a later page; showPage calls it for every page other than 1.
     */
    protected abstract void addHouseList(List<T> list);

    /** 房源列表第pageNum页的请求 */
    protected abstract void requestHouseList(int pageNum);

    /**
     * Called by the reset button; the map and list are not reloaded here.
     */
    protected abstract void resetFilter();

    /** 筛选确定: 写入mFilterMap并按新条件刷新地图 */
    protected abstract void applyFilter();

    @Override
    protected int getContentView() {
        return R.layout.fragment_house_on_map;
    }

    @Override
    protected void initTitleBar(View rootView) {
        // The back arrow only shows when the fragment's arguments set need_back, and then it
        // finishes the hosting activity.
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
        // This fragment receives both map status and marker callbacks; subclasses provide
        // onMarkerClick and onMapStatusChangeFinish.
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapStatusChangeListener(this);
        mBaiduMap.setOnMarkerClickListener(this);
        mLlFilter = view.findViewById(R.id.ll_filter);
        mLlHouseList = view.findViewById(R.id.ll_house_list);
        mTvListTitle = view.findViewById(R.id.tv_list_title);
        mStyleView = view.findViewById(R.id.v_filter_style);
        mHouseTypeView = view.findViewById(R.id.v_filter_house_type);
        RecyclerView rvHouseList = view.findViewById(R.id.rv_house_list);
        rvHouseList.setLayoutManager(new LinearLayoutManager(mContext));
        rvHouseList.setAdapter(createListAdapter());
        rvHouseList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Loads the next page once the list can no longer scroll down, nothing is loading
                // and pages remain; e.g. with mPageNum 2 and mTotalPage 3 it requests page 3, and
                // at mPageNum 3 it stops.
                if (!recyclerView.canScrollVertically(1) && !mLoading && mPageNum < mTotalPage) {
                    loadHouseList(mPageNum + 1);
                }
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        // getView() must already be non-null here, so this relies on the fragment's view existing
        // before initListener runs; otherwise it throws NullPointerException.
        View view = getView();
        view.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen location comes back in onActivityResult under mSearchRequestCode.
                startActivityForResult(new Intent(mContext, HouseOnMapSearchActivity.class), mSearchRequestCode);
            }
        });
        view.findViewById(R.id.tv_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the filter panel; subclasses close it through hideFilter after applying.
                mLlFilter.setVisibility(mLlFilter.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        view.findViewById(R.id.bt_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFilter();
            }
        });
        view.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // applyFilter must update mFilterMap before the page-1 reload below, which sends
                // the new filter; when no list is open nothing is reloaded here.
                applyFilter();
                if (mPlaceId != null) {
                    loadHouseList(1);
                }
            }
        });
        view.findViewById(R.id.tv_close_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing mPlaceId stops a later filter confirm from reloading a closed list.
                mPlaceId = null;
                mLlHouseList.setVisibility(View.GONE);
            }
        });
    }

    protected void hideFilter() {
        mLlFilter.setVisibility(View.GONE);
    }

    /**
     * Sets mLoading and mRequestPage before requesting so the response path can tell which page
     * arrived; the subclass must then call showPage on success and clear mLoading.
     */
    protected void loadHouseList(int pageNum) {
        mLoading = true;
        mRequestPage = pageNum;
        requestHouseList(pageNum);
    }

    /** 列表一页到了: 第1页替换列表, 其后追加 */
    protected void showPage(List<T> list, int totalPage) {
        // Takes the page number from mRequestPage rather than the response, so it treats the
        // answer as belonging to the latest request.
        mPageNum = mRequestPage;
        mTotalPage = totalPage;
        if (mPageNum == 1) {
            setHouseList(list);
        } else {
            addHouseList(list);
        }
    }

    /** 打开placeId的房源列表并加载第1页 */
    protected void openHouseList(String placeId, String title) {
        mPlaceId = placeId;
        mTvListTitle.setText(title);
        // Clears the old rows first so the previous place's list is not shown while page 1 loads.
        setHouseList(new ArrayList<T>());
        mLlHouseList.setVisibility(View.VISIBLE);
        loadHouseList(1);
    }

    /** 地图上的文字气泡, extra随标记保存 */
    protected void addBubble(LatLng point, String text, Bundle extra) {
        // The text view is rendered to a bitmap for the marker icon; the Bundle becomes the
        // marker's extra info, which a subclass's onMarkerClick can read back.
        TextView bubble = new TextView(mContext);
        bubble.setText(text);
        bubble.setTextColor(Color.WHITE);
        bubble.setBackgroundColor(Color.parseColor("#6C3BF5"));
        bubble.setPadding(12, 6, 12, 6);
        mBaiduMap.addOverlay(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromView(bubble)).extraInfo(extra));
    }

    @Override
    protected void onFailure(String code, String error, int requestCode) {
        super.onFailure(code, error, requestCode);
        // Clears mLoading on any failed request so scrolling can retry; mPageNum is unchanged, so
        // the retry asks for the same page.
        mLoading = false;
    }

    @Override
    protected void onFailure(Exception e, int requestCode) {
        super.onFailure(e, requestCode);
        // Same reset for requests that fail with an exception rather than an error code.
        mLoading = false;
    }

    /**
     * Empty, as are the per-frame changes below; the class is abstract and leaves
     * onMapStatusChangeFinish to subclasses.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled searches and results without a location are ignored.
        if (requestCode == mSearchRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            LatLng latLng = data.getParcelableExtra(HouseOnMapSearchActivity.SEARCH_LOCATION);
            if (latLng != null) {
                onSearchLocation(latLng);
            }
        }
    }

    /** 搜索选中的位置 */
    protected void onSearchLocation(LatLng latLng) {
        // Moves and zooms the map to the chosen point at level 16; it opens no list.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 16));
    }

    @Override
    public void onDestroyView() {
        // The MapView is destroyed together with the fragment's view, before the base class tears
        // the view down.
        mMapView.onDestroy();
        super.onDestroyView();
    }
}
