/*
 * Shows price ranges as single-choice rows. The click handler, set once per holder, records the
 * tapped position, reports that model and position to the listener, and redraws every row.
 * onBindViewHolder then marks only the row at mSelectPosition as selected. setOnItemClickListener
 * is to be called before rows can be tapped.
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
import com.cyvilin.xiangyucustomer.model.PrinceRangeModel;

import java.util.List;

/**
 * 外地城市价格区间adapter
 */
public class OtherCityPopPriceAdapter extends RecyclerView.Adapter<OtherCityPopPriceAdapter.ViewHolder> {
    /**
     * The caller's list is kept by reference, not copied, so later changes to it show only after
     * the caller notifies the adapter.
     */
    private List<PrinceRangeModel> mPriceList;
    private RecyclerViewOnItemClickListener<PrinceRangeModel> mOnItemClickListener;
    /**
     * Starts at 0, so the first range is shown selected before any tap.
     */
    private int mSelectPosition = 0;

    public OtherCityPopPriceAdapter(List<PrinceRangeModel> list) {
        this.mPriceList = list;
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<PrinceRangeModel> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_price, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at creation, because a recycled
                // holder serves other rows. NO_POSITION means the row is being removed or relaid,
                // so the tap is dropped.
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                mSelectPosition = position;
                mOnItemClickListener.onItemClick(mPriceList.get(mSelectPosition), mSelectPosition);
                // A full refresh is what takes the selected state off the previously chosen row.
                notifyDataSetChanged();
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mTvPriceRange.setText(mPriceList.get(position).text);
        // Recycled views keep their last state, so every row must be set false explicitly unless
        // it is the chosen one.
        holder.mTvPriceRange.setSelected(position == mSelectPosition);
    }

    @Override
    public int getItemCount() {
        return mPriceList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvPriceRange;

        ViewHolder(View view) {
            super(view);
            mTvPriceRange = view.findViewById(R.id.tv_price_range);
        }
    }
}
