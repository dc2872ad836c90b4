/*
 * Displays one image per URL string. The adapter keeps its own list, filled only through
 * setImageList, and each row loads its URL into the item's ImageView through ImageLoader.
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
import com.cyvilin.xiangyucustomer.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ProveFileAdapter extends RecyclerView.Adapter<ProveFileAdapter.ViewHolder> {

    private List<String> mImageList;
    private Context mContext;

    /**
     * Starts with an empty list, so getItemCount returns 0 until setImageList is called.
     */
    public ProveFileAdapter(Context context) {
        this.mContext = context;
        this.mImageList = new ArrayList<>();
    }

    /**
     * Replaces the entries by copying them into the adapter's own list, so later edits to the
     * caller's list are not seen. The argument must not be null, as addAll would throw.
     */
    public void setImageList(List<String> list) {
        this.mImageList.clear();
        this.mImageList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_prove_file, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String imageUrl = mImageList.get(position);
        ImageLoader.displayRoundedCorner(mContext, holder.mIvProveFile, 4, imageUrl, 12);
    }

    @Override
    public int getItemCount() {
        return mImageList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mIvProveFile;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvProveFile = itemView.findViewById(R.id.iv_prove_file);
        }
    }
}
