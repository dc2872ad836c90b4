/*
 * Lets the user pick a search keyword by typing it, by tapping a stored history entry or by
 * tapping a hot-search term from the server, and then either returns it to the caller or opens a
 * house list. History lives in the LitePal table for SearchHistoryModel: initData reads it newest
 * first, and search writes the chosen keyword back through saveHistory before leaving. Whether the
 * keyword is returned or a list is opened depends on mForResult, which initBundle sets when a
 * "requestCode" extra is present; the first actionStart overload writes that extra and the second
 * does not. The hot-search list is filled later, when the server reply reaches onSuccess.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.HistorySearchAdapter;
import com.cyvilin.xiangyucustomer.adapter.HotSearchAdapter;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.ResponseHotSearchModel;
import com.cyvilin.xiangyucustomer.model.SearchHistoryModel;
import com.cyvilin.xiangyucustomer.utils.CommonUtils;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 房源搜索：关键字、历史搜索、热门搜索
 */
public class SearchActivity extends BaseActivity {

    private EditText mEtSearch;
    private List<SearchHistoryModel> mHistoryList = new ArrayList<>();
    private List<ResponseHotSearchModel> mHotList = new ArrayList<>();
    private HistorySearchAdapter mHistoryAdapter;
    private HotSearchAdapter mHotSearchAdapter;
    /**
     * true when started for a result: the keyword goes back under "search" instead of opening a list.
     */
    private boolean mForResult;

    public static void actionStart(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SearchActivity.class);
        // The request code is also put into the extras so that initBundle can detect result mode;
        // only the key's presence is read back, never its value.
        intent.putExtra("requestCode", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void actionStart(Context context) {
        // No extras are written here, so mForResult stays false and a chosen keyword opens a house
        // list.
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // A null bundle, meaning no extras at all, counts as normal mode.
        mForResult = bundle != null && bundle.containsKey("requestCode");
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_search;
    }

    @Override
    protected void initTitleBar() {
        // The search field is bound here, and initListener later attaches the keyboard action to
        // it.
        mEtSearch = findViewById(R.id.et_search);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        RecyclerView rvHistory = findViewById(R.id.rv_history);
        rvHistory.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mHistoryAdapter = new HistorySearchAdapter(mContext, mHistoryList);
        rvHistory.setAdapter(mHistoryAdapter);

        RecyclerView rvHot = findViewById(R.id.rv_hot_search);
        // Hot terms are laid out three to a row.
        rvHot.setLayoutManager(new GridLayoutManager(mContext, 3));
        mHotSearchAdapter = new HotSearchAdapter(mContext, mHotList);
        rvHot.setAdapter(mHotSearchAdapter);
    }

    @Override
    public void initData() {
        // Every stored entry is loaded, then sorted by date in descending order so the most recent
        // search is shown first.
        mHistoryList.addAll(LitePal.findAll(SearchHistoryModel.class));
        Collections.sort(mHistoryList, new Comparator<SearchHistoryModel>() {
            @Override
            public int compare(SearchHistoryModel o1, SearchHistoryModel o2) {
                // The arguments are swapped (o2 before o1) to give descending order, and a null
                // date counts as 0, so such entries sink to the end. Example: for entries dated
                // 1000 and 2000, compare(the 1000 entry, the 2000 entry) = Long.compare(2000,
                // 1000) = 1, which places the 2000 entry first.
                return Long.compare(o2.date == null ? 0 : o2.date.getTime(), o1.date == null ? 0 : o1.date.getTime());
            }
        });
        mHistoryAdapter.notifyDataSetChanged();
        // Hot terms are requested with the no-token parameters, and the reply comes back to
        // onSuccess under HOT_SEARCH_ID.
        requestServerPostJson(false, URLConstant.HOT_SEARCH, URLConstant.HOT_SEARCH_ID, HttpParams.getNoTokenParamStr());
    }

    @Override
    protected void initListener() {
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The actionId is not checked, so every editor action runs a search with the
                // current text. Returning true consumes the event.
                search(mEtSearch.getText().toString());
                return true;
            }
        });
        mHistoryAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<SearchHistoryModel>() {
            @Override
            public void onItemClick(SearchHistoryModel data, int position) {
                // Tapping a history entry runs the search again, which re-saves that entry with
                // the current date and moves it to the top the next time the list loads.
                search(data.history);
            }
        });
        mHotSearchAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<ResponseHotSearchModel>() {
            @Override
            public void onItemClick(ResponseHotSearchModel data, int position) {
                // A hot term searches by its buscirName field.
                search(data.buscirName);
            }
        });
    }

    /**
     * An empty keyword does nothing. Otherwise the keyword is stored as the newest history entry,
     * then handed back to the list that asked for it, or a list for the current city is opened.
     */
    private void search(String keyword) {
        // Null, empty or whitespace-only input returns without saving or finishing, so the screen
        // stays open.
        if (keyword == null || TextUtils.isEmpty(keyword.trim())) {
            return;
        }
        // The keyword is trimmed before saving, so "a " and "a" share one history entry.
        keyword = keyword.trim();
        saveHistory(keyword);
        if (mForResult) {
            // In result mode the caller receives RESULT_OK and reads the keyword from the "search"
            // extra.
            setResult(RESULT_OK, new Intent().putExtra("search", keyword));
        } else if (CommonUtils.isAms()) {
            // Outside result mode, CommonUtils.isAms() picks the list screen: true opens
            // showHouseList with false as its third argument, and anything else opens
            // showOtherCityHouseList.
            UIHelper.showHouseList(mContext, keyword, false);
        } else {
            UIHelper.showOtherCityHouseList(mContext, keyword);
        }
        // All three branches end the screen.
        finish();
    }

    private void saveHistory(String keyword) {
        // Every earlier row with the same text is deleted, so each keyword is stored at most once.
        // The new row then carries the latest date and sorts first.
        for (SearchHistoryModel model : LitePal.findAll(SearchHistoryModel.class)) {
            if (keyword.equals(model.history)) {
                model.delete();
            }
        }
        SearchHistoryModel model = new SearchHistoryModel();
        model.history = keyword;
        model.date = new Date();
        model.save();
    }

    @Override
    protected void onSuccess(String data, int requestCode) {
        // Only the hot-search reply is handled. A null parse result leaves the current list
        // untouched instead of clearing it.
        if (requestCode == URLConstant.HOT_SEARCH_ID) {
            List<ResponseHotSearchModel> list = GsonUtils.toList(data, new TypeToken<List<ResponseHotSearchModel>>() {}.getType());
            if (list != null) {
                mHotList.clear();
                mHotList.addAll(list);
                mHotSearchAdapter.notifyDataSetChanged();
            }
        }
    }
}
