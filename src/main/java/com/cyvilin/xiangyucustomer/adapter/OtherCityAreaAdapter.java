/*
 * Single-choice list of areas. The chosen position is kept in one field and shown through each
 * row's selected state. It changes either by a tap or by setSelectPosition, and both redraw every
 * row so the old highlight clears.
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
import com.cyvilin.xiangyucustomer.model.OtherCityAreaModel;

import java.util.List;

public class OtherCityAreaAdapter extends RecyclerView.Adapter<OtherCityAreaAdapter.ViewHolder> {
    private List<OtherCityAreaModel> mAreaList;
    /**
     * Starts at 0, so the first row shows as selected until another is chosen.
     */
    private int mSelectPosition;
    private RecyclerViewOnItemClickListener<OtherCityAreaModel> mOnItemClickListener;

    public OtherCityAreaAdapter(List<OtherCityAreaModel> areaList) {
        mAreaList = areaList;
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<OtherCityAreaModel> itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    /**
     * The position is not checked; one outside the list leaves no row selected.
     */
    public void setSelectPosition(int position) {
        mSelectPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_other_city, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A holder that is no longer bound returns NO_POSITION, which would index the list
                // at -1.
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                mSelectPosition = position;
                OtherCityAreaModel areaModel = mAreaList.get(mSelectPosition);
                // The listener is called without a null check, so one must be set before the list
                // can be tapped.
                mOnItemClickListener.onItemClick(areaModel, mSelectPosition);
                // A full redraw rebinds both the old and the new row with the right selected
                // state.
                notifyDataSetChanged();
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OtherCityAreaModel cityModel = mAreaList.get(position);
        holder.mTvItemArea.setText(cityModel.name);
        if (position == mSelectPosition) {
            holder.mTvItemArea.setSelected(true);
        } else {
            holder.mTvItemArea.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return mAreaList.isEmpty() ? 0 : mAreaList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvItemArea ;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvItemArea = itemView.findViewById(R.id.tv_item_area);
        }
    }
}
