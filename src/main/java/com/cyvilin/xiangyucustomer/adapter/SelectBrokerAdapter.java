/*
 * Lists brokers to choose from, with each row showing the avatar, name and planned viewing time. A
 * tap on a row passes its ServiceBrokerModel and position to the listener set through
 * setOnItemClickListener; with no listener set, taps are ignored. The list is read directly from
 * the reference given to the constructor.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.application.MyApplication;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.ServiceBrokerModel;
import com.cyvilin.xiangyucustomer.utils.DateUtils;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;

import java.util.List;

public class SelectBrokerAdapter extends RecyclerView.Adapter<SelectBrokerAdapter.ViewHolder> {
    private List<ServiceBrokerModel> mBrokerList;
    private RecyclerViewOnItemClickListener<ServiceBrokerModel> mOnItemClickListener;

    public SelectBrokerAdapter(List<ServiceBrokerModel> brokerList) {
        mBrokerList = brokerList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_broker, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter position is read at tap time rather than captured at creation,
                // because the holder is reused for other rows. NO_POSITION means the row is being
                // removed, and the tap is dropped.
                if (mOnItemClickListener != null) {
                    int adapterPosition = viewHolder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ServiceBrokerModel serviceBrokerModel = mBrokerList.get(adapterPosition);
                    mOnItemClickListener.onItemClick(serviceBrokerModel, adapterPosition);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ServiceBrokerModel serviceBrokerModel = mBrokerList.get(position);
        // The application context is used for image loading because the adapter keeps no context
        // of its own.
        ImageLoader.displayCircle(MyApplication.getContext(), holder.mIvBrokerAvatar, serviceBrokerModel.headPicUrl, 13);
        holder.mTvBrokerName.setText(serviceBrokerModel.jjrName);
        // visitPlanTime must be a decimal string that fits in a long; Long.parseLong throws
        // NumberFormatException otherwise, for example for an empty or null value. The text
        // DateUtils.getTime returns for it is shown followed by 带看.
        String time = DateUtils.getTime(Long.parseLong(serviceBrokerModel.visitPlanTime));
        holder.mTvServiceTime.setText(String.format("%s 带看", time));
    }


    @Override
    public int getItemCount() {
        // An empty list gives 0, the same as its size.
        return mBrokerList.isEmpty() ? 0 : mBrokerList.size();
    }


    public void setOnItemClickListener(RecyclerViewOnItemClickListener<ServiceBrokerModel> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvBrokerAvatar;
        TextView mTvBrokerName;
        TextView mTvServiceTime;

        ViewHolder(View view) {
            super(view);
            mIvBrokerAvatar = view.findViewById(R.id.iv_broker_avatar);
            mTvBrokerName = view.findViewById(R.id.tv_broker_name);
            mTvServiceTime = view.findViewById(R.id.tv_service_time);
        }
    }
}
