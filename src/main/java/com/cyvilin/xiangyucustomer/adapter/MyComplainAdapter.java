/*
 * Lists complaint records (ComplainModel.OnlineDisputeDataBean) as RecyclerView rows inflated from
 * item_complain. Each row shows the number, status, time, property address, type name and type
 * image. The adapter owns its list: setComplainData replaces the contents and addComplainData
 * appends, and each then refreshes every row. A row tap passes the record and its position to the
 * optional item listener.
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
import com.cyvilin.xiangyucustomer.model.ComplainModel;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyComplainAdapter extends RecyclerView.Adapter<MyComplainAdapter.ViewHolder> {

    private Context mContext;
    private List<ComplainModel.OnlineDisputeDataBean> mComplainList;
    private RecyclerViewOnItemClickListener<ComplainModel.OnlineDisputeDataBean> mOnItemClickListener;

    public MyComplainAdapter(Context context) {
        this.mContext = context;
        // Created here so the list is never null and getItemCount needs no null check.
        mComplainList = new ArrayList<>();
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<ComplainModel.OnlineDisputeDataBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setComplainData(List<ComplainModel.OnlineDisputeDataBean> complainList) {
        // Entries are copied in rather than keeping the caller's list, so later changes to the
        // argument do not reach the adapter. A null argument makes addAll throw.
        if (!mComplainList.isEmpty()) {
            mComplainList.clear();
        }

        mComplainList.addAll(complainList);
        notifyDataSetChanged();
    }

    public void addComplainData(List<ComplainModel.OnlineDisputeDataBean> complainList) {
        // Appends after the existing rows without clearing, so passing the same entries twice
        // shows them twice.
        mComplainList.addAll(complainList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_complain, parent, false);
        final ViewHolder viewHolder = new ViewHolder(inflate);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time, and NO_POSITION (holder being removed or
                    // not yet laid out) is ignored before the list is indexed.
                    int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ComplainModel.OnlineDisputeDataBean onlineDisputeDataBean = mComplainList.get(position);
                    mOnItemClickListener.onItemClick(onlineDisputeDataBean, position);
                }
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        ComplainModel.OnlineDisputeDataBean onlineDisputeDataBean = mComplainList.get(position);
        // Every shown field is written on each bind, so a recycled row shows no values from its
        // previous record.
        holder.mTvComplainCode.setText(onlineDisputeDataBean.disputeNo);

        holder.mTvComplainStatus.setText(onlineDisputeDataBean.status);
        holder.mTvComplainTime.setText(onlineDisputeDataBean.inputDate);
        holder.mTvPropertyAddress.setText(onlineDisputeDataBean.propertyAddress);

        holder.mTvComplainType.setText(onlineDisputeDataBean.onlineTypeName);
        ImageLoader.displayImage(mContext, onlineDisputeDataBean.onlineImg, holder.mIvComplainType, 18);
    }

    @Override
    public int getItemCount() {
        return mComplainList.size();
    }

    /**
     * Caches the six row views once per holder so binding only sets their contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTvComplainCode;
        private final TextView mTvComplainStatus;
        private final TextView mTvComplainTime;
        private final TextView mTvPropertyAddress;
        private final TextView mTvComplainType;
        private final ImageView mIvComplainType;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mIvComplainType = itemView.findViewById(R.id.iv_complain_type);

            mTvComplainType = itemView.findViewById(R.id.tv_complain_type);

            mTvComplainStatus = itemView.findViewById(R.id.tv_complain_status);

            mTvComplainCode = itemView.findViewById(R.id.tv_complain_code);

            mTvPropertyAddress = itemView.findViewById(R.id.tv_property_address);

            mTvComplainTime = itemView.findViewById(R.id.tv_complain_time);

        }
    }

}
