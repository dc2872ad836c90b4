/*
 * Lists rent types as single-choice rows using the sort-popup row layout. A tap stores its
 * position, reports the RentTypeModel and position to the listener, and redraws all rows so only
 * mSelectPosition shows as selected. setSelectPosition moves the selection from code without
 * calling the listener.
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
import com.cyvilin.xiangyucustomer.model.RentTypeModel;

import java.util.List;

/**
 * 外地城市租住方式adapter
 */
public class OtherPopRentTypeAdapter extends RecyclerView.Adapter<OtherPopRentTypeAdapter.ViewHolder> {
    /**
     * The caller's list, kept by reference, so additions to it show only after a notify.
     */
    private List<RentTypeModel> mRentTypeList;
    private RecyclerViewOnItemClickListener<RentTypeModel> mOnItemClickListener;
    /**
     * Starts at 0, so the first rent type appears chosen before any tap or setSelectPosition call.
     */
    private int mSelectPosition = 0;

    public OtherPopRentTypeAdapter(List<RentTypeModel> list) {
        this.mRentTypeList = list;
    }

    /**
     * Restores a selection without a tap, for example position 2 highlights the third row. The
     * listener is not told, and the value is not range-checked.
     */
    public void setSelectPosition(int selectPosition) {
        this.mSelectPosition = selectPosition;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<RentTypeModel> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_sort, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken when tapped, because the holder may now display a different row.
                // NO_POSITION, seen during removal or relayout, ends the handler without a change.
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                mSelectPosition = position;
                mOnItemClickListener.onItemClick(mRentTypeList.get(mSelectPosition), mSelectPosition);
                // Rebinding all rows removes the highlight from the old row.
                notifyDataSetChanged();
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mTvSortRange.setText(mRentTypeList.get(position).text);
        // Explicit true or false on every bind, because reused views keep whatever selected state
        // they last had.
        holder.mTvSortRange.setSelected(position == mSelectPosition);
    }

    @Override
    public int getItemCount() {
        return mRentTypeList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvSortRange;

        ViewHolder(View view) {
            super(view);
            mTvSortRange = view.findViewById(R.id.tv_sort_range);
        }
    }
}
