/*
 * Builds the home page. It first loads banner groups for the selected city, then, once they are
 * set, asks for nearby projects if the device's located city name contains the selected city name.
 * Each banner code becomes a HomeModel row tagged with the position CommonUtils.getHomePosition
 * returns, and nearby projects go to the adapter's near-map section. The fragment registers with
 * EventManager in initTitleBar and unregisters in onDestroy. A city-switch event or a tab reselect
 * reruns initData. The adapter's location() callback re-requests nearby data with isRetLocation
 * set, so a toast appears once results arrive.
 */
package com.cyvilin.xiangyucustomer.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.HomeAdapter;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseFragment;
import com.cyvilin.xiangyucustomer.event.ECitySwitch;
import com.cyvilin.xiangyucustomer.event.EventManager;
import com.cyvilin.xiangyucustomer.interf.OnBottomTabReselectListener;
import com.cyvilin.xiangyucustomer.model.HomeModel;
import com.cyvilin.xiangyucustomer.model.LocationModel;
import com.cyvilin.xiangyucustomer.model.NearHouseModel;
import com.cyvilin.xiangyucustomer.model.ResponseBannersModel;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.CommonUtils;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.LogUtil;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements OnBottomTabReselectListener, HomeAdapter.ProductListener {

    private TextView mTvLocation;
    private HomeAdapter mHomeAdapter;
    /**
     * Located city saved by the last getNearMap call that got past its guards; onSuccess checks it
     * again when the nearby response arrives.
     */
    private String mLocationCity;
    /**
     * Selected city name captured alongside mLocationCity.
     */
    private String mCityName;
    /**
     * Set by location() and cleared only after a non-empty nearby list is applied; an empty or
     * failed response leaves it set.
     */
    private boolean isRetLocation;
    private TextView mTvSearch;

    @Override
    protected void initTitleBar(View view) {
        // Registration here is paired with the unregister in onDestroy.
        EventManager.register(this);
    }

    /**
     * 设置布局id
     *
     * @return 布局Id
     */
    @Override
    protected int getContentView() {
        return R.layout.fragment_home;
    }

    /**
     * 初始化组件
     */
    @Override
    public void initView(View view) {
        mTvLocation = view.findViewById(R.id.tv_location);
        mTvSearch = view.findViewById(R.id.tv_search);
        RecyclerView rvProduct = view.findViewById(R.id.rv_product);
        rvProduct.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mHomeAdapter = new HomeAdapter(mContext);
        rvProduct.setAdapter(mHomeAdapter);
        mHomeAdapter.setProductListener(this);
        // Shows the selected city taken from the base getCityModel.
        mTvLocation.setText(getCityModel().cityName);
    }

    @Override
    public void initData() {
        super.initData();
        // Only the banner request starts here; the nearby request is chained from its success.
        getBanner();
    }

    private void getNearMap(boolean isShow) {
        LocationModel locationModel = AccountUtils.getLocationModel();
        // Without a saved location or city, nothing is requested and mLocationCity keeps its
        // previous value.
        if (locationModel == null) {
            return;
        }
        String districtCity = locationModel.city;
        if (TextUtils.isEmpty(districtCity)) {
            return;
        }

        mLocationCity = districtCity;
        mCityName = getCityModel().cityName;
        // Substring match: a located city "Springfield City" contains the selected "Springfield",
        // so the request goes out; otherwise nothing is sent.
        if (districtCity.contains(mCityName)) {
            // 经纬度乘以100000取整
            String responseLatitude = String.valueOf((int) (locationModel.latitude * 100000.0));
            String responseLongitude = String.valueOf((int) (locationModel.longitude * 100000.0));
            String nearMapParam = HttpParams.getNearMapParam(responseLatitude, responseLongitude);
            requestServerPostJson(isShow, "/mobileAPI/v4_0/userAction/getNearProjectList", URLConstant.GET_NEAR_PROJECT_ID, nearMapParam);
        }
    }

    private void getBanner() {
        Map<String, String> bannersParam = HttpParams.getBannerParam(getCityModel().cityCode);
        String strJson = GsonUtils.toJsonString(bannersParam);
        // The banner request always shows the loading indicator.
        requestServerPostJson(true, "http://api.example/api/mobileAPI/v4_0/bannerDetailsAction/bannerList", URLConstant.GET_HOME_BANNER_ID, strJson);
    }

    /**
     * 监听器初始化
     */
    @Override
    protected void initListener() {
        super.initListener();
        mTvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showCityList(mContext);
            }
        });
        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the event name a_hp_next_searchbox through the base onEvent before
                // opening search.
                onEvent(mContext, "a_hp_next_searchbox");
                UIHelper.showSearch(mContext);
            }
        });
    }

    @Override
    public void onTabReselect() {
        LogUtil.e("cq", "HomeFragment onTabReselect");
        // Reruns the banner load, which chains the nearby request again.
        initData();
    }

    @Override
    protected void onSuccess(String result, int requestCode) {
        super.onSuccess(result, requestCode);
        switch (requestCode) {
            case URLConstant.GET_HOME_BANNER_ID:
                setData2Banner(result);
                //首页的数据都展示完成以后再请求附近地图
                getNearMap(false);
                break;
            case URLConstant.GET_NEAR_PROJECT_ID:
                // Re-checks using the fields getNearMap saved; return here simply ends the method.
                if (TextUtils.isEmpty(mLocationCity)) {
                    return;
                }
                if (mLocationCity.contains(mCityName)) {
                    setNearData(result);
                }
                break;
        }
    }

    private void setNearData(String result) {
        // An empty result returns without a toast, even when isRetLocation is set.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        Type type = new TypeToken<List<NearHouseModel>>() {
        }.getType();
        List<NearHouseModel> nearHouseModels = GsonUtils.toList(result, type);
        if (nearHouseModels == null || nearHouseModels.isEmpty()) {
            return;
        }
        ArrayList<NearHouseModel> nearHouseModelList = new ArrayList<>(nearHouseModels);
        if (isRetLocation) {
            ToastUtil.showToast(mContext, R.string.reset_location);
        }
        mHomeAdapter.setNearMapData(nearHouseModelList);
        // Reset after use, so later automatic refreshes do not show the toast.
        isRetLocation = false;
    }

    private void setData2Banner(String result) {
        // The response is parsed as a map from banner code to its banner group.
        Map<String, ResponseBannersModel> bannersModelMap = GsonUtils.toMaps(result, new TypeToken<Map<String, ResponseBannersModel>>() {
        }.getType());
        if (bannersModelMap == null) {
            return;
        }
        List<HomeModel> homeModels = new ArrayList<>();
        Set<Map.Entry<String, ResponseBannersModel>> entrySet = bannersModelMap.entrySet();
        Iterator<Map.Entry<String, ResponseBannersModel>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ResponseBannersModel> next = iterator.next();
            ResponseBannersModel responseBannersModel = next.getValue();
            // Groups that are null or have no details are dropped through the iterator, the way
            // Map entries can be removed during iteration without ConcurrentModificationException.
            if (responseBannersModel == null || responseBannersModel.bannerDetailsList == null || responseBannersModel.bannerDetailsList.isEmpty()) {
                iterator.remove();
                continue;
            }
            String bannerCode = next.getKey();
            int position = CommonUtils.getHomePosition(bannerCode);
            // Codes for which getHomePosition returns 0 get no row, although their map entry is
            // kept.
            if (position != 0) {
                homeModels.add(new HomeModel(bannerCode, position, responseBannersModel));
            }
        }
        // An empty list is still passed on; only a null map leaves the adapter's previous banners
        // in place.
        mHomeAdapter.setBannersData(homeModels);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ECitySwitch event) {
        // After a city switch, banners and nearby data are reloaded and the location label is
        // updated.
        initData();
        mTvLocation.setText(getCityModel().cityName);
    }

    @Override
    public void location() {
        // Set before the request so setNearData shows the toast when data arrives.
        isRetLocation = true;
        getNearMap(true);
    }

}
