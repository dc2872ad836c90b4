/*
 * Lists up to three brokers, each with a round avatar, a name and an address line, and a button
 * that calls the broker's mobile number through CommonUtils.call. setBrokerList appends to an
 * internal list instead of replacing it, and getItemCount caps the count at three. As a result,
 * only the first three brokers added are ever shown. The context is used for image loading and is
 * also cast to Activity when a call is placed.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.OtherCityBrokerModel;
import com.cyvilin.xiangyucustomer.utils.CommonUtils;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;
import com.cyvilin.xiangyucustomer.utils.StringUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @description: 联系经纪人
 */
public class OtherCityContractBrokerAdapter extends RecyclerView.Adapter<OtherCityContractBrokerAdapter.ViewHolder> {
    /**
     * Must be an Activity, because the call button's handler casts it. Any other context throws a
     * ClassCastException on tap.
     */
    private Context mContext;
    private List<OtherCityBrokerModel> mBrokerModels;
    private RecyclerViewOnItemClickListener<OtherCityBrokerModel> mOnItemClickListener;

    public OtherCityContractBrokerAdapter(Context context) {
        mContext = context;
        // Starts empty so that getItemCount and binding work before any data arrives.
        mBrokerModels = new ArrayList<>();
    }

    public void setBrokerList(List<OtherCityBrokerModel> brokerList) {
        // Adds to what is already there, so earlier brokers stay. Two calls with two brokers each
        // hold four entries, and three of them are shown.
        mBrokerModels.addAll(brokerList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_city_contract_broker, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Only the call button reacts to taps, not the whole row. The position is read at click
        // time so that recycled holders call the right broker.
        viewHolder.mIbContractBroker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                OtherCityBrokerModel otherCityBrokerModel = mBrokerModels.get(position);
                CommonUtils.call((Activity) mContext, otherCityBrokerModel.mobile);
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OtherCityBrokerModel otherCityBrokerModel = mBrokerModels.get(position);
        ImageLoader.displayCircle(mContext, holder.mIvBroker, otherCityBrokerModel.brokerurl, 13);
        holder.mTvBrokerName.setText(otherCityBrokerModel.name);
        // The address is "sqname·shopname" when sqname is present, for example "A·B", and only the
        // shop name when sqname is empty.
        String sqname = otherCityBrokerModel.sqname;
        if (!StringUtils.isEmpty(sqname)) {
            holder.mTvBrokerAddress.setText(MessageFormat.format("{0}·{1}", sqname, otherCityBrokerModel.shopname));
        } else {
            holder.mTvBrokerAddress.setText(otherCityBrokerModel.shopname);
        }
    }

    @Override
    public int getItemCount() {
        // For example, five brokers give 3, two give 2, and none gives 0.
        if (mBrokerModels.isEmpty()) {
            return 0;
        }
        if (mBrokerModels.size() > 3) {
            return 3;
        } else {
            return mBrokerModels.size();
        }
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<OtherCityBrokerModel> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mIvBroker;
        TextView mTvBrokerName;
        TextView mTvBrokerAddress;
        ImageButton mIbContractBroker;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvBroker = itemView.findViewById(R.id.iv_broker);
            mTvBrokerName = itemView.findViewById(R.id.tv_broker_name);
            mTvBrokerAddress = itemView.findViewById(R.id.tv_broker_address);
            mIbContractBroker = itemView.findViewById(R.id.ib_contract_broker);
        }
    }
}
