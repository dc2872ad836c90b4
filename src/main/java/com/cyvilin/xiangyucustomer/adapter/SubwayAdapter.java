/*
 * Lists subway lines with one row highlighted as selected, tracked by a single index. A tap or a
 * call to setSelectPosition moves the index and redraws every row. onBindViewHolder then marks
 * only the row at that index as selected.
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

public class SubwayAdapter extends RecyclerView.Adapter<SubwayAdapter.ViewHolder> {

    private ArrayList<SubwayInfoModel.SubwayLine> mLineList;
    private RecyclerViewOnItemClickListener<SubwayInfoModel.SubwayLine> mOnItemClickListener;
    /**
     * Starts at 0, so the first line shows as selected until a tap or setSelectPosition changes
     * it. An index of -1 or one past the end leaves no row selected.
     */
    private int mSelectPosition;

    public SubwayAdapter(ArrayList<SubwayInfoModel.SubwayLine> lineList) {
        this.mLineList = lineList;
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<SubwayInfoModel.SubwayLine> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setSelectPosition(int position){
        mSelectPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subway_list,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Example: with row 0 selected, tapping row 3 sets the index to 3. The full redraw
                // then clears row 0 and marks row 3.
                mSelectPosition = position;
                SubwayInfoModel.SubwayLine line = mLineList.get(mSelectPosition);
                mOnItemClickListener.onItemClick(line,mSelectPosition);
                notifyDataSetChanged();
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        SubwayInfoModel.SubwayLine subwayLine = mLineList.get(i);
        viewHolder.mTvItemSubway.setText(subwayLine.lineName);
        // Both branches are needed because holders are recycled; a holder last bound to the
        // selected row would otherwise stay highlighted.
        if (i == mSelectPosition) {
            viewHolder.mTvItemSubway.setSelected(true);
        }else {
            viewHolder.mTvItemSubway.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return mLineList.isEmpty() ? 0 : mLineList.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvItemSubway;
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvItemSubway = itemView.findViewById(R.id.tv_item_subway);
        }
    }
}
