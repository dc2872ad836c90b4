/*
 * Lists the lines of a bill, each row showing a BillDetailModel's title and value in two
 * TextViews. The list is fixed at construction.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.model.BillDetailModel;

import java.util.List;

/**
 * 支付详情: one row per bill line, title and amount.
 */
public class PayDetailAdapter extends RecyclerView.Adapter<PayDetailAdapter.ViewHolder> {
    /**
     * Held by reference and may be null. A null list simply shows no rows.
     */
    private final List<BillDetailModel> mList;

    public PayDetailAdapter(List<BillDetailModel> list) {
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_see_pay_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only positions below getItemCount are bound, so a null list never reaches this get.
        BillDetailModel model = mList.get(position);
        holder.mTvItemTitle.setText(model.title);
        holder.mTvItemContent.setText(model.value);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which is what keeps onBindViewHolder from being called for
        // it.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvItemTitle;
        TextView mTvItemContent;

        ViewHolder(View view) {
            super(view);
            mTvItemTitle = view.findViewById(R.id.tv_item_title);
            mTvItemContent = view.findViewById(R.id.tv_item_content);
        }
    }
}
