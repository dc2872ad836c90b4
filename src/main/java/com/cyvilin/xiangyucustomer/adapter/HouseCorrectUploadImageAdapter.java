/*
 * Holds the photos picked for a house-correction report, followed by a trailing placeholder tile
 * for adding more, and shows at most three tiles. The internal list always ends with that
 * placeholder, and its empty original path is how onBindViewHolder tells it apart from a real
 * photo. Taps on any tile, real or placeholder, go to one listener with the image and its
 * position, and the adapter then redraws all rows.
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

public class HouseCorrectUploadImageAdapter extends RecyclerView.Adapter<HouseCorrectUploadImageAdapter.ViewHolder> {

    /**
     * Starts with only the placeholder, so an empty picker shows a single add tile.
     */
    private List<TImage> mImages = new ArrayList<>();

    public HouseCorrectUploadImageAdapter(Context context) {
        mImages.add(getAddImage());


        this.mContext = context;
    }

    public void setImages(List<TImage> images) {
        // Copies the given images into the adapter's own list instead of keeping the caller's
        // reference, then re-appends the placeholder so it stays last.
        mImages.clear();
        mImages.addAll(images);
        mImages.add(getAddImage());
        notifyDataSetChanged();
    }

    private TImage getAddImage() {
        // The empty original path marks this as the add tile; onBindViewHolder checks exactly that
        // with TextUtils.isEmpty.
        return TImage.of("", null);
    }

    private RecyclerViewOnItemClickListener<TImage> mOnItemClickListener;
    private Context mContext;

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<TImage> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_house_correct_image, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    int adapterPosition = viewHolder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    TImage image = mImages.get(adapterPosition);
                    mOnItemClickListener.onItemClick(image, adapterPosition);
                    // Rebinds every tile once the listener returns, so the grid shows the list as
                    // it stands after the listener has run.
                    notifyDataSetChanged();
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TImage image = mImages.get(position);
        String path = image.getOriginalPath();
        // Placeholder tile: shows the add background and hides the delete icon, using INVISIBLE so
        // the icon keeps its space in the layout.
        if (TextUtils.isEmpty(path)) {
            holder.mIvDelete.setVisibility(View.INVISIBLE);
            holder.mIvRepairGood.setImageResource(R.mipmap.add_pic_bg);
        } else {
            LogUtil.e("cq","Adapter真实地址" + image.getOriginalPath());
            LogUtil.e("cq","Adapter压缩地址" + image.getCompressPath());
            ImageLoader.displayImage(mContext, new File(path), holder.mIvRepairGood, 4);
            holder.mIvDelete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        int size = mImages.size();
        // The cap hides the placeholder once three photos are held: 2 photos plus the add tile
        // give 3 rows, but 3 photos plus the add tile give 4, trimmed to the 3 real photos.
        if (size > 3) {
            return 3;
        }
        return size;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvRepairGood;
        ImageView mIvDelete;

        ViewHolder(View view) {
            super(view);
            mIvRepairGood = view.findViewById(R.id.iv_house_correct);
            mIvDelete = view.findViewById(R.id.iv_delete);
        }
    }
}
