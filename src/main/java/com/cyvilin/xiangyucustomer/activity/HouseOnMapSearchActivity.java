/*
 * Lets the user pick a place for the house map, either from hot searches the server provides or
 * from the map SDK's keyword suggestions within the current city. Typing drives the suggestion
 * search and switches between the hot-search list and the results list. Suggestion results arrive
 * asynchronously in onGetSuggestionResult. Either kind of pick returns the place name and its
 * coordinates with RESULT_OK and closes the screen. The suggestion search is created in initView
 * and destroyed in onDestroy.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.HotSearchAdapter;
import com.cyvilin.xiangyucustomer.adapter.HouseMapSearchAdapter;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.ResponseHotSearchModel;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图找房搜索：输入关键字得到地点联想，选中后把地点返回给地图
 */
public class HouseOnMapSearchActivity extends BaseActivity implements OnGetSuggestionResultListener {

    /**
     * Public so that the caller can read the returned LatLng from the result intent.
     */
    public static final String SEARCH_LOCATION = "search_location";
    public static final String SEARCH_NAME = "search_name";
    private EditText mEtSearch;
    private View mLlHotSearch;
    private RecyclerView mRvSearchResult;
    private HouseMapSearchAdapter mSearchAdapter;
    /**
     * This same list instance is handed to the hot-search adapter and later refilled in place, so
     * it must not be reassigned.
     */
    private List<ResponseHotSearchModel> mHotSearchModels = new ArrayList<>();
    private HotSearchAdapter mHotSearchAdapter;
    private SuggestionSearch mSuggestionSearch;
    /**
     * Latest trimmed text from the search box. onGetSuggestionResult checks it to discard replies
     * that arrive after the box was cleared.
     */
    private String mKeyword;

    public static void actionStart(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, HouseOnMapSearchActivity.class), requestCode);
    }

    @Override
    protected void initTitleBar() {
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        mEtSearch = findViewById(R.id.et_search);
        mLlHotSearch = findViewById(R.id.ll_hot_search);
        RecyclerView rvHotSearch = findViewById(R.id.rv_hot_search);
        rvHotSearch.setLayoutManager(new LinearLayoutManager(mContext));
        mHotSearchAdapter = new HotSearchAdapter(mContext, mHotSearchModels);
        rvHotSearch.setAdapter(mHotSearchAdapter);
        mRvSearchResult = findViewById(R.id.rv_search_result);
        mRvSearchResult.setLayoutManager(new LinearLayoutManager(mContext));
        mSearchAdapter = new HouseMapSearchAdapter();
        mRvSearchResult.setAdapter(mSearchAdapter);
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        requestServerPostJson(false, "/mobileAPI/v4_0/appProjectInfoMapAction/hotsearch", URLConstant.HOT_SEARCH_ID,
                GsonUtils.toJsonString(HttpParams.getNoTokenParamMap()));
    }

    @Override
    protected void initListener() {
        super.initListener();
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit updates mKeyword. An empty box clears old suggestions and shows the
                // hot list at once, without sending a request.
                mKeyword = s.toString().trim();
                if (StringUtils.isEmpty(mKeyword)) {
                    mSearchAdapter.setSuggestionInfoList(new ArrayList<SuggestionResult.SuggestionInfo>(), "");
                    mRvSearchResult.setVisibility(View.GONE);
                    mLlHotSearch.setVisibility(View.VISIBLE);
                } else {
                    // The search is limited to the city from getCityModel, and its results arrive
                    // in onGetSuggestionResult rather than here.
                    mSuggestionSearch.requestSuggestion(new SuggestionSearchOption()
                            .city(getCityModel().cityName).keyword(mKeyword));
                }
            }
        });
        mSearchAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<SuggestionResult.SuggestionInfo>() {
            @Override
            public void onItemClick(SuggestionResult.SuggestionInfo info, int position) {
                backWithPlace(info.key, info.pt);
            }
        });
        mHotSearchAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<ResponseHotSearchModel>() {
            @Override
            public void onItemClick(ResponseHotSearchModel model, int position) {
                if (model.x != null && model.y != null) {
                    // A hot item missing either coordinate is ignored on tap. LatLng takes
                    // latitude first, so y is passed as latitude and x as longitude.
                    backWithPlace(model.buscirName, new LatLng(model.y, model.x));
                }
            }
        });
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult result) {
        // A reply that lands after the text was cleared is dropped, so the results list does not
        // reappear over the hot list.
        if (StringUtils.isEmpty(mKeyword)) {
            return;
        }
        List<SuggestionResult.SuggestionInfo> infoList = new ArrayList<>();
        if (result != null && result.getAllSuggestions() != null) {
            for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
                // Suggestions without coordinates or a name are skipped, because backWithPlace
                // needs both.
                if (info.pt != null && info.key != null) {
                    infoList.add(info);
                }
            }
        }
        mSearchAdapter.setSuggestionInfoList(infoList, mKeyword);
        mRvSearchResult.setVisibility(View.VISIBLE);
        mLlHotSearch.setVisibility(View.GONE);
    }

    private void backWithPlace(String name, LatLng latLng) {
        Intent intent = new Intent();
        intent.putExtra(SEARCH_NAME, name);
        // LatLng is Parcelable, so it can go into the result intent directly.
        intent.putExtra(SEARCH_LOCATION, latLng);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onSuccess(String data, int requestCode) {
        super.onSuccess(data, requestCode);
        if (requestCode == URLConstant.HOT_SEARCH_ID) {
            List<ResponseHotSearchModel> models = GsonUtils.toList(data, new TypeToken<List<ResponseHotSearchModel>>() {}.getType());
            // The list is cleared even when parsing yields null, which leaves an empty hot list
            // rather than stale items.
            mHotSearchModels.clear();
            if (models != null) {
                mHotSearchModels.addAll(models);
            }
            mHotSearchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_house_on_map_search;
    }
}
