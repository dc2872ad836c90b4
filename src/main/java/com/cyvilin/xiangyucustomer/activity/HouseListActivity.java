/*
 * Shows a paged list of rental listings, filtered by area or subway, rent, sort order, "more"
 * options and a search text, all kept in one request parameter map. Filter choices come from four
 * pop-up windows that are created on first use and are each handed that same map; a completed
 * choice resets to page 1 and asks for the list again. Replies are routed by request id through
 * onSuccess and onFailure, and a list reply either replaces or extends the adapter's backing list.
 * A bundle flag picks the layout: either a banner, a three-image section and an in-content filter
 * bar that gives way to a fixed header bar during scrolling, or the fixed header bar alone.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.HouseListAdapter;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseLocationActivity;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.BannerModel;
import com.cyvilin.xiangyucustomer.model.HouseInfoModel;
import com.cyvilin.xiangyucustomer.model.HouseListModel;
import com.cyvilin.xiangyucustomer.model.PrinceRangeModel;
import com.cyvilin.xiangyucustomer.model.ResponseAreaInfo;
import com.cyvilin.xiangyucustomer.model.ResponseBannersModel;
import com.cyvilin.xiangyucustomer.model.SortTypeModel;
import com.cyvilin.xiangyucustomer.model.SubwayInfoModel;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.HouseUtils;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;
import com.cyvilin.xiangyucustomer.utils.LogUtil;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.BannerView;
import com.cyvilin.xiangyucustomer.widget.HouseConditionButton;
import com.cyvilin.xiangyucustomer.widget.LocationPopWindow;
import com.cyvilin.xiangyucustomer.widget.MorePopWindow;
import com.cyvilin.xiangyucustomer.widget.PricePopWindow;
import com.cyvilin.xiangyucustomer.widget.SortPopWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 房源列表页
 */

public class HouseListActivity extends BaseLocationActivity {

    /**
     * Fixed header filter bar. It is the anchor that every filter window drops down from, and in
     * banner mode it is shown only once the in-content bar has scrolled up to the reference line.
     */
    private LinearLayout                          mLlHeadTab;
    private HouseConditionButton                  mHcbHeadLocation; //地区
    private HouseConditionButton                  mHcbHeadPrice;    //价格
    private HouseConditionButton                  mHcbHeadSort;     //排序
    private HouseConditionButton                  mHcbHeadMore;     //更多
    /**
     * Reference line for the sticky-header check: hideHeaderTab compares the in-content bar's
     * screen position with this view's.
     */
    private View                                  mLine;
    private NestedScrollView                      mNsvHouseList;
    private BannerView mHhbBanner;
    /**
     * In-content filter bar that scrolls with the banner. Its four buttons mirror the header
     * buttons and always receive the same text and selected state.
     */
    private LinearLayout                          mLlTab;
    private HouseConditionButton                  mHcbLocation;
    private HouseConditionButton                  mHcbPrice;
    private HouseConditionButton                  mHcbSort;
    private HouseConditionButton                  mHcbMore;
    private SmartRefreshLayout mRefreshLayout;
    private HouseListAdapter mHouseListAdapter;
    private TextView                              mTvSearch; //搜索框
    private LocationPopWindow mLocationPopWindow; //地区筛选窗
    private PricePopWindow mPricePopupWindow; //租金筛选窗
    private SortPopWindow mSortPopupWindow; //排序筛选窗
    private MorePopWindow mMorePopupWindow; //更多筛选窗

    private View      mVPopBackground; //背景
    private View      mLlRecommend;    //为你推荐模块
    private ImageView mImage1;
    private ImageView mImage2;
    private ImageView mImage3;
    private TextView mTvTitle1;
    private TextView mTvTitle2;
    private TextView mTvTitle3;
    private TextView mTvTitle4;
    private TextView mTvTitle5;
    private TextView mTvTitle6;
    private LinearLayout                          mLlImages;
    /**
     * Filled once in initData and handed to the price window when it is first created.
     */
    private List<PrinceRangeModel>                mPriceList          = new ArrayList<>();
    private List<SortTypeModel>                   mSortList           = new ArrayList<>();
    /**
     * Backing list of the adapter. It is changed in place and then notifyDataSetChanged is called,
     * so the adapter keeps the same list object.
     */
    private ArrayList<HouseInfoModel>             mHouseInfoModelList = new ArrayList<>();
    /**
     * Area entries for the location window. They are refilled in place with clear and addAll,
     * never replaced by a new list, and an empty list makes showArea ask for the data again
     * instead of opening.
     */
    private ArrayList<ResponseAreaInfo.CityInfo.AreaInfo> mAreaInfoLists      = new ArrayList<>();
    private FrameLayout                           mFlHouse;
    /**
     * One-based page number of the last list request. Load-more raises it before sending, and
     * every new filter or search sets it back to 1.
     */
    private int mCurrentPageNum = 1;

    /**
     * Single parameter map for the list request. initBundle, the search and location helpers and
     * getHouseList write into it, each filter window is given this same instance, and getHouseList
     * serialises all of it as JSON.
     */
    private Map<String, String> mGetHouseListMap = HttpParams.getNoTokenParamMap();

    /**
     * Subway lines for the location window, refilled in place like the area list. While it is
     * empty the location window is not opened.
     */
    private ArrayList<SubwayInfoModel.SubwayLine> mSubwayLines     = new ArrayList<>();
    private View                                            mNONetwork;
    private String                                          mSearch;
    private LinearLayout                                    mLlImage1;
    private LinearLayout                                    mLlImage3;
    private LinearLayout                                    mLlImage2;

    /**
     * Handles the result of the search screen started with request code 35. A result with no
     * intent is ignored, so the current filters and list stay as they are.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 35) {
            if (data == null) {
                return;
            }
            mSearch = data.getStringExtra("search");
            LogUtil.e("cq", "search= " + mSearch);
            // A new search and an area or subway choice exclude each other: the search replaces
            // the search text and clears any location filter, and the location listener likewise
            // clears the search. The list then restarts from page 1.
            setSearchCondition(mSearch);
            removeSelectedLocationCondition();
            mCurrentPageNum = 1;
            getHouseList(true, mCurrentPageNum);
        }
    }

    /**
     * Default label for the location buttons: "全" followed by the current city's name from
     * getCityModel, so a city named X gives "全X".
     */
    @NonNull
    private String getDefaultText() {
        return "全" + getCityModel().cityName;
    }

    /**
     * Wires the title bar. The search box opens the search screen, the left button closes this
     * page and the right button logs an event and opens the map view of listings.
     */
    @Override
    protected void initTitleBar() {

        ImageButton ibLeft = (ImageButton) findViewById(R.id.ib_left);
        ImageButton ibRight = (ImageButton) findViewById(R.id.ib_right);

        mTvSearch = (TextView) findViewById(R.id.tv_search);

        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toSearchActivity();
            }
        });

        ibLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ibRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEvent(mContext, "a_hp_home_map");
                UIHelper.showHouseOnMapActivity(mContext);
            }
        });
    }

    /**
     * 跳转到search界面
     */
    private void toSearchActivity() {
        // 如果在搜索界面进行了搜索，那就把搜索的结果返回，刷新当前页面的结果
        UIHelper.showSearch(this, 35);
    }

    /**
     * Reads the launch options. A missing banner flag reads as false, which picks the header-only
     * layout. houseType and rentType go into the request map only when they are non-empty, so an
     * empty value sends no such key. Always returns true.
     */
    @Override
    protected boolean initBundle(Bundle bundle) {
        if (bundle != null) {
            mIsShowBanner = bundle.getBoolean("house_list_show_banner");
            mSearch = bundle.getString("search", null);
            mRentType = bundle.getString("rentType", null);
            String houseType = bundle.getString("houseType", null);
            if (!StringUtils.isEmpty(houseType)) {
                mGetHouseListMap.put("houseType", houseType);
            }
            if (!StringUtils.isEmpty(mRentType)) {
                mGetHouseListMap.put("rentType", mRentType);
            }
        }
        return true;
    }

    private String mRentType;
    private View mEmptyView;
    private boolean mIsShowBanner;
    /**
     * Binds both filter bars with the same default texts, sets up the list and applies any launch
     * search. When a rent type came in, both "more" buttons start out selected. showHeaderBanner
     * picks the layout and runs only after every view it touches has been found, and
     * super.initView runs last.
     */
    @Override
    public void initView() {

        mLlHeadTab = (LinearLayout) findViewById(R.id.ll_head_tab);

        mHcbHeadLocation = (HouseConditionButton) findViewById(R.id.hcb_head_location);
        mHcbHeadPrice = (HouseConditionButton) findViewById(R.id.hcb_head_price);
        mHcbHeadSort = (HouseConditionButton) findViewById(R.id.hcb_head_sort);
        mHcbHeadMore = (HouseConditionButton) findViewById(R.id.hcb_head_more);

        mHcbHeadLocation.setConditionText(getDefaultText());
        mHcbHeadPrice.setConditionText(R.string.rent);
        mHcbHeadSort.setConditionText(R.string.sort);
        mHcbHeadMore.setConditionText(R.string.more);

        mLine = findViewById(R.id.v_line);

        mNsvHouseList = (NestedScrollView) findViewById(R.id.nsv_house_list);

        mHhbBanner = (BannerView) findViewById(R.id.hhb_banner);
        mHhbBanner.setDot(R.drawable.shape_house_list_banner_nor, R.drawable.shape_house_list_banner_pre);

        mLlImage1 = (LinearLayout) findViewById(R.id.ll_image1);
        mLlImage2 = (LinearLayout) findViewById(R.id.ll_image2);
        mLlImage3 = (LinearLayout) findViewById(R.id.ll_image3);
        mImage1 = (ImageView) findViewById(R.id.iv_image1);
        mImage2 = (ImageView) findViewById(R.id.iv_image2);
        mImage3 = (ImageView) findViewById(R.id.iv_image3);
        mTvTitle1 = (TextView) findViewById(R.id.tv_title1);
        mTvTitle2 = (TextView) findViewById(R.id.tv_title2);
        mTvTitle3 = (TextView) findViewById(R.id.tv_title3);
        mTvTitle4 = (TextView) findViewById(R.id.tv_title4);
        mTvTitle5 = (TextView) findViewById(R.id.tv_title5);
        mTvTitle6 = (TextView) findViewById(R.id.tv_title6);

        mLlTab = (LinearLayout) findViewById(R.id.ll_tab);
        mHcbLocation = (HouseConditionButton) findViewById(R.id.hcb_location);
        mHcbPrice = (HouseConditionButton) findViewById(R.id.hcb_price);
        mHcbSort = (HouseConditionButton) findViewById(R.id.hcb_sort);
        mHcbMore = (HouseConditionButton) findViewById(R.id.hcb_more);
        mHcbLocation.setConditionText(getDefaultText());
        mHcbPrice.setConditionText(R.string.rent);
        mHcbSort.setConditionText(R.string.sort);
        mHcbMore.setConditionText(R.string.more);

        if (!StringUtils.isEmpty(mRentType)) {
            mHcbHeadMore.setTextSelected(true);
            mHcbMore.setTextSelected(true);
        }

        initHouseListView();
        mEmptyView = findViewById(R.id.no_house);
        mNONetwork = findViewById(R.id.no_network);
        if (!TextUtils.isEmpty(mSearch)) {
            setSearchCondition(mSearch);
        }
        mVPopBackground = findViewById(R.id.v_pop_background);
        mLlRecommend = findViewById(R.id.tv_recommend);
        mLlImages = (LinearLayout) findViewById(R.id.ll_images);
        mFlHouse = (FrameLayout) findViewById(R.id.fl_house);
        showHeaderBanner();
        super.initView();
    }

    /**
     * Banner mode shows the carousel, the image section and the in-content bar, hides the header
     * bar and requests the banner data. The other mode shows only the header bar and pushes the
     * list container down by the bar's height.
     */
    private void showHeaderBanner() {
        if (isShowHeaderBanner()) {
            mHhbBanner.setVisibility(View.VISIBLE);
            mLlImages.setVisibility(View.VISIBLE);
            mLlTab.setVisibility(View.VISIBLE);
            mLlHeadTab.setVisibility(View.GONE);
            getBanner();
        } else {
            mHhbBanner.setVisibility(View.GONE);
            mLlImages.setVisibility(View.GONE);
            mLlTab.setVisibility(View.GONE);
            mLlHeadTab.setVisibility(View.VISIBLE);
            setHeadTabMarginTop();
        }
    }

    private boolean isShowHeaderBanner() {
        return mIsShowBanner;
    }

    /**
     * 初始化房源列表
     */
    private void initHouseListView() {
        // Pull-to-refresh is switched off here. The load-more listener set in initListener is what
        // pages the list.
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_house_list);
        mRefreshLayout.setEnableRefresh(false);

        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_house_list);

        rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Nested scrolling is off, so the NestedScrollView does the scrolling and its scroll
        // listener sees every movement that drives the sticky header.
        rv.setNestedScrollingEnabled(false);
        mHouseListAdapter = new HouseListAdapter(mContext, mHouseInfoModelList);
        rv.setAdapter(mHouseListAdapter);

        mHouseListAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<HouseInfoModel>() {
            @Override
            public void onItemClick(HouseInfoModel data, int position) {
                onEvent(mContext, "a_hp_home_list");
                // Opens the detail screen using the ids and rent type of the tapped row.
                UIHelper.showHousingDetail(mContext, data.houseId, data.roomsID, data.rentType, data.sfcontractId);
            }
        });

        rv.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * The price and sort lists must be filled before any filter window is created, because the
     * windows receive them when first shown. After that, page 1 of the list, the area data and the
     * subway data are requested, and each reply comes back separately in onSuccess.
     */
    @Override
    public void initData() {
        super.initData();

        //添加所有的租金选择
        initPriceData();

        //添加所有排序方式
        initSortData();

        getHouseList(true, mCurrentPageNum);

        getAreaCircle();

        getSubwayInfo();
    }

    private void getBanner() {
        // The banner request parameters depend on whether the rent type counts as joint rent, and
        // setData2Banner reads different reply keys for the same test. The request goes out
        // without a loading indicator.
        if (HouseUtils.isJointRent(mRentType)) {
            requestServerPostJson(false, "http://api.example/api/mobileAPI/v4_0/bannerDetailsAction/bannerList", URLConstant.GET_HOME_BANNER_ID, HttpParams.getHouseListJointRentBannerParam(getCityModel().cityCode));
        } else {
            requestServerPostJson(false, "http://api.example/api/mobileAPI/v4_0/bannerDetailsAction/bannerList", URLConstant.GET_HOME_BANNER_ID, HttpParams.getHouseListBannerParam(getCityModel().cityCode));
        }
    }

    /**
     * 将排序方式放到集合里面
     */
    private void initSortData() {
        // Each entry pairs a display label with the sort key given to the sort window. The default
        // entry carries an empty key.
        mSortList.add(new SortTypeModel("默认排序", ""));
        mSortList.add(new SortTypeModel("租金升序", "priceASC"));
        mSortList.add(new SortTypeModel("租金降序", "priceDESC"));
        mSortList.add(new SortTypeModel("面积升序", "areaASC"));
        mSortList.add(new SortTypeModel("面积降序", "areaDESC"));
        mSortList.add(new SortTypeModel("新上房源", "dateDESC"));

    }

    /**
     * 将各种价格范围放到集合里面
     */
    private void initPriceData() {
        // Each entry is a label with a lower and an upper bound as strings. The "不限" entry leaves
        // both bounds empty, and the open-ended ranges leave one bound empty, for example
        // "7000元以上" with lower "7000" and upper "".
        mPriceList.add(new PrinceRangeModel("不限", "", ""));
        mPriceList.add(new PrinceRangeModel("1500元以下", "0", "1500"));
        mPriceList.add(new PrinceRangeModel("1500-2500元", "1500", "2500"));
        mPriceList.add(new PrinceRangeModel("2500-4000元", "2500", "4000"));
        mPriceList.add(new PrinceRangeModel("4000-5500元", "4000", "5500"));
        mPriceList.add(new PrinceRangeModel("5500-7000元", "5500", "7000"));
        mPriceList.add(new PrinceRangeModel("7000元以上", "7000", ""));
    }

    /**
     * 获取房源列表
     */
    private void getHouseList(Boolean showLoading, int pageNum) {
        // The page number is written into the shared map and the whole map is sent, so every
        // filter currently set goes with each page. For example, page 3 adds "pageNum":"3" next to
        // any searchStr or rentType.
        mGetHouseListMap.put("pageNum", String.valueOf(pageNum));
        String param = GsonUtils.toJsonString(mGetHouseListMap);
        requestServerPostJson(showLoading, StringUtils.getTokenUrl("/mobileAPI/v4_0/appTenantAction/houseList"),
            URLConstant.HOUSE_LIST_ID, param);
    }

    /**
     * 重设是否显示没网刷新页面
     */
    private void isShowNoNetwork(int visibility) {
        // Shows or hides the no-network view. onFailure shows it for a failed list request, and a
        // successful list reply hides it.
        mNONetwork.setVisibility(visibility);
    }

    @Override
    protected void initListener() {
        super.initListener();
        //地区筛选点击
        mHcbHeadLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showArea();
            }
        });

        //租金筛选点击
        mHcbHeadPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrice();
            }
        });

        //排序筛选点击
        mHcbHeadSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSort();
            }
        });

        //更多筛选点击
        mHcbHeadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMore();
            }
        });

        //地区筛选点击
        mHcbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToTab("area");
            }
        });

        //租金筛选点击
        mHcbPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToTab("price");
            }
        });

        //排序筛选点击
        mHcbSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToTab("sort");
            }
        });

        //更多筛选点击
        mHcbMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToTab("more");
            }
        });

        //没网页面点击重新加载
        mNONetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries the page number that was last requested, so a failed page-1 request or a
                // failed load-more is sent again unchanged.
                getHouseList(true, mCurrentPageNum);
            }
        });

        mVPopBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the dimmed background closes whichever filter window is open. That
                // window's dismiss listener then hides the background.
                dismissOthersPpw(true, true, true, true);
            }
        });

        //筛选列表刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets to page 1 so setHouseListData replaces the list instead of appending to
                // it.
                mCurrentPageNum = 1;
                getHouseList(false, mCurrentPageNum);
            }
        });

        //筛选列表加载更多
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is raised before the request. setHouseListData reads it to
                // decide whether to append, and if the page comes back empty it stops further
                // loading.
                mCurrentPageNum++;
                getHouseList(false, mCurrentPageNum);
            }
        });

        mLlRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the recommendation list taken from the most recent list reply; the module
                // is only visible when that list is non-empty.
                UIHelper.showRecommendHouse(mContext, mRecommendData, "为你推荐");
            }
        });

        // Every scroll change re-checks which filter bar should be visible.
        mNsvHouseList.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //控制header tab的显示状态
                hideHeaderTab();
            }
        });

        mLlImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each image slot maps to the same index in the image-section data. Index 0 is the
                // first image, and so on up to index 2.
                getHouseType(0);
            }
        });

        mLlImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getHouseType(1);
            }
        });

        mLlImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getHouseType(2);
            }
        });
    }

    /**
     * Sticky header logic for banner mode. While the in-content bar sits lower on screen than the
     * reference line, the header bar is hidden. Once scrolling brings the bar to or above the
     * line, the header bar appears. For example, bar y=600 and line y=200 hides it, and bar y=150
     * shows it. Without the banner the header bar is always shown.
     */
    private void hideHeaderTab() {
        if (isShowHeaderBanner()) {
            int[] location1 = new int[2];
            mLlTab.getLocationOnScreen(location1);

            int[] location2 = new int[2];
            mLine.getLocationOnScreen(location2);
            if (location1[1] > location2[1]) {
                mLlHeadTab.setVisibility(View.GONE);
            } else {
                mLlHeadTab.setVisibility(View.VISIBLE);
            }
        } else {
            mLlHeadTab.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens a new list from an image slot. Its parameterData JSON is read for fewRoom and
     * searchStr. A non-empty fewRoom opens a house list with the current rent type, otherwise a
     * business list is opened with the searchStr value. A position past the list, missing data or
     * unparsable JSON opens nothing.
     */
    private void getHouseType(int position) {
        if (mImagesModel != null && mImagesModel.bannerDetailsList != null && position < mImagesModel.bannerDetailsList.size()) {
            String paramStr = mImagesModel.bannerDetailsList.get(position).parameterData;
            try {
                String businessType = GsonUtils.getValue(paramStr, "searchStr");
                String fewRoom = GsonUtils.getValue(paramStr, "fewRoom");
                if (!StringUtils.isEmpty(fewRoom)) {
                    UIHelper.showHouseList(mContext, mRentType, fewRoom);
                } else {
                    UIHelper.showBusinessHouseList(mContext, "2", businessType);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示更多筛选窗
     */
    private void showMore() {
        onEvent(mContext, "a_hp_home_more");
        showMorePopWindow();
    }

    /**
     * 显示排序筛选窗
     */
    private void showSort() {
        onEvent(mContext, "a_hp_home_sort");
        showSortPopWindow();
    }

    /**
     * 显示租金筛选窗
     */
    private void showPrice() {
        onEvent(mContext, "a_hp_home_translate");
        showPricePopWindow();
    }

    /**
     * 显示地区筛选窗，数据未加载时重新请求
     */
    private void showArea() {
        // Closes any other filter window first. If the location window itself was open, the tap
        // only closes it, so a second tap on the same button toggles it off.
        onEvent(mContext, "a_hp_home_allbeijing");
        dismissOthersPpw(false, true, true, true);
        if (isDismissUs(mLocationPopWindow)) {
            return;
        }
        mHcbHeadLocation.setArrowSelected(true);

        // Area data and subway data are both required. Whichever is missing is requested again and
        // the window stays closed until a later tap finds both lists filled.
        if (mAreaInfoLists.isEmpty()) {
            ToastUtil.showToast(mContext, "获取数据失败,请稍后再试!");
            getAreaCircle();
            return;
        }

        if (mSubwayLines.isEmpty()) {
            ToastUtil.showToast(mContext, "获取数据失败,请稍后再试!");
            getSubwayInfo();
            return;
        }

        showLocationPopWindow();
    }

    /**
     * 滚动到筛选栏后显示对应的筛选窗
     */
    private void moveToTab(final String tab) {
        // Scrolls to the in-content bar's top offset inside the scroll view before opening the
        // window for tab.
        scrollToPosition(tab, mNsvHouseList, mLlTab.getTop());
    }

    /**
     * 滚动到指定位置，并添加动画结束监听
     */
    public void scrollToPosition(final String tab, final NestedScrollView nestedScrollView, final int startPosition) {
        // Animates the scroll view's scrollY property from its current value to startPosition over
        // 300 ms.
        ObjectAnimator scrollYAnimator = ObjectAnimator.ofInt(nestedScrollView, "scrollY", startPosition);
        scrollYAnimator.setDuration(300);
        scrollYAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the scroll is done, the header bar is forced visible so the window has its
                // anchor, and then the window for the given tab is opened. A tab value other than
                // the four names opens nothing.
                mLlHeadTab.setVisibility(View.VISIBLE);
                switch (tab) {
                    case "area":
                        showArea();
                        break;
                    case "price":
                        showPrice();
                        break;
                    case "sort":
                        showSort();
                        break;
                    case "more":
                        showMore();
                        break;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        scrollYAnimator.start();
    }

    /**
     * 显示地区类型窗口
     */
    private void showLocationPopWindow() {
        // Created once with the area list, the subway list and the shared map. The dismiss and
        // selection listeners below are set again on every call.
        if (mLocationPopWindow == null) {
            mLocationPopWindow = new LocationPopWindow(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, mAreaInfoLists,
                    mSubwayLines, mGetHouseListMap);
        }
        /** popWindow消失监听方法**/
        mLocationPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On any dismissal the header arrow is reset, the dimmed background is hidden and
                // the header bar visibility is checked again.
                mHcbHeadLocation.setArrowSelected(false);
                showPopBackground(false);
                hideHeaderTab();
            }
        });

        mLocationPopWindow.setLocationPopWindowListener(new LocationPopWindow.LocationPopWindowListener() {
            @Override
            public void getAreaScreen(String string) {
                // A location choice clears the search text and searchStr before reloading, the
                // reverse of what onActivityResult does for a new search.
                setSearchCondition(null);
                selectedConditionFinish(mHcbHeadLocation, mHcbLocation, string, true, mLocationPopWindow);
            }
        });

        mLocationPopWindow.setOutsideTouchable(false);
        showPpw(mLocationPopWindow);
    }

    /**
     * 显示更多类型窗口
     */
    private void showMorePopWindow() {
        // Follows the same toggle pattern as showArea: close other windows, close this one if it
        // is open, otherwise mark the arrow and show it. The window and its listeners are set up
        // only once.
        dismissOthersPpw(true, true, true, false);
        if (isDismissUs(mMorePopupWindow)) {
            return;
        }
        mHcbHeadMore.setArrowSelected(true);
        if (mMorePopupWindow == null) {
            mMorePopupWindow = new MorePopWindow(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, mGetHouseListMap);
            /** popWindow消失监听方法**/
            mMorePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mHcbHeadMore.setArrowSelected(false);
                    showPopBackground(false);
                    hideHeaderTab();
                }
            });

            mMorePopupWindow.setMorePopWindowListener(new MorePopWindow.MorePopWindowListener() {
                @Override
                public void getPriceScreen(String string) {
                    // The "more" buttons are shown as selected only while the shared map holds a
                    // non-empty rentType or houseType. Clearing both options puts the buttons back
                    // to unselected, whatever label the window sends.
                    boolean iSSelected = true;
                    if (TextUtils.isEmpty(mGetHouseListMap.get("rentType"))
                        && TextUtils.isEmpty(mGetHouseListMap.get("houseType"))) {
                        iSSelected = false;
                    }
                    selectedConditionFinish(mHcbHeadMore, mHcbMore, string, iSSelected, mMorePopupWindow);
                }
            });

            mMorePopupWindow.setOutsideTouchable(false);
        }

        showPpw(mMorePopupWindow);
    }

    /**
     * 显示排序类型窗口
     */
    private void showSortPopWindow() {
        dismissOthersPpw(true, true, false, true);
        if (isDismissUs(mSortPopupWindow)) {
            return;
        }
        mHcbHeadSort.setArrowSelected(true);
        // Built once with the sort list and the shared map. Every sort choice marks the sort
        // buttons as selected, the default one included.
        if (mSortPopupWindow == null) {
            mSortPopupWindow = new SortPopWindow(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, mSortList, mGetHouseListMap);
            /** popWindow消失监听方法**/
            mSortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mHcbHeadSort.setArrowSelected(false);
                    showPopBackground(false);
                    hideHeaderTab();
                }
            });

            mSortPopupWindow.setSortPopWindowListener(new SortPopWindow.SortPopWindowListener() {
                @Override
                public void getPriceScreen(String string) {
                    selectedConditionFinish(mHcbHeadSort, mHcbSort, string, true, mSortPopupWindow);
                }
            });
        }
        mSortPopupWindow.setOutsideTouchable(false);
        showPpw(mSortPopupWindow);
    }

    /**
     * 显示价格类型窗口
     */
    private void showPricePopWindow() {
        dismissOthersPpw(true, false, true, true);
        if (isDismissUs(mPricePopupWindow)) {
            return;
        }
        mHcbHeadPrice.setArrowSelected(true);
        if (mPricePopupWindow == null) {
            // Built once with the price list and the shared map.
            mPricePopupWindow = new PricePopWindow(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, mPriceList, mGetHouseListMap);
            /** popWindow消失监听方法**/
            mPricePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mHcbHeadPrice.setArrowSelected(false);
                    showPopBackground(false);
                    hideHeaderTab();
                }
            });

            mPricePopupWindow.setPricePopWindowListener(new PricePopWindow.PricePopWindowListener() {
                @Override
                public void getPriceScreen(String string) {
                    boolean selected;
                    // Choosing "不限" puts the label back to "租金" and unselects the buttons, while
                    // any real range shows its own label as selected.
                    if (StringUtils.isEquals("不限", string)) {
                        selected = false;
                        string = "租金";
                    } else {
                        selected = true;
                    }
                    selectedConditionFinish(mHcbHeadPrice, mHcbPrice, string, selected, mPricePopupWindow);
                }
            });
        }
        mPricePopupWindow.setOutsideTouchable(false);
        showPpw(mPricePopupWindow);
    }

    /**
     * 判断窗口是否有显示，如果有的话，隐藏
     */
    private boolean isDismissUs(PopupWindow popupWindow) {
        // Closes the window and returns true only when it exists and is showing. A null or hidden
        // window gives false, and that lets the caller go on to open it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return false;
    }

    /**
     * 隐藏其他筛选类型显示窗口，有窗口被隐藏时返回true
     */
    private boolean dismissOthersPpw(boolean isDismissLocation, boolean isDismissPrice, boolean isDismissSort, boolean isDismissMore) {
        // Closes at most one window and returns at the first match, checking in the order more,
        // sort, price, location and skipping any flag that is false. The show methods pass false
        // for their own window, so a second tap is left for isDismissUs to handle as a toggle.
        if (isDismissMore && mMorePopupWindow != null && mMorePopupWindow.isShowing()) {
            mMorePopupWindow.dismiss();
            return true;
        }

        if (isDismissSort && mSortPopupWindow != null && mSortPopupWindow.isShowing()) {
            mSortPopupWindow.dismiss();
            return true;
        }

        if (isDismissPrice && mPricePopupWindow != null && mPricePopupWindow.isShowing()) {
            mPricePopupWindow.dismiss();
            return true;
        }

        if (isDismissLocation && mLocationPopWindow != null && mLocationPopWindow.isShowing()) {
            mLocationPopWindow.dismiss();
            return true;
        }
        return false;
    }

    /**
     * 显示窗口
     */
    private void showPpw(PopupWindow popupWindow) {
        // Below API 24 the window drops down directly under the header bar.
        if (Build.VERSION.SDK_INT < 24) {
            popupWindow.showAsDropDown(mLlHeadTab);
        } else {
            // 7.0及以上直接按header tab在屏幕上的位置显示
            mLlHeadTab.post(new Runnable(){
                @Override
                public void run() {
                    // The position is read in a posted runnable so it reflects the header bar's
                    // final layout. The window's top is placed at the bar's screen y plus its
                    // height; for example, y=120 and height 96 place it at y=216.
                    int[] location1 = new int[2];
                    mLlHeadTab.getLocationOnScreen(location1);
                    int h = mLlHeadTab.getHeight();
                    LogUtil.e("cq", "x= " + location1[0] + "y= " + location1[1]);
                    popupWindow.showAtLocation(mLlHeadTab, Gravity.NO_GRAVITY, 0, location1[1] + h);
                }
            });
        }

        // The background is dimmed right away, even while on API 24 and above the window itself
        // appears only once the posted runnable runs.
        showPopBackground(true);
    }


    /**
     * 设置是否显示背景
     */
    private void showPopBackground(boolean isShow) {
        mVPopBackground.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 筛选条件结束，重新加载列表并设置筛选条件字段
     */
    private void selectedConditionFinish(HouseConditionButton hcbHeadButton, HouseConditionButton hcbButton, String
            string, boolean selected, PopupWindow popupWindow) {
        // Dismissing first runs the window's dismiss listener, which resets the arrow and hides
        // the background. The list then restarts at page 1, and both filter bars get the same
        // label and selected state.
        popupWindow.dismiss();
        mCurrentPageNum = 1;
        getHouseList(true, mCurrentPageNum);
        hcbHeadButton.setConditionText(string);
        hcbHeadButton.setTextSelected(selected);
        hcbButton.setConditionText(string);
        hcbButton.setTextSelected(selected);
    }

    private void getSubwayInfo() {
        // Subway data is requested without a token and without a loading indicator. The reply is
        // handled in setSubwayData.
        requestServerPostJson(false,
                "/mobileAPI/v4_0/subWayAndCircleForAppAction/getSubWayInfoForApp",
                URLConstant.GET_SUBWAY_INFO_ID,
                GsonUtils.toJsonString(HttpParams.getNoTokenParamMap()));
    }

    /**
     * 清除已选的地区筛选条件
     */
    private void removeSelectedLocationCondition() {
        //地铁的标识
        setNullToLocation("subwayLines", "subwayStations");
        //片区的标识
        setNullToLocation("inDistrict", "businessCircleCd");
        // After the location keys are removed, both location buttons go back to the whole-city
        // label and are shown as unselected.
        String defaultText = getDefaultText();
        mHcbLocation.setConditionText(defaultText);
        mHcbLocation.setTextSelected(false);
        mHcbHeadLocation.setConditionText(defaultText);
        mHcbHeadLocation.setTextSelected(false);
    }

    /**
     * 设置搜索条件，为空时清除
     */
    private void setSearchCondition(String search) {
        // A null or empty search shows the search hint and removes searchStr, so the next request
        // carries no search. Any other value is shown in the box and sent.
        if (StringUtils.isEmpty(search)) {
            mTvSearch.setText(R.string.search);
            mGetHouseListMap.remove("searchStr");
        } else {
            mTvSearch.setText(search);
            mGetHouseListMap.put("searchStr", search);
        }
    }

    /**
     * 清除地区相关的筛选参数
     */
    private void setNullToLocation(String line, String stations) {
        // Besides the two given keys, x and y are always removed, so clearing either the subway
        // pair or the area pair also drops any coordinates.
        mGetHouseListMap.remove(line);
        mGetHouseListMap.remove(stations);
        mGetHouseListMap.remove("x");
        mGetHouseListMap.remove("y");
    }

    /**
     * 获取板块数据
     */
    private void getAreaCircle() {
        // Area data is requested without a token and without a loading indicator. The reply is
        // handled in setAreaListData.
        requestServerPostJson(false, "/mobileAPI/v4_0/subWayAndCircleForAppAction/getCircleForApp", URLConstant.GET_CIRCLE_ID, GsonUtils.toJsonString(HttpParams.getNoTokenParamMap()));
    }

    /**
     * 设置页面点击back的时候的响应方法，如果高筛还没缩回去，则需要把高筛缩回去，而不是关闭activity
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open filter window and consumes the key. Only when no window was
        // open does the page handle back as usual.
        if (KeyEvent.KEYCODE_BACK == keyCode && dismissOthersPpw(true, true, true, true)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSuccess(String result, int requestCode) {
        // Dispatches each reply by the request id it was sent with. Ids not listed here are left
        // to the base class.
        super.onSuccess(result, requestCode);
        switch (requestCode) {
            case URLConstant.HOUSE_LIST_ID:
                //获取房源列表
                isShowNoNetwork(View.GONE);
                setHouseListData(result);
                break;

            case URLConstant.GET_HOME_BANNER_ID:
                setData2Banner(result);
                break;

            case URLConstant.GET_CIRCLE_ID:
                //获取板块列表成功
                setAreaListData(result);
                break;

            case URLConstant.GET_SUBWAY_INFO_ID:
                //获取地铁线路数据成功
                setSubwayData(result);
                break;
        }
    }

    @Override
    protected void hideLoading(int requestCode) {
        // Only list requests clear the loading indicator. The banner, area and subway requests are
        // sent without one.
        if (requestCode == URLConstant.HOUSE_LIST_ID) {
            hideLoading();
        }
    }

    private ResponseBannersModel mImagesModel;
    /**
     * 设置数据到banner中
     */
    private void setData2Banner(String result) {
        // The reply is a map from string keys to banner groups. Which pair of keys is read, one
        // for the carousel and one for the image section, depends on the rent type, the same test
        // getBanner uses.
        Map map = GsonUtils.toMaps(result, new TypeToken<Map<String, ResponseBannersModel>>() {}.getType());
        ResponseBannersModel model;
        if (HouseUtils.isJointRent(mRentType)) {
            model = (ResponseBannersModel) map.get("1000600010013");
            mImagesModel = (ResponseBannersModel) map.get("1000600010014");
        } else {
            model = (ResponseBannersModel) map.get("1000600010011");
            mImagesModel = (ResponseBannersModel) map.get("1000600010012");
        }

        // The carousel is hidden when its group is missing or empty.
        if (model != null && model.bannerDetailsList != null && !model.bannerDetailsList.isEmpty()) {
            mHhbBanner.setVisibility(View.VISIBLE);
            mHhbBanner.setData(model.bannerDetailsList);
        } else {
            mHhbBanner.setVisibility(View.GONE);
        }

        // 需要三张图片才显示图片区
        if (mImagesModel != null && mImagesModel.bannerDetailsList != null && mImagesModel.bannerDetailsList.size() >= 3) {
            // Images 0, 1 and 2 each fill one image slot with rounded corners plus two title
            // lines. Entries beyond the third are not shown, but mImagesModel keeps them.
            mLlImages.setVisibility(View.VISIBLE);
            BannerModel bannerModel = mImagesModel.bannerDetailsList.get(0);
            ImageLoader.displayRoundedCorner(mContext, mImage1, 4, bannerModel.imageUrl, 12);
            mTvTitle1.setText(bannerModel.title);
            mTvTitle2.setText(bannerModel.title1);

            bannerModel = mImagesModel.bannerDetailsList.get(1);
            ImageLoader.displayRoundedCorner(mContext, mImage2, 4, bannerModel.imageUrl, 12);
            mTvTitle3.setText(bannerModel.title);
            mTvTitle4.setText(bannerModel.title1);

            bannerModel = mImagesModel.bannerDetailsList.get(2);
            ImageLoader.displayRoundedCorner(mContext, mImage3, 4, bannerModel.imageUrl, 12);
            mTvTitle5.setText(bannerModel.title);
            mTvTitle6.setText(bannerModel.title1);
        } else {
            mLlImages.setVisibility(View.GONE);
        }
    }

    /**
     * 设置地铁线路信息
     */
    private void setSubwayData(String result) {
        // If parsing yields nothing, the previous subway list is kept. Otherwise a "不限" line goes
        // in at index 0 and the list is replaced, so the first entry in the window is the no-limit
        // choice.
        SubwayInfoModel.SubwayLineList subwayLineListModel = GsonUtils.toObject(result, SubwayInfoModel.SubwayLineList.class);
        if (subwayLineListModel == null) {
            return;
        }
        SubwayInfoModel.SubwayLine subwayLine = new SubwayInfoModel.SubwayLine();
        subwayLine.lineName = getString(R.string.unlimited);
        //地铁线路第一项设置不限标签
        subwayLineListModel.lineList.add(0, subwayLine);
        mSubwayLines.clear();
        mSubwayLines.addAll(subwayLineListModel.lineList);
    }

    /**
     * 设置板块数据
     */
    private void setAreaListData(String result) {
        // The area entries are the children of the parsed city info.
        ResponseAreaInfo.CityInfo areaInfo = GsonUtils.toObject(result, ResponseAreaInfo.CityInfo.class);
        //板块第一项设置不限标签
        List<ResponseAreaInfo.CityInfo.AreaInfo> areaInfoList = areaInfo.children;
        // As with the subway lines, an "unlimited" entry is put at index 0 before the areas
        // replace the contents of mAreaInfoLists.
        ResponseAreaInfo.CityInfo.AreaInfo firstcityinfo = new ResponseAreaInfo.CityInfo.AreaInfo();
        firstcityinfo.text = getString(R.string.unlimited);
        areaInfoList.add(0, firstcityinfo);
        mAreaInfoLists.clear();
        mAreaInfoLists.addAll(areaInfoList);
    }

    private List<HouseInfoModel> mRecommendData;

    /**
     * 设置房源列表数据
     */
    private void setHouseListData(String result) {
        HouseListModel model = GsonUtils.toObject(result, HouseListModel.class);
        // The recommendation list is taken from every reply, even an empty page, but the recommend
        // module's visibility is only updated when the page has results.
        mRecommendData = model.personList;
        List<HouseInfoModel> results = model.results;
        // mCurrentPageNum decides whether the reply replaces or appends. Page 1 replaces the list
        // and later pages append. An empty later page shows a toast, ends load-more and keeps what
        // is already listed. An empty page 1 clears the list and shows the empty view.
        if (results == null || results.isEmpty()) {
            if (mCurrentPageNum > 1) {
                ToastUtil.showToast(mContext, R.string.no_more_data);
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                mHouseInfoModelList.clear();
                mHouseListAdapter.notifyDataSetChanged();
                mEmptyView.setVisibility(View.VISIBLE);
                mRefreshLayout.setNoMoreData(true);
            }
        } else {
            mEmptyView.setVisibility(View.GONE);
            if (mCurrentPageNum <= 1) {
                mHouseInfoModelList.clear();
            }
            // When the current page is at or past totalPageCount, load-more is ended for good; for
            // example, page 2 of 2 stops paging. Otherwise the spinners stop and more pages stay
            // allowed.
            if (mCurrentPageNum >= model.totalPageCount) {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.setNoMoreData(false);
            }
            mHouseInfoModelList.addAll(results);
            mHouseListAdapter.notifyDataSetChanged();
            if (mRecommendData != null && !mRecommendData.isEmpty()) {
                mLlRecommend.setVisibility(View.VISIBLE);
            } else {
                mLlRecommend.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs after layout so the header bar's height is known. The list container is then pushed
     * down by that height and sits below the fixed bar instead of under it.
     */
    private void setHeadTabMarginTop() {
        mLlHeadTab.post(new Runnable() {
            @Override
            public void run() {
                int headerHeight = mLlHeadTab.getHeight();
                // 获取并更改布局参数
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mFlHouse.getLayoutParams();
                mlp.setMargins(0, headerHeight, 0, 0);
                mFlHouse.requestLayout();
            }
        });


    }

    @Override
    protected void onFailure(Exception e, int requestCode) {
        // Any failed request stops the refresh and load-more spinners and closes an open filter
        // window. Only a failed list request shows the no-network view.
        super.onFailure(e, requestCode);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (URLConstant.HOUSE_LIST_ID == requestCode) {
            //如果获取房源列表失败
            isShowNoNetwork(View.VISIBLE);
        }
        dismissOthersPpw(true, true, true, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any open filter window when the page is paused, so none is still showing when the
        // user comes back.
        dismissOthersPpw(true, true, true, true);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_housing_list;
    }

}
