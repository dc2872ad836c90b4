/*
 * Shows the user's cleaning orders as a paged list that grows at the bottom, and opens an order's
 * detail when a row is tapped. initData asks for page 1, and each load-more raises pageNum and
 * asks for the next page. Every reply comes back through onSuccess, which ends both spinners and
 * passes the text to setClearList. setClearList replaces mData on page 1 and appends to it on
 * later pages, then notifies the adapter that was built over mData. An empty first page swaps the
 * list for the no-data layout, while an empty later page only shows a toast.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.CleanListAdapter;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.ClearListModel;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CleanListActivity extends BaseActivity
{
    /**暂无数据布局*/
    private RelativeLayout mNoData;
    /**暂无数据图片*/
    private ImageView mIvNoData;
    /**暂无数据显示文本*/
    private TextView mTvNoData;
    /**下拉刷新和上拉加载*/
    private SmartRefreshLayout mSflClean;
    /**
     * The page last asked for, starting at 1; setClearList reads it to choose between replacing
     * and appending, so it must be set before each request.
     */
    private int pageNum = 1;

    public static void actionStart(Context context)
    {
        Intent intent = new Intent(context,CleanListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initTitleBar()
    {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.my_double_clean);
        titleBar.setTitleSize(17);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void initView()
    {
        mNoData = findViewById(R.id.no_data);
        mIvNoData = findViewById(R.id.iv_no_data);
        // Context.getDrawable(int) needs API 21, which is what the RequiresApi mark on initView
        // reflects.
        mIvNoData.setImageDrawable(mContext.getDrawable(R.mipmap.emptystate_order));
        mTvNoData = findViewById(R.id.tv_no_data);
        mTvNoData.setText("你暂时没有订单~");
        mSflClean = findViewById(R.id.sfl_clean);
        // With refresh turned off, a pull does not fire the refresh listener below; only load-more
        // moves the page.
        mSflClean.setEnableRefresh(false);
        RecyclerView rlClean = findViewById(R.id.rv_clean);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rlClean.setLayoutManager(linearLayoutManager);
        mCleanListAdapter = new CleanListAdapter(mContext, mData);
        mCleanListAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<ClearListModel>() {
            @Override
            public void onItemClick(ClearListModel item, int position) {
                String itemCode = item.itemCode;
                // Only the item's code is passed on; the detail screen loads everything else with
                // it.
                UIHelper.showCleanOrderDetail(mContext,itemCode);
            }
        });
        rlClean.setAdapter(mCleanListAdapter);

    }

    @Override
    protected void initListener()
    {
        super.initListener();
        mSflClean.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes setClearList clear the old rows before adding the reply.
                pageNum = 1;
                getHttpData(false,pageNum);
            }
        });
        mSflClean.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request, so the reply is treated as a later page and appended;
                // for example, after pages 1 and 2 the next load asks for page 3.
                pageNum++;
                getHttpData(false,pageNum);
            }
        });

    }


    @Override
    public void initData()
    {
        super.initData();
        // The first load passes true to show the loading state, while refresh and load-more pass
        // false.
        getHttpData(true,pageNum);
    }

    /**
     * 获取网络
     */
    private void getHttpData(boolean showLoading,int type){
        Map<String, String> map = HttpParams.getNoTokenParamMap();
        // The page number is sent as a decimal string.
        map.put("pageNum",String.valueOf(type));
        String params = GsonUtils.toJsonString(map);
        requestServerPostJson(showLoading, StringUtils.getTokenUrl("/mobileAPI/v4_0/tenantCleaning/loadCleaningItemList"),URLConstant.CLEANING_LIST_ID,params);
    }
    @Override
    protected void onSuccess(String resultPacket,int resourceId){
        super.onSuccess(resultPacket, resourceId);
        switch (resourceId){
            case URLConstant.CLEANING_LIST_ID:
                // Both spinners are ended on every list reply, since either a refresh or a
                // load-more may be the one waiting.
                mSflClean.finishRefresh();
                mSflClean.finishLoadMore();
                setClearList(resultPacket);
                break;
            default:
                break;
        }
    }

    private List<ClearListModel> mData = new ArrayList<>();
    private CleanListAdapter mCleanListAdapter;
    /**
     * 处理清洗数据
     * @param clearList
     */
    private void setClearList(String clearList)
    {
        List<ClearListModel> list = GsonUtils.toList(clearList,new TypeToken<List<ClearListModel>>() {}.getType());
        // A null parse result and an empty array are handled the same way.
        if(null == list || list.isEmpty())
        {
            // Past page 1, an empty reply keeps the rows already shown and only shows a toast.
            if(pageNum > 1)
            {
                ToastUtil.showToast(mContext,R.string.no_data);
            }
            else
            {
                // When page 1 is empty, the list is hidden and the empty-state layout set up in
                // initView takes its place.
                mSflClean.setVisibility(View.GONE);
                mNoData.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            if(1 == pageNum)
            {
                // Page 1 replaces the rows, so loading page 1 again does not leave old rows above
                // the new ones.
                mData.clear();
            }
            mData.addAll(list);
            mCleanListAdapter.notifyDataSetChanged();
            // Visibility is restored here because an earlier empty page 1 may have hidden the
            // list.
            mSflClean.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentView()
    {
        return R.layout.activity_clean_list;
    }
}
