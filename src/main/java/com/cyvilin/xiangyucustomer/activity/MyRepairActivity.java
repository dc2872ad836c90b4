/*
 * Lists the user's repair orders and keeps that list current. initView builds the adapter over
 * mList and registers a local broadcast receiver. initData and pull-to-refresh both post the
 * myAllRepairOrders request, and onSuccess either replaces mList's contents or switches to the
 * empty view. A "broadcast_myrepair_data" broadcast does not reload at once: it sets mIsRefresh,
 * and the next onRestart consumes the flag and reloads. The title bar's add button opens repair
 * selection only for users who pass the city and contract checks.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.MyRepairAdapter;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.RepairModel;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class MyRepairActivity extends BaseActivity {

    private SmartRefreshLayout mSrlRepair;
    private MyRepairAdapter mMyRepairAdapter;
    private List<RepairModel> mList;
    private LinearLayout mLlNoRepair;

    private LocalBroadcastManager mLocalBroadcastManager;
    private LocalReceiver mLocalReceiver;
    /**
     * Set by LocalReceiver and cleared in onRestart or onNewIntent. The reload waits until the
     * activity restarts after being stopped, even if the broadcast arrives while the screen is
     * visible.
     */
    private boolean mIsRefresh;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MyRepairActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is cleared before fetching, so one broadcast yields one reload however many
        // restarts follow.
        if (mIsRefresh) {
            mIsRefresh = false;
            getRepairListData(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in line with the new launch. The flag is cleared because
        // initData below reloads anyway; otherwise the next restart would fetch a second time.
        setIntent(intent);
        mIsRefresh = false;
        initData();
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.my_repairs);
        titleBar.setTitleSize(17);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        titleBar.setRightBackground(R.mipmap.maintain_add);
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two checks in order: an eligible city, then isHaveCFContract(); each failure
                // shows its own toast.
                if (AccountUtils.isCanRepairCity()) {
                    if (AccountUtils.isHaveCFContract()) {
                        UIHelper.showSelectRepairs(mContext);
                    } else {
                        ToastUtil.showToast(mContext, R.string.not_repairs);
                    }
                } else {
                    ToastUtil.showToast(mContext, R.string.current_city_not_repairs);
                }
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_repair;
    }

    @Override
    public void initView() {
        // mList is the list handed to MyRepairAdapter; handRepairsData edits it in place and calls
        // notifyDataSetChanged rather than replacing it.
        mList = new ArrayList<>();
        mSrlRepair = (SmartRefreshLayout) findViewById(R.id.srl_repair);
        // Only pull-to-refresh is used: getRepairListData sends no page parameter, and each reply
        // replaces the whole list.
        mSrlRepair.setEnableLoadMore(false);
        RecyclerView rvRepair = (RecyclerView) findViewById(R.id.rv_repair_list);
        mLlNoRepair = (LinearLayout) findViewById(R.id.ll_no_repair);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvRepair.setLayoutManager(llm);
        mMyRepairAdapter = new MyRepairAdapter(this, mList);
        rvRepair.setAdapter(mMyRepairAdapter);
        // Paired with the unregister in onDestroy.
        registerBroadcast();
    }

    private void registerBroadcast() {
        mLocalReceiver = new LocalReceiver();
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();
        // Any broadcast with this action marks the list stale; its extras are not read.
        intentFilter.addAction("broadcast_myrepair_data");
        mLocalBroadcastManager.registerReceiver(mLocalReceiver, intentFilter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mMyRepairAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<RepairModel>() {
            @Override
            public void onItemClick(RepairModel data, int position) {
                // Opens the detail screen for the tapped order's repairOrderId.
                UIHelper.showRepairsDetails(mContext, data.repairOrderId);
            }
        });
        mSrlRepair.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh passes show=false, while initData and onRestart pass true; the
                // refresh animation is ended in onSuccess.
                getRepairListData(false);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        getRepairListData(true);
    }

    private void getRepairListData(boolean show) {
        String repairListUrl = StringUtils.getTokenUrl("/mobileAPI/v4_0/tenantRepairAction/myAllRepairOrders");
        String paramStr = HttpParams.getNoTokenParamStr();
        // Every reply arrives in onSuccess or onFailure tagged MY_REPAIRS_ID.
        requestServerPostJson(show, repairListUrl, URLConstant.MY_REPAIRS_ID, paramStr);
    }

    @Override
    protected void onSuccess(String responseStr, int flagId) {
        super.onSuccess(responseStr, flagId);
        switch (flagId) {
            case URLConstant.MY_REPAIRS_ID:
                // Ends the pull-to-refresh animation before the list is rebuilt.
                mSrlRepair.finishRefresh();
                handRepairsData(responseStr);
                break;
        }
    }

    @Override
    protected void onFailure(String errorCode, String errorMsg, String throwable, int flag) {
        super.onFailure(errorCode, errorMsg, throwable, flag);
        // Both failure overloads swap in the empty-state view for this request, after the base
        // class's own handling.
        if (flag == URLConstant.MY_REPAIRS_ID) {
            mSrlRepair.setVisibility(View.GONE);
            mLlNoRepair.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onFailure(Exception e, int flag) {
        super.onFailure(e, flag);
        if (flag == URLConstant.MY_REPAIRS_ID) {
            mSrlRepair.setVisibility(View.GONE);
            mLlNoRepair.setVisibility(View.VISIBLE);
        }
    }

    private void handRepairsData(String responseStr) {
        List<RepairModel> repairModels = GsonUtils.toList(responseStr, new TypeToken<List<RepairModel>>() {
        }.getType());
        // A null or empty parse shows the empty view. A non-empty one makes the list visible
        // again, undoing an earlier failure or empty reply.
        if (null != repairModels && !repairModels.isEmpty()) {
            mSrlRepair.setVisibility(View.VISIBLE);
            mLlNoRepair.setVisibility(View.GONE);
            // Clearing first stops repeated loads from appending duplicates: two refreshes that
            // each return 3 orders leave 3 rows, not 6.
            if (!mList.isEmpty()) {
                mList.clear();
            }
            mList.addAll(repairModels);
            mMyRepairAdapter.notifyDataSetChanged();
        } else {
            mSrlRepair.setVisibility(View.GONE);
            mLlNoRepair.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocalBroadcastManager.unregisterReceiver(mLocalReceiver);
    }

    /**
     * Only flags the list as stale; the fetch itself happens later in onRestart, not inside
     * onReceive.
     */
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                mIsRefresh = true;
            }
        }
    }

}
