/*
 * Shows up to four photo cells for one appraisal row: the listed images, plus a trailing add cell
 * while there are fewer than four. A click passes the tapped image, or null for the add cell, and
 * its position to the listener. The whole grid is then redrawn, because the listener may have
 * changed the shared list.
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

import java.io.File;
import java.util.List;

import org.devio.takephoto.model.TImage;

public class NewRepairImageAdapter extends RecyclerView.Adapter<NewRepairImageAdapter.ViewHolder> {
    /**
     * Assigned directly from the constructor and may be null. Changes the click listener makes to
     * it show on the next redraw.
     */
    private List<TImage> mImages;
    private RecyclerViewOnItemClickListener<TImage> mOnItemClickListener;
    private Context mContext;

    public NewRepairImageAdapter(Context context, List<TImage> images) {
        mImages = images;
        mContext = context;
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<TImage> itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repair_image, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks do nothing.
                if (mOnItemClickListener != null) {
                    int adapterPosition = viewHolder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Positions past the end of the list are the add cell and get null.
                    TImage data = null;
                    if (mImages != null && mImages.size() > adapterPosition) {
                        data = mImages.get(adapterPosition);
                    }
                    mOnItemClickListener.onItemClick(data, adapterPosition);
                    // Redraws everything after the listener returns, so removals and changes to
                    // the cell count show at once.
                    notifyDataSetChanged();
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (mImages != null && mImages.size() > position) {
            TImage data = mImages.get(position);
            String path = data.getOriginalPath();
            // An image with no original path is drawn like the add cell, without the delete icon.
            if (TextUtils.isEmpty(path)) {
                holder.mIvDelete.setVisibility(View.INVISIBLE);
                holder.mIvRepairGood.setImageResource(R.mipmap.add_pic_bg);
            } else {
                ImageLoader.displayImage(mContext, new File(path), holder.mIvRepairGood);
                holder.mIvDelete.setVisibility(View.VISIBLE);
            }
        } else {
            holder.mIvDelete.setVisibility(View.INVISIBLE);
            holder.mIvRepairGood.setImageResource(R.mipmap.add_pic_bg);
        }
    }

    @Override
    public int getItemCount() {
        if (mImages != null && mImages.size() > 0) {
            int size = mImages.size();
            // Three images give four cells, the last being the add cell. Four or more images give
            // exactly four cells, with no add cell and any extra images not shown.
            return size < 4 ? size + 1 : 4;
        } else {
            // A null or empty list shows only the add cell.
            return 1;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvRepairGood, mIvDelete ;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvRepairGood = itemView.findViewById(R.id.iv_repair_good);
            mIvDelete=itemView.findViewById(R.id.iv_delete);

        }
    }
}
