/*
 * Lists repair orders in one of two modes fixed at construction, in progress or finished. Each row
 * shows image, goods, status, fault description and creation time. Below that is a mode-dependent
 * time line and, in progress only, an alert line. A row tap goes to an optional listener with the
 * model and its current position. The list is the caller's reference.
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
import com.cyvilin.xiangyucustomer.module.NewRepairModel;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;
import com.cyvilin.xiangyucustomer.utils.StringUtils;

import java.util.List;

/**
 * 我的报修(新版): 进行中 rows show the alert and the booked visit time, 已完成 rows the finish time.
 * Keeps the caller's list.
 */
public class NewMyRepairAdapter extends RecyclerView.Adapter<NewMyRepairAdapter.ViewHolder> {

    private Context mContext;
    private List<NewRepairModel> mList;
    /**
     * Chosen once per adapter. It picks both the time field and its label, and whether alerts may
     * show.
     */
    private boolean mIsUnderWay;
    /**
     * Optional; while it is null, taps are ignored.
     */
    private RecyclerViewOnItemClickListener<NewRepairModel> mOnItemClickListener;

    public NewMyRepairAdapter(Context context, List<NewRepairModel> list, boolean isUnderWay) {
        mContext = context;
        mList = list;
        mIsUnderWay = isUnderWay;
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<NewRepairModel> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_my_repair, parent, false);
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
        NewRepairModel model = mList.get(position);
        ImageLoader.displayImage(mContext, model.imageUrl, holder.mIvRepair, 16);
        holder.mTvRepairGood.setText(model.repairOrderGood);
        holder.mTvStatus.setText(model.status);
        holder.mTvBreakDown.setText(model.breakDownInfo);
        // createTime 10:00 shows "报修时间：10:00".
        holder.mTvCreateTime.setText("报修时间：" + model.createTime);
        // In-progress mode uses onBookDoorTime; finished mode uses time.
        String time = mIsUnderWay ? model.onBookDoorTime : model.time;
        // The line is hidden when the chosen time is empty. Visibility is set on every bind
        // because a recycled holder may carry the other state.
        holder.mTvTime.setVisibility(StringUtils.isEmpty(time) ? View.GONE : View.VISIBLE);
        // The label follows the mode: booked time X shows "预约上门：X", finish time Y shows "完成时间：Y".
        holder.mTvTime.setText((mIsUnderWay ? "预约上门：" : "完成时间：") + time);
        // Alerts show only in in-progress mode and only when alertMsg is non-empty. A finished row
        // with a message still hides it.
        boolean showAlert = mIsUnderWay && !StringUtils.isEmpty(model.alertMsg);
        holder.mTvAlertMsg.setVisibility(showAlert ? View.VISIBLE : View.GONE);
        // The text is set even when hidden, so the view always matches the bound row.
        holder.mTvAlertMsg.setText(model.alertMsg);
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
        TextView mTvBreakDown;
        TextView mTvCreateTime;
        TextView mTvTime;
        TextView mTvAlertMsg;

        ViewHolder(View itemView) {
            super(itemView);
            mIvRepair = itemView.findViewById(R.id.iv_repair);
            mTvRepairGood = itemView.findViewById(R.id.tv_repair_good);
            mTvStatus = itemView.findViewById(R.id.tv_status);
            mTvBreakDown = itemView.findViewById(R.id.tv_break_down);
            mTvCreateTime = itemView.findViewById(R.id.tv_create_time);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvAlertMsg = itemView.findViewById(R.id.tv_alert_msg);
        }
    }
}
