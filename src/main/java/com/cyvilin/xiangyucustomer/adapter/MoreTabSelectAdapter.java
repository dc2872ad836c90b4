/*
 * Shows a grid or list of tags in item_more_tab rows and lets the user toggle several of them. The
 * selected tags are kept as model objects in a separate list, and each bind marks a row selected
 * when its model is in that list. Every change rebinds all rows. getSelect turns the selection
 * into a comma-joined id string, and clearSelect resets it.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.model.MoreTabModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：标签多选适配器
 */
public class MoreTabSelectAdapter extends RecyclerView.Adapter<MoreTabSelectAdapter.ViewHolder> {
    //数据
    private List<MoreTabModel> mMoreTabModelList;

    /**
     * Despite the name this holds the selected models, not positions; membership is tested with
     * contains, i.e. MoreTabModel.equals, and insertion order is the order getSelect writes ids.
     */
    private List<MoreTabModel> mSelectPosition = new ArrayList<>();

    public MoreTabSelectAdapter(List<MoreTabModel> moreTabModelList) {
        mMoreTabModelList = moreTabModelList;
    }

    /**
     * Description：选中指定标签
     */
    public void setSelectPosition(MoreTabModel moreTabModel) {
        // Adds without checking for duplicates; if a model is added twice, one later click removes
        // only the first copy, so the tag still shows as selected.
        mSelectPosition.add(moreTabModel);
        // Rebinds every row so the new selection is drawn.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_tab, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mTvMoreTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = viewHolder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                MoreTabModel moreTabModel = mMoreTabModelList.get(adapterPosition);
                //已选中的取消选中，未选中的加入选中
                if (!mSelectPosition.isEmpty()) {
                    if (mSelectPosition.contains(moreTabModel)) {
                        mSelectPosition.remove(moreTabModel);
                    } else {
                            mSelectPosition.add(moreTabModel);
                    }
                } else {
                    mSelectPosition.add(moreTabModel);
                }
                notifyDataSetChanged();
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MoreTabModel dict = mMoreTabModelList.get(position);
        holder.mTvMoreTab.setText(dict.tabName);
        //包含，就选中设置selected为true，反之则false
        if (mSelectPosition.contains(dict)) {
            holder.mTvMoreTab.setSelected(true);
        } else {
            holder.mTvMoreTab.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return mMoreTabModelList.isEmpty() ? 0 : mMoreTabModelList.size();
    }

    /**
     * Description：获取选中的数据id
     */
    public String getSelect() {
        if (mSelectPosition.isEmpty()) {
            // No selection gives an empty string rather than an empty id list.
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (MoreTabModel moreTabModel : mSelectPosition) {
            // Every id, the last included, is followed by a comma, e.g. selected ids 3 then 7 give
            // "3,7,".
            stringBuilder.append(moreTabModel.tabId).append(",");
        }
        return stringBuilder.toString();
    }

    /**
     * Description：清空选中集合
     */
    public void clearSelect() {
        // Empties the selection and rebinds so every row shows unselected.
        mSelectPosition.clear();
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvMoreTab;

        public ViewHolder(View view) {
            super(view);
            mTvMoreTab = view.findViewById(R.id.tv_more_tab);
        }
    }
}
