/*
 * Shows a two-column grid of recommended houses that either comes ready-made from the caller or is
 * fetched page by page from the server. A passed-in non-empty list is shown as is, with
 * pull-to-refresh and load-more turned off. Otherwise initData loads page 1, and the refresh and
 * load-more callbacks set mPageNum before calling getHouse. onSuccess hands house-list replies to
 * setHouseListData, which replaces or appends rows in mRecommendData, and onFailure rolls the page
 * counter back. A JSON filter string selects the filtered house list endpoint; without it the hot
 * house list is used.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.RecommendAdapter;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.HouseInfoModel;
import com.cyvilin.xiangyucustomer.model.HouseListModel;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * describe：推荐房源列表
 *
 */
public class RecommendHouseActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    /**
     * Extra key for a JSON object of string filters; when it is parsed into mParamMap, requests go
     * to the filtered house list instead of the hot list.
     */
    private static final String PARAMETER_DATA = "parameterData";

    private static final String TITLE = "title";

    private SmartRefreshLayout mSrlRecommendList;

    private RecommendAdapter mRecommendAdapter;

    /**
     * Rows shown by the grid. They are handed to the adapter in initView and afterwards only
     * cleared or appended to in place before notifyDataSetChanged is called.
     */
    private List<HouseInfoModel> mRecommendData;

    /**
     * One-based page last requested. It is raised before a load-more request and restored in
     * onFailure if that request fails.
     */
    private int mPageNum = 1;

    /**
     * Caller's filters parsed from PARAMETER_DATA; null selects the hot house list in getHouse.
     */
    private Map<String, String> mParamMap;

    private String mTitle;

    /**
     * Opens the screen with a fixed list, so a non-empty list means no request is made. The list
     * is copied into an ArrayList because the parcelable extra needs that type, and the
     * "recommendData" key must match the one read in initBundle.
     */
    public static void actionStart(Context context, List<HouseInfoModel> recommendData, String title) {
        Intent intent = new Intent(context, RecommendHouseActivity.class);
        intent.putParcelableArrayListExtra("recommendData", new ArrayList<>(recommendData));
        intent.putExtra(TITLE, title);
        context.startActivity(intent);
    }

    /**
     * Opens the screen to page through the filtered house list, with parameterData holding a JSON
     * object of string values.
     */
    public static void actionStart(Context context, String parameterData, String title) {
        Intent intent = new Intent(context, RecommendHouseActivity.class);
        intent.putExtra(PARAMETER_DATA, parameterData);
        intent.putExtra(TITLE, title);
        context.startActivity(intent);
    }

    /**
     * Opens the screen to page through the hot house list.
     */
    public static void actionStart(Context context, String title) {
        Intent intent = new Intent(context, RecommendHouseActivity.class);
        intent.putExtra(TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        // Uses mTitle, which initBundle fills from the intent extras.
        titleBar.setTitle(mTitle);
        titleBar.setTitleSize(17);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        if (bundle != null) {
            mTitle = bundle.getString(TITLE);
            mRecommendData = bundle.getParcelableArrayList("recommendData");
            mParamMap = GsonUtils.toMaps(bundle.getString(PARAMETER_DATA), new TypeToken<Map<String, String>>() {
            }.getType());
        }
        // Gives the adapter and the isEmpty check in initData a non-null list when no list was
        // passed.
        if (mRecommendData == null) {
            mRecommendData = new ArrayList<>();
        }
        return super.initBundle(bundle);
    }

    @Override
    public void initView() {
        mSrlRecommendList = (SmartRefreshLayout) findViewById(R.id.srl_recommend_list);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_recommend_house);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        mRecommendAdapter = new RecommendAdapter(mContext, mRecommendData);
        recyclerView.setAdapter(mRecommendAdapter);
        mSrlRecommendList.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        if (mRecommendData.isEmpty()) {
            getHouse(true, mPageNum);
        } else {
            // Fixed lists are not paged, so both gestures are turned off.
            mSrlRecommendList.setEnableRefresh(false);
            mSrlRecommendList.setEnableLoadMore(false);
        }
    }

    /**
     * Builds the request from the no-token parameters plus pageNum. The filters are added after
     * pageNum, so a pageNum key among them would override the counter. Each endpoint has its own
     * request code, which onSuccess and onFailure check.
     */
    private void getHouse(boolean isShowDialog, int pageNum) {
        if (mParamMap != null) {
            Map<String, String> paramMap = HttpParams.getNoTokenParamMap();
            paramMap.put("pageNum", pageNum + "");
            paramMap.putAll(mParamMap);
            requestServerPostJson(isShowDialog, "/mobileAPI/v4_0/appTenantAction/houseList", URLConstant.HOUSE_LIST_ID, GsonUtils.toJsonString(paramMap));
        } else {
            Map<String, String> paramMap = HttpParams.getNoTokenParamMap();
            paramMap.put("pageNum", pageNum + "");
            requestServerPostJson(isShowDialog, "/mobileAPI/v4_0/appTenantAction/hotHouseList", URLConstant.HOT_HOUSE_LIST_ID, GsonUtils.toJsonString(paramMap));
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        mRecommendAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<HouseInfoModel>() {
            @Override
            public void onItemClick(HouseInfoModel data, int position) {
                // Opens the detail screen with the ids from the tapped row.
                UIHelper.showHousingDetail(mContext, data.houseId, data.roomsID, data.rentType, data.sfcontractId);
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advanced before the request so setHouseListData can compare it with the total page
        // count; onFailure undoes it.
        mPageNum = mPageNum + 1;
        getHouse(false, mPageNum);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 1 makes setHouseListData clear the old rows before adding the new ones.
        mPageNum = 1;
        getHouse(false, mPageNum);
    }

    @Override
    protected void onSuccess(String response, int requestCode) {
        super.onSuccess(response, requestCode);
        if (requestCode == URLConstant.HOUSE_LIST_ID || requestCode == URLConstant.HOT_HOUSE_LIST_ID) {
            setHouseListData(response);
        }
    }

    private void setHouseListData(String response) {
        // Finishes the refresh indicator here because either gesture may have started this
        // request.
        mSrlRecommendList.finishRefresh();
        HouseListModel houseListModel = GsonUtils.toObject(response, HouseListModel.class);
        // With totalPageCount 3, page 3 ends loading with no more data. Page 2 finishes normally
        // and re-enables further loading.
        if (mPageNum >= houseListModel.totalPageCount) {
            mSrlRecommendList.finishLoadMoreWithNoMoreData();
        } else {
            mSrlRecommendList.finishLoadMore();
            mSrlRecommendList.setNoMoreData(false);
        }
        // Page 1 replaces the list; later pages are appended below it.
        if (mPageNum <= 1) {
            mRecommendData.clear();
        }
        // A null or empty result still notifies the adapter, so a refreshed first page with no
        // results shows an empty grid.
        if (houseListModel.results != null && !houseListModel.results.isEmpty()) {
            mRecommendData.addAll(houseListModel.results);
        }
        mRecommendAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onFailure(Exception he, int requestCode) {
        super.onFailure(he, requestCode);
        // Only a failed house-list load-more is undone. A failed page 3 sets mPageNum back to 2,
        // so the next load-more asks for page 3 again; page 1 is left alone.
        if ((requestCode == URLConstant.HOUSE_LIST_ID || requestCode == URLConstant.HOT_HOUSE_LIST_ID) && mPageNum > 1) {
            mPageNum = mPageNum - 1;
        }
        mSrlRecommendList.finishRefresh();
        mSrlRecommendList.finishLoadMore();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_recommend_house;
    }
}
