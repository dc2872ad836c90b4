/*
 * Holds the picked photos for a repair request as a grid with a trailing "add" tile. The list
 * always ends with a placeholder image whose original path is empty. setImages rebuilds the list
 * and re-appends the placeholder, and binding draws the add background for it and the photo with a
 * visible delete icon for the rest. Taps pass the tapped image and its position to the listener,
 * which can recognise the add tile by its empty path. At most four tiles are shown.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;
import com.cyvilin.xiangyucustomer.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.devio.takephoto.model.TImage;

public class RepairImageAdapter extends RecyclerView.Adapter<RepairImageAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Invariant: the last element is always the placeholder from getAddImage, so the list has one
     * more entry than there are photos.
     */
    private List<TImage> mImages = new ArrayList<>();
    private RecyclerViewOnItemClickListener<TImage> mOnItemClickListener;

    public RepairImageAdapter(Context context) {
        // Added at construction so that an empty grid still shows the add tile.
        mImages.add(getAddImage());
        mContext = context;
    }

    public void setImages(List<TImage> images) {
        mImages.clear();
        mImages.addAll(images);
        mImages.add(getAddImage());
        notifyDataSetChanged();
    }

    /**
     * An empty original path is the marker that binding and the click handler's listener use to
     * recognise the add tile.
     */
    private TImage getAddImage() {
        return TImage.of("", null);
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<TImage> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repair_image, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener == null) {
                    return;
                }
                int adapterPosition = viewHolder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                TImage tImage = mImages.get(adapterPosition);
                mOnItemClickListener.onItemClick(tImage, adapterPosition);
                notifyDataSetChanged();
            }
        });
        return viewHolder;
    }

    /**
     * 绑定ViewHolder
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TImage tImage = mImages.get(position);
        String originalPath = tImage.getOriginalPath();
        // The placeholder hides the delete icon with INVISIBLE, which keeps the icon's space in
        // the layout, and shows the add background instead of a photo.
        if (TextUtils.isEmpty(originalPath)) {
            holder.mIvDelete.setVisibility(View.INVISIBLE);
            holder.mIvRepairGood.setImageResource(R.mipmap.add_pic_bg);
        } else {
            LogUtil.e("cq", "Adapter真实地址" + tImage.getOriginalPath());
            LogUtil.e("cq", "Adapter压缩地址" + tImage.getCompressPath());
            ImageLoader.displayImage(mContext, new File(originalPath), holder.mIvRepairGood);
            holder.mIvDelete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        int size = mImages.size();
        // Caps the grid at four tiles. With three photos the list has four entries and all show,
        // add tile included. With four photos the list has five entries, only the photos show, and
        // the add tile drops out.
        return size > 4 ? 4 : size;
    }

    /**
     * 缓存View
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mIvRepairGood;
        ImageView mIvDelete;

        ViewHolder(View itemView) {
            super(itemView);
            mIvRepairGood = itemView.findViewById(R.id.iv_repair_good);
            mIvDelete = itemView.findViewById(R.id.iv_delete);
        }
    }
}
