/*
 * Shows a row of search category labels and keeps one of them marked as selected. Rows are bound
 * from the list given to the constructor. mSelectedPosition starts at 0, so the first label is
 * marked at first, and it decides which row gets the selected text state and a visible underline.
 * A click passes the tapped model and its position to the listener, then moves the mark and
 * redraws every row so the old mark is cleared.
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
import com.cyvilin.xiangyucustomer.model.PoiSearchModel;

import java.util.List;

public class PoiTypeAdapter extends RecyclerView.Adapter<PoiTypeAdapter.ViewHolder> {

    /**
     * Held by reference rather than copied, so edits the caller makes show up at the next bind or
     * redraw.
     */
    private List<PoiSearchModel> mSearchModels;
    private RecyclerViewOnItemClickListener<PoiSearchModel> mItemClickListener;
    private int mSelectedPosition = 0;

    public PoiTypeAdapter(List<PoiSearchModel> searchModels) {
        this.mSearchModels = searchModels;
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<PoiSearchModel> itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poi_search, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition gives NO_POSITION while the holder is being removed or its
                // position is not yet settled; returning early keeps get from being called with
                // -1.
                int layoutPosition = viewHolder.getAdapterPosition();
                if (layoutPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                PoiSearchModel searchModel = mSearchModels.get(layoutPosition);
                // The mark only moves when a listener is set; without one a tap leaves the
                // highlighted row unchanged.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(searchModel, layoutPosition);
                    mSelectedPosition = layoutPosition;
                    notifyDataSetChanged();
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PoiSearchModel searchModel = mSearchModels.get(position);
        holder.mTvPoiDescribe.setText(searchModel.key);
        // Both branches set the state because holders are recycled and would otherwise keep the
        // previous row's mark.
        if (position == mSelectedPosition) {
            holder.mTvPoiDescribe.setSelected(true);
            holder.mTvLine.setVisibility(View.VISIBLE);
        } else {
            holder.mTvPoiDescribe.setSelected(false);
            // INVISIBLE rather than GONE keeps the line's space, so labels do not shift when the
            // selection moves.
            holder.mTvLine.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mSearchModels.isEmpty()? 0 : mSearchModels.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTvPoiDescribe;
        private final TextView mTvLine;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvPoiDescribe =itemView.findViewById(R.id.tv_poi_describe);
            mTvLine = itemView.findViewById(R.id.tv_line);
        }
    }
}
