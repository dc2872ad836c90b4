/*
 * Binds HouseConfigModel entries to rows showing an icon loaded from configurationUrl and the
 * configurationName text, limited to the first five entries. Subclasses reuse the protected
 * context and list together with the shared ViewHolder and onBindViewHolder, and override only the
 * layout or the item count.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.model.HouseConfigModel;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;

import java.util.List;

public class HouseConfigBaseAdapter extends RecyclerView.Adapter<HouseConfigBaseAdapter.ViewHolder> {

    protected Context mContext;
    /**
     * Held by reference and required to be non-null; getItemCount calls size on it directly.
     */
    protected List<HouseConfigModel> configs;

    public HouseConfigBaseAdapter(Context context, List<HouseConfigModel> configs) {
        this.mContext = context;
        this.configs = configs;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_house_config, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HouseConfigModel houseConfigModel = configs.get(position);
        // Every bind sets both the icon and the name, so a recycled holder never keeps a previous
        // row's content.
        ImageLoader.displayImage(mContext, houseConfigModel.configurationUrl, holder.mIvConfigIcon, 12);
        holder.mTvConfigName.setText(houseConfigModel.configurationName);
    }

    @Override
    public int getItemCount() {
        // With 8 configs only indexes 0 to 4 are bound; with 3, all three are.
        int size = configs.size();
        if (size > 5){
            return 5;
        }
        return size;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        ImageView mIvConfigIcon;
        TextView mTvConfigName;

        public ViewHolder(View view) {
            super(view);
            mIvConfigIcon = view.findViewById(R.id.iv_config_icon);
            mTvConfigName = view.findViewById(R.id.tv_config_name);
        }
    }
}
