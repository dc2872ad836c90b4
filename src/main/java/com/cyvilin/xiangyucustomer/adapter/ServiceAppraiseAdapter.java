/*
 * Shows a grid of picked photos followed by one "add" placeholder, which is an image whose
 * original path is empty. The constructor adds the placeholder, and setImages adds it again after
 * the real images, so it always sits last. onBindViewHolder tells it apart by its empty path and
 * draws the add background with the delete icon hidden. Taps on any cell, the placeholder
 * included, go to one listener with the tapped image and its position.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;
import com.cyvilin.xiangyucustomer.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.devio.takephoto.model.TImage;

/**
 * 报修Adapter
 */

public class ServiceAppraiseAdapter extends RecyclerView.Adapter<ServiceAppraiseAdapter.ViewHolder> {

    /**
     * Real images come first and the placeholder is always the final entry.
     */
    private List<TImage> mImages = new ArrayList<>();
    private RecyclerViewOnItemClickListener<TImage> mOnItemClickListener;
    private Context mContext;

    public ServiceAppraiseAdapter(Context context) {
        mImages.add(getAddImage());
        mContext = context;
    }

    public void setImages(List<TImage> images) {
        // Replaces the images rather than appending to them, then puts the placeholder back at the
        // end.
        mImages.clear();
        mImages.addAll(images);
        mImages.add(getAddImage());

        notifyDataSetChanged();
    }

    private TImage getAddImage() {
        // The empty original path is the marker that onBindViewHolder checks to draw this entry as
        // the add cell.
        return TImage.of("", null);
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<TImage> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repair_image, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mOnItemClickListener != null) {
                    int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    TImage image = mImages.get(position);
                    mOnItemClickListener.onItemClick(image, position);
                    notifyDataSetChanged();
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        TImage image = mImages.get(i);
        String path = image.getOriginalPath();
        // TextUtils.isEmpty treats a null path the same as an empty one, so either is drawn as the
        // placeholder.
        if (TextUtils.isEmpty(path)) {
            // INVISIBLE rather than GONE keeps the delete icon's space in the layout, so the add
            // cell has the same layout as a photo cell.
            viewHolder.mIvDelete.setVisibility(View.INVISIBLE);
            viewHolder.mIvRepairGood.setImageResource(R.mipmap.add_pic_bg);
        } else {
            LogUtil.e("cq", "Adapter真实地址" + image.getOriginalPath());
            LogUtil.e("cq", "Adapter压缩地址" + image.getCompressPath());
            ImageLoader.displayImage(mContext, new File(path), viewHolder.mIvRepairGood);
            viewHolder.mIvDelete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        int size = mImages.size();
        // Caps the grid at ten cells. With nine photos the list holds ten entries, and all of them
        // show with the placeholder last. With ten photos it holds eleven, so the placeholder at
        // index 10 falls outside the count and no add cell appears.
        return size > 10 ? 10 : size;
    }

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
