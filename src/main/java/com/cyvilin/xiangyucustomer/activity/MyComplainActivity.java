/*
 * Shows the user's complaints as a paged list with pull-to-refresh and load-more. mPageNum is the
 * shared cursor: refresh resets it to 1, load-more increments it, and each request sends its
 * current value, so onSuccess reads it to decide between replacing and appending adapter data. A
 * total count of zero or less swaps the list for a no-complaint message, and tapping an item opens
 * its detail by dispute number.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.MyComplainAdapter;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.ComplainModel;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

public class MyComplainActivity extends BaseActivity {
    private TextView mTvNoComplain;
    private SmartRefreshLayout mSrlComplain;
    /**
     * Page sent with the latest request, starting at 1; page 1 means replace, higher pages mean
     * append.
     */
    private int mPageNum = 1;
    private MyComplainAdapter mMyComplainAdapter;

    public static void actionStart(Context context) {
        Intent starter = new Intent(context, MyComplainActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.my_complain);
        titleBar.setTitleSize(17);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        mTvNoComplain = findViewById(R.id.tv_no_complain);
        mSrlComplain = findViewById(R.id.srl_complain);
        RecyclerView rvComplain = findViewById(R.id.rv_complain);
        mMyComplainAdapter = new MyComplainAdapter(mContext);

        rvComplain.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rvComplain.setAdapter(mMyComplainAdapter);

    }

    @Override
    public void initData() {
        super.initData();
        // Only the first load shows the loading dialog; refresh and load-more pass false because
        // the refresh layout shows its own indicator.
        getMyComplain(true);
    }

    private void getMyComplain(boolean showDialog) {
        String url = "/mobileAPI/v4_0/OnlineDisputeAction/findOnlineDisputeList";
        requestServerPostJson(showDialog,
                StringUtils.getTokenUrl(url), URLConstant.FIND_COMPLAIN_LIST_ID, HttpParams.getFindComplainListParam(mPageNum));
    }

    @Override
    protected void initListener() {
        super.initListener();
        mSrlComplain.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request so it asks for the next page.
                mPageNum++;
                getMyComplain(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPageNum = 1;
                getMyComplain(false);
            }
        });
        mMyComplainAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<ComplainModel.OnlineDisputeDataBean>() {
            @Override
            public void onItemClick(ComplainModel.OnlineDisputeDataBean item, int position) {
                // The item's dispute number is all the detail screen receives.
                UIHelper.showMyComplainDetail(mContext, item.disputeNo);
            }
        });
    }

    @Override
    protected void onSuccess(String result, int reqType) {
        super.onSuccess(result, reqType);
        if (URLConstant.FIND_COMPLAIN_LIST_ID == reqType) {
            ComplainModel complainModel = GsonUtils.toObject(result, ComplainModel.class);
            // With no complaints the list is hidden and only the refresh indicator is stopped.
            if (complainModel.totalCount <= 0) {
                mSrlComplain.finishRefresh();
                mSrlComplain.setVisibility(View.GONE);
                mTvNoComplain.setVisibility(View.VISIBLE);
            } else {
                mSrlComplain.setVisibility(View.VISIBLE);
                // Once the last page is reached, load-more is turned off.
                mSrlComplain.setEnableLoadMore(mPageNum < complainModel.totalPageCount);
                // With totalPageCount 3, pages 1 and 2 keep load-more enabled and page 3 turns it
                // off; page 1 replaces the adapter data and stops the refresh indicator, later
                // pages append and stop the load-more indicator.
                if (mPageNum == 1) {
                    mSrlComplain.finishRefresh();
                    mMyComplainAdapter.setComplainData(complainModel.onlineDisputeData);
                } else {
                    mSrlComplain.finishLoadMore();
                    mMyComplainAdapter.addComplainData(complainModel.onlineDisputeData);
                }
            }
        }
    }

    @Override
    protected void onFailure(String code, String message, String result, int reqType) {
        super.onFailure(code, message, result, reqType);
        if (URLConstant.FIND_COMPLAIN_LIST_ID == reqType) {
            // A failure on a later page ends load-more with its no-more-data state; a failure on
            // page 1 only stops the refresh indicator.
            if (mPageNum > 1) {
                mSrlComplain.finishLoadMoreWithNoMoreData();
            } else {
                mSrlComplain.finishRefresh();
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_complain;
    }
}
