/*
 * Displays past commission records as a vertical timeline, one row per ContractHistoryListBean.
 * setData copies the given list into the adapter's own list and redraws everything. Each bound row
 * rebuilds its inner tab views from the record's historyContentList, and getContentValue adds a
 * unit or currency sign to each tab value. The connecting vertical line is hidden only on the last
 * row.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.model.AssetModel;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史委托适配器
 */
public class HistoryEntrustAdapter extends RecyclerView.Adapter<HistoryEntrustAdapter.ViewHolder> {
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 历史委托列表的信息
     */
    private List<AssetModel.ContractHistoryListBean> mHistoryContentList;
    /**
     * 加载布局
     */
    private final LayoutInflater mInflater;

    /**
     * The list is created empty here, so getItemCount is 0 until setData is called.
     */
    public HistoryEntrustAdapter(Context mContext) {
        this.mContext = mContext;
        this.mHistoryContentList = new ArrayList<>();
        this.mInflater = LayoutInflater.from(this.mContext);
    }

    /**
     * 设置数据
     */
    public void setData(List<AssetModel.ContractHistoryListBean> historyContentList) {
        // The entries are copied into the adapter's own list rather than held by reference, so
        // later changes to the caller's list are not shown until setData runs again. A null
        // argument makes addAll throw before the refresh.
        this.mHistoryContentList.clear();
        this.mHistoryContentList.addAll(historyContentList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //加载布局
        final View rootView = mInflater.inflate(R.layout.item_history_entrust, parent, false);
        //初始化 ViewHolder 对象
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        //移除所有的view
        holder.mLlTabContent.removeAllViews();
        //每一项对应的历史委托信息
        AssetModel.ContractHistoryListBean bean = mHistoryContentList.get(position);
        // Must not be null, since the loop below iterates it directly; an empty list leaves the
        // row with no tabs.
        List<AssetModel.ContractHistoryListBean.HistoryContentListBean> historyTabList = bean.historyContentList;
        for (AssetModel.ContractHistoryListBean.HistoryContentListBean tabEntity : historyTabList){
            //加载历史委托的里面的tab的布局
            View tabView = mInflater.inflate(R.layout.module_asset_history_tab, holder.mLlTabContent, false);
            ImageView mIvTabIc = tabView.findViewById(R.id.iv_tab_ic);
            TextView mTvValue = tabView.findViewById(R.id.tv_value);
            //加载图片
            ImageLoader.displayImage(mContext,tabEntity.historyContentPic,mIvTabIc, 17);
            String tabName = tabEntity.historyContentName;
            // For example, a tab named "保洁" with value "5" reads "保洁: 5次".
            mTvValue.setText(String.format("%s: %s", tabName, getContentValue(tabName,tabEntity.historyContentValue)));
            //添加tab到历史委托的里面
            holder.mLlTabContent.addView(tabView);
        }
        holder.mTvTime.setText(bean.historyTime);
        holder.mTvTimeType.setText(bean.historyName);
        holder.mTvAssetContentTitle.setText(bean.historyTitle);
        //当加载到最后一个的时候，隐藏竖直居中的线
        if (getItemCount() - 1 == position){
            holder.mVVerticalLine.setVisibility(View.INVISIBLE);
        }else {
            // The else branch is needed because a recycled holder may still have the line hidden
            // from its time as the last row.
            holder.mVVerticalLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取tab具体的内容信息
     *
     * @param name tab的名称
     * @param value tab的值
     */

    private String getContentValue(String name,String value){
        // The name must not be null, since a switch on a null String throws. An unknown name
        // returns the bare value, so the text reads "name: value". For example, "入住" with "3"
        // gives "3人次".
        switch (name){
            case "收益":
                return  "¥ " + value;
            case "入住":
                return value + "人次";
            case "保洁":
                return value + "次";
            case "维修":
                return value + "次";
            case "配置":
                return value + "件";
            case "装修":
                return value + "次";
        }
        return value;
    }

    @Override
    public int getItemCount() {
        // Counts records, not tabs.
        return mHistoryContentList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLlTabContent;
        TextView mTvTime;
        TextView mTvTimeType;
        TextView mTvAssetContentTitle;
        View mVVerticalLine;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mLlTabContent = itemView.findViewById(R.id.ll_tab_content);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvTimeType = itemView.findViewById(R.id.tv_time_type);
            mTvAssetContentTitle = itemView.findViewById(R.id.tv_asset_content_title);
            mVVerticalLine = itemView.findViewById(R.id.v_vertical_line);
        }
    }
}
