/*
 * Shows message-center entries in item_msg_center rows with push time, title and text. Each bind
 * switches on the message id to decide whether the "see details" area and its divider line are
 * visible. Only that area is clickable, and a click maps the holder's current position back to the
 * shared list before calling the optional listener.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.MessageCenterModel;

import java.util.List;

/**
 * 【消息中心】适配器
 */
public class MessageCenterAdapter extends RecyclerView.Adapter<MessageCenterAdapter.ViewHolder> {

    private Context mContext;
    private final List<MessageCenterModel> mData;
    private RecyclerViewOnItemClickListener<MessageCenterModel> mOnItemClickListener;

    public MessageCenterAdapter(Context context, List<MessageCenterModel> data) {
        mContext = context;
        mData = data;
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<MessageCenterModel> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_msg_center, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        // The click is attached to the details area rather than the whole row, so tapping
        // elsewhere in the row does nothing.
        viewHolder.mSeeDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a listener is set, clicks on the details area are ignored.
                if (mOnItemClickListener != null) {
                    // Read at click time because the holder may since have been rebound to another
                    // row; NO_POSITION means the row is no longer in the adapter, so nothing is
                    // reported.
                    int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    MessageCenterModel messageTypeModel = mData.get(position);
                    // 回调:点击观察数据
                    mOnItemClickListener.onItemClick(messageTypeModel, position);
                }
            }
        });
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MessageCenterModel model = mData.get(position);

        //当前时间
        holder.mCurrentTime.setText(model.pushTime);
        // 房屋维修提醒
        holder.mRemind.setText(model.title);
        // 验收房屋
        holder.mRepairsHint.setText(model.text);

        // Both branches set visibility on every bind, which is needed because holders are
        // recycled: a holder that hid the link for an unknown id would otherwise keep it hidden
        // when rebound to a known one.
        switch (model.msgId) {
            //验收房屋
            case "APP_OWNER_0001":
                showDetail(holder);
                break;
            //报修房屋
            case "APP_OWNER_0002":
                showDetail(holder);
                break;
            //支付租金
            case "APP_ZK_0001":
                showDetail(holder);
                break;
            //支付报修费用/维修超时
            //支付/维修超时 模板一致
            case "APP_ZK_0003":
            // APP_ZK_0003 falls through to this case, so the two ids share one branch.
            case "APP_ZK_0002":
                showDetail(holder);
                break;
            //代客户新建的消息
            case "APP_HOUSE_COLL_NEW":
                showDetail(holder);
                break;
            // 代客户降价的消息
            case "APP_HOUSE_COLL_PRICE_REDU":
                showDetail(holder);
                break;
            // Any id not listed above hides both the details area and the divider.
            default:
                holder.mSeeDetails.setVisibility(View.GONE);
                holder.mLine.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Description：显示下面的查看详情
     */
    private void showDetail(@NonNull ViewHolder holder) {
        holder.mSeeDetails.setVisibility(View.VISIBLE);
        holder.mLine.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mData.isEmpty() ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        //当前时间
        private final TextView mCurrentTime;
        //房屋维修提醒
        private final TextView mRemind;
        //验收房屋
        private final TextView mRepairsHint;
        //查看详情
        private final LinearLayout mSeeDetails;
        /**
         * Divider shown above the details area; it is shown and hidden together with it.
         */
        private final View mLine;


        public ViewHolder(View view) {
            super(view);
            mCurrentTime = view.findViewById(R.id.tv_current_time);
            mRemind = view.findViewById(R.id.tv_remind);
            mRepairsHint = view.findViewById(R.id.tv_repairs_hint);
            mSeeDetails = view.findViewById(R.id.ll_see_details);
            mLine = view.findViewById(R.id.v_line);
        }
    }
}
