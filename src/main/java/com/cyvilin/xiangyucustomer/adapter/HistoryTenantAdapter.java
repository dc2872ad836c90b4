/*
 * Lists a house's former tenants, one row per HistoryTenantListBean, with the room name, tenant
 * number, stay period and a gender icon. setData replaces the rows with a copy of the given list,
 * but ignores null and keeps whatever rows were shown before.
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
import com.cyvilin.xiangyucustomer.model.MyTenantModel;
import com.cyvilin.xiangyucustomer.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 往期租客列表适配器
 **/

public class HistoryTenantAdapter extends RecyclerView.Adapter<HistoryTenantAdapter.ViewHolder> {

    private final Context mContext;
    private final List<MyTenantModel.HouseInfoViewVoListBean.HistoryTenantListBean> mData;

    public HistoryTenantAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
    }

    public void setData(List<MyTenantModel.HouseInfoViewVoListBean.HistoryTenantListBean> data) {
        // A null list leaves the current rows and does not trigger a redraw.
        if (data == null) {
            return;
        }
        // The entries are copied, so later changes to the caller's list do not affect the rows.
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_history_tenant, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyTenantModel.HouseInfoViewVoListBean.HistoryTenantListBean historyTenantListBean = mData.get(position);
        holder.mBedroom.setText(historyTenantListBean.roomName);
        holder.mPeopleNum.setText(historyTenantListBean.tenantNumber);
        // A start of "A" and an end of "B" display as "A至B".
        holder.mRentDate.setText(String.format("%s至%s", historyTenantListBean.liveTimeStart, historyTenantListBean.liveTimeEnd));
        String tenantSex = historyTenantListBean.tenantSex;
        // The first code selects the boy icon and the second selects the girl icon; any other
        // value falls through to the unknown icon.
        if (StringUtils.isEquals(tenantSex, "10100010001")) {
            holder.mGender.setImageResource(R.mipmap.boy);
        } else if (StringUtils.isEquals(tenantSex, "10100010002")) {
            holder.mGender.setImageResource(R.mipmap.girl);
        } else {
            holder.mGender.setImageResource(R.mipmap.unknown);
        }
    }

    @Override
    public int getItemCount() {
        // The empty check gives the same 0 that size() would.
        return mData.isEmpty() ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mBedroom;
        private final ImageView mGender;
        private final TextView mRentDate;
        private final TextView mPeopleNum;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mBedroom = itemView.findViewById(R.id.tv_bedroom);
            mPeopleNum = itemView.findViewById(R.id.tv_people_num);
            mGender = itemView.findViewById(R.id.iv_gender);
            mRentDate = itemView.findViewById(R.id.tv_rent_date);
        }
    }
}
