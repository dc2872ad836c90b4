/*
 * Lists the stations of a subway line by name as single-choice rows. A tap stores the row's
 * position, sends the SubwayStationBean and its position to the listener, and refreshes every row.
 * Binding then marks as selected only the row at mSelectPosition. The listener must be set before
 * a tap reaches the click handler.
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
import com.cyvilin.xiangyucustomer.model.OtherCitySubwayModel;

import java.util.ArrayList;

/**
 * 外地城市地铁站点adapter
 */
public class OtherCitySubwayStationAdapter extends RecyclerView.Adapter<OtherCitySubwayStationAdapter.ViewHolder> {
    /**
     * The caller's list is kept as given, not copied, so it is read live on each bind and count.
     */
    private ArrayList<OtherCitySubwayModel.SubwayStationBean> mStationList;
    private RecyclerViewOnItemClickListener<OtherCitySubwayModel.SubwayStationBean> mOnItemClickListener;
    /**
     * Defaults to 0, so the first station is shown selected until another is tapped.
     */
    private int mSelectPosition;

    public OtherCitySubwayStationAdapter(ArrayList<OtherCitySubwayModel.SubwayStationBean> stationList) {
        this.mStationList = stationList;
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<OtherCitySubwayModel.SubwayStationBean> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subway_station, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up when the tap happens, because the holder may since have been rebound
                // to another station. NO_POSITION, seen while the row is being removed, skips the
                // tap.
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                mSelectPosition = position;
                mOnItemClickListener.onItemClick(mStationList.get(mSelectPosition), mSelectPosition);
                // The whole list is rebound so the station chosen before loses its selected look.
                notifyDataSetChanged();
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mTvItemStation.setText(mStationList.get(position).name);
        // The selected flag is written for every row, so a reused view never carries over an
        // earlier row's selection.
        holder.mTvItemStation.setSelected(position == mSelectPosition);
    }

    @Override
    public int getItemCount() {
        return mStationList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvItemStation;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvItemStation = itemView.findViewById(R.id.tv_item_station);
        }
    }
}
