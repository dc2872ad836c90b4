/*
 * Shows one row per tenant of a house, using the same row layout as the history-tenant list: room
 * name, tenant number, stay period and a sex icon. The adapter owns its list. The constructor
 * fills it by copying, and setData replaces it wholesale and redraws all rows.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.model.AssetModel;
import com.cyvilin.xiangyucustomer.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前租客列表, same row as the history tenant list.
 */
public class OwnerCurrentTenantAdapter extends RecyclerView.Adapter<OwnerCurrentTenantAdapter.ViewHolder> {
    /**
     * The adapter's own copy, so later changes to the caller's list don't alter the rows until
     * setData is called.
     */
    private final List<AssetModel.TenantListBean> mData = new ArrayList<>();

    public OwnerCurrentTenantAdapter(List<AssetModel.TenantListBean> data) {
        // A null list leaves the adapter empty instead of failing.
        if (data != null) {
            mData.addAll(data);
        }
    }

    /**
     * A null list clears the rows, so a house without tenants never shows another house's.
     */
    public void setData(List<AssetModel.TenantListBean> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_tenant, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AssetModel.TenantListBean bean = mData.get(position);
        holder.mBedroom.setText(bean.roomName);
        holder.mPeopleNum.setText(bean.tenantNumber);
        // The two ends are joined with 至, so a start of "A" and an end of "B" give "A至B". A null
        // end is printed by String.format as "null".
        holder.mRentDate.setText(String.format("%s至%s", bean.liveTimeStart, bean.liveTimeEnd));
        // Only these two exact codes choose the boy or girl icon. Every other value falls through
        // to the unknown icon, so a recycled row never keeps a previous tenant's icon.
        if (StringUtils.isEquals(bean.tenantSex, "10100010001")) {
            holder.mGender.setImageResource(R.mipmap.boy);
        } else if (StringUtils.isEquals(bean.tenantSex, "10100010002")) {
            holder.mGender.setImageResource(R.mipmap.girl);
        } else {
            holder.mGender.setImageResource(R.mipmap.unknown);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mBedroom;
        TextView mPeopleNum;
        TextView mRentDate;
        ImageView mGender;

        /**
         * The views are found once per holder, so binding only sets values.
         */
        ViewHolder(View itemView) {
            super(itemView);
            mBedroom = itemView.findViewById(R.id.tv_bedroom);
            mPeopleNum = itemView.findViewById(R.id.tv_people_num);
            mGender = itemView.findViewById(R.id.iv_gender);
            mRentDate = itemView.findViewById(R.id.tv_rent_date);
        }
    }
}
