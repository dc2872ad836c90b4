/*
 * Lists repair orders with image, goods, status, creation time and address. A row tap goes to an
 * optional listener with the model and the position read at tap time. The list is the caller's
 * reference, so the caller must notify after changing it.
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
import com.cyvilin.xiangyucustomer.model.RepairModel;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;

import java.util.List;

/**
 * 我的报修(旧版)列表; keeps the caller's list.
 */
public class MyRepairAdapter extends RecyclerView.Adapter<MyRepairAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Caller's list; a null list yields zero rows.
     */
    private List<RepairModel> mList;
    /**
     * Optional; while it is null, taps are ignored.
     */
    private RecyclerViewOnItemClickListener<RepairModel> mOnItemClickListener;

    public MyRepairAdapter(Context context, List<RepairModel> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<RepairModel> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_repair, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time so recycled holders report the row they currently show.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RepairModel model = mList.get(position);
        // Every field is set on each bind, so a recycled holder never keeps an earlier row's
        // values.
        ImageLoader.displayImage(mContext, model.imageUrl, holder.mIvRepair, 16);
        holder.mTvRepairGood.setText(model.repairOrderGood);
        holder.mTvStatus.setText(model.status);
        holder.mTvCreateTime.setText(model.createTime);
        holder.mTvAddress.setText(model.adminAddress);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvRepair;
        TextView mTvRepairGood;
        TextView mTvStatus;
        TextView mTvCreateTime;
        TextView mTvAddress;

        ViewHolder(View itemView) {
            super(itemView);
            mIvRepair = itemView.findViewById(R.id.iv_repair);
            mTvRepairGood = itemView.findViewById(R.id.tv_repair_good);
            mTvStatus = itemView.findViewById(R.id.tv_status);
            mTvCreateTime = itemView.findViewById(R.id.tv_create_time);
            mTvAddress = itemView.findViewById(R.id.tv_address);
        }
    }
}
