/*
 * Shows the business circles of one area as a row of text items with one of them selected.
 * mSelectPosition is shared by click handling and binding: a click stores the tapped index, passes
 * that bean to the listener and redraws every row, and binding marks only the row at that index as
 * selected. setSelectPosition lets the host move the selection from outside. The list passed to
 * the constructor is kept by reference.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.OtherCityAreaModel;

import java.util.ArrayList;

/**
 * @description: 外埠租房同一个区域下的商圈
 */
public class OtherCityBusinessCircleAdapter extends RecyclerView.Adapter<OtherCityBusinessCircleAdapter.ViewHolder> {
    /**
     * Defaults to 0, so the first row shows as selected until a click or setSelectPosition changes
     * it.
     */
    private int mSelectPosition;

    private ArrayList<OtherCityAreaModel.BusinessBean> mBusinessCircleList;
    private RecyclerViewOnItemClickListener<OtherCityAreaModel.BusinessBean> mOnItemClickListener;

    public OtherCityBusinessCircleAdapter(ArrayList<OtherCityAreaModel.BusinessBean> businessCircleList) {
        mBusinessCircleList = businessCircleList;
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<OtherCityAreaModel.BusinessBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Redraws every row because both the old and the new selected row must be rebound.
     */
    public void setSelectPosition(int selectPosition){
        this.mSelectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_business_circle_other_city, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The listener is attached once per holder, and the position is read when the click
        // happens, because a recycled holder can show different rows over its life.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                // NO_POSITION comes back while the holder is being removed or before a pending
                // data change is laid out, so the click is dropped.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                mSelectPosition = position;
                OtherCityAreaModel.BusinessBean businessCircleBean = mBusinessCircleList.get(mSelectPosition);
                // The listener is used without a null check, so setOnItemClickListener must be
                // called before the first click.
                mOnItemClickListener.onItemClick(businessCircleBean, mSelectPosition);
                notifyDataSetChanged();
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OtherCityAreaModel.BusinessBean businessCircleBean = mBusinessCircleList.get(position);
        holder.mTvItemBusinessCircle.setText(businessCircleBean.name);

        // Both branches are needed because a recycled view keeps the selected state from the row
        // it showed before.
        if (position == mSelectPosition){
            holder.mTvItemBusinessCircle.setSelected(true);
        } else {
            holder.mTvItemBusinessCircle.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return mBusinessCircleList.isEmpty() ? 0 : mBusinessCircleList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvItemBusinessCircle;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvItemBusinessCircle = itemView.findViewById(R.id.tv_item_business_circle);
        }
    }
}
