/*
 * Lists repair item types as a single choice: each row shows a name and an image, and the row at
 * the selected position gets the selected name state and a different image URL. A tap records the
 * row's position as the selection, hands the model and position to the listener and redraws all
 * rows. setSelectPosition lets callers set the selection directly.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.RepairGoodModel;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RepairGoodsAdapter extends RecyclerView.Adapter<RepairGoodsAdapter.ViewHolder> {
    private Context mContext;
    /**
     * -1 means no row is selected, so every row binds with imageUrl until a tap or
     * setSelectPosition changes it.
     */
    private int mSelectPosition = -1;
    private List<RepairGoodModel> mRepairGoodModelList = new ArrayList<>();
    private RecyclerViewOnItemClickListener<RepairGoodModel> mOnItemClickListener;

    public RepairGoodsAdapter(Context context) {
        mContext = context;
    }

    /**
     * Null or empty input is ignored, leaving the previous items on screen. Otherwise the items
     * are copied into the adapter's own list. The selection index is left as it was, so after new
     * data it may point at a different item.
     */
    public void setData(List<RepairGoodModel> data) {
        if (data != null && !data.isEmpty()) {
            mRepairGoodModelList.clear();
            mRepairGoodModelList.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<RepairGoodModel> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setSelectPosition(int position) {
        this.mSelectPosition = position;
        notifyDataSetChanged();
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repair_goods, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing, and the selection does not change
                // either.
                if (mOnItemClickListener == null) {
                    return;
                }
                int position = viewHolder.getAdapterPosition();
                // NO_POSITION comes back while the row is being removed or the adapter is
                // mid-update, so the tap is dropped rather than indexing the list with -1.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                mSelectPosition = position;
                RepairGoodModel repairGoodModel = mRepairGoodModelList.get(mSelectPosition);
                mOnItemClickListener.onItemClick(repairGoodModel, mSelectPosition);
                // A full redraw is needed because both the previously selected row and the newly
                // selected one change appearance.
                notifyDataSetChanged();
            }
        });
        return viewHolder;
    }

    /**
     * 绑定ViewHolder
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RepairGoodModel repairGoodModel = mRepairGoodModelList.get(position);
        holder.mTvRepairGoodsName.setText(repairGoodModel.linkPerformanceName);
        // The selected row loads normalImageUrl and every other row loads imageUrl. The name view
        // is selected or cleared on each bind, so recycled rows show the right state.
        if (position == mSelectPosition) {
            holder.mTvRepairGoodsName.setSelected(true);
            ImageLoader.displayImage(mContext, repairGoodModel.normalImageUrl, holder.mIvRepairGood, 17);
        } else {
            holder.mTvRepairGoodsName.setSelected(false);
            ImageLoader.displayImage(mContext, repairGoodModel.imageUrl, holder.mIvRepairGood, 17);
        }
    }

    @Override
    public int getItemCount() {
        return mRepairGoodModelList.isEmpty() ? 0 : mRepairGoodModelList.size();
    }


    /**
     * 缓存View
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvRepairGoodsName;
        private ImageView mIvRepairGood;

        ViewHolder(View itemView) {
            super(itemView);
            mTvRepairGoodsName = itemView.findViewById(R.id.tv_repair_goods_name);
            mIvRepairGood = itemView.findViewById(R.id.iv_repair_good_type);
        }
    }
}
