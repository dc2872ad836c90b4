/*
 * Shows the paged list of in-progress repair orders in a pull-to-refresh RecyclerView and opens an
 * order's detail screen on tap. initView registers for events and hands the shared mList to the
 * adapter. Pull-to-refresh, load-more, a return from a detail screen with result 70, and
 * re-showing after a MyRepairInfo event all set pageNum and call getRepairListData. The response
 * comes back through onSuccess or onFailure tagged with MY_REPAIRS_ID. pageNum is the shared state
 * that decides whether a response replaces or extends the list and which refresh indicator to
 * finish.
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
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.NewMyRepairAdapter;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseFragment;
import com.cyvilin.xiangyucustomer.event.EventManager;
import com.cyvilin.xiangyucustomer.event.MyRepairInfo;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.module.NewRepairModel;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnderWayFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    /**
     * Backing list shared with the adapter; it is only cleared and appended in place after
     * initView, so notifyDataSetChanged is enough to show new data.
     */
    private List<NewRepairModel> mList;
    private NewMyRepairAdapter mNewMyRepairAdapter;
    private SmartRefreshLayout mSrlRepair;
    /**
     * Page index sent to the server, starting at 1; a response for page 1 replaces the list, and a
     * response for any later page is appended.
     */
    private int pageNum = 1;
    private LinearLayout mLlNoRepair;
    /**
     * Set by a MyRepairInfo event and consumed in onHiddenChanged, so the reload waits until the
     * fragment is shown again.
     */
    private boolean mIsNeedRefresh;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int reserveRepair = 69;
        int commitOrderNum = 70;
        // 69 is the request code readyGo passes to both detail screens; only result 70 from there
        // reloads from page 1, and every other result goes to the base class.
        if (reserveRepair == requestCode && commitOrderNum == resultCode) {
            pageNum = 1;
            getRepairListData(true);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_repair;
    }

    @Override
    protected void initTitleBar(View view) {
    }

    @Override
    public void initView(View view) {
        // The guard keeps a repeated initView call from registering twice; onDestroy unregisters.
        if (!EventManager.isRegistered(this)) {
            EventManager.register(this);
        }
        mList = new ArrayList<>();
        mSrlRepair = (SmartRefreshLayout) view.findViewById(R.id.srl_repair);
        RecyclerView rvRepair = (RecyclerView) view.findViewById(R.id.rv_repair_list);
        mLlNoRepair = (LinearLayout) view.findViewById(R.id.ll_no_repair);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvRepair.setLayoutManager(linearLayoutManager);
        // The adapter holds mList itself, so handRepairsData changes the list rather than building
        // a new adapter.
        mNewMyRepairAdapter = new NewMyRepairAdapter(mContext, mList, true);
        rvRepair.setAdapter(mNewMyRepairAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mSrlRepair.setOnRefreshLoadMoreListener(this);
        mNewMyRepairAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<NewRepairModel>() {
            @Override
            public void onItemClick(NewRepairModel data, int position) {
                readyGo(data);
            }
        });
    }

    private void readyGo(NewRepairModel model) {
        // Picks the detail screen by repairVersion; an order whose version is neither string opens
        // nothing when tapped.
        if (StringUtils.isEquals("V2.0", model.repairVersion)) {
            UIHelper.showNewRepairsDetails(this, model.repairOrderId, 69);
        } else if (StringUtils.isEquals("V1.0", model.repairVersion)) {
            UIHelper.showRepairsDetails(this, model.repairOrderId, 69);
        }
    }

    @Override
    public void initData() {
        super.initData();
        getRepairListData(true);
    }

    private void getRepairListData(boolean isLoading) {
        Map<String, String> params = HttpParams.getNoTokenParamMap();
        int underWayFragment = 1;//进行中
        // The parameter map holds strings, so numbers are converted; the second page, for example,
        // sends pageNum "2".
        params.put("listType", String.valueOf(underWayFragment));
        params.put("pageNum", String.valueOf(pageNum));
        String json = GsonUtils.toJsonString(params);
        // The JSON body is posted, and the reply is routed back through onSuccess or onFailure
        // with MY_REPAIRS_ID.
        requestServerPostJson(isLoading, StringUtils.getTokenUrl("/mobileAPI/v4_0/tenantRepairAction/loadedMaintainOrdersList"), URLConstant.MY_REPAIRS_ID, json);
    }

    @Override
    protected void onSuccess(String result, int id) {
        super.onSuccess(result, id);
        if (id == URLConstant.MY_REPAIRS_ID) {
            handRepairsData(result);
        }
    }

    private void handRepairsData(String result) {
        List<NewRepairModel> list = GsonUtils.toList(result, new TypeToken<List<NewRepairModel>>() {
        }.getType());
        // A null or empty page past page 1 means the end of the data, so load-more is switched
        // off; on page 1 it means no orders, so the empty view replaces the list.
        if (list == null || list.isEmpty()) {
            if (pageNum > 1) {
                mSrlRepair.finishLoadMoreWithNoMoreData();
            } else {
                mSrlRepair.finishRefresh();
                mSrlRepair.setVisibility(View.GONE);
                mLlNoRepair.setVisibility(View.VISIBLE);
            }
        } else {
            mSrlRepair.setVisibility(View.VISIBLE);
            mLlNoRepair.setVisibility(View.GONE);
            // On page 1 the old items are dropped first: 5 shown items and a 3-item reply leave 3;
            // a later page with 3 items makes 8.
            if (pageNum == 1) {
                mSrlRepair.finishRefresh();
                if (!mList.isEmpty()) {
                    mList.clear();
                }
            } else {
                mSrlRepair.finishLoadMore();
            }
            mList.addAll(list);
            mNewMyRepairAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onFailure(String message, String error_code, int id) {
        super.onFailure(message, error_code, id);
        // Finishes whichever indicator is active, chosen by pageNum, then shows the empty view
        // even if earlier pages were already loaded.
        if (id == URLConstant.MY_REPAIRS_ID) {
            if (pageNum == 1) {
                mSrlRepair.finishRefresh();
            } else {
                mSrlRepair.finishLoadMore();
            }
            mSrlRepair.setVisibility(View.GONE);
            mLlNoRepair.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onFailure(Exception error, int id) {
        // Exception failures get the same cleanup as server-reported failures.
        super.onFailure(error, id);
        if (id == URLConstant.MY_REPAIRS_ID) {
            if (pageNum == 1) {
                mSrlRepair.finishRefresh();
            } else {
                mSrlRepair.finishLoadMore();
            }
            mSrlRepair.setVisibility(View.GONE);
            mLlNoRepair.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MyRepairInfo info) {
        // Only sets the flag; the fetch itself waits for onHiddenChanged.
        mIsNeedRefresh = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is advanced before the request: after page 1, a load-more asks for page 2. It
        // passes false, unlike initData and the activity-result reload.
        pageNum++;
        getRepairListData(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets to page 1 so handRepairsData clears the list before adding the fresh results.
        pageNum = 1;
        getRepairListData(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible and a reload is pending; the flag is
        // cleared first, so later shows don't fetch again.
        if (!hidden && mIsNeedRefresh) {
            mIsNeedRefresh = false;
            pageNum = 1;
            getRepairListData(true);
        }
    }
}
