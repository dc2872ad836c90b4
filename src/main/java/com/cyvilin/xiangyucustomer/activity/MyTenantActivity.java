/*
 * Loads the owner's houses and their past tenants in one request keyed by the house id from the
 * intent. The banner gets every house, and the list below shows the tenants of the house on the
 * current page. The banner calls onPageSelected when the user swipes, and the response handler
 * calls it once itself to fill the list for the starting page. mHouseList is shared between the
 * response and the page callback, so the callback relies on the response having set it first. A
 * failed request, an unparsable body or no houses hides the banner and shows the empty text.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.HistoryTenantAdapter;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.model.MyTenantModel;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.widget.HouseBanner;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 往期租客: the owner's houses in a banner, opened at the house asked for, and the past tenants of
 * the house shown.
 */
public class MyTenantActivity extends BaseActivity implements HouseBanner.HouseSelectListener {

    /**
     * Typed on the house bean; setVptData hands it the house list and this activity as its select
     * listener.
     */
    private HouseBanner<MyTenantModel.HouseInfoViewVoListBean> mHbTenant;
    private TextView mTvEmptyTenant;
    private HistoryTenantAdapter mTenantAdapter;
    /**
     * Set only by the tenant response; onPageSelected indexes into it by banner position.
     */
    private List<MyTenantModel.HouseInfoViewVoListBean> mHouseList;
    /**
     * House to open on; null when the intent carried no extra, in which case page 0 is used.
     */
    private String mHouseId;

    public static void actionStart(Context context, String houseId) {
        Intent intent = new Intent(context, MyTenantActivity.class);
        intent.putExtra("houseId", houseId);
        context.startActivity(intent);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // A null bundle is tolerated, and returning true lets the screen start even without a
        // house id.
        mHouseId = bundle == null ? null : bundle.getString("houseId", null);
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_tenant;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle("往期租客");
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
        mHbTenant = findViewById(R.id.hb_tenant);
        mTvEmptyTenant = findViewById(R.id.tv_empty_tenant);
        RecyclerView rvHistoryTenant = findViewById(R.id.rv_history_tenant);
        rvHistoryTenant.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mTenantAdapter = new HistoryTenantAdapter(mContext);
        rvHistoryTenant.setAdapter(mTenantAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // The house id goes into the params, yet the reply holds a list of houses, and the
        // matching one is picked out below.
        requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/owner/tenants/getTenantsInfo"), URLConstant.GET_OWNER_TENANT_ID,
                HttpParams.getOwnerTenantParam(mHouseId));
    }

    @Override
    protected void onSuccess(String data, int requestCode) {
        super.onSuccess(data, requestCode);
        if (requestCode == URLConstant.GET_OWNER_TENANT_ID) {
            MyTenantModel model = GsonUtils.toObject(data, MyTenantModel.class);
            mHouseList = model == null ? null : model.houseInfoViewVoList;
            if (mHouseList == null || mHouseList.isEmpty()) {
                showEmpty();
                return;
            }
            mHbTenant.setVisibility(View.VISIBLE);
            mHbTenant.setVptData(mHouseList, this);
            // Defaults to the first house when no entry matches mHouseId. For houses [A, B, C] and
            // id "B", position ends as 1; the loop does not stop early, so it keeps the last
            // matching index.
            int position = 0;
            for (int i = 0; i < mHouseList.size(); i++) {
                if (StringUtils.isEquals(mHouseId, mHouseList.get(i).houseId)) {
                    position = i;
                }
            }
            // Called directly so the tenant list is filled for the starting page, including
            // position 0.
            onPageSelected(position);
            // Position 0 is skipped, leaving the banner where setVptData put it.
            if (position > 0) {
                mHbTenant.setCurrentItem(position);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Assumes onSuccess has already filled mHouseList and that position lies within it.
        List<MyTenantModel.HouseInfoViewVoListBean.HistoryTenantListBean> tenants = mHouseList.get(position).historyTenantList;
        boolean isEmpty = tenants == null || tenants.isEmpty();
        // setData ignores null, so an empty list is passed to clear the previous house's rows.
        mTenantAdapter.setData(isEmpty ? new ArrayList<MyTenantModel.HouseInfoViewVoListBean.HistoryTenantListBean>() : tenants);
        // The same text view serves as this house's no-tenants note and as the no-houses note set
        // by showEmpty.
        mTvEmptyTenant.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onFailure(String code, String data, String error, int requestCode) {
        super.onFailure(code, data, error, requestCode);
        showEmpty();
    }

    @Override
    protected void onFailure(Exception e, int requestCode) {
        super.onFailure(e, requestCode);
        showEmpty();
    }

    /**
     * Used both for no data and for failures; the tenant list is left as it was.
     */
    private void showEmpty() {
        mHbTenant.setVisibility(View.GONE);
        mTvEmptyTenant.setVisibility(View.VISIBLE);
    }
}
