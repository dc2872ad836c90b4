/*
 * Lists the payment orders of a contract's collection, one row per order with its capital type, a
 * labelled date and an amount. The mIsPayment flag, fixed at construction, chooses the date label.
 * The list has no click handling and is read as given.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.model.ContractBenefitDetailsModel;

import java.util.List;

/**
 * 合同收付款明细. isPayment true shows the rows as received money, false as paid money.
 */
public class ContractOtherHasReceiptPayAdapter extends RecyclerView.Adapter<ContractOtherHasReceiptPayAdapter.ViewHolder> {
    private final Context mContext;
    private final List<ContractBenefitDetailsModel.CollectionBean.PaymentOrderVosBean> mList;
    /**
     * true labels dates "收款日期", false labels them "付款日期"; it cannot change for this adapter.
     */
    private final boolean mIsPayment;

    public ContractOtherHasReceiptPayAdapter(Context context, List<ContractBenefitDetailsModel.CollectionBean.PaymentOrderVosBean> list, boolean isPayment) {
        mContext = context;
        mList = list;
        mIsPayment = isPayment;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_contract_payment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ContractBenefitDetailsModel.CollectionBean.PaymentOrderVosBean bean = mList.get(position);
        holder.mTvName.setText(bean.capitalTypeName);
        // With mIsPayment true and payDate X, the text is "收款日期：X". A null payDate prints as
        // "null" through String.format.
        holder.mTvDate.setText(String.format("%s：%s", mIsPayment ? "收款日期" : "付款日期", bean.payDate));
        // The amount follows the ren_min_bi string with no space; amount 100 becomes that string
        // plus "100".
        holder.mTvAmount.setText(String.format("%s%s", mContext.getResources().getString(R.string.ren_min_bi), bean.amount));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        TextView mTvDate;
        TextView mTvAmount;

        ViewHolder(View view) {
            super(view);
            mTvName = view.findViewById(R.id.tv_name);
            mTvDate = view.findViewById(R.id.tv_date);
            mTvAmount = view.findViewById(R.id.tv_amount);
        }
    }
}
