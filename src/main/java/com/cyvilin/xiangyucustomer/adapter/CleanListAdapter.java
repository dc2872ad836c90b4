/*
 * Shows cleaning records from the caller's list, one row each with the cleaning type, finish time
 * and worker. Taps are turned into the clicked record and its position and sent to an optional
 * listener.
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
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.ClearListModel;

import java.util.List;

/**
 * 描述: 我的保洁列表适配器
 */
public class CleanListAdapter extends RecyclerView.Adapter<CleanListAdapter.ViewHolder> {

    /**
     * Kept by reference from the caller and read by index on every bind and tap.
     */
    private final List<ClearListModel> mData;
    private Context mContext;
    private RecyclerViewOnItemClickListener<ClearListModel> mOnItemClickListener;

    public void setOnItemClickListener(
            RecyclerViewOnItemClickListener<ClearListModel> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public CleanListAdapter(Context context, List<ClearListModel> data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_clean_list, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        // Attached once per holder. The row position is resolved when the tap happens.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, taps have no effect.
                if (mOnItemClickListener != null) {
                    int adapterPosition = viewHolder.getAdapterPosition();
                    // Drops taps on rows that are being removed or awaiting layout.
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ClearListModel clearListModel = mData.get(adapterPosition);
                    mOnItemClickListener.onItemClick(clearListModel, adapterPosition);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Fills the title, finish-time and worker views from the same record at this position.
        holder.mTvTitle.setText(mData.get(position).cleaningType);
        holder.mTvFinishTime.setText(mData.get(position).cleanFinishTime);
        holder.mTvCleanPeople.setText(mData.get(position).cleaningWorker);
    }

    @Override
    public int getItemCount() {
        return mData.isEmpty() ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvTitle;
        private final TextView mTvCleanPeople;
        private final TextView mTvFinishTime;

        public ViewHolder(View view) {
            super(view);
            mTvTitle = view.findViewById(R.id.tv_title);
            mTvCleanPeople = view.findViewById(R.id.tv_clean_people);
            mTvFinishTime = view.findViewById(R.id.tv_finish_time);

        }
    }
}
