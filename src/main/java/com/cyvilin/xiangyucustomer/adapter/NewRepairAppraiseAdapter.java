/*
 * Drives an editable list of repair appraisals, one row per rated worker or supplier, each with
 * four star ratings, a text remark and a photo grid. Two lists are read at the same row position:
 * the master list supplies names and ids and sets the row count, and the info list holds what the
 * user enters. Star and text listeners write straight into the info row, photo clicks go out
 * through the two listener fields, and picked photos come back to a row through setImageList.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.interf.TakePhotoListener;
import com.cyvilin.xiangyucustomer.interf.UpdateListener;
import com.cyvilin.xiangyucustomer.model.AppraiseMasterModel;
import com.cyvilin.xiangyucustomer.model.InfoListModel;
import com.cyvilin.xiangyucustomer.viewholder.NewRepairAppraiseViewHolder;
import com.cyvilin.xiangyucustomer.widget.StarRatingView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.devio.takephoto.model.TImage;

public class NewRepairAppraiseAdapter extends RecyclerView.Adapter<NewRepairAppraiseViewHolder> {
    private Context mContext;
    /**
     * Its size is the item count, so the info list must hold at least as many entries, at matching
     * positions.
     */
    private List<AppraiseMasterModel> mData;
    /**
     * Changed in place by the listeners set up in onBindViewHolder, so whoever owns this list sees
     * the user's input in it.
     */
    private List<InfoListModel> mInfoListBeans;
    private TakePhotoListener mTakePhotoListener;
    private UpdateListener<List<TImage>> mUpdateListener;

    public void setPhotoListener(TakePhotoListener takePhotoListener) {
        mTakePhotoListener = takePhotoListener;
    }

    public void setUpdateImageListener(UpdateListener<List<TImage>> updateListener) {
        mUpdateListener = updateListener;
    }

    /**
     * Appends the picked images to the row's image list, creating that list on first use.
     * Rebinding only that row makes initRepairsComplete build a new grid adapter over the longer
     * list.
     */
    public void setImageList(List<TImage> images, int itemPosition) {
        if (mInfoListBeans.get(itemPosition).remarkImgs == null)
            mInfoListBeans.get(itemPosition).remarkImgs = new ArrayList<>();
        mInfoListBeans.get(itemPosition).remarkImgs.addAll(images);
        notifyItemChanged(itemPosition);
    }

    public NewRepairAppraiseAdapter(Context context, List<InfoListModel> beans, List<AppraiseMasterModel> masters) {
        mContext = context;
        mData = masters;
        mInfoListBeans = beans;
    }

    @NonNull
    @Override
    public NewRepairAppraiseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_new_repair, parent, false);
        return new NewRepairAppraiseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewRepairAppraiseViewHolder holder, int position) {
        final InfoListModel infoListBean = mInfoListBeans.get(position);
        AppraiseMasterModel masterModel = mData.get(position);
        // Copied on every bind, so each info row carries the ids of whoever it rates.
        infoListBean.workerId = masterModel.workerId;
        infoListBean.supplierId = masterModel.supplierId;
        holder.mTvCompanyStaffs.setText(String.format("%s %s", masterModel.supplierName, masterModel.workerName));
        // Levels are stored as half the star count: a stored level of 4 draws 8 on the star view
        // and picks the "好" label.
        holder.mSrvRatable0.setRate(infoListBean.userSatisfactionLv * 2);
        setAppraiseDesc(infoListBean.userSatisfactionLv * 2, holder.mTextState0);
        holder.mSrvRatable1.setRate(infoListBean.attitudeLv * 2);
        setAppraiseDesc(infoListBean.attitudeLv * 2, holder.mTextState1);
        holder.mSrvRatable2.setRate(infoListBean.skillLv * 2);
        setAppraiseDesc(infoListBean.skillLv * 2, holder.mTextState2);
        holder.mSrvRatable3.setRate(infoListBean.speedLv * 2);
        setAppraiseDesc(infoListBean.speedLv * 2, holder.mTextState3);

        holder.mEtAppraise.setText(infoListBean.remark);
        // A recycled holder still carries the watcher from its previous row in its tag. Removing
        // it stops that watcher from writing this row's edits into another row.
        if (holder.mEtAppraise.getTag() instanceof TextWatcher) {
            holder.mEtAppraise.removeTextChangedListener((TextWatcher) holder.mEtAppraise.getTag());
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the typed length over 200, so 35 characters reads "35/200".
                // The remark goes to whatever position the holder has at the moment of the edit.
                int length = s.toString().length();

                mInfoListBeans.get(holder.getAdapterPosition()).remark = s.toString();
                holder.mTvInputLength.setText(MessageFormat.format("{0}/{1}", length, 200));
            }
        };
        holder.mEtAppraise.addTextChangedListener(watcher);
        holder.mEtAppraise.setTag(watcher);

        holder.mSrvRatable0.setOnRateChangeListener(new StarRatingView.OnRateChangeListener() {
            @Override
            public void onRateChange(int count) {
                // The holder may no longer be bound to any position when the rating changes, and
                // NO_POSITION would index out of the list.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                setAppraiseDesc(count, holder.mTextState0);
                // Integer division halves the star count, so 7 stars stores level 3, while
                // setAppraiseDesc leaves the label unchanged for an odd count.
                mInfoListBeans.get(holder.getAdapterPosition()).userSatisfactionLv = count / 2;
            }
        });

        holder.mSrvRatable1.setOnRateChangeListener(new StarRatingView.OnRateChangeListener() {
            @Override
            public void onRateChange(int count) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                setAppraiseDesc(count, holder.mTextState1);
                mInfoListBeans.get(holder.getAdapterPosition()).attitudeLv = count / 2;
            }
        });

        holder.mSrvRatable2.setOnRateChangeListener(new StarRatingView.OnRateChangeListener() {
            @Override
            public void onRateChange(int count) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                setAppraiseDesc(count, holder.mTextState2);
                mInfoListBeans.get(holder.getAdapterPosition()).skillLv = count / 2;
            }
        });

        holder.mSrvRatable3.setOnRateChangeListener(new StarRatingView.OnRateChangeListener() {
            @Override
            public void onRateChange(int count) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                setAppraiseDesc(count, holder.mTextState3);
                mInfoListBeans.get(holder.getAdapterPosition()).speedLv = count / 2;
            }
        });

        // The position captured here is handed to the photo callbacks, so they name the row as it
        // was at bind time.
        initRepairsComplete(holder, mInfoListBeans.get(holder.getAdapterPosition()), holder.getAdapterPosition());
    }

    /**
     * Maps an even star count from 10 down to 2 onto five labels from best to worst, and maps 0 to
     * an empty label. Odd counts and any other value leave the label as it was.
     */
    private void setAppraiseDesc(int count, TextView textState) {
        switch (count) {
            case 10:
                textState.setText("\"非常好\"");
                break;
            case 8:
                textState.setText("\"好\"");
                break;
            case 6:
                textState.setText("\"一般\"");
                break;
            case 4:
                textState.setText("\"差\"");
                break;
            case 2:
                textState.setText("\"很差\"");
                break;
            case 0:
                textState.setText("");
                break;
            default:
                break;
        }
    }

    private void initRepairsComplete(NewRepairAppraiseViewHolder holder, final InfoListModel infoListBean, final int itemPosition) {
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        holder.mRepairCompleteImage.setLayoutManager(manager);
        // The image adapter gets the row's own list object, so the removal below changes the list
        // it reads. A null list shows a single add cell until setImageList creates one.
        final NewRepairImageAdapter adapter = new NewRepairImageAdapter(mContext, infoListBean.remarkImgs);
        adapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<TImage>() {
            @Override
            public void onItemClick(TImage data, int position) {
                // A null item is the trailing add cell, and an image with an empty original path
                // is a placeholder; both ask for a photo for this row. Any other click removes
                // that image and reports the shorter list, the removed index and the row index.
                if (data != null) {
                    if (TextUtils.isEmpty(data.getOriginalPath())){
                        mTakePhotoListener.selectPhoto(itemPosition);
                    }else {
                        infoListBean.remarkImgs.remove(position);
                        mUpdateListener.setImageList(infoListBean.remarkImgs, position, itemPosition);
                    }
                } else {
                    mTakePhotoListener.selectPhoto(itemPosition);
                }
            }
        });
        holder.mRepairCompleteImage.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return mData.isEmpty() ? 0 : mData.size();
    }
}
