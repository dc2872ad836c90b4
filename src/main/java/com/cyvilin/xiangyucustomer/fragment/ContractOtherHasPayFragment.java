/*
 * Shows a vertical list of payment-order rows for a contract, filled through the overridden
 * setData, and reveals a no-data panel when a request fails or setData receives a null list.
 * initView must run before setData or either onFailure, because it creates the adapter and looks
 * up the empty-state container those methods use. The adapter is built over mData with the payment
 * flag false. setData refills that same list instance in place before notifying the adapter.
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
 * @description 已支付订单
 */
public class ContractOtherHasPayFragment extends BaseContractAssetFragment {

    /**
     * Backing list handed to the adapter at construction; it is never reassigned, only cleared and
     * refilled, so the adapter always reads the current rows.
     */
    private List<ContractBenefitDetailsModel.CollectionBean.PaymentOrderVosBean> mData = new ArrayList<>();
    private ContractOtherHasReceiptPayAdapter mHasReceiptPayAdapter;
    /**
     * Read once, when the adapter is created; the receipt fragment passes true here.
     */
    private boolean isPayment = false;
    private RelativeLayout mNoData;

    /**
     * 初始化组件
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        // Sets mNoData, which showEmpty dereferences from the failure callbacks and setData.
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

        // The same icon and message are used whatever caused the empty state.
        noDataImage.setImageResource(R.mipmap.emptystate_earnings);
        noDataTv.setText(R.string.now_contract_dateils);
    }

    @Override
    protected void onFailure(Exception e, int requestCode) {
        super.onFailure(e, requestCode);
        // A thrown exception ends in the empty panel after the base handling.
        showEmpty();
    }

    @Override
    protected void onFailure(String result, String message, int requestCode) {
        super.onFailure(result, message, requestCode);
        // A server-reported error is treated the same way as an exception.
        showEmpty();
    }

    private void showEmpty() {
        mNoData.setVisibility(View.VISIBLE);
    }

    /**
     * 赋值
     */
    @Override
    protected void setData(String deferredPayTitle, List<ContractBenefitDetailsModel.CollectionBean.PaymentOrderVosBean> listData) {
        // A null or empty title leaves the current title untouched.
        if (!TextUtils.isEmpty(deferredPayTitle)) {
            mFragmentListener.setTitle(deferredPayTitle);
        }
        // A non-null but empty list takes this branch: it clears the rows without showing the
        // empty panel, since only null calls showEmpty.
        if (listData != null) {
            mData.clear();
            mData.addAll(listData);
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
        // Uses the same layout as the receipt fragment.
        return R.layout.fragment_contract_payment;
    }

    /**
     * No title bar here; the title is set through mFragmentListener in setData.
     */
    @Override
    protected void initTitleBar(View view) {
    }
}
