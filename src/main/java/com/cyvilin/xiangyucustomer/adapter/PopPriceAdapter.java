/*
 * Lists price range options and highlights the one at mSelectPosition, which is 0 at first. The
 * owner can move the highlight with setSelectPosition. A tap moves it to the tapped row, passes
 * that row's model and position to the listener, and redraws all rows. The listener is called
 * without a null check, so setOnItemClickListener has to run before any row can be tapped.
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

public class PopPriceAdapter extends RecyclerView.Adapter<PopPriceAdapter.ViewHolder>{
    private List<PrinceRangeModel> mPriceList;
    private RecyclerViewOnItemClickListener<PrinceRangeModel> mOnItemClickListener;
    private int mSelectPosition = 0;

    /**
     * Redraws every row because both the old and the new highlighted rows must be rebound; no
     * range check is made, so a position past the end leaves no row highlighted.
     */
    public void setSelectPosition(int selectPosition) {
        this.mSelectPosition = selectPosition;
        notifyDataSetChanged();
    }

    public PopPriceAdapter(List<PrinceRangeModel> list) {
        this.mPriceList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_price, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION appears while the row is being removed or laid out; skipping it
                // avoids reading index -1.
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Every tap, even one on the row already selected, calls the listener and redraws
                // the list.
                mSelectPosition = position;
                PrinceRangeModel model = mPriceList.get(mSelectPosition);
                mOnItemClickListener.onItemClick(model, mSelectPosition);
                notifyDataSetChanged();
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PrinceRangeModel priceRangeModel = mPriceList.get(position);
        holder.tv_price_range.setText(priceRangeModel.text);
        // Set in both branches, since a recycled holder would otherwise carry over the selected
        // state of the row it showed before.
        if (position == mSelectPosition) {
            holder.tv_price_range.setSelected(true);
        } else {
            holder.tv_price_range.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return mPriceList.isEmpty()? 0 : mPriceList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_price_range;
        ViewHolder(View view) {
            super(view);
            tv_price_range = view.findViewById(R.id.tv_price_range);
        }
    }

    public void setOnItemClickListener( RecyclerViewOnItemClickListener<PrinceRangeModel> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
