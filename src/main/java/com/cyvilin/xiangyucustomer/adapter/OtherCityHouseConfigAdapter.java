/*
 * Shows a list of room features, each as an icon taken from a drawable resource id with its name
 * below it. The list passed to the constructor is kept by reference.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.model.OtherCityHouseConfigModel;

import java.util.List;

/**
 * 房间配置
 */
public class OtherCityHouseConfigAdapter extends RecyclerView.Adapter<OtherCityHouseConfigAdapter.ViewHolder> {
    protected Context mContext;
    /**
     * Read directly by getItemCount and binding. It must not be null, and the caller must notify
     * the adapter after changing it.
     */
    protected List<OtherCityHouseConfigModel> configs;

    public OtherCityHouseConfigAdapter(Context mContext, List<OtherCityHouseConfigModel> configs) {
        this.mContext = mContext;
        this.configs = configs;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_house_config, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OtherCityHouseConfigModel model = configs.get(position);
        // imageId must be a valid drawable resource id. It is set as the background, so it
        // stretches to the view's bounds.
        holder.mIvConfigIcon.setBackgroundResource(model.imageId);
        holder.mTvConfigName.setText(model.name);
    }

    @Override
    public int getItemCount() {
        // There is no null check, so a null list throws here.
        return configs.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mIvConfigIcon;
        TextView mTvConfigName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mIvConfigIcon = itemView.findViewById(R.id.iv_config_icon);
            mTvConfigName = itemView.findViewById(R.id.tv_config_name);
        }
    }
}
