/*
 * Lists payment plan items as title-and-amount rows, one per SkPlanListBean, with the amount
 * prefixed by the ¥ sign. The list passed to the constructor is kept by reference, and the adapter
 * has no method to replace it.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.model.SignConfirmPayModel;

import java.util.List;

public class SeePayDetailAdapter extends RecyclerView.Adapter<SeePayDetailAdapter.ViewHolder> {
    private List<SignConfirmPayModel.SkPlanListBean> mSkPlanList;

    public SeePayDetailAdapter(List<SignConfirmPayModel.SkPlanListBean> skPlanList){
        mSkPlanList = skPlanList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_see_pay_detail,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SignConfirmPayModel.SkPlanListBean skPlanListBean = mSkPlanList.get(position);
        holder.mTvItemTitle.setText(skPlanListBean.capitalTypeName);
        // An amount of "1500" shows as ¥1500; the value is inserted as it is, with no number
        // formatting.
        holder.mTvItemContent.setText(String.format("%s%s", "¥", skPlanListBean.amount));
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty list view instead of failing.
        return mSkPlanList == null ? 0 : mSkPlanList.size();
    }

    public class   ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvItemTitle;
        TextView mTvItemContent;
        public ViewHolder(View view) {
            super(view);
            mTvItemTitle = view.findViewById(R.id.tv_item_title);
            mTvItemContent = view.findViewById(R.id.tv_item_content);
        }
    }
}
