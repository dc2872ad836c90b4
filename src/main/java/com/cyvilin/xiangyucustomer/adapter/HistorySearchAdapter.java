/*
 * Lists saved search-history entries, each row showing one entry's text, with a title frame shown
 * only above the first row. Row taps go to the registered listener with the entry and its
 * position. The clear-all icon opens a confirmation dialog that, on confirm, deletes every stored
 * SearchHistoryModel through DbUtils and then empties the in-memory list. Because that list is the
 * caller's own instance, clearing it also empties it for the caller.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.db.DbUtils;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.SearchHistoryModel;
import com.cyvilin.xiangyucustomer.utils.CommonUtils;
import com.cyvilin.xiangyucustomer.utils.DialogHelper;

import java.util.List;

/**
 * 历史搜索页-功能适配器
 */
public class HistorySearchAdapter extends RecyclerView.Adapter<HistorySearchAdapter.ViewHolder>{
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * recyclerview  item 的点击事件
     */
    private RecyclerViewOnItemClickListener<SearchHistoryModel> mOnItemClickListener;
    /**
     * 历史搜索的实体类
     */
    private List<SearchHistoryModel> mSearchHistories;
    /**
     * Must be set before any row can be tapped, because the row click handler calls it directly.
     */
    public void setOnItemClickListener(RecyclerViewOnItemClickListener<SearchHistoryModel> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
    public HistorySearchAdapter(Context context,List<SearchHistoryModel> mSearchHistories) {
        this.mContext = context;
        // The caller's list is kept by reference, not copied, so changes made to it outside the
        // adapter show up after the next refresh.
        this.mSearchHistories = mSearchHistories;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_search, parent, false);
        final ViewHolder viewHolder=new ViewHolder(view);
        //历史搜索item的点击事件
        viewHolder.mLlHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics event is logged before the position check, so it is recorded even
                // when the tap is then ignored.
                CommonUtils.onEvent(mContext,"a_hp_next_record_list");
                int adapterPosition = viewHolder.getAdapterPosition();
                // This happens when the holder's row is no longer known to the adapter, for
                // example between clearing the list and the next layout pass.
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                mOnItemClickListener.onItemClick(mSearchHistories.get(adapterPosition),adapterPosition);
            }
        });
        //清空全部历史的按钮实现点击事件
        viewHolder.mIvClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.onEvent(mContext,"a_hp_next_record_delete");
                showDialog();
            }
        });
        return viewHolder;
    }

    /**
     * 显示清空全部的历史记录，点击确定的时候清空
     */
    private void showDialog() {
        // The first listener runs on confirm and clears the history; the second only dismisses the
        // dialog.
        DialogHelper.getConfirmDialog(mContext,
                mContext.getString(R.string.remove_history),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //删除数据库中，所有的搜索历史
                        DbUtils.deleteAll(SearchHistoryModel.class);
                        //刷新当前控件
                        mSearchHistories.clear();
                        // With the list now empty, the count becomes 0 and every row is removed.
                        notifyDataSetChanged();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SearchHistoryModel searchHistoryModel = mSearchHistories.get(position);
        // The else branch resets recycled holders, which may have shown the title frame at
        // position 0 earlier.
        if (position==0){
            holder.mFlTitle.setVisibility(View.VISIBLE);
        }else {
            holder.mFlTitle.setVisibility(View.GONE);
        }
        holder.mTvHistory.setText(searchHistoryModel.history);
    }

    @Override
    public int getItemCount() {
        // The empty check gives the same 0 that size() would.
        return mSearchHistories.isEmpty()?0:mSearchHistories.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * 清空全部的图标控件
         */
        ImageView mIvClearAll;
        /**
         * 具体的历史搜索内容
         */
        TextView mTvHistory;
        /**
         * 分界线
         */
        View mVLine;
        /**
         * 线性布局
         */
        LinearLayout mLlHistory;
        FrameLayout mFlTitle;

        ViewHolder(View view){
            super(view);
            mFlTitle=view.findViewById(R.id.fl_title);
            mIvClearAll=view.findViewById(R.id.iv_clear_all);
            mLlHistory=view.findViewById(R.id.ll_history);
            mTvHistory=view.findViewById(R.id.tv_history);
            mVLine=view.findViewById(R.id.v_line);
        }
    }
}
