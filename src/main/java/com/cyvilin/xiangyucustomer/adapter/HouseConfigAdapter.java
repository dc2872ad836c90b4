/*
 * Shows every house configuration entry in the detail layout, reusing the base adapter's binding
 * and holder but dropping its five-item limit.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.model.HouseConfigModel;

import java.util.List;

public class HouseConfigAdapter extends HouseConfigBaseAdapter {

    public HouseConfigAdapter(Context context, List<HouseConfigModel> configs) {
        super(context, configs);
    }

    @Override
    public int getItemCount() {
        if (configs.isEmpty()){
            return 0;
        }
        return configs.size();
    }

    /**
     * The inflated layout must contain iv_config_icon and tv_config_name, since the inherited
     * holder looks those ids up and binding writes to both views.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_house_detail_config, parent, false);
        return new ViewHolder(view);
    }
}
