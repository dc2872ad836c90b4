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
import com.cyvilin.xiangyucustomer.model.MessageTypeModel;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;

import java.text.MessageFormat;
import java.util.List;

/**
 * 【消息】适配器
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private Context mContext;
    private final List<MessageTypeModel> mData;
    private RecyclerViewOnItemClickListener<MessageTypeModel> mOnItemClickListener;

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<MessageTypeModel> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public MessageAdapter(Context context, List<MessageTypeModel> data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_message, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        // The click is bound once per holder and does nothing until a listener is set; the
        // position is read at click time so recycled holders report the item they show now.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    MessageTypeModel messageTypeModel = mData.get(position);
                    // 回调:点击观察数据
                    mOnItemClickListener.onItemClick(messageTypeModel, position);
                }
            }
        });
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MessageTypeModel messageModel = mData.get(position);
        ImageLoader.displayCircle(mContext, holder.mIvItemMessage, messageModel.iconAddress, 13);
        int msgCount = messageModel.msgCount;
        // The badge must be shown or hidden on every bind, because a recycled holder may still
        // show the previous item's badge.
        if (msgCount > 0) {
            holder.mTvUnreadMessage.setVisibility(View.VISIBLE);
            // Counts 1 to 9 use the small red circle; larger counts use the wider background.
            if (msgCount < 10) { // 小于十条
                holder.mTvUnreadMessage.setBackgroundResource(R.drawable.shape_circle_red);
                holder.mTvUnreadMessage.setText(MessageFormat.format("{0}", msgCount));
            } else if (msgCount > 100) { // 大于一百条
                holder.mTvUnreadMessage.setBackgroundResource(R.drawable.shape_unread_message_many);
                holder.mTvUnreadMessage.setText("99+");
            } else { // 十条到一百条
                holder.mTvUnreadMessage.setBackgroundResource(R.drawable.shape_unread_message_many);
                holder.mTvUnreadMessage.setText(MessageFormat.format("{0}", msgCount));
            }
        } else {
            // Zero or negative counts hide the badge entirely.
            holder.mTvUnreadMessage.setVisibility(View.GONE);
        }
        holder.mTvMessageTitle.setText(messageModel.title);
        holder.mTvMessageDes.setText(messageModel.viceTitle);
    }

    @Override
    public int getItemCount() {
        return mData.isEmpty() ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        //图标
        private final ImageView mIvItemMessage;
        //未读消息
        private final TextView mTvUnreadMessage;
        //消息标题
        private final TextView mTvMessageTitle;
        //消息描述
        private final TextView mTvMessageDes;


        public ViewHolder(View view) {
            super(view);
            mIvItemMessage = view.findViewById(R.id.iv_item_message);
            mTvUnreadMessage = view.findViewById(R.id.tv_unread_message);
            mTvMessageTitle = view.findViewById(R.id.tv_message_title);
            mTvMessageDes = view.findViewById(R.id.tv_message_des);
        }
    }
}
