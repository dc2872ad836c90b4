/*
 * Shows followed houses from AttentionModel items as RecyclerView rows and supports an edit mode
 * in which each row has a checkbox. In that mode the host can select all rows or every row whose
 * status is "1". Selection is kept in mSelectAttentionModelList, apart from the views: checkbox
 * clicks update it and report through AllCheckListener whether every row is now selected, and
 * onBindViewHolder re-derives each checkbox from it. The item list starts null until
 * setAttentionModelList supplies it, which also rebuilds the status-"1" subset and drops the
 * previous selection. Select-all and the status-"1" mode switch each other off, and leaving edit
 * mode clears both flags and the selection.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.AttentionModel;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;
import com.cyvilin.xiangyucustomer.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionAdapter extends RecyclerView.Adapter<MyAttentionAdapter.ViewHolder> {

    private Context mContext;
    private List<AttentionModel> mAttentionModelList;
    /**
     * Holds the checked items. contains and remove match them by equals, and
     * getSelectAttentionModelList exposes the list itself.
     */
    private List<AttentionModel> mSelectAttentionModelList;
    /**
     * Subset of the current list whose status equals "1". It is rebuilt in setAttentionModelList
     * and copied into the selection by setCheckHaveToRent(true).
     */
    private List<AttentionModel> mHaveToRentList;
    private RecyclerViewOnItemClickListener<AttentionModel> mOnItemClickListener;
    /**
     * True while checkboxes are shown, which onBindViewHolder reads for every row.
     */
    private boolean mIsShow;
    private boolean mIsCheckAll;
    private boolean mIsCheckHaveToRent;
    private AllCheckListener mAllCheckListener;

    /**
     * The listener is called on every checkbox click without a null check, so it must be non-null.
     */
    public MyAttentionAdapter(Context context, AllCheckListener allCheckListener) {
        this.mContext = context;
        this.mAllCheckListener = allCheckListener;
        mSelectAttentionModelList = new ArrayList<>();
        mHaveToRentList = new ArrayList<>();
    }

    public void setShowCheck(boolean isShow) {

        this.mIsShow = isShow;
        //关闭编辑模式后默认关闭全选和选择待租状态
        if (!this.mIsShow) {
            this.mIsCheckAll = false;
            this.mIsCheckHaveToRent = false;

            clearSelect();
        }

        // Rebinds every row so checkboxes appear or hide and pick up the cleared selection.
        notifyDataSetChanged();
    }

    public void setAllCheck(boolean isCheckAll) {
        // With no items there is nothing to select, and the flag keeps its old value.
        if (getItemCount() == 0) {
            return;
        }

        this.mIsCheckAll = isCheckAll;

        if (this.mIsCheckAll) {
            this.mIsCheckHaveToRent = false;

            // Cleared first so that adding the whole list cannot leave duplicates from earlier
            // single picks.
            clearSelect();

            mSelectAttentionModelList.addAll(mAttentionModelList);

            notifyDataSetChanged();

        } else {

            // Unchecking wipes the selection only from the full state. Example with 3 rows all
            // picked: the user unticks one, the click handler sees 2 of 3 and calls
            // allCheck(false). If the host then calls setAllCheck(false), 2 is not 3, so the two
            // remaining picks survive.
            if (mSelectAttentionModelList.size() == getItemCount()) {
                clearSelect();

                notifyDataSetChanged();
            }
        }
    }

    public void setCheckHaveToRent(boolean isCheckHaveToRent) {
        this.mIsCheckHaveToRent = isCheckHaveToRent;

        // Cleared in both cases, so turning the mode off also empties the selection, including
        // picks made by hand.
        clearSelect();

        if (this.mIsCheckHaveToRent) {
            this.mIsCheckAll = false;

            mSelectAttentionModelList.addAll(mHaveToRentList);

        }

        notifyDataSetChanged();
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<AttentionModel> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_attention, parent, false);

        final ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mClRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Reads the model by the position current at click time, so the row now shown
                    // is passed, not the one bound when the holder was created.
                    AttentionModel attentionModel = mAttentionModelList.get(position);
                    mOnItemClickListener.onItemClick(attentionModel, position);
                }
            }
        });

        viewHolder.mCbAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                AttentionModel attentionModel = mAttentionModelList.get(position);
                // isChecked already holds the new state here, since a CheckBox toggles itself
                // before its click listener runs.
                if (viewHolder.mCbAttention.isChecked()) {

                    // The contains check keeps duplicates out, so the size comparison below counts
                    // distinct rows.
                    if (!mSelectAttentionModelList.contains(attentionModel)) {
                        mSelectAttentionModelList.add(attentionModel);
                    }

                } else {
                    mSelectAttentionModelList.remove(attentionModel);
                }

                // A full selection is detected by size alone. The listener is told in both cases
                // so the host's select-all control follows manual picks.
                if (mSelectAttentionModelList.size() == getItemCount()) {
                    mAllCheckListener.allCheck(true);
                } else {
                    mAllCheckListener.allCheck(false);
                }
            }
        });

        return viewHolder;
    }

    public List<AttentionModel> getSelectAttentionModelList() {
        // Returns the live list, not a copy. Changes made by the caller alter the adapter's
        // selection, and a later clear inside the adapter empties what the caller holds.
        return mSelectAttentionModelList;
    }

    private void clearSelect() {

        if (!mSelectAttentionModelList.isEmpty()) {

            mSelectAttentionModelList.clear();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        AttentionModel attentionModel = mAttentionModelList.get(position);

        if (StringUtils.isEquals("1", attentionModel.isVRHouse)) {
            holder.mIvVr.setVisibility(View.VISIBLE);
        } else {
            holder.mIvVr.setVisibility(View.GONE);
        }

        //显示图片
        ImageLoader.displayImage(mContext, attentionModel.pic, holder.mIvItemHouse, 10);

        //显示区域和地址
        String businessCircleName = attentionModel.businessCircleName;
        // With no business circle only the project shows; otherwise circle A and project B show as
        // "A | B".
        if (StringUtils.isEmpty(businessCircleName)) {
            holder.mTvAttentionPlotName.setText(attentionModel.projectName);
        } else {
            holder.mTvAttentionPlotName.setText(String.format("%s | %s", businessCircleName, attentionModel.projectName));
        }

        //显示价格
        String rentPrice = attentionModel.rentPrice;
        if (StringUtils.isEmpty(rentPrice)) {
            holder.mTvItemAttentionPrince.setVisibility(View.GONE);
        } else {
            holder.mTvItemAttentionPrince.setVisibility(View.VISIBLE);

            String payType = attentionModel.payType;
            // The pay type follows the price in parentheses after a space. Price 3000 with no pay
            // type shows "¥ 3000元/月"; with pay type P it shows "¥ 3000元/月 (P)".
            if (StringUtils.isEmpty(payType)) {
                payType = "";
            } else {
                payType = " (" + payType + ")";
            }
            holder.mTvItemAttentionPrince.setText(String.format("¥ %s元/月%s", rentPrice, payType));
        }

        //设置房屋情况和面积
        StringBuilder builder = new StringBuilder();
        // Counts are joined with their unit characters, so rooms 2, halls 1, toilets 1 and area 80
        // give "2室1厅1卫 | 80㎡". The orientation is appended after another " | " only when it is
        // non-empty.
        builder.append(attentionModel.fewRoom).append("室")
                .append(attentionModel.fewHall).append("厅")
                .append(attentionModel.fewToilet).append("卫")
                .append(" | ").append(attentionModel.area).append("㎡");

        //显示朝向
        String rientationName = attentionModel.rientationName;
        if (!StringUtils.isEmpty(rientationName)) {
            builder.append(" | ").append(rientationName);
        }
        holder.mTvHouseInfo.setText(builder.toString());

        //0为本房处于待租状态，其余为已租状态
        if (StringUtils.isEquals("0", attentionModel.status)) {
            holder.mTvHouseState.setText("待租");
            holder.mClRoot.setBackgroundResource(R.drawable.bg_item_attention_nor);
            holder.mTvHouseSignDate.setText(String.format("可签约至: %s", attentionModel.endDate));
            holder.mTvHouseSignDate.setVisibility(View.VISIBLE);
        } else {
            holder.mTvHouseState.setText("已租");
            holder.mClRoot.setBackgroundResource(R.drawable.bg_item_attention_pre);
            holder.mTvHouseSignDate.setVisibility(View.GONE);
        }

        // Checkbox visibility follows edit mode for every row on each bind.
        if (mIsShow) {
            holder.mCbAttention.setVisibility(View.VISIBLE);
        } else {
            holder.mCbAttention.setVisibility(View.GONE);
        }

        // The checked state comes from the selection list, not the view, so a recycled checkbox
        // never keeps another row's tick.
        if (mSelectAttentionModelList.contains(attentionModel)) {
            holder.mCbAttention.setChecked(true);
        } else {
            holder.mCbAttention.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return mAttentionModelList == null ? 0 : mAttentionModelList.size();
    }

    public void setAttentionModelList(List<AttentionModel> attentionModelList) {
        // Stores the list by reference, and it must be non-null because it is iterated right away.
        this.mAttentionModelList = attentionModelList;

        mHaveToRentList.clear();
        for (AttentionModel attentionModel : this.mAttentionModelList) {

            // Only items whose status equals "1" enter the subset that setCheckHaveToRent selects.
            if(StringUtils.isEquals("1",attentionModel.status)){
                mHaveToRentList.add(attentionModel);
            }
        }

        // The old selection is dropped because its items may not belong to the new list.
        clearSelect();

        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ConstraintLayout mClRoot;
        private final CheckBox mCbAttention;
        private final ImageView mIvItemHouse;
        private final TextView mTvAttentionPlotName;
        private final TextView mTvItemAttentionPrince;
        private final TextView mTvHouseInfo;
        private final TextView mTvHouseSignDate;
        private final TextView mTvHouseState;
        private final ImageView mIvVr;

        public ViewHolder(View itemView) {
            super(itemView);
            mClRoot = itemView.findViewById(R.id.cl_root);
            mCbAttention = itemView.findViewById(R.id.cb_attention);
            mIvItemHouse = itemView.findViewById(R.id.iv_item_house);
            mTvAttentionPlotName = itemView.findViewById(R.id.tv_attention_plot_name);
            mTvItemAttentionPrince = itemView.findViewById(R.id.tv_item_attention_prince);
            mTvHouseInfo = itemView.findViewById(R.id.tv_house_info);
            mTvHouseSignDate = itemView.findViewById(R.id.tv_house_sign_date);
            mTvHouseState = itemView.findViewById(R.id.tv_house_state);

            mIvVr = itemView.findViewById(R.id.iv_vr);
        }
    }

    /**
     * Called after each checkbox click with whether the selection now covers every row.
     */
    public interface AllCheckListener {
        void allCheck(boolean isAllCheck);
    }

}
