/*
 * Shows a list of red packets, one row per RedPacketInfoModel, with the amount, product name and
 * validity range. Binding reads each entry's status string, picks the row background from it, and
 * then marks the text views selected when the packet is used or expired. The list is kept by
 * reference, so callers replace it through setData, which redraws every row.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.model.RedPacketInfoModel;

import java.util.List;

public class RedPacketAdapter extends RecyclerView.Adapter<RedPacketAdapter.ViewHolder> {

    /**
     * Kept by reference, not copied; onBindViewHolder and getItemCount read it directly, so it
     * must not be null.
     */
    private List<RedPacketInfoModel> mRedPacketList;

    public RedPacketAdapter(List<RedPacketInfoModel> redPacketList) {
        this.mRedPacketList = redPacketList;
    }

    public void setData(List<RedPacketInfoModel> redPacketList) {
        this.mRedPacketList = redPacketList;
        notifyDataSetChanged();
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_red_packet_adpater, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 绑定ViewHolder
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RedPacketInfoModel redPacketInfoModel = mRedPacketList.get(position);
        // U+FFE5 is the fullwidth currency sign, so an amount of "50" shows as ￥50.
        holder.mTvRedPrice.setText(String.format("\uffe5%s", redPacketInfoModel.amount));
        holder.mTvCredit.setText(redPacketInfoModel.productName);
        // The validity range is shown as the start, the character 至 ("to"), then the end, with no
        // spaces.
        holder.mTvEffectiveDate.setText(redPacketInfoModel.gmtUp + "至" + redPacketInfoModel.gmtDown);
        //是否使用
        boolean isUsed = getRedPacketState(holder, redPacketInfoModel.passNostatus);
        isUsed(holder, isUsed);
    }

    /**
     * The selected state is set or cleared on all four text views on every bind, so a recycled row
     * never keeps the previous row's state.
     */
    private void isUsed(ViewHolder holder, boolean isUsed) {
        holder.mTvRedPrice.setSelected(isUsed);
        holder.mTvCredit.setSelected(isUsed);
        holder.mTvEffectiveDateTitle.setSelected(isUsed);
        holder.mTvEffectiveDate.setSelected(isUsed);
    }

    /**
     * Maps the status string to a number and then to a background. "0" gives the normal packet
     * image and returns false; "1" gives the used image and "2" the expired image, and both return
     * true. Any other string leaves state at -1, so no background is set, the recycled row keeps
     * its old one, and false is returned.
     */
    private boolean getRedPacketState(ViewHolder holder, String passNostatus) {
        boolean isUsed = false;
        int state = -1;
        switch (passNostatus) {
            case "0":
                state = 0;
                break;
            case "1":
                state = 1;
                break;
            case "2":
                state = 2;
                break;
        }
        switch (state) {
            case 0:
                holder.mLlRedPacketItem.setBackgroundResource(R.mipmap.packet_red);
                break;
            case 1:
                holder.mLlRedPacketItem.setBackgroundResource(R.mipmap.packet_used);
                isUsed = true;
                break;
            case 2:
                holder.mLlRedPacketItem.setBackgroundResource(R.mipmap.packet_expired);
                isUsed = true;
                break;
        }
        return isUsed;
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0, the same as its size.
        return mRedPacketList.isEmpty() ? 0 : mRedPacketList.size();
    }

    /**
     * 缓存View
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvRedPrice;
        TextView mTvEffectiveDate;
        LinearLayout mLlRedPacketItem;
        TextView mTvCredit;
        TextView mTvEffectiveDateTitle;


        ViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            mTvRedPrice = itemView.findViewById(R.id.tv_red_price);
            mTvCredit = itemView.findViewById(R.id.tv_credit);
            mTvEffectiveDateTitle = itemView.findViewById(R.id.tv_effective_date_title);
            mTvEffectiveDate = itemView.findViewById(R.id.tv_effective_date);
            mLlRedPacketItem = itemView.findViewById(R.id.ll_red_packet_item);
        }
    }
}
