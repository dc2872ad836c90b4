/*
 * Shows area entries as a single-choice list and highlights the row whose index matches the stored
 * selection. A tap records that row as the new selection and passes the area and its index to the
 * registered listener. It then rebinds every row, so only the chosen one stays selected.
 * setSelectPosition lets the caller move the highlight from outside. The list is kept by
 * reference, so changes the caller makes appear after a notify call.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.ResponseAreaInfo;

import java.util.ArrayList;

/**
 * 区域适配器
 */

public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.ViewHolder> {
    private ArrayList<ResponseAreaInfo.CityInfo.AreaInfo> mAreaList;
    /**
     * Index of the highlighted row. It starts at 0 by Java default, so the first row shows as
     * selected until something sets it.
     */
    private int mSelectPosition;
    private RecyclerViewOnItemClickListener<ResponseAreaInfo.CityInfo.AreaInfo> mOnItemClickListener;

    public AreaAdapter(ArrayList<ResponseAreaInfo.CityInfo.AreaInfo> areaList) {
        mAreaList = areaList;
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<ResponseAreaInfo.CityInfo.AreaInfo> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Rebinds all rows because both the old and the new highlighted row need redrawing.
     */
    public void setSelectPosition(int selectPosition) {
        mSelectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AreaAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_area_list,
                viewGroup, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        // The click listener is attached once per created holder. The position is read at click
        // time, so it stays correct after the holder is recycled for another row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                // NO_POSITION occurs while the row is being removed or a layout is pending, and
                // the click is ignored then.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                mSelectPosition = position;
                ResponseAreaInfo.CityInfo.AreaInfo areaInfo = mAreaList.get(mSelectPosition);
                // A listener must be set before the first tap. The callback runs before the rows
                // are redrawn.
                mOnItemClickListener.onItemClick(areaInfo, mSelectPosition);
                notifyDataSetChanged();
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull AreaAdapter.ViewHolder viewHolder, int i) {
        ResponseAreaInfo.CityInfo.AreaInfo area = mAreaList.get(i);
        viewHolder.mTvItemArea.setText(area.text);
        // Both branches are needed because a recycled view keeps the selected state from the row
        // it showed before.
        if (i == mSelectPosition) {
            viewHolder.mTvItemArea.setSelected(true);
        } else {
            viewHolder.mTvItemArea.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return mAreaList.isEmpty() ? 0 : mAreaList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvItemArea;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvItemArea = itemView.findViewById(R.id.tv_item_area);
        }
    }
}
