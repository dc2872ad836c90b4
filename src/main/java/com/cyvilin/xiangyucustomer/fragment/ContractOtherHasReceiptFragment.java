/*
 * Lists received-payment rows for a contract; it matches the paid-order fragment except that the
 * adapter gets the payment flag true. Rows arrive through the overridden setData, and a null list
 * or either failure callback shows the no-data panel. initView must run first, because it creates
 * the adapter and finds mNoData.
 */
package com.cyvilin.xiangyucustomer.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.ContractOtherHasReceiptPayAdapter;
import com.cyvilin.xiangyucustomer.base.BaseContractAssetFragment;
import com.cyvilin.xiangyucustomer.model.ContractBenefitDetailsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 已收款
 */
public class ContractOtherHasReceiptFragment extends BaseContractAssetFragment {

    /**
     * Shared with the adapter and refilled in place, never replaced, so notifyDataSetChanged sees
     * the new contents.
     */
    private List<ContractBenefitDetailsModel.CollectionBean.PaymentOrderVosBean> mData = new ArrayList<>();
    private ContractOtherHasReceiptPayAdapter mHasReceiptPayAdapter;
    /**
     * True here, unlike the paid-order fragment; it is passed to the adapter once, in initView.
     */
    private boolean isPayment = true;
    private RelativeLayout mNoData;

    /**
     * 初始化组件
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        // Must precede any showEmpty call, which needs mNoData.
        initEmptyView(view);
        RecyclerView rvContractStatus = view.findViewById(R.id.rv_contract_status);
        rvContractStatus.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mHasReceiptPayAdapter = new ContractOtherHasReceiptPayAdapter(mContext, mData, isPayment);
        rvContractStatus.setAdapter(mHasReceiptPayAdapter);
    }

    private void initEmptyView(View view) {
        mNoData = view.findViewById(R.id.rl_no_data);
        ImageView noDataImage = view.findViewById(R.id.iv_no_data);
        TextView noDataTv = view.findViewById(R.id.tv_no_data);

        // The empty state uses a fixed icon and text regardless of the cause.
        noDataImage.setImageResource(R.mipmap.emptystate_earnings);
        noDataTv.setText(R.string.now_contract_dateils);
    }

    /**
     * Left empty; setData changes the title through mFragmentListener instead.
     */
    @Override
    protected void initTitleBar(View view) {
    }

    /**
     * 赋值
     */
    @Override
    protected void setData(String deferredPayTitle, List<ContractBenefitDetailsModel.CollectionBean.PaymentOrderVosBean> listData) {
        // The title is only replaced when the server sends a non-empty one.
        if (!TextUtils.isEmpty(deferredPayTitle)) {
            mFragmentListener.setTitle(deferredPayTitle);
        }
        // An empty non-null list just clears the rows; only a null list reveals the no-data panel.
        if (listData != null) {
            mData.clear();
            mData.addAll(listData);
            // The whole list changed, so a full refresh is used.
            mHasReceiptPayAdapter.notifyDataSetChanged();
        } else {
            showEmpty();
        }
    }

    /**
     * 获取布局id
     */
    @Override
    protected int getContentView() {
        return R.layout.fragment_contract_payment;
    }

    @Override
    protected void onFailure(Exception e, int requestCode) {
        super.onFailure(e, requestCode);
        // After the base exception handling, the no-data panel is shown.
        showEmpty();
    }

    @Override
    protected void onFailure(String result, String message, int requestCode) {
        super.onFailure(result, message, requestCode);
        // A server-side failure gives the same empty state as an exception.
        showEmpty();
    }

    private void showEmpty() {
        mNoData.setVisibility(View.VISIBLE);
    }
}
