/*
 * Shows the brokers from a house-detail response, one row per broker with a round head photo, name
 * and store name. A single click listener is made per holder and attached to both the row and its
 * contact button, so either tap reports the same broker and position. The list is the caller's own
 * reference, so the caller must notify after changing it.
 */
package com.cyvilin.xiangyucustomer.adapter;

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
import com.cyvilin.xiangyucustomer.model.ResponseHouseDetailModel;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;

import java.util.List;

/**
 * 联系经纪人：房源的经纪人列表
 */
public class ContractBrokerAdapter extends RecyclerView.Adapter<ContractBrokerAdapter.ViewHolder> {
    /**
     * Context used for image loading in onBindViewHolder.
     */
    private Context mContext;
    /**
     * Caller's list, kept as given. A null list yields zero rows.
     */
    private List<ResponseHouseDetailModel.BrokerModel> mBrokerModels;
    /**
     * Optional; while it is null, taps are ignored.
     */
    private RecyclerViewOnItemClickListener<ResponseHouseDetailModel.BrokerModel> mOnItemClickListener;

    public ContractBrokerAdapter(Context context, List<ResponseHouseDetailModel.BrokerModel> brokerModels) {
        mContext = context;
        mBrokerModels = brokerModels;
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<ResponseHouseDetailModel.BrokerModel> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item is inflated without attaching, because RecyclerView adds it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_city_contract_broker, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        // The position is read when the click happens, not when the holder is built, so a recycled
        // holder still reports the row it currently shows.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                // NO_POSITION appears while a row is being removed or rebound; such taps are
                // dropped rather than indexing the list.
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(mBrokerModels.get(position), position);
                }
            }
        };
        view.setOnClickListener(listener);
        viewHolder.mIbContractBroker.setOnClickListener(listener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ResponseHouseDetailModel.BrokerModel brokerModel = mBrokerModels.get(position);
        // The head picture is loaded in circular form.
        ImageLoader.displayCircle(mContext, holder.mIvBroker, brokerModel.headPic, 13);
        holder.mTvBrokerName.setText(brokerModel.name);
        holder.mTvBrokerAddress.setText(brokerModel.storeName);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mBrokerModels == null ? 0 : mBrokerModels.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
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
