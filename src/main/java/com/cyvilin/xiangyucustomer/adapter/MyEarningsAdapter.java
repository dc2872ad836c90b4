/*
 * Lists the contract profit entries of one house with each contract's code and cycle. Unlike the
 * other lists, it copies its input into an internal list. setData replaces that copy and redraws
 * every row. A row tap reports the tapped view, the position and the entry (as an Object) to an
 * optional listener.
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
import com.cyvilin.xiangyucustomer.model.MyEarningsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益页的合同列表 of one house; a row tap hands back the row's ContractProfitEntriesBean.
 */
public class MyEarningsAdapter extends RecyclerView.Adapter<MyEarningsAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Internal copy that is never null; later edits to the caller's list are not seen until
     * setData is called.
     */
    private final List<MyEarningsModel.HouseProfitEntrysBean.ContractProfitEntriesBean> mData = new ArrayList<>();
    private OnViewListener mOnViewListener;

    public interface OnViewListener {
        /**
         * The data arrives untyped, so receivers cast it to ContractProfitEntriesBean themselves.
         */
        void onViewClick(View view, int position, Object data);
    }

    public MyEarningsAdapter(Context context, List<MyEarningsModel.HouseProfitEntrysBean.ContractProfitEntriesBean> data) {
        mContext = context;
        // Null input leaves the list empty.
        if (data != null) {
            mData.addAll(data);
        }
    }

    /**
     * Clears before adding, so passing null or an empty list empties the screen. Every row is then
     * redrawn.
     */
    public void setData(List<MyEarningsModel.HouseProfitEntrysBean.ContractProfitEntriesBean> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnViewClickListener(OnViewListener listener) {
        mOnViewListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_earnings, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnViewListener != null && position != RecyclerView.NO_POSITION) {
                    // The entry is taken from the internal copy at the tapped position.
                    mOnViewListener.onViewClick(v, position, mData.get(position));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyEarningsModel.HouseProfitEntrysBean.ContractProfitEntriesBean bean = mData.get(position);
        holder.mTvContractCode.setText(bean.contractCode);
        holder.mTvContractCycle.setText(bean.contractCycle);
    }

    @Override
    public int getItemCount() {
        // No null check is needed because mData is always created.
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvContractCode;
        TextView mTvContractCycle;

        ViewHolder(View view) {
            super(view);
            mTvContractCode = view.findViewById(R.id.tv_contract_code);
            mTvContractCycle = view.findViewById(R.id.tv_contract_cycle);
        }
    }
}
