/*
 * Shows a list of repair items, each with a title, a description and an image, and reports taps to
 * one listener. Callers fill it through setData, which replaces the whole list and redraws it. A
 * tap looks up the model at the tapped holder's current position, hands it to the listener, then
 * rebinds every row.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.SelectRepairModel;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择报修项目Adapter
 */

public class SelectRepairsAdapter extends RecyclerView.Adapter<SelectRepairsAdapter.ViewHolder> {

    /**
     * Adapter-owned list: setData copies the caller's items into it, so later changes to the
     * caller's list do not show here.
     */
    private List<SelectRepairModel> mSelectRepairModels = new ArrayList<>();
    private RecyclerViewOnItemClickListener<SelectRepairModel> mOnItemClickListener;
    private Context mContext;

    public SelectRepairsAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<SelectRepairModel> details) {
        // Null or empty input is ignored, so the rows already shown stay on screen rather than
        // being cleared.
        if (null == details || details.isEmpty()) {
            return;
        }
        mSelectRepairModels.clear();
        mSelectRepairModels.addAll(details);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<SelectRepairModel> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_repairs, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition returns NO_POSITION while the holder is being removed or
                // while a data change has not been laid out yet; indexing the list with it would
                // fail.
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                // With no listener set, the tap does nothing and no redraw happens.
                if (mOnItemClickListener != null) {
                    SelectRepairModel selectRepairModel = mSelectRepairModels.get(position);
                    mOnItemClickListener.onItemClick(selectRepairModel, position);
                    // Rebinds all rows after the listener returns, so any change it made to the
                    // models appears on screen.
                    notifyDataSetChanged();
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        SelectRepairModel selectRepairModel = mSelectRepairModels.get(i);
        viewHolder.mTvRepairsTitle.setText(selectRepairModel.linkPerformanceName);
        viewHolder.mTvRepairsDesc.setText(selectRepairModel.message);
        ImageLoader.displayImage(mContext, selectRepairModel.imageUrl, viewHolder.mIvRepair, 16);
    }

    @Override
    public int getItemCount() {
        // Same result as size(), since an empty list yields 0 either way.
        return mSelectRepairModels.isEmpty() ? 0 : mSelectRepairModels.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvRepairsTitle;
        TextView mTvRepairsDesc;
        ImageView mIvRepair;

        ViewHolder(View itemView) {
            super(itemView);
            mTvRepairsTitle = itemView.findViewById(R.id.tv_repairs_title);
            mTvRepairsDesc = itemView.findViewById(R.id.tv_repairs_desc);
            mIvRepair = itemView.findViewById(R.id.iv_repair);
        }
    }
}
