/*
 * Lists the stations of a subway line and keeps one of them highlighted using a single stored
 * index. Taps and setSelectPosition both replace that index and rebind all rows. Binding compares
 * each row's position with the index to set its selected state.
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
import com.cyvilin.xiangyucustomer.model.SubwayInfoModel;

import java.util.ArrayList;

/**
 * 地铁站点adapter
 */
public class SubwayStationAdapter extends RecyclerView.Adapter<SubwayStationAdapter.ViewHolder> {

    private ArrayList<SubwayInfoModel.SubwayStation> mStationList;
    private RecyclerViewOnItemClickListener<SubwayInfoModel.SubwayStation> mOnItemClickListener;
    /**
     * The default of 0 highlights the first station. setSelectPosition with an out-of-range value
     * such as -1 leaves every row unselected.
     */
    private int mSelectPosition;

    public SubwayStationAdapter(ArrayList<SubwayInfoModel.SubwayStation> stationList) {
        this.mStationList = stationList;
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<SubwayInfoModel.SubwayStation> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setSelectPosition(int position){
        mSelectPosition = position;
        // Redraws everything, because both the old and the new selected rows need rebinding.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subway_station,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Example: with station 2 selected, tapping station 5 sets the index to 5. The
                // listener then receives station 5 with position 5, and the redraw unmarks 2 and
                // marks 5.
                mSelectPosition = position;
                SubwayInfoModel.SubwayStation station = mStationList.get(mSelectPosition);
                mOnItemClickListener.onItemClick(station,mSelectPosition);
                notifyDataSetChanged();
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        SubwayInfoModel.SubwayStation subwayStation = mStationList.get(i);
        viewHolder.mTvItemStation.setText(subwayStation.stationName);
        // Sets the state in both cases, since a recycled holder keeps whatever state its previous
        // row gave it.
        if (i == mSelectPosition){
            viewHolder.mTvItemStation.setSelected(true);
        }else {
            viewHolder.mTvItemStation.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return mStationList.isEmpty() ? 0 : mStationList.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvItemStation;
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvItemStation = itemView.findViewById(R.id.tv_item_station);
        }
    }
}
