/*
 * Lists the current tenants of an owner's house and links to the tenant history. createView
 * inflates the layout and sets up a vertical RecyclerView with an empty adapter, so it must run
 * first. setData then uses the rent flag and the tenant list to choose what is visible, and passes
 * the list to the adapter.
 */
package com.cyvilin.xiangyucustomer.ownerAssetModule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.OwnerCurrentTenantAdapter;
import com.cyvilin.xiangyucustomer.model.AssetModel;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;

import java.util.List;

/**
 * des 当前租客 ...
 */
public class CurrentTenantModule extends BaseOwnerHouseModule {

	private LinearLayout mLlContent;
	private TextView mTvHistoryTenant;
	private RecyclerView mRvCurrentTenant;
	private TextView mTvCurrentEmpty;
	private OwnerCurrentTenantAdapter mTenantAdapter;

	public CurrentTenantModule(Context context, ViewGroup viewGroup) {
		this.mContext = context;
		this.mViewGroup = viewGroup;
	}

	@Override public View createView() {
		View rootView = LayoutInflater.from(mContext).inflate(R.layout.module_owner_current_tenant, mViewGroup, false);
		mLlContent = (LinearLayout) rootView.findViewById(R.id.ll_content);
		mTvHistoryTenant = (TextView) rootView.findViewById(R.id.tv_history_tenant);
		mRvCurrentTenant = (RecyclerView) rootView.findViewById(R.id.rv_current_tenant);
		mTvCurrentEmpty = (TextView) rootView.findViewById(R.id.tv_current_empty);

		LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayout.VERTICAL, false);
		mRvCurrentTenant.setLayoutManager(mLinearLayoutManager);
		// The list takes no focus and does not scroll by itself, so it moves as part of its
		// enclosing view.
		mRvCurrentTenant.setFocusable(false);
		mRvCurrentTenant.setNestedScrollingEnabled(false);

		// The adapter starts with no data; setData supplies the list later.
		mTenantAdapter = new OwnerCurrentTenantAdapter(null);
		mRvCurrentTenant.setAdapter(mTenantAdapter);
		return rootView;
	}

	@Override public void setData(AssetModel assetModel) {
		List<AssetModel.TenantListBean> tenantList = assetModel.tenantList;
		// Any flag other than exactly "Y" hides the whole content area. For example, "N" hides it
		// and leaves the empty text as it was.
		if (!StringUtils.isEquals("Y", assetModel.isForRent)) {
			mLlContent.setVisibility(View.GONE);
		} else {
			mLlContent.setVisibility(View.VISIBLE);
			// When the flag is "Y", the empty text shows only if the list has no tenants, so
			// tenantList must not be null here.
			if (tenantList.isEmpty()) {
				mTvCurrentEmpty.setVisibility(View.VISIBLE);
			} else {
				mTvCurrentEmpty.setVisibility(View.GONE);
			}
		}
		// The list reaches the adapter whatever the flag, even when the content area is hidden.
		mTenantAdapter.setData(tenantList);

		// A final copy lets the listener open the tenant history for the house of this call.
		final String houseId = assetModel.houseId;
		mTvHistoryTenant.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				UIHelper.showMyTenant(mContext, houseId);
			}
		});
	}

	@Override public void resetData(AssetModel assetModel) {
		setData(assetModel);
	}
}
