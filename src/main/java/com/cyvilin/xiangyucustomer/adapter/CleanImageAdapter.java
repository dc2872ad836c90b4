/*
 * Loads each image URL string from the given list into a row's image view. When the constructor
 * flag allows it, tapping an image opens the image viewer with the whole list, starting at the
 * tapped index.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;
import com.cyvilin.xiangyucustomer.utils.UIHelper;

import java.util.ArrayList;

/**
 * 描述: 清洁详情图片适配器
 */
public class CleanImageAdapter extends RecyclerView.Adapter<CleanImageAdapter.ViewHolder> {
    private final ArrayList<String> mImageList;
    private Context mContext;
    /**
     * Fixed at construction. When false, taps on images do nothing.
     */
    private boolean mIsOnclick;
    private RecyclerViewOnItemClickListener<String> mOnItemClickListener;

    public CleanImageAdapter(Context context,ArrayList<String> imageList,boolean isOnclick) {
        mContext = context;
        mImageList = imageList;
        mIsOnclick = isOnclick;
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<String> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_clean_image,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,final int position) {
       ImageLoader.displayImage(mContext, mImageList.get(position), holder.mIvCleanImage, 17);
       holder.mIvCleanImage.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (mIsOnclick){
                   // Passes the full list and the tapped index so the viewer can open at that
                   // image.
                   UIHelper.showHouseImage(mContext, mImageList, position);
               }
           }
       });
    }

    @Override
    public int getItemCount() {
        return mImageList.isEmpty() ? 0 : mImageList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mIvCleanImage;

        public ViewHolder(View view) {
            super(view);
            mIvCleanImage = view.findViewById(R.id.iv_clean_image);

        }
    }
}
