/*
 * Presents house error categories as toggle chips and collects the ones the user picks. Tapping a
 * chip adds its model to mSelectList or removes it, then every row is rebound. onBindViewHolder
 * sets each chip's selected state from membership in that list, and callers read the picks through
 * getSelectList.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.model.HouseErrorModel;

import java.util.ArrayList;
import java.util.List;

public class HouseCorrectAdapter extends RecyclerView.Adapter<HouseCorrectAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Created empty in the constructor and kept across setData calls, so entries picked from an
     * earlier data set stay in it; membership is tested with contains, which relies on
     * HouseErrorModel equality.
     */
    private List<HouseErrorModel> mSelectList;
    private List<HouseErrorModel> mHouseErrorModels;

    public HouseCorrectAdapter(Context context) {
        this.mContext = context;
        mSelectList = new ArrayList<>();
    }

    public void setData(List<HouseErrorModel> houseErrorModels) {
        mHouseErrorModels = houseErrorModels;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy, so later taps change what the caller holds.
     */
    public List<HouseErrorModel> getSelectList() {
        return mSelectList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_house_correct, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mTvHouseError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                HouseErrorModel houseErrorModel = mHouseErrorModels.get(position);
                // Toggle: the first tap on an entry selects it and a second tap deselects it;
                // remove drops one matching element.
                if (!mSelectList.contains(houseErrorModel)) {
                    mSelectList.add(houseErrorModel);
                } else {
                    mSelectList.remove(houseErrorModel);
                }
                notifyDataSetChanged();
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HouseErrorModel houseErrorModel = mHouseErrorModels.get(position);
        holder.mTvHouseError.setText(houseErrorModel.dictName);

        // The selected flag is set in both branches because holders are recycled and would
        // otherwise keep a previous row's state.
        if (mSelectList.contains(houseErrorModel)) {
            holder.mTvHouseError.setSelected(true);
        } else {
            holder.mTvHouseError.setSelected(false);
        }

    }

    @Override
    public int getItemCount() {
        return mHouseErrorModels == null ? 0 : mHouseErrorModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        private final TextView mTvHouseError;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mTvHouseError = itemView.findViewById(R.id.tv_house_error);
        }
    }
}
