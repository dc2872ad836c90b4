/*
 * Shows an owner's past entrustment contracts in a vertical RecyclerView. createView inflates the
 * layout and sets up the list and its adapter, so it must run before setData. setData passes the
 * model's contract history to the adapter, and resetData does the same.
 */
package com.cyvilin.xiangyucustomer.ownerAssetModule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.HistoryEntrustAdapter;
import com.cyvilin.xiangyucustomer.model.AssetModel;

/**
 * des 历史委托记录数据列表模块 ..
 */
public class HistoryEntrustModule extends BaseOwnerHouseModule {

	private RecyclerView mRvHistoryEntrust;
	private HistoryEntrustAdapter mHistoryEntrustAdapter;

	public HistoryEntrustModule(Context context, ViewGroup viewGroup) {
		this.mContext = context;
		this.mViewGroup = viewGroup;
	}

	@Override public View createView() {
		View rootView = LayoutInflater.from(mContext).inflate(R.layout.module_owner_history_entrust, mViewGroup, false);
		mRvHistoryEntrust = (RecyclerView) rootView.findViewById(R.id.rv_history_entrust);
		LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayout.VERTICAL, false);
		mRvHistoryEntrust.setLayoutManager(mLinearLayoutManager);
		// The list takes no focus and does not scroll by itself, so it moves with its enclosing
		// view.
		mRvHistoryEntrust.setFocusable(false);
		mRvHistoryEntrust.setNestedScrollingEnabled(false);

		mHistoryEntrustAdapter = new HistoryEntrustAdapter(mContext);
		mRvHistoryEntrust.setAdapter(mHistoryEntrustAdapter);
		return rootView;
	}

	@Override public void setData(AssetModel assetModel) {
		// Only the contract history is used; the module ignores every other field of the model.
		mHistoryEntrustAdapter.setData(assetModel.contractHistoryList);
	}

	@Override public void resetData(AssetModel assetModel) {
		setData(assetModel);
	}
}
