/*
 * Shows a paged, filterable list of rental houses for the current city, fetched from the server
 * with one shared parameter map. Launch extras, the search screen's result and four filter popups
 * (location, price, rent type, more) each write keys into mGetHouseListMap, reset the page to 1
 * and re-request, while pull-to-refresh and load-more change only the page. The location popup
 * fetches districts and subway lines on demand and puts an unlimited entry at index 0 of each
 * list. Each popup is built on its first open and reused, and opening one first closes any other.
 * Server replies are routed by request id in onSuccess and both onFailure overloads.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.OtherCityAreaAdapter;
import com.cyvilin.xiangyucustomer.adapter.OtherCityBusinessCircleAdapter;
import com.cyvilin.xiangyucustomer.adapter.OtherCityHouseListAdapter;
import com.cyvilin.xiangyucustomer.adapter.OtherCityPopPriceAdapter;
import com.cyvilin.xiangyucustomer.adapter.OtherCitySubwayAdapter;
import com.cyvilin.xiangyucustomer.adapter.OtherCitySubwayStationAdapter;
import com.cyvilin.xiangyucustomer.adapter.OtherPopRentTypeAdapter;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseLocationActivity;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.CityModel;
import com.cyvilin.xiangyucustomer.model.MoreTabModel;
import com.cyvilin.xiangyucustomer.model.OtherCityAreaModel;
import com.cyvilin.xiangyucustomer.model.OtherCityHouseListModel;
import com.cyvilin.xiangyucustomer.model.OtherCitySubwayModel;
import com.cyvilin.xiangyucustomer.model.PrinceRangeModel;
import com.cyvilin.xiangyucustomer.model.RentTypeModel;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.HouseUtils;
import com.cyvilin.xiangyucustomer.utils.LogUtil;
import com.cyvilin.xiangyucustomer.utils.PopupWindowHelper;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.view.other_city_rent_view.MoreAcreageView;
import com.cyvilin.xiangyucustomer.view.other_city_rent_view.MoreHouseDecorateView;
import com.cyvilin.xiangyucustomer.view.other_city_rent_view.MoreHouseLabelView;
import com.cyvilin.xiangyucustomer.view.other_city_rent_view.MoreHouseTowardView;
import com.cyvilin.xiangyucustomer.view.other_city_rent_view.MoreHouseTypeView;
import com.cyvilin.xiangyucustomer.widget.HouseConditionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Extends the location base activity, which supplies mBdLocation for the nearby filter, the
 * request helpers and the onSuccess/onFailure callbacks this class overrides.
 */
public class OtherCityHouseListActivity extends BaseLocationActivity {

    /**
     * Read once in initView and then used for the city id in every request URL, so it must be set
     * before initData sends the first list request.
     */
    private CityModel mCityModel;
    private RecyclerView mRlArea;
    private RecyclerView mRlBusinessCircle;
    private RecyclerView mRlSubwayLine;
    private RecyclerView mRlSubwayStation;

    /**
     * Preset price ranges, filled once in initPriceData; index 0 has empty bounds, which
     * byPrinceGetHouse turns into an empty price parameter.
     */
    private List<PrinceRangeModel> mPriceList = new ArrayList<>();
    /**
     * Districts from the server with a synthetic unlimited entry at index 0; while it is empty,
     * each click on the location button fetches it again.
     */
    private ArrayList<OtherCityAreaModel> mAreaInfoLists = new ArrayList<>();
    private ArrayList<OtherCityAreaModel.BusinessBean> mBusinessCircleList = new ArrayList<>();
    /**
     * Subway lines with a synthetic unlimited entry at index 0; only filled by setSubwayData when
     * the server returns at least one line.
     */
    private ArrayList<OtherCitySubwayModel> mSubwayLines = new ArrayList<>();
    private ArrayList<OtherCitySubwayModel.SubwayStationBean> mSubwayStations = new ArrayList<>();

    private MoreHouseTypeView mHouseType;
    private MoreAcreageView mHouseAcreage;
    private MoreHouseTowardView mHouseToward;
    private MoreHouseDecorateView mHouseDecorate;
    private MoreHouseLabelView mHouseLabel;

    private OtherCitySubwayStationAdapter mSubwayStationAdapter;
    private OtherCityAreaAdapter mAreaAdapter;
    private OtherCityBusinessCircleAdapter mBusinessCircleAdapter;
    private OtherCitySubwayAdapter mSubwayAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private OtherCityHouseListAdapter mHouseListAdapter;
    /**
     * Backing list shared with mHouseListAdapter, so it is cleared and appended in place and the
     * adapter is notified rather than replaced.
     */
    private List<OtherCityHouseListModel.HouseListBean> mHouseInfoModelList;
    private PopupWindow mLocationPopupWindow;
    private PopupWindow mPricePopupWindow;
    private PopupWindow mRentTypePopupWindow;
    private PopupWindow mMorePopupWindow;

    private TextView mTvArea;
    private TextView mTvSubway;
    private TextView mTvNearby;
    private HouseConditionButton mHcbLocation;
    private HouseConditionButton mHcbPrice;
    private HouseConditionButton mHcbRentType;
    private HouseConditionButton mHcbMore;
    private View mEmptyView;
    private View mNONetwork;
    /**
     * Anchor view under which every filter popup is shown by showPpw.
     */
    private View mLine;
    /**
     * Overlay shown while any popup is open; tapping it closes the open popup.
     */
    private View mVPopBackground;
    private TextView mTvSearch;

    /**
     * Page sent with the next list request; filter changes and pull-to-refresh reset it to 1 and
     * load-more increments it before requesting.
     */
    private int mCurrentPageNum = 1;
    private String mSearch;
    /**
     * Accumulates every filter as request parameters and is sent whole with each list request, so
     * a filter stays in effect until its key is overwritten or removed.
     */
    private Map<String, String> mGetHouseListMap = new ArrayMap<>();
    private List<RentTypeModel> mRentTypeList;
    /**
     * These four flags record whether each filter currently has a condition applied; dismissing a
     * popup resets its button's highlight to the flag, because opening the popup highlights the
     * button regardless.
     */
    private boolean mLocationSelected;
    private boolean mPriceSelected;
    private boolean mRentTypeSelected;
    private boolean mMoreSelected;

    /**
     * Starts the list with a search keyword, which initBundle stores and initView applies as the
     * keywords parameter.
     */
    public static void actionStart(Context context, String search) {
        Intent intent = new Intent(context, OtherCityHouseListActivity.class);
        intent.putExtra("search", search);
        context.startActivity(intent);
    }
    /**
     * Starts the list with a rent type and a second value whose meaning depends on the type; see
     * initBundle.
     */
    public static void actionStart(Context context, String rentType,String other) {
        Intent intent = new Intent(context, OtherCityHouseListActivity.class);
        intent.putExtra("rentType", rentType);
        intent.putExtra("other", other);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_other_city_house_list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 35 is the request code toSearchActivity passes to the search screen, so only its result
        // is handled here.
        if (requestCode == 35){
            if (data == null) return;
            String search = data.getStringExtra("search");
            LogUtil.e("cq", "search= " + search);
            // A keyword search replaces any location filter: district, business circle, subway
            // line, station and nearby coordinates are removed and the location button returns to
            // its default label before page 1 is reloaded.
            setSearchCondition(search);
            removeSelectedLocationCondition();
            mLocationSelected = false;
            mHcbLocation.setSelected(false);
            mHcbLocation.setConditionText(getDefaultText());
            mCurrentPageNum = 1;
            getHouseList(true, mCurrentPageNum);
        }
    }

    @NonNull
    private String getDefaultText() {
        return "全" + getCityModel().cityName;
    }

    @Override
    protected void initTitleBar() {
        // mTvSearch is found here and used by setSearchCondition, so this must run before initView
        // applies a launch keyword.
        ImageButton ibLeft = findViewById(R.id.ib_left);
        ImageButton ibRight = findViewById(R.id.ib_right);
        mTvSearch = findViewById(R.id.tv_search);
        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSearchActivity();
            }
        });

        ibLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ibRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEvent(mContext, "a_hp_home_map");
                UIHelper.showOtherCityHouseOnMap(mContext);
            }
        });
    }

    private void toSearchActivity() {
        UIHelper.showSearch(this,35);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // mSearch is null when the activity was started without a search extra.
        mSearch = bundle.getString("search",null);
        String rentType = bundle.getString("rentType", "");
        // With a rent type the second extra is read by type: for "1" it becomes the broom
        // parameter (e.g. rentType "1", other "2" gives renttype=1 and broom=2), for any other
        // type it replaces mSearch and becomes the keyword.
        if (!TextUtils.isEmpty(rentType)){
            String other = bundle.getString("other",null);
            mGetHouseListMap.put("renttype",rentType);
            if (StringUtils.isEquals("1",rentType)){
                if (!TextUtils.isEmpty(other)){
                    mGetHouseListMap.put("broom",other);
                }
            }else {
                mSearch = other;
            }
        }
        return true;
    }

    @Override
    public void initView() {
        // Created before the adapter so the adapter and this activity share one list instance.
        mHouseInfoModelList = new ArrayList<>();
        mHcbLocation = findViewById(R.id.hcb_location);
        mHcbPrice = findViewById(R.id.hcb_price);
        mHcbRentType = findViewById(R.id.hcb_rent_type);
        mHcbMore = findViewById(R.id.hcb_more);

        mHcbLocation.setTextSize(12);
        mHcbLocation.setConditionText(getDefaultText());

        mHcbPrice.setTextSize(12);
        mHcbPrice.setConditionText(R.string.rent);

        mHcbRentType.setTextSize(12);
        mHcbRentType.setConditionText(R.string.lease_type);

        mHcbMore.setTextSize(12);
        mHcbMore.setConditionText(R.string.more);

        mLine = findViewById(R.id.line);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        RecyclerView rvHouseList = findViewById(R.id.rv_house_list);
        rvHouseList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mHouseListAdapter = new OtherCityHouseListAdapter(mContext, mHouseInfoModelList);
        rvHouseList.setAdapter(mHouseListAdapter);
        rvHouseList.setItemAnimator(new DefaultItemAnimator());
        mEmptyView = findViewById(R.id.no_house);
        mNONetwork = findViewById(R.id.no_network);

        // Relies on mTvSearch already being found in initTitleBar.
        if (!TextUtils.isEmpty(mSearch)) {
            setSearchCondition(mSearch);
        }
        mVPopBackground = findViewById(R.id.v_pop_background);
        // Captured before super.initView and before initData so the city id is available when the
        // first request is built.
        mCityModel = getCityModel();
        super.initView();
        // These two read the parameters initBundle put into the map and bring the rent type and
        // More buttons in line with them at launch.
        initRentTypeState();
        initMoreState();
    }

    private void initMoreState() {
        // Only broom can be set at launch, so it alone decides whether the More button starts
        // highlighted.
        String broom = mGetHouseListMap.get("broom");
        if (!TextUtils.isEmpty(broom)){
            mMoreSelected = true;
            mHcbMore.setSelected(true);
        }
    }

    private void initRentTypeState() {
        String rentType = mGetHouseListMap.get("renttype");
        if (TextUtils.isEmpty(rentType)){
            return;
        }

        mRentTypeSelected = true;
        // The button label follows HouseUtils.isJointRent, so any rent type that is not joint is
        // shown with the whole-rent label.
        boolean isJointRent = HouseUtils.isJointRent(rentType);
        if (isJointRent){
            mHcbRentType.setConditionText("合租");
        }else {
            mHcbRentType.setConditionText("整租");
        }
        mHcbRentType.setSelected(mRentTypeSelected);
    }

    @Override
    public void initData() {
        super.initData();
        initPriceData();
        initSortData();
        // First list request, sent with whatever initBundle and initView already put into the map.
        getHouseList(true, mCurrentPageNum);
    }

    private void initSortData() {
        // Order matters: initPopRentTypeView selects index 1 or 2 by rent type, matching the
        // values "1" and "2" here, and index 0 is the no-limit choice with an empty value.
        mRentTypeList = new ArrayList<>();
        mRentTypeList.add(new RentTypeModel("不限", ""));
        mRentTypeList.add(new RentTypeModel("整租","1" ));
        mRentTypeList.add(new RentTypeModel("合租", "2"));
    }

    private void initPriceData() {
        // Bounds are passed as strings; "0" as the maximum of the last entry marks an open upper
        // bound, the same convention setCustomPrince uses when the maximum is left blank.
        mPriceList.add(new PrinceRangeModel("不限", "", ""));
        mPriceList.add(new PrinceRangeModel("1500元以下", "0", "1500"));
        mPriceList.add(new PrinceRangeModel("1500-2500元", "1500", "2500"));
        mPriceList.add(new PrinceRangeModel("2500-3500元", "2500", "3500"));
        mPriceList.add(new PrinceRangeModel("3500-5500元", "3500", "5500"));
        mPriceList.add(new PrinceRangeModel("5000-8000元", "5000", "8000"));
        mPriceList.add(new PrinceRangeModel("8000-10000元", "8000", "10000"));
        mPriceList.add(new PrinceRangeModel("10000元以上", "10000", "0"));
    }

    /**
     * Writes paging keys into the same shared map before each call, so every request carries the
     * current filters plus page, a page size of 10 and a fixed othertype.
     */
    private void getHouseList(Boolean onLine, int pageNum) {
        mGetHouseListMap.put("page", String.valueOf(pageNum));
        mGetHouseListMap.put("pcount", "10");
        mGetHouseListMap.put("othertype","3");
        LogUtil.e("cq",mGetHouseListMap.toString());
        // The reply arrives in onSuccess or onFailure tagged with GET_OFFICE_HOUSE_LIST_ID.
        requestServerPostForm(onLine, URLConstant.getOfficeHouseListUrl(mCityModel.cityId), URLConstant.GET_OFFICE_HOUSE_LIST_ID, mGetHouseListMap);
    }

    private void isShowNoNetwork(int visibility) {
        mNONetwork.setVisibility(visibility);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mHcbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEvent(mContext, "a_hp_home_allbeijing");
                // Districts are fetched only while the list is empty; after a successful fetch the
                // unlimited entry keeps it non-empty, so later clicks reuse it.
                if (mAreaInfoLists.isEmpty()) {
                    getAreaCircle();
                }
                // Highlight the button while its popup is open; the popup's dismiss path resets it
                // to the applied-condition flag.
                mHcbLocation.setSelected(true);
                showLocationPopWindow();
            }
        });

        mHcbRentType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEvent(mContext, "a_hp_home_sort");
                mHcbRentType.setSelected(true);
                showRentTypePopWindow();
            }
        });

        mHcbPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEvent(mContext, "a_hp_home_translate");
                mHcbPrice.setSelected(true);
                showPricePopWindow();
            }
        });

        mHcbMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEvent(mContext, "a_hp_home_more");
                mHcbMore.setSelected(true);
                showMorePopWindow();
            }
        });

        mNONetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the current page, which after a failed load-more is the already
                // incremented page number.
                getHouseList(true, mCurrentPageNum);
            }
        });

        mVPopBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissOthersPpw(true, true, true, true);
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1; setHouseListData clears the list when the page is 1
                // or lower.
                mCurrentPageNum = 1;
                getHouseList(false, mCurrentPageNum);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is incremented before the request; on a failed or empty reply the
                // counter is left at the new value.
                mCurrentPageNum++;
                getHouseList(true, mCurrentPageNum);
            }
        });

        mHouseListAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<OtherCityHouseListModel.HouseListBean>() {
            @Override
            public void onItemClick(OtherCityHouseListModel.HouseListBean houseListBean, int position) {
                onEvent(mContext, "a_hp_home_list");
                // Opens the detail screen by the tapped house's id.
                UIHelper.showOtherCityHouseDetail(mContext, houseListBean.housesid);
            }
        });
    }

    private void showMorePopWindow() {
        // Close any other open popup first; if this popup is itself open, the next line closes it
        // instead, so tapping the button toggles it.
        dismissOthersPpw(true, true, true, false);
        if (isDismissUs(mMorePopupWindow, mHcbMore, mMoreSelected)) return;

        // Built once on first open; later opens reuse the same view, so initPopMoreView and its
        // broom preselection run only once.
        if (mMorePopupWindow == null) {
            View view = View.inflate(mContext, R.layout.popwindow_more_other_city, null);
            initPopMoreView(view);
            mMorePopupWindow = PopupWindowHelper.getMatchWrapPopupWindow(view);
            mMorePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Resets the More button highlight to whether any More condition is applied.
                    mHcbMore.setSelected(mMoreSelected);
                    showPopBackground(false);
                }
            });
        }
        showPpw(mMorePopupWindow);
    }

    private void initPopMoreView(View view) {
        mHouseType = view.findViewById(R.id.house_type);
        mHouseAcreage = view.findViewById(R.id.house_acreage);
        mHouseToward = view.findViewById(R.id.house_toward);
        mHouseDecorate = view.findViewById(R.id.house_decorate);
        mHouseLabel = view.findViewById(R.id.house_label);

        Button bt_clear = view.findViewById(R.id.bt_clear);
        Button bt_confirm = view.findViewById(R.id.bt_confirm);

        bt_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetMore();
            }
        });

        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMoreCondition();
            }
        });
        // Preselects the house-type view from a broom value set at launch: "1" to "5" map to
        // positions 0 to 4 with a matching label, e.g. broom "3" gives position 2 and a model with
        // value "3"; any other value falls to the default entry with value "9".
        String broom = mGetHouseListMap.get("broom");
        if (!StringUtils.isEmpty(broom)){
           int position = -1;
           switch (broom){
               case "1":
                   position = 0;
                   break;
               case "2":
                   position = 1;
                   break;
               case "3":
                   position = 2;
                   break;
               case "4":
                   position = 3;
                   break;
               case "5":
                   position = 4;
                   break;
           }
            MoreTabModel model;
            switch (position){
                case 0:
                    model = new MoreTabModel("一室",broom);
                    break;
                case 1:
                    model = new MoreTabModel("二室",broom);
                    break;
                case 2:
                    model = new MoreTabModel("三室",broom);
                    break;
                case 3:
                    model = new MoreTabModel("四室",broom);
                    break;
                case 4:
                    model = new MoreTabModel("五室",broom);
                    break;
                default:
                    model = new MoreTabModel("五室以上","9");
            }
            LogUtil.e("cq",model.toString());
            mHouseType.setSelectPosition(model);
        }
    }

    private void resetMore() {
        // Clears all five sub-views and then applies the now empty selection, which reloads the
        // list with every More parameter set to empty.
        mHouseType.clearData();
        mHouseAcreage.reset();
        mHouseToward.clearData();
        mHouseDecorate.clearData();
        mHouseLabel.clearData();
        setMoreCondition();
    }

    private void setMoreCondition() {
        String houseType = mHouseType.getSelectStr();
        String acreage = mHouseAcreage.getAcreage();
        String selectStr = mHouseToward.getSelectStr();
        String selectStr1 = mHouseDecorate.getSelectStr();
        String houseLabel = mHouseLabel.getSelectStr();
        // The More filter counts as applied when any of the five selections is non-empty.
        mMoreSelected = !TextUtils.isEmpty(houseType) || !TextUtils.isEmpty(acreage) || !TextUtils.isEmpty(selectStr)
                || !TextUtils.isEmpty(selectStr1) || !TextUtils.isEmpty(houseLabel);
        // All five keys are written even when empty, so a cleared selection overwrites the
        // previous value instead of lingering in the map.
        mGetHouseListMap.put("broom", houseType);
        mGetHouseListMap.put("buildarea", acreage);
        mGetHouseListMap.put("heading", selectStr);
        mGetHouseListMap.put("decoratetype", selectStr1);
        mGetHouseListMap.put("tags", houseLabel);
        // Closes the popup, reloads from page 1 and keeps the fixed More label on the button.
        selectedConditionFinish(mHcbMore,getString(R.string.more),mMorePopupWindow);
    }

    private void showRentTypePopWindow() {
        // Same toggle pattern as the other popups: close the others, close this one if open,
        // otherwise build it once and show it.
        dismissOthersPpw(true,true,false,true);
        if (isDismissUs(mRentTypePopupWindow,mHcbRentType,mRentTypeSelected)) return;

        if (mRentTypePopupWindow == null) {
            View view = View.inflate(mContext, R.layout.popwindow_rent_type_other_city, null);
            initPopRentTypeView(view);
            mRentTypePopupWindow = PopupWindowHelper.getMatchWrapPopupWindow(view);
            // Unlike the other popups, this dismiss listener does not reset the button highlight;
            // isDismissUs and dismissOthersPpw do that when they close it.
            mRentTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    showPopBackground(false);
                }
            });
        }
        showPpw(mRentTypePopupWindow);
    }

    private void initPopRentTypeView(View view) {
        RecyclerView rlSort = view.findViewById(R.id.rl_sort);
        rlSort.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        OtherPopRentTypeAdapter rentTypeAdapter = new OtherPopRentTypeAdapter(mRentTypeList);
        rlSort.setAdapter(rentTypeAdapter);
        rentTypeAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<RentTypeModel>() {
            @Override
            public void onItemClick(RentTypeModel rentTypeModel, int position) {
                // Uses the model's own key and value as the map entry, and marks the rent type
                // filter applied for every choice including the first one.
                mGetHouseListMap.put(rentTypeModel.key,rentTypeModel.value);
                rentTypeAdapter.setSelectPosition(position);
                mRentTypeSelected = true;
                selectedConditionFinish(mHcbRentType,rentTypeModel.text,mRentTypePopupWindow);
            }
        });

        // Reflects a rent type set at launch as the adapter's selected row: joint rent is row 2,
        // any other type row 1.
        String type = mGetHouseListMap.get("renttype");
        if (TextUtils.isEmpty(type)){
            return;
        }
        if (HouseUtils.isJointRent(type)){
            rentTypeAdapter.setSelectPosition(2);
        }else {
            rentTypeAdapter.setSelectPosition(1);
        }
        mHcbRentType.setSelected(mRentTypeSelected);
    }

    private void showPricePopWindow() {
        dismissOthersPpw(true, false, true, true);
        if (isDismissUs(mPricePopupWindow, mHcbPrice, mPriceSelected)) return;

        // Focusable with adjust-resize so the two price fields can take keyboard input and the
        // popup resizes when the soft keyboard opens.
        if (mPricePopupWindow == null) {
            View view = View.inflate(mContext, R.layout.popwindow_price_other_city, null);
            initPopPriceView(view);
            mPricePopupWindow = PopupWindowHelper.getMatchWrapPopupWindow(view);
            mPricePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mHcbPrice.setSelected(mPriceSelected);
                    showPopBackground(false);
                }
            });
            mPricePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mPricePopupWindow.setFocusable(true);
        }
        showPpw(mPricePopupWindow);
    }

    private void initPopPriceView(View view) {
        // Custom range fields; confirming sends their raw text through setCustomPrince.
        EditText et_min_prince = view.findViewById(R.id.et_min_prince);
        EditText et_max_prince = view.findViewById(R.id.et_max_prince);
        Button btn_prince_confirm = view.findViewById(R.id.btn_prince_confirm);
        RecyclerView rlPrice = view.findViewById(R.id.rl_price);
        rlPrice.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        OtherCityPopPriceAdapter priceAdapter = new OtherCityPopPriceAdapter(mPriceList);
        rlPrice.setAdapter(priceAdapter);

        priceAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<PrinceRangeModel>() {
            @Override
            public void onItemClick(PrinceRangeModel princeRangeModel, int position) {
                byPrinceGetHouse(princeRangeModel);
            }
        });

        btn_prince_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String minPrince = et_min_prince.getText().toString();
                String maxPrince = et_max_prince.getText().toString();
                setCustomPrince(minPrince, maxPrince);
            }
        });
    }

    private void setCustomPrince(String minPrince, String maxPrince) {
        PrinceRangeModel princeRangeModel = new PrinceRangeModel();

        // With both fields empty a toast is shown and the popup stays open with no request.
        if (TextUtils.isEmpty(minPrince) && TextUtils.isEmpty(maxPrince)) {
            ToastUtil.showToast(mContext, "请选择价格区间");
            return;
        } else {
            // Blank bounds become "0": min "" and max "2000" gives the "低于2000" label and price
            // "0,2000", while min "2000" and max "" gives "高于2000" and price "2000,0".
            princeRangeModel.text = minPrince + "-" + maxPrince;
            if (TextUtils.isEmpty(minPrince)) {
                princeRangeModel.text = "低于" + maxPrince ;
                minPrince ="0";
            }
            if (TextUtils.isEmpty(maxPrince)) {
                princeRangeModel.text = "高于" + minPrince ;
                maxPrince = "0";
            }
            princeRangeModel.minPrice = minPrince;
            princeRangeModel.maxPrice = maxPrince;

            byPrinceGetHouse(princeRangeModel);
        }
    }

    private void byPrinceGetHouse(PrinceRangeModel princeRangeModel) {
        String minPrice = princeRangeModel.minPrice;
        String maxPrice = princeRangeModel.maxPrice;
        String prince = "";
        // A price is sent only when both bounds are non-empty; the no-limit preset yields an empty
        // string, which is still put into the map.
        if (!TextUtils.isEmpty(minPrice) && !TextUtils.isEmpty(maxPrice)){
            prince = minPrice + "," + maxPrice;
        }
        mGetHouseListMap.put("price", prince);
        // Marked applied for every choice, including the no-limit preset.
        mPriceSelected = true;
        selectedConditionFinish(mHcbPrice,princeRangeModel.text,mPricePopupWindow);
    }

    private void showLocationPopWindow() {

        // Close any other open popup, then toggle this one; the location view is built only on
        // first open.
        dismissOthersPpw(false, true, true, true);
        if (isDismissUs(mLocationPopupWindow, mHcbLocation, mLocationSelected)) return;

        if (mLocationPopupWindow == null) {
            View view = View.inflate(mContext, R.layout.popwindow_location_other_city, null);
            intPopLocationView(view);
            mLocationPopupWindow = PopupWindowHelper.getMatchWrapPopupWindow(view);
            mLocationPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Reset to whether a location condition is applied, undoing the highlight set
                    // by the button click.
                    mHcbLocation.setSelected(mLocationSelected);
                    showPopBackground(false);
                }
            });
        }
        showPpw(mLocationPopupWindow);

    }

    /**
     * Returns true and closes the popup when it is already showing, restoring the button highlight
     * to its applied flag; callers then return so the click acts as a toggle.
     */
    private boolean isDismissUs(PopupWindow popupWindow, HouseConditionButton button,boolean isSelect) {
        if (popupWindow != null && popupWindow.isShowing()) {
            button.setSelected(isSelect);
            popupWindow.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Checks More, rent type, price, then location, and closes only the first open one among those
     * enabled; since opening a popup closes any other, at most one is open. Returns whether
     * anything was closed, which onKeyDown uses to consume Back.
     */
    private boolean dismissOthersPpw(boolean location, boolean price, boolean rentType, boolean more) {
        if (more) {
            if (mMorePopupWindow != null && mMorePopupWindow.isShowing()) {
                mHcbMore.setSelected(mMoreSelected);
                mMorePopupWindow.dismiss();
                return true;
            }
        }
        if (rentType) {
            if (mRentTypePopupWindow != null && mRentTypePopupWindow.isShowing()) {
                mHcbRentType.setSelected(mRentTypeSelected);
                mRentTypePopupWindow.dismiss();
                return true;
            }
        }
        if (price) {
            if (mPricePopupWindow != null && mPricePopupWindow.isShowing()) {
                mHcbPrice.setSelected(mPriceSelected);
                mPricePopupWindow.dismiss();
                return true;
            }
        }
        if (location) {
            if (mLocationPopupWindow != null && mLocationPopupWindow.isShowing()) {
                mHcbLocation.setSelected(mLocationSelected);
                mLocationPopupWindow.dismiss();
                return true;
            }
        }
        return false;
    }

    private void showPpw(PopupWindow popupWindow) {

        // Only on API level 24 the popup is placed at the anchor's screen position, 2 pixels
        // lower; on every other level it drops down from mLine.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            //7.0 上按 mLine 的屏幕坐标显示
            int[] position = new int[2];
            mLine.getLocationOnScreen(position);
            LogUtil.e("cq", "x= " + position[0] + "y= " + position[1]);

            popupWindow.showAtLocation(mLine, Gravity.NO_GRAVITY, position[0], position[1] + 2);

        } else {
            popupWindow.showAsDropDown(mLine);
        }
        // The overlay is hidden again by each popup's dismiss listener.
        showPopBackground(true);
    }

    private void showPopBackground(boolean b) {
        mVPopBackground.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    private void intPopLocationView(View view) {
        mTvArea = view.findViewById(R.id.tv_area);
        // The area tab is selected by default, matching the area list visible in the inflated
        // layout.
        mTvArea.setSelected(true);
        mTvSubway = view.findViewById(R.id.tv_subway);
        mTvNearby = view.findViewById(R.id.tv_nearby);
        initAreaRecycleView(view);
        initSubwayRecycleView(view);

        mTvArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLocationType(true, false, false);
            }
        });

        mTvSubway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subway lines are fetched on the first tap, and again on later taps while the
                // list is still empty.
                if (mSubwayLines.isEmpty()) {
                    getSubwayInfo();
                }
                setLocationType(false, true, false);
            }
        });

        mTvNearby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLocationType(false, false, true);
                // Nearby replaces the other location filters and, when a location fix exists,
                // sends its longitude as x and latitude as y; with no fix it still marks location
                // applied but sends no coordinates.
                removeSelectedLocationCondition();
                if (mBdLocation != null){
                    mGetHouseListMap.put("x", mBdLocation.getLongitude() + "");
                    mGetHouseListMap.put("y", mBdLocation.getLatitude() + "");
                }
                mLocationSelected = true;
                selectedConditionFinish(mHcbLocation, mTvNearby.getText().toString(), mLocationPopupWindow);
            }
        });
    }

    /**
     * Callers set their applied flag before calling, so the dismiss listener reads the new value;
     * the list then reloads from page 1 and the button takes the chosen label.
     */
    private void selectedConditionFinish(HouseConditionButton button,String condition,PopupWindow popupWindow) {
        popupWindow.dismiss();
        mCurrentPageNum = 1;
        getHouseList(true,mCurrentPageNum);
        button.setConditionText(condition);
    }

    /**
     * Exactly one of the three flags is true per call; the second-level lists (business circles
     * and stations) are always hidden on a tab switch.
     */
    private void setLocationType(boolean a, boolean s, boolean n) {
        mTvArea.setSelected(a);
        mTvSubway.setSelected(s);
        mTvNearby.setSelected(n);

        if (a) {
            mRlArea.setVisibility(View.VISIBLE);
        } else {
            mRlArea.setVisibility(View.GONE);
        }

        if (s) {
            mRlSubwayLine.setVisibility(View.VISIBLE);
        } else {
            mRlSubwayLine.setVisibility(View.GONE);
        }
        mRlBusinessCircle.setVisibility(View.GONE);
        mRlSubwayStation.setVisibility(View.GONE);
    }

    private void getSubwayInfo() {
        // The reply arrives in onSuccess tagged GET_OFFICE_SUBWAY_ID and is handled by
        // setSubwayData.
        requestServerPostJson(true, URLConstant.getOfficeSubwayUrl(mCityModel.cityId), URLConstant.GET_OFFICE_SUBWAY_ID, "");
    }

    private void initAreaRecycleView(View view) {
        mRlArea = view.findViewById(R.id.rl_area);
        mRlBusinessCircle = view.findViewById(R.id.rl_business_circle);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRlArea.setLayoutManager(manager);
        mAreaAdapter = new OtherCityAreaAdapter(mAreaInfoLists);
        mRlArea.setAdapter(mAreaAdapter);
        mAreaAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<OtherCityAreaModel>() {
            @Override
            public void onItemClick(OtherCityAreaModel data, int position) {
                // Position 0 is the unlimited entry, which closes the popup and reloads with every
                // location and keyword filter removed; any other district only sets districtids
                // and opens its business circles, with no request until one is chosen.
                boolean isUnlimited = setBusinessCircleList(data, position);
                if (isUnlimited) {
                    getHouseListUnlimited();
                    mRlBusinessCircle.setVisibility(View.GONE);
                } else {
                    mGetHouseListMap.put("districtids", data.id);
                    mRlBusinessCircle.setVisibility(View.VISIBLE);
                }
            }
        });

        LinearLayoutManager manager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRlBusinessCircle.setLayoutManager(manager1);
        mBusinessCircleAdapter = new OtherCityBusinessCircleAdapter(mBusinessCircleList);
        mRlBusinessCircle.setAdapter(mBusinessCircleAdapter);
        mBusinessCircleAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<OtherCityAreaModel.BusinessBean>() {
            @Override
            public void onItemClick(OtherCityAreaModel.BusinessBean data, int position) {
                // A business circle keeps the district id and replaces keyword, subway and nearby
                // filters; its unlimited row has an empty id, so choosing it sends sqids as an
                // empty string alongside the district.
                setSearchCondition("");
                mGetHouseListMap.put("sqids", data.id);
                setNullToLocation("lineid", "stationid");
                mLocationSelected = true;
                selectedConditionFinish(mHcbLocation,data.name,mLocationPopupWindow);
            }
        });
    }

    private void initSubwayRecycleView(View view) {
        mRlSubwayLine = view.findViewById(R.id.rl_subway_line);
        mRlSubwayStation = view.findViewById(R.id.rl_subway_station);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRlSubwayLine.setLayoutManager(manager);
        mSubwayAdapter = new OtherCitySubwayAdapter(mSubwayLines);
        mRlSubwayLine.setAdapter(mSubwayAdapter);
        mSubwayAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<OtherCitySubwayModel>() {
            @Override
            public void onItemClick(OtherCitySubwayModel data, int position) {

                // Same two-level pattern as districts: row 0 clears location filters and reloads,
                // any other line sets lineid and shows its stations.
                boolean isUnlimited = setSubwayStation(data, position);
                if (isUnlimited) {
                    getHouseListUnlimited();
                    mRlSubwayStation.setVisibility(View.GONE);
                } else {
                    mGetHouseListMap.put("lineid", data.lineid);
                    mRlSubwayStation.setVisibility(View.VISIBLE);
                }
            }
        });

        LinearLayoutManager manager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRlSubwayStation.setLayoutManager(manager1);
        mSubwayStationAdapter = new OtherCitySubwayStationAdapter(mSubwayStations);
        mRlSubwayStation.setAdapter(mSubwayStationAdapter);
        mSubwayStationAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<OtherCitySubwayModel.SubwayStationBean>() {
            @Override
            public void onItemClick(OtherCitySubwayModel.SubwayStationBean data, int position) {
                setSearchCondition("");
                // A station keeps the line id and removes the district, business circle and nearby
                // filters; its unlimited row sends an empty stationid.
                setNullToLocation("districtids", "sqids");
                mGetHouseListMap.put("stationid", data.id);
                mLocationSelected = true;
                selectedConditionFinish(mHcbLocation,data.name,mLocationPopupWindow);
            }
        });
    }

    /**
     * Used for the unlimited row of districts and subway lines; it leaves mLocationSelected
     * unchanged.
     */
    private void getHouseListUnlimited() {
        mCurrentPageNum = 1;
        removeSelectedLocationCondition();
        setSearchCondition("");
        getHouseList(true, mCurrentPageNum);
    }

    /**
     * Removes all four location keys and, through setNullToLocation, the nearby coordinates.
     */
    private void removeSelectedLocationCondition() {
        setNullToLocation("lineid", "stationid");
        setNullToLocation("districtids", "sqids");
    }

    private void setSearchCondition(String keyWord) {
        // An empty keyword restores the default search text and removes keywords from the map, so
        // the next request is sent without it.
        if (TextUtils.isEmpty(keyWord)){
            mTvSearch.setText(R.string.search);
        }else {
            mTvSearch.setText(keyWord);
        }
        if (!TextUtils.isEmpty(keyWord)){
            mGetHouseListMap.put("keywords", keyWord);
        }else {
            mGetHouseListMap.remove("keywords");
        }
    }

    /**
     * Always also removes x and y, so choosing any area or subway filter drops nearby coordinates.
     */
    private void setNullToLocation(String p1, String p2) {
        mGetHouseListMap.remove(p1);
        mGetHouseListMap.remove(p2);
        mGetHouseListMap.remove("x");
        mGetHouseListMap.remove("y");
    }

    private boolean setSubwayStation(OtherCitySubwayModel data, int position) {
        // Row 0 is the unlimited line added by setSubwayData; the label changes and the popup
        // closes here, while the caller reloads.
        if (position == 0) {
            mHcbLocation.setConditionText(getString(R.string.unlimited));
            mLocationPopupWindow.dismiss();
            return true;
        }
        // Rebuilds the station list in place from the chosen line and puts an unlimited row with
        // an empty id first.
        mSubwayStations.clear();
        List<OtherCitySubwayModel.SubwayStationBean> stationlist = data.stationlist;
        mSubwayStations.addAll(stationlist);
        OtherCitySubwayModel.SubwayStationBean subwayStationBean = new OtherCitySubwayModel.SubwayStationBean();
        subwayStationBean.name = getString(R.string.unlimited);
        subwayStationBean.id = "";
        mSubwayStations.add(0, subwayStationBean);
        mSubwayStationAdapter.notifyDataSetChanged();
        return false;
    }

    private boolean setBusinessCircleList(OtherCityAreaModel model, int position) {
        // Row 0 is the unlimited district added by setAreaListData.
        if (position == 0) {
            mHcbLocation.setConditionText(getString(R.string.unlimited));
            mLocationPopupWindow.dismiss();
            return true;
        }
        // Rebuilds the business circle list in place from the chosen district, with an unlimited
        // row with an empty id first.
        mBusinessCircleList.clear();
        List<OtherCityAreaModel.BusinessBean> sqlist = model.sqlist;
        mBusinessCircleList.addAll(sqlist);
        OtherCityAreaModel.BusinessBean sqToDitctBusness = new OtherCityAreaModel.BusinessBean();
        sqToDitctBusness.name = getString(R.string.unlimited);
        sqToDitctBusness.id = "";
        mBusinessCircleList.add(0, sqToDitctBusness);
        mBusinessCircleAdapter.notifyDataSetChanged();
        return false;
    }

    private void getAreaCircle() {
        // The reply arrives in onSuccess tagged GET_OFFICE_AREA_ID and is handled by
        // setAreaListData.
        requestServerPostJson(true, URLConstant.getOfficeAreaUrl(mCityModel.cityId), URLConstant.GET_OFFICE_AREA_ID, "");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back first closes an open filter popup and is consumed; only with no popup open does
            // it reach the default handling.
            if (dismissOthersPpw(true, true, true, true)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSuccess(String json, int requestCode) {
        super.onSuccess(json, requestCode);
        switch (requestCode) {
            case URLConstant.GET_OFFICE_SUBWAY_ID:
                setSubwayData(json);
                break;
            case URLConstant.GET_OFFICE_AREA_ID:
                setAreaListData(json);
                break;
            case URLConstant.GET_OFFICE_HOUSE_LIST_ID:
                // Both refresh and load-more indicators are stopped because the same request id
                // serves initial load, refresh and load-more.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                isShowNoNetwork(View.GONE);
                setHouseListData(json);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFailure(String code, String failMsg, String json, int requestCode) {
        // Failures with other request ids are ignored here.
        if (requestCode == URLConstant.GET_OFFICE_HOUSE_LIST_ID) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            // On a later page the current list is kept and only a toast is shown; on page 1 the
            // list is emptied and the empty view replaces the refresh layout.
            if (mCurrentPageNum > 1) {
                ToastUtil.showToast(mContext, R.string.no_more_data);
                return;
            }
            mHouseInfoModelList.clear();
            mHouseListAdapter.notifyDataSetChanged();
            mEmptyView.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
        }
    }

    private void setSubwayData(String json) {
        List<OtherCitySubwayModel> modelList = GsonUtils.toList(json, new TypeToken<List<OtherCitySubwayModel>>() {}.getType());
        // A null or empty reply adds nothing, so mSubwayLines stays empty and the next subway tab
        // tap requests again.
        if (modelList ==null || modelList.isEmpty()) return;
        OtherCitySubwayModel model = new OtherCitySubwayModel();
        model.lineid = "";
        model.name = getString(R.string.unlimited);
        // The unlimited line goes first so row 0 in the adapter is the position setSubwayStation
        // treats as unlimited.
        modelList.add(0, model);
        mSubwayLines.addAll(modelList);
        mSubwayAdapter.notifyDataSetChanged();
    }

    private void setAreaListData(String json) {
        List<OtherCityAreaModel> modelList = GsonUtils.toList(json, new TypeToken<List<OtherCityAreaModel>>() {}.getType());
        OtherCityAreaModel model = new OtherCityAreaModel();
        model.id = "";
        model.name = getString(R.string.unlimited);
        // The unlimited district goes first so row 0 is the position setBusinessCircleList treats
        // as unlimited.
        modelList.add(0, model);
        mAreaInfoLists.addAll(modelList);
        mAreaAdapter.notifyDataSetChanged();
    }

    private void setHouseListData(String json) {

        OtherCityHouseListModel houseListModel = GsonUtils.toObject(json, OtherCityHouseListModel.class);
        List<OtherCityHouseListModel.HouseListBean> houseList = houseListModel.list;

        // An empty page after the first only shows a toast and leaves the list as it is; an empty
        // first page shows the empty view and then falls through, clearing the list below.
        if ((houseList == null || houseList.isEmpty())) {
            if (mCurrentPageNum > 1) {
                ToastUtil.showToast(mContext, R.string.no_more_data);
                return;
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
            }
        }

        // Page 1 replaces the list; later pages append to it.
        if (mCurrentPageNum <= 1) {
            mHouseInfoModelList.clear();
        }

        // Load-more is enabled only when the reply's count is above 1, e.g. count 5 enables it and
        // count 1 disables it.
        if (houseListModel.count <= 1) {
            isLoadingMore(false);
        } else {
            isLoadingMore(true);
        }

        if (houseList != null && !houseList.isEmpty()) {
            mHouseInfoModelList.addAll(houseList);
            // Any non-empty page brings the list back in place of the empty view.
            mEmptyView.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
        }
        mHouseListAdapter.notifyDataSetChanged();
    }

    private void isLoadingMore(boolean b) {
        mRefreshLayout.setEnableLoadMore(b);
    }

    @Override
    protected void onFailure(Exception e, int requestCode) {
        // A transport failure shows the no-network view, whose click retries the current page, and
        // closes any open popup.
        super.onFailure(e, requestCode);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        isShowNoNetwork(View.VISIBLE);
        dismissOthersPpw(true, true, true, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes whichever popup is still open so none remains shown after the activity is
        // destroyed.
        dismissOthersPpw(true, true, true, true);
    }
}
