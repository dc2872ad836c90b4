/*
 * Shows business-circle entries as a single-choice list, with one highlighted row whose index is
 * kept in this adapter. A tap makes that row the selection, hands the entry and its index to the
 * registered listener, and rebinds all rows to move the highlight. setSelectPosition moves the
 * highlight from outside without calling the listener. The list comes from the caller and is kept
 * by reference.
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
import com.cyvilin.xiangyucustomer.model.ResponseAreaInfo;

import java.util.ArrayList;

/**
 * 商圈选择适配器
 */

public class BusinessCircleAdapter extends RecyclerView.Adapter<BusinessCircleAdapter.ViewHolder> {
    private ArrayList<ResponseAreaInfo.CityInfo.AreaInfo.BusinessCircle> mBusinessCircleList;
    private RecyclerViewOnItemClickListener<ResponseAreaInfo.CityInfo.AreaInfo.BusinessCircle> mOnItemClickListener;
    /**
     * Index of the highlighted row. Its Java default of 0 marks the first row as selected until it
     * is set.
     */
    private int mSelectPosition;

    public BusinessCircleAdapter(ArrayList<ResponseAreaInfo.CityInfo.AreaInfo.BusinessCircle> businessCircleList) {
        mBusinessCircleList = businessCircleList;
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<ResponseAreaInfo.CityInfo.AreaInfo.BusinessCircle> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Redraws every row, because the previously highlighted row must be cleared as well.
     */
    public void setSelectPosition(int selectPosition) {
        mSelectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BusinessCircleAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_business_circle_list,
                viewGroup, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        // One listener per created holder. The position is looked up when the tap happens, not
        // captured when the row is bound.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                // A row that is being removed or awaiting layout reports NO_POSITION, and such
                // taps are dropped.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                mSelectPosition = position;
                ResponseAreaInfo.CityInfo.AreaInfo.BusinessCircle businessCircle = mBusinessCircleList.get(mSelectPosition);
                // Expects a listener to be registered before any tap. The callback sees the new
                // selection index before the redraw.
                mOnItemClickListener.onItemClick(businessCircle, mSelectPosition);
                notifyDataSetChanged();
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BusinessCircleAdapter.ViewHolder viewHolder, int i) {
        ResponseAreaInfo.CityInfo.AreaInfo.BusinessCircle businessCircle = mBusinessCircleList.get(i);
        viewHolder.mTvItemBusinessCircle.setText(businessCircle.text);
        // Selection is set explicitly in both cases so a reused view does not carry over its old
        // highlight.
        if (i == mSelectPosition) {
            viewHolder.mTvItemBusinessCircle.setSelected(true);
        } else {
            viewHolder.mTvItemBusinessCircle.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        // Returns the list size, with an explicit 0 when the list is empty.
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
