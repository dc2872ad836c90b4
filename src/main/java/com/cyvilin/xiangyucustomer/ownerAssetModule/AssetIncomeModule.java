/*
 * Shows a house owner's income figures. createView inflates the layout and caches its three text
 * views. setData fills in the total and expected income and sets the detail link to open the
 * earnings screen for the model's house. createView must run before setData, because setData
 * writes into the cached views.
 */
package com.cyvilin.xiangyucustomer.ownerAssetModule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.model.AssetModel;
import com.cyvilin.xiangyucustomer.utils.UIHelper;

/**
 * des 我的资产 本月总收益 ...
 */
public class AssetIncomeModule extends BaseOwnerHouseModule {

	private TextView mTvSeeDetail;
	private TextView mTvTotalIncome;
	private TextView mTvExpectIncome;

	public AssetIncomeModule(Context context, ViewGroup viewGroup) {
		this.mContext = context;
		this.mViewGroup = viewGroup;
	}

	@Override public View createView() {
		View rootView = LayoutInflater.from(mContext).inflate(R.layout.module_owner_assert_income, mViewGroup, false);
		mTvSeeDetail = (TextView) rootView.findViewById(R.id.tv_see_detail);
		mTvTotalIncome = (TextView) rootView.findViewById(R.id.tv_total_income);
		mTvExpectIncome = (TextView) rootView.findViewById(R.id.tv_expect_income);
		return rootView;
	}

	@Override public void setData(AssetModel assetModel) {
		mTvTotalIncome.setText(assetModel.totalAssets);
		mTvExpectIncome.setText(assetModel.predictAssets);

		// The id is copied into a final local so the click listener keeps this call's house id,
		// even if the model changes later.
		final String houseId = assetModel.houseId;
		mTvSeeDetail.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				UIHelper.showMyEarnings(mContext, houseId);
			}
		});
	}

	/**
	 * A refresh reuses setData, which overwrites both texts and replaces the click listener.
	 */
	@Override public void resetData(AssetModel assetModel) {
		setData(assetModel);
	}
}
