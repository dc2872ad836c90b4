/*
 * Lists subway lines by name as single-choice rows. A tap stores the row's position, passes the
 * OtherCitySubwayModel and its position to the listener, and refreshes all rows. Binding then
 * lights up only the stored position. The listener must be set with setOnItemClickListener before
 * the list is tapped.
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
 * 外地城市地铁线路adapter
 */
public class OtherCitySubwayAdapter extends RecyclerView.Adapter<OtherCitySubwayAdapter.ViewHolder> {
    /**
     * Held by reference from the constructor, so the caller's later changes need a notify call to
     * appear.
     */
    private ArrayList<OtherCitySubwayModel> mLineList;
    private RecyclerViewOnItemClickListener<OtherCitySubwayModel> mOnItemClickListener;
    /**
     * Left at Java's default of 0, so the first line is highlighted until the user picks another.
     */
    private int mSelectPosition;

    public OtherCitySubwayAdapter(ArrayList<OtherCitySubwayModel> lineList) {
        this.mLineList = lineList;
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<OtherCitySubwayModel> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subway_list, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's position at the moment of the tap is used, because holders are
                // reused for other rows. A tap on a row with no position, such as one being
                // removed, does nothing.
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                mSelectPosition = position;
                mOnItemClickListener.onItemClick(mLineList.get(mSelectPosition), mSelectPosition);
                // Rebinding every row clears the highlight from the old choice and sets it on the
                // new one.
                notifyDataSetChanged();
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mTvItemSubway.setText(mLineList.get(position).name);
        // Both true and false are set, because a recycled view would otherwise keep the highlight
        // of the row it showed before.
        holder.mTvItemSubway.setSelected(position == mSelectPosition);
    }

    @Override
    public int getItemCount() {
        return mLineList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvItemSubway;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvItemSubway = itemView.findViewById(R.id.tv_item_subway);
        }
    }
}
