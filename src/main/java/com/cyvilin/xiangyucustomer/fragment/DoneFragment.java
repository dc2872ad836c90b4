/*
 * Lists the repair orders returned for listType 2, with pull-to-refresh, and opens a detail screen
 * when a row is tapped. initData sends the first POST with isShow true, and pull-to-refresh
 * repeats it with isShow false. Returning from a detail screen with request code 69 and result
 * code 70 reloads the list. Results come back through onSuccess and both onFailure overloads,
 * keyed by URLConstant.MY_REPAIRS_ID. A non-empty parsed list replaces mList's contents and
 * notifies the adapter. A null or empty list, or a failure, hides the refresh layout and shows the
 * no-repair panel. Every one of these paths calls finishRefresh, so the pull spinner stops.
 */
package com.cyvilin.xiangyucustomer.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.NewMyRepairAdapter;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseFragment;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.module.NewRepairModel;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 已完成
 */
public class DoneFragment extends BaseFragment implements OnRefreshListener {

    /**
     * Created in initView and handed to the adapter; handRepairsData changes its contents but
     * never reassigns it.
     */
    private List<NewRepairModel> mList;

    private NewMyRepairAdapter mNewMyRepairAdapter;
    private SmartRefreshLayout mSrlRepair;
    private LinearLayout mLlNoRepair;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this exact pair of codes reloads, the request code being the one readyGo passes;
        // anything else goes to the default handling.
        if (69 == requestCode && 70 == resultCode) {
            getRepairListData(true);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 设置布局id
     *
     * @return 布局Id
     */
    @Override
    protected int getContentView() {
        return R.layout.fragment_repair;
    }

    @Override
    protected void initTitleBar(View view) {
    }

    /**
     * 初始化组件
     */
    @Override
    public void initView(View view) {
        mList = new ArrayList<>();
        mSrlRepair = view.findViewById(R.id.srl_repair);
        // Load-more is disabled; each request replaces the whole list.
        mSrlRepair.setEnableLoadMore(false);
        //维修条目列表
        RecyclerView rvRepairList = view.findViewById(R.id.rv_repair_list);
        mLlNoRepair = view.findViewById(R.id.ll_no_repair);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        //垂直滚动
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvRepairList.setLayoutManager(linearLayoutManager);
        // Same list instance as mList, with the adapter flag set to false.
        mNewMyRepairAdapter = new NewMyRepairAdapter(mContext, mList, false);
        rvRepairList.setAdapter(mNewMyRepairAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mSrlRepair.setOnRefreshListener(this);
        mNewMyRepairAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<NewRepairModel>() {
            @Override
            public void onItemClick(NewRepairModel bundle, int position) {
                //点击条目去详情页面
                readyGo(bundle);
            }
        });
    }

    private void readyGo(NewRepairModel itemBundle) {
        // Picks the detail screen by repairVersion: "V2.0" opens the new details and "V1.0" the
        // older one. Any other value opens nothing. Both screens are started with 69 so their
        // result can trigger the reload in onActivityResult.
        if (StringUtils.isEquals("V2.0", itemBundle.repairVersion)) {
            UIHelper.showNewRepairsDetails(this, itemBundle.repairOrderId, 69);
        } else if (StringUtils.isEquals("V1.0", itemBundle.repairVersion)) {
            UIHelper.showRepairsDetails(this, itemBundle.repairOrderId, 69);
        }

    }

    /**
     * 初始化
     */
    @Override
    public void initData() {
        super.initData();
        // The first load uses isShow true.
        getRepairListData(true);
    }

    private void getRepairListData(boolean isShow) {
        // Adds listType 2 to the base parameter map and sends the map as a JSON body.
        Map<String, String> paramMap = HttpParams.getNoTokenParamMap();
        paramMap.put("listType", "2");
        String jsonString = GsonUtils.toJsonString(paramMap);
        requestServerPostJson(isShow, StringUtils.getTokenUrl("/mobileAPI/v4_0/tenantRepairAction/loadedMaintainOrdersList"),
                URLConstant.MY_REPAIRS_ID, jsonString);
    }

    @Override
    protected void onSuccess(String result, int requestCode) {
        super.onSuccess(result, requestCode);
        // Only MY_REPAIRS_ID is handled; other request codes get only the base handling.
        switch (requestCode) {
            case URLConstant.MY_REPAIRS_ID:
                //已完成维修
                handRepairsData(result);
                break;
        }
    }

    private void handRepairsData(String result) {
        Type type = new TypeToken<List<NewRepairModel>>() {
        }.getType();
        List<NewRepairModel> repairsModels = GsonUtils.toList(result, type);
        // An empty answer still stops the refresh animation before it switches to the no-repair
        // panel.
        if (repairsModels == null || repairsModels.isEmpty()) {
            mSrlRepair.finishRefresh();
            mSrlRepair.setVisibility(View.GONE);
            mLlNoRepair.setVisibility(View.VISIBLE);
        } else {
            mSrlRepair.setVisibility(View.VISIBLE);
            mLlNoRepair.setVisibility(View.GONE);
            mSrlRepair.finishRefresh();
            // Clearing before addAll makes the response replace the rows rather than append to
            // them; the isEmpty check only skips a needless clear.
            if (!mList.isEmpty()) {
                mList.clear();
            }
            mList.addAll(repairsModels);
            mNewMyRepairAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onFailure(String result, String message, int requestCode) {
        super.onFailure(result, message, requestCode);
        switch (requestCode) {
            //已完成维修
            case URLConstant.MY_REPAIRS_ID:
                // On a server error, the list is hidden and the empty panel shown, so stale rows
                // do not stay on screen.
                mSrlRepair.finishRefresh();
                mSrlRepair.setVisibility(View.GONE);
                mLlNoRepair.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onFailure(Exception e, int requestCode) {
        super.onFailure(e, requestCode);
        switch (requestCode) {
            //已完成维修
            case URLConstant.MY_REPAIRS_ID:
                // An exception leads to the same empty state as a server error.
                mSrlRepair.finishRefresh();
                mSrlRepair.setVisibility(View.GONE);
                mLlNoRepair.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads with isShow false, unlike initData and onActivityResult, which
        // pass true.
        getRepairListData(false);
    }
}
