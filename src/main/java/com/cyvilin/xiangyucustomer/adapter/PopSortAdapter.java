/*
 * Works like the price list, but for sort options: mSelectPosition, 0 at first, picks the one row
 * drawn as selected. A tap stores the new index, hands the model from mSortList and that index to
 * the listener, then redraws every row so only the tapped one stays selected. setSelectPosition
 * lets the owner set the choice from outside. The click path calls the listener with no null
 * check, so the listener has to be registered first.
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
import com.cyvilin.xiangyucustomer.model.SortTypeModel;

import java.util.List;

public class PopSortAdapter extends RecyclerView.Adapter<PopSortAdapter.ViewHolder>{
    private List<SortTypeModel> mSortList;
    private RecyclerViewOnItemClickListener<SortTypeModel> mOnItemClickListener;
    private int mSelectPosition = 0;

    /**
     * notifyDataSetChanged rebinds all rows, and that is what clears the mark on the row chosen
     * before.
     */
    public void setSelectPosition(int selectPosition) {
        this.mSelectPosition = selectPosition;
        notifyDataSetChanged();
    }

    public PopSortAdapter(List<SortTypeModel> list) {
        this.mSortList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_sort, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded because the holder may report NO_POSITION during removal, and
                // mSortList.get(-1) would throw.
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                mSelectPosition = position;
                SortTypeModel model = mSortList.get(mSelectPosition);
                mOnItemClickListener.onItemClick(model, mSelectPosition);
                notifyDataSetChanged();
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SortTypeModel model = mSortList.get(position);
        holder.tv_sort_range.setText(model.text);
        // Cleared explicitly in the else branch, since recycled holders keep the selected flag
        // from their last row.
        if (position == mSelectPosition) {
            holder.tv_sort_range.setSelected(true);
        } else {
            holder.tv_sort_range.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return mSortList.isEmpty()? 0 : mSortList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_sort_range;
        ViewHolder(View view) {
            super(view);
            tv_sort_range = view.findViewById(R.id.tv_sort_range);
        }
    }

    public void setOnItemClickListener( RecyclerViewOnItemClickListener<SortTypeModel> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
