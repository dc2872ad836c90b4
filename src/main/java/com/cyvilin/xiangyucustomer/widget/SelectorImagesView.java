/*
 * A grid for picking images: a 4-column RecyclerView shows the chosen images and then one entry
 * built from an empty path, which is drawn as the add button. setAddImages replaces the adapter's
 * list and the adapter appends that add entry again. getItemCount stops at 5, so once five images
 * are set the add entry falls outside the count and is not shown. Taps on the add entry and on a
 * delete icon go to the SelectorImageClickListener. The adapter never edits its own list after a
 * tap, so the grid changes only when the host passes a new list to setAddImages.
 */
package com.cyvilin.xiangyucustomer.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;
import com.cyvilin.xiangyucustomer.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.devio.takephoto.model.TImage;

/**
 * 选择图片控件
 */
public class SelectorImagesView extends FrameLayout {

    private SelectorImageAdapter mSelectorImageAdapter;

    public SelectorImagesView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SelectorImagesView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectorImagesView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        // Inflating with attachToRoot true makes the layout a child of this view, which
        // findViewById on the next line depends on.
        LayoutInflater.from(context).inflate(R.layout.view_selector_images, this, true);

        RecyclerView rvSelectorImages = findViewById(R.id.rv_selector_images);

        mSelectorImageAdapter = new SelectorImageAdapter(context);

        // Four columns, so the five visible entries at most fill one row and one cell of the next.
        rvSelectorImages.setLayoutManager(new GridLayoutManager(context, 4));
        rvSelectorImages.setAdapter(mSelectorImageAdapter);

    }

    /**
     * Replaces the earlier listener, or none, with the given one.
     */
    public void setOnItemClickListener(SelectorImageClickListener onItemClickListener) {
        mSelectorImageAdapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * The elements are copied into the adapter's own list, so later changes to the caller's list
     * do not reach the grid; a null list makes addAll throw NullPointerException.
     */
    public void setAddImages(List<TImage> images) {
        mSelectorImageAdapter.setImages(images);
    }

    static class SelectorImageAdapter extends RecyclerView.Adapter<SelectorImageAdapter.ViewHolder> {

        /**
         * After the constructor and after each setImages call, the last element is the add entry.
         */
        private List<TImage> mImages = new ArrayList<>();
        private Context mContext;
        /**
         * Cap on visible entries. With 3 images there are 4 entries and all show, the add entry
         * last; with 5 images there are 6 entries and only the 5 images show.
         */
        private int mLimit = 5;
        private SelectorImageClickListener mOnItemClickListener;

        SelectorImageAdapter(Context context) {
            this.mContext = context;
            // Starts with only the add entry, so an empty grid still offers the add button.
            this.mImages.add(getAddImage());
        }

        public void setImages(List<TImage> images) {
            this.mImages.clear();
            this.mImages.addAll(images);
            // Appended after the images so the add button always sits in the last cell.
            this.mImages.add(getAddImage());
            notifyDataSetChanged();
        }

        private TImage getAddImage() {
            return TImage.of("", null);
        }

        public void setOnItemClickListener(SelectorImageClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_selector_images, parent, false);

            final ViewHolder viewHolder = new ViewHolder(inflate);

            // Listeners are attached once per holder, not per bind, so the position is read when
            // the tap happens and not captured when the row is bound.
            viewHolder.mIvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {

                        int position = viewHolder.getAdapterPosition();
                        // NO_POSITION means the holder is no longer tied to a row, for example
                        // during a pending data change, so the tap is dropped.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        TImage tImage = mImages.get(position);

                        // Only rows with a path show the delete icon, so this receives real
                        // images; the adapter keeps the entry until a new list arrives.
                        mOnItemClickListener.deleteImage(tImage, position);
                    }
                }
            });

            viewHolder.mIvSelector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        int position = viewHolder.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }


                        TImage tImage = mImages.get(position);
                        String originalPath = tImage.getOriginalPath();

                        // Taps on an image with a path do nothing; only the add entry asks for
                        // more images.
                        if (StringUtils.isEmpty(originalPath)) {
                            mOnItemClickListener.addImage();
                        }
                    }
                }
            });

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            TImage tImage = mImages.get(position);
            String originalPath = tImage.getOriginalPath();

            // Both branches set the delete icon's visibility because recycled holders keep
            // whatever state the previous row left.
            if (TextUtils.isEmpty(originalPath)) {
                holder.mIvDelete.setVisibility(View.GONE);
                holder.mIvSelector.setImageResource(R.mipmap.add_pic_bg);
            } else {
                ImageLoader.displayRoundedCorner(mContext, holder.mIvSelector, 4, new File(originalPath));
                holder.mIvDelete.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            int size = mImages.size();
            // Seven images give 8 entries, but only the first 5 images are shown.
            return size > mLimit ? mLimit : size;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private final ImageView mIvDelete;
            private final ImageView mIvSelector;

            public ViewHolder(View itemView) {
                super(itemView);

                mIvDelete = itemView.findViewById(R.id.iv_delete);
                mIvSelector = itemView.findViewById(R.id.iv_selector);
            }
        }
    }

    /**
     * addImage fires on a tap of the add entry; deleteImage gets the tapped entry and its adapter
     * position.
     */
    public interface SelectorImageClickListener {
        void addImage();

        void deleteImage(TImage tImage, int pos);
    }
}
