/*
 * Shows a contract's bills, one row per bill with its period, amount, status and date range. Paid
 * bills are marked by putting all four text views in the selected state. Binding is delegated to
 * the holder's bindHolder.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.base.BaseViewHolder;
import com.cyvilin.xiangyucustomer.model.BillModel;

import java.util.List;

/**
 * 合同账单 adapter
 */
public class ContractBillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BillModel> mBillModelList;

    public ContractBillAdapter(List<BillModel> billModelList) {
        mBillModelList = billModelList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Builds the same bill layout for every view type.
        return new BillItemViewHolder(inflater.inflate(R.layout.item_bill, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only BillItemViewHolder instances.
        BillModel billModel = mBillModelList.get(position);
        ((BillItemViewHolder) holder).bindHolder(billModel);
    }

    @Override
    public int getItemCount() {
        return mBillModelList.isEmpty() ? 0 : mBillModelList.size();
    }

    /**
     * Uses the position as the view type, so each row has its own type and a holder is reused only
     * for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    private static class BillItemViewHolder extends BaseViewHolder<BillModel> {
        TextView mTvStage;
        TextView mTvBillAmount;
        TextView mTvBillState;
        TextView mTvBillDate;

        BillItemViewHolder(View itemView) {
            super(itemView);
            mTvStage = itemView.findViewById(R.id.tv_stage);
            mTvBillAmount = itemView.findViewById(R.id.tv_bill_amount);
            mTvBillState = itemView.findViewById(R.id.tv_bill_state);
            mTvBillDate = itemView.findViewById(R.id.tv_bill_date);
        }

        @Override
        public void bindHolder(BillModel billModel) {
            // An isPay of "1" marks the bill as paid and selects all four views. Any other value,
            // including null, deselects them.
            if ("1".equals(billModel.isPay)) {
                mTvStage.setSelected(true);
                mTvBillAmount.setSelected(true);
                mTvBillState.setSelected(true);
                mTvBillDate.setSelected(true);
            } else {
                mTvStage.setSelected(false);
                mTvBillAmount.setSelected(false);
                mTvBillState.setSelected(false);
                mTvBillDate.setSelected(false);
            }
            // For example, a no of "3" gives 第3期房租, and a null no gives 第null期房租.
            mTvStage.setText(String.format("第%s期房租", billModel.no));
            mTvBillAmount.setText(billModel.amount);
            mTvBillState.setText(billModel.status);
            mTvBillDate.setText(billModel.dateStartEnd);
        }
    }

}
