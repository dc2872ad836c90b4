/*
 * Lists city names from a list the adapter owns. setCityList fills the list, and taps on a row are
 * reported through an optional listener with the tapped city and its position.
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
import com.cyvilin.xiangyucustomer.model.CityModel;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.ViewHolder> {
    /**
     * Starts empty, so nothing is shown until setCityList is called.
     */
    private List<CityModel> mCityList = new ArrayList<>();
    private RecyclerViewOnItemClickListener<CityModel> mOnItemClickListener;

    /**
     * Appends rather than replaces, then rebinds everything. Calling it twice with the same three
     * cities shows six rows.
     */
    public void setCityList(List<CityModel> cityList) {
        mCityList.addAll(cityList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_list,
                parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing while no listener is set.
                if (mOnItemClickListener != null) {
                    int adapterPosition = viewHolder.getAdapterPosition();
                    // Ignores taps on a row that is being removed or not yet laid out.
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    CityModel cityModel = mCityList.get(adapterPosition);
                    mOnItemClickListener.onItemClick(cityModel, adapterPosition);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CityModel cityModel = mCityList.get(position);
        holder.mTvCity.setText(cityModel.cityName);
    }

    @Override
    public int getItemCount() {
        return mCityList.isEmpty() ? 0 : mCityList.size();
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<CityModel> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * As a non-static inner class, each holder keeps a reference to its adapter instance.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvCity;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvCity = itemView.findViewById(R.id.tv_city);
        }
    }
}
