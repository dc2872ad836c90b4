/*
 * Builds a fixed menu of share targets once, in the constructor, from the share type string, and
 * lists each target with an icon and a label. Every entry carries the same content model, so the
 * click listener receives both the chosen target and what to share. Nothing in the adapter changes
 * the list after construction.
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
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.ShareContentModel;
import com.cyvilin.xiangyucustomer.model.ShareModel;
import com.cyvilin.xiangyucustomer.utils.StringUtils;

import java.util.ArrayList;

/**
 * 分享Adapter
 */

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ViewHolder> {

    private RecyclerViewOnItemClickListener<ShareModel> mOnItemClickListener;
    private ShareContentModel mShareContentModel;
    private ArrayList<ShareModel> mShareModels = new ArrayList<>();

    public ShareAdapter(ShareContentModel shareContentModel, String shareType) {
        mShareContentModel = shareContentModel;
        initData(shareType);
    }

    /**
     * "weixin_share" yields two entries. "all_share" yields the same two plus four more, six in
     * all. Any other value leaves the list empty, so the adapter shows nothing.
     */
    private void initData(String shareType) {
        if (StringUtils.isEquals("weixin_share", shareType)) {
            initWeixinShare();
        } else if (StringUtils.isEquals("all_share", shareType)) {
            // The order of these calls sets both the on-screen order and the position passed to
            // the listener. WeChat friend is position 0 and moments is position 1 in both modes.
            initWeixinShare();
            getShareModels(R.string.qq, R.mipmap.ic_qq);
            getShareModels(R.string.share_blog, R.mipmap.ic_weibo);
            getShareModels(R.string.alipay, R.mipmap.ic_alipay);
            getShareModels(R.string.message, R.mipmap.ic_message);
        }
    }

    /**
     * 分享微信
     */
    private void initWeixinShare() {
        getShareModels(R.string.we_chat_friend, R.mipmap.ic_wechat);
        getShareModels(R.string.share_moments, R.mipmap.ic_moments);
    }

    private void getShareModels(int title, int drawable) {
        // Each option holds the one content model reference that was given to the constructor.
        ShareModel shareModel = new ShareModel(title, drawable, mShareContentModel);
        mShareModels.add(shareModel);
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<ShareModel> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mOnItemClickListener != null) {
                    int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // No redraw follows the callback, because the adapter never changes the
                    // options after construction.
                    mOnItemClickListener.onItemClick(mShareModels.get(position), position);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        ShareModel shareModel = mShareModels.get(i);
        // The icon is set as the background rather than the image source, so it is stretched to
        // the view's bounds.
        viewHolder.mIvShare.setBackgroundResource(shareModel.drawableId);
        viewHolder.mTvShare.setText(shareModel.type);
    }

    @Override
    public int getItemCount() {
        return mShareModels.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mIvShare;
        TextView mTvShare;

        ViewHolder(View itemView) {
            super(itemView);
            mIvShare = itemView.findViewById(R.id.iv_share);
            mTvShare = itemView.findViewById(R.id.tv_share);
        }
    }
}
