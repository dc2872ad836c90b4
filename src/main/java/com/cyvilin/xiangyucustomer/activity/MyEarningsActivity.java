/*
 * Shows an owner's earnings for one or more houses: a total, one swipeable page per house with
 * matching dots, and the contract earnings of the selected house. initData posts the overview
 * request with the houseId from the launch intent, and onSuccess passes the body to handleData.
 * handleData fills the header and list from the first house and picks the starting page. A swipe
 * calls setSelectState, which switches the dot, address, last-payment line and contract list to
 * the house on that page. mHouseProfitEntrys and lastPosition carry state between these steps, and
 * either failure callback shows the no-entrust layout.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.MyEarningsAdapter;
import com.cyvilin.xiangyucustomer.adapter.MyEarningsPagerAdapter;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.model.MyEarningsModel;
import com.cyvilin.xiangyucustomer.utils.DensityUtil;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.util.List;
import java.util.Map;

/**
 * func: 我的收益
 */
public class MyEarningsActivity extends BaseActivity {
    private TextView mTotalRevenue;
    private TextView mExpectEarnings;
    private TextView mHouseName;
    private ViewPager mViewPager;
    private LinearLayout mLlDots;
    private RecyclerView mEarningsList;
    private List<MyEarningsModel.HouseProfitEntrysBean> mHouseProfitEntrys;
    private LinearLayout mLlNoEntrust;
    private TextView mTvOnlineEntrust;
    private MyEarningsAdapter mEarningsAdapter;
    /**
     * Index of the dot currently marked selected. It starts at 0 to match the first dot, which
     * setInitDots creates already selected.
     */
    private int lastPosition;
    /**
     * House to report on. It is null when the intent carried no extra, and it goes into the
     * request as it is.
     */
    private String mHouseId;

    public static void actionStart(Context context, String houseId) {
        Intent intent = new Intent(context, MyEarningsActivity.class);
        intent.putExtra("houseId", houseId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_earnings;
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        mHouseId = bundle.getString("houseId", null);
        return super.initBundle(bundle);
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.my_earnings);
        titleBar.setTitleSize(17);
        titleBar.setLeftClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        initEmptyView();
        mTotalRevenue = findViewById(R.id.tv_total_revenue);
        mExpectEarnings = findViewById(R.id.tv_expect_earnings);
        mHouseName = findViewById(R.id.tv_house_name);
        mViewPager = findViewById(R.id.view_pager);
        mLlDots = findViewById(R.id.ll_dots);
        mEarningsList = findViewById(R.id.rv_earnings_list);
        // Not focusable, so the list does not take focus when its data is filled in.
        mEarningsList.setFocusable(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mEarningsList.setLayoutManager(linearLayoutManager);
    }

    private void initEmptyView() {
        mLlNoEntrust = findViewById(R.id.ll_no_entrust);
        mTvOnlineEntrust = findViewById(R.id.tv_online_entrust);
    }

    @Override
    public void initData() {
        getHttpData();
    }

    private void getHttpData() {
        Map<String, String> map = HttpParams.getNoTokenParamMap();
        // houseId is added to the shared base parameters before the map is serialized to the JSON
        // body.
        map.put("houseId", mHouseId);
        String json = GsonUtils.toJsonString(map);
        String url = StringUtils.getTokenUrl("/mobileAPI/v4_0/owner/profit/overview");
        requestServerPostJson(true, url, URLConstant.MY_EARNINGS_ID, json);
    }

    @Override
    protected void onSuccess(String result, int requestCode) {
        super.onSuccess(result, requestCode);
        switch (requestCode) {
            case URLConstant.MY_EARNINGS_ID:
                handleData(result);
                break;
        }
    }

    private void handleData(String result) {
        MyEarningsModel model = GsonUtils.toObject(result, MyEarningsModel.class);
        // The total is shown even when the response has no houses; in that case the empty layout
        // is shown as well.
        mTotalRevenue.setText(model.totalProfit);
        mHouseProfitEntrys = model.houseProfitEntrys;
        if (mHouseProfitEntrys != null && !mHouseProfitEntrys.isEmpty()) {
            // The last-payment line needs both a date and an amount. For example, a date and 1200
            // produce the date, a space, the ren_min_bi string, 1200 and " 收益入账". If either is
            // empty, the line is cleared.
            if (!StringUtils.isEmpty(mHouseProfitEntrys.get(0).lastSuccessDate) && !StringUtils.isEmpty(mHouseProfitEntrys.get(0).lastSuccessMoney)) {
                mExpectEarnings.setText(mHouseProfitEntrys.get(0).lastSuccessDate + " " + getResources().getString(R.string.ren_min_bi) + mHouseProfitEntrys.get(0).lastSuccessMoney + " 收益入账");
            } else {
                mExpectEarnings.setText("");
            }
            mHouseName.setText(mHouseProfitEntrys.get(0).propertyAddress);
            MyEarningsPagerAdapter pagerAdapterAdapter = new MyEarningsPagerAdapter(mContext, mHouseProfitEntrys);
            mViewPager.setAdapter(pagerAdapterAdapter);
            // The contract list starts with the first house's entries; setSelectState later swaps
            // them through setData.
            mEarningsAdapter = new MyEarningsAdapter(mContext, mHouseProfitEntrys.get(0).contractProfitEntries);
            mEarningsList.setAdapter(mEarningsAdapter);
            // Dots are added only when there are at least two houses, one per house. A house
            // flagged currentShowHouse "Y" becomes the shown page; if several are flagged, the
            // last one wins.
            for (int i = 0; i < mHouseProfitEntrys.size(); i++) {
                MyEarningsModel.HouseProfitEntrysBean entrysBean = mHouseProfitEntrys.get(i);
                if (mHouseProfitEntrys.size() != 1) {
                    setInitDots(i);
                }
                if (StringUtils.isEquals("Y", entrysBean.currentShowHouse)) {
                    mViewPager.setCurrentItem(i);
                }
            }
            mEarningsAdapter.setOnViewClickListener(new MyEarningsAdapter.OnViewListener() {
                @Override
                public void onViewClick(View view, int position, Object data) {
                    MyEarningsModel.HouseProfitEntrysBean.ContractProfitEntriesBean contractProfitEntriesBean = (MyEarningsModel.HouseProfitEntrysBean.ContractProfitEntriesBean) data;
                    String contractId = contractProfitEntriesBean.contractId;
                    UIHelper.showContractPaymentStatus(mContext, contractId);
                }
            });
        } else {
            showEmpty();
        }
    }

    private void setInitDots(int position) {
        View view = new View(this);
        // Each dot is a 10dp square, and every dot after the first gets a 10dp left margin. Only
        // the first starts selected, which matches lastPosition 0; selector_dot draws the selected
        // and unselected looks.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dpToPx(this, 10), DensityUtil.dpToPx(this, 10));
        if (position != 0) {
            params.leftMargin = DensityUtil.dpToPx(this, 10);
        }
        if (position > 0) {
            view.setSelected(false);
        } else {
            view.setSelected(true);
        }
        view.setLayoutParams(params);
        view.setBackgroundResource(R.drawable.selector_dot);
        mLlDots.addView(view);
    }


    @Override
    protected void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setSelectState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mTvOnlineEntrust.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                UIHelper.showOwnerWeb(mContext);
            }
        });
    }

    private void setSelectState(int position) {
        // The modulo maps the page index into the house list. With 3 houses, page 4 gives house 1.
        int realPosition = position % mHouseProfitEntrys.size();
        // Selects the new dot before clearing the previous one, then records the new index so the
        // next swipe knows which dot to clear.
        mLlDots.getChildAt(realPosition).setSelected(true);
        mLlDots.getChildAt(lastPosition).setSelected(false);
        // 记录之前的位置
        lastPosition = realPosition;
        // The contract list, address and last-payment line are all taken from the same house as
        // the selected dot.
        mEarningsAdapter.setData(mHouseProfitEntrys.get(realPosition).contractProfitEntries);
        mHouseName.setText(mHouseProfitEntrys.get(realPosition).propertyAddress);
        MyEarningsModel.HouseProfitEntrysBean entrysBean = mHouseProfitEntrys.get(realPosition);
        if (!StringUtils.isEmpty(entrysBean.lastSuccessDate) && !StringUtils.isEmpty(entrysBean.lastSuccessMoney)) {
            mExpectEarnings.setText(entrysBean.lastSuccessDate + " " + getResources().getString(R.string.ren_min_bi) + entrysBean.lastSuccessMoney + " 收益入账");
        } else {
            mExpectEarnings.setText("");
        }
    }

    /**
     * Both failure overloads show the no-entrust layout; views that were already filled stay as
     * they are.
     */
    @Override
    protected void onFailure(Exception e, int requestCode) {
        super.onFailure(e, requestCode);
        showEmpty();
    }

    @Override
    protected void onFailure(String responseString, String error_msg, String title, int requestCode) {
        super.onFailure(responseString, error_msg, title, requestCode);
        showEmpty();
    }

    private void showEmpty() {
        mLlNoEntrust.setVisibility(View.VISIBLE);
    }
}
