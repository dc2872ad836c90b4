/*
 * Lists hot-search entries by their buscirName text and hands the tapped entry and its position to
 * an optional listener. The list is fixed at construction and kept by reference, so a caller that
 * changes it must notify the adapter itself. The listener can be set or replaced at any time,
 * because each click reads the field anew.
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
import com.cyvilin.xiangyucustomer.model.ResponseHotSearchModel;

import java.util.List;

public class HotSearchAdapter extends RecyclerView.Adapter<HotSearchAdapter.ViewHolder> {

    private RecyclerViewOnItemClickListener<ResponseHotSearchModel> mOnItemClickListener;
    private final Context mContext;
    /**
     * Must be non-null: getItemCount and onBindViewHolder call it without a null check.
     */
    private final List<ResponseHotSearchModel> mData;


    public void setOnItemClickListener(RecyclerViewOnItemClickListener<ResponseHotSearchModel> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public HotSearchAdapter(Context context, List<ResponseHotSearchModel> serachModels) {
        this.mContext = context;
        this.mData = serachModels;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_hot_search, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The whole row view takes the click, not a child view; with no listener set, taps are
        // ignored.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = viewHolder.getAdapterPosition();
                    // A holder that has been removed or is awaiting a layout pass reports
                    // NO_POSITION, and mData.get would throw on it, so the tap is dropped.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ResponseHotSearchModel word = mData.get(position);
                    mOnItemClickListener.onItemClick(word, position);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ResponseHotSearchModel servicePhoneModel = mData.get(position);
        holder.mTvSearchArea.setText(servicePhoneModel.buscirName);
    }

    @Override
    public int getItemCount() {
        if (mData.isEmpty())
            return 0;

        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        private final TextView mTvSearchArea;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mTvSearchArea = itemView.findViewById(R.id.tv_search_area);
        }

    }
}
