/*
 * Lists the cost items of a house repair payment, one item_pay row per PayInfoMapBean with its
 * name and its money prefixed by "¥ ". The list is kept by reference from the constructor, and the
 * adapter adds no click handling.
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
import com.cyvilin.xiangyucustomer.model.MaintainCostPayModel;

import java.util.List;

/**
 * Description：房屋维修金额项列表
 */
public class MaintainPayAdapter extends RecyclerView.Adapter<MaintainPayAdapter.ViewHolder> {

    private final Context mContext;
    private final List<MaintainCostPayModel.PayInfoMapBean> mPayData;


    public MaintainPayAdapter(Context context, List<MaintainCostPayModel.PayInfoMapBean> payData) {
        mContext = context;
        mPayData = payData;
    }

    /**
     * Looks up both text views once per inflated row so each bind only sets text instead of
     * searching the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvHouseDetailName;
        TextView mTvPrice;
        public ViewHolder(View view) {
            super(view);
            mTvHouseDetailName = view.findViewById(R.id.tv_housedetail_name);
            mTvPrice = view.findViewById(R.id.tv_price);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pay, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Rows map one-to-one to list indexes, so position indexes the payment list directly.
        MaintainCostPayModel.PayInfoMapBean payInfoMapBean = mPayData.get(position);
        holder.mTvHouseDetailName.setText(payInfoMapBean.name);
        // money goes through %s, so its string form is shown as is, e.g. 120.5 becomes "¥ 120.5".
        holder.mTvPrice.setText(String.format("¥ %s", payInfoMapBean.money));
    }

    @Override
    public int getItemCount() {
        return mPayData.isEmpty()?0:mPayData.size();
    }

}
