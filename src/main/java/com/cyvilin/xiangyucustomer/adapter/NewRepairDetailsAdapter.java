/*
 * Shows submitted repair appraisals read-only, one row per rated worker or supplier. Each bind
 * turns the row's string levels into star counts and labels, spreads the remark image paths over
 * four fixed image views, and shows or hides the staff name and remark text depending on which
 * strings are present.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.model.NewRepairsDetailsModel;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.widget.StarRatingView;

import java.util.ArrayList;
import java.util.List;

public class NewRepairDetailsAdapter extends RecyclerView.Adapter<NewRepairDetailsAdapter.ViewHolder> {
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * The caller's list, held by reference; each rating level in it is a numeric string.
     */
    private final List<NewRepairsDetailsModel.InfoListBean> mData;

    public NewRepairDetailsAdapter(Context context, List<NewRepairsDetailsModel.InfoListBean> data) {
        this.mContext = context;
        this.mData = data;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_new_repairs_details, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NewRepairsDetailsModel.InfoListBean bean = mData.get(position);

        // An empty level leaves both the star view and its label as they are. A non-empty level
        // must parse as an integer: level 3 draws 6 stars and picks the "一般" label.
        if (!TextUtils.isEmpty(bean.userSatisfactionLv)) {
            int rating0 = Integer.parseInt(bean.userSatisfactionLv);
            holder.mSrvRatable0.setRate(rating0*2);
            setTextState(rating0, holder.mTextState0);
        }

        if (!TextUtils.isEmpty(bean.attitudeLv)) {
            int rating1 = Integer.parseInt(bean.attitudeLv);
            holder.mSrvRatable1.setRate(rating1*2);
            setTextState(rating1, holder.mTextState1);
        }

        if (!TextUtils.isEmpty(bean.skillLv)) {
            int rating2 = Integer.parseInt(bean.skillLv);
            holder.mSrvRatable2.setRate(rating2*2);
            setTextState(rating2, holder.mTextState2);
        }

        if (!TextUtils.isEmpty(bean.speedLv)) {
            int rating3 = Integer.parseInt(bean.speedLv);
            holder.mSrvRatable3.setRate(rating3*2);
            setTextState(rating3, holder.mTextState3);
        }

        // The image strip is shown only when the path string is non-empty.
        if (!TextUtils.isEmpty(bean.remarkImg)) {
            holder.mLlMaintainBack.setVisibility(View.VISIBLE);
            // remarkImg holds image paths separated by ";". Each path goes to the ImageView at the
            // same index, and the holder has four, so only the first four are shown.
            String[] remarkImgs = bean.remarkImg.split(";");
            // String.split drops trailing empty entries, so "a;b;" yields two paths.
            for (int i = 0; i < remarkImgs.length && i < holder.imageViewList.size(); i++) {
                ImageLoader.displayImage(mContext, remarkImgs[i], holder.imageViewList.get(i), 15);
            }
            // Slots past the last path get a null path, so a row with two paths clears slots 2 and
            // 3. With four or more paths this loop does not run.
            for (int i = remarkImgs.length; i < holder.imageViewList.size(); i++) {
                ImageLoader.displayImage(mContext, (String) null, holder.imageViewList.get(i), 15);
            }
        } else {
            holder.mLlMaintainBack.setVisibility(View.GONE);
        }

        //供应商 + 师傅;只师傅;只供应商;两者都没有
        if (!StringUtils.isEmpty(bean.workerName) && !StringUtils.isEmpty(bean.supplierName)) {
            holder.mTvCompanyStaff.setVisibility(View.VISIBLE);
            // When both names are present they are joined with a dash, supplier first, as in
            // "S-W".
            holder.mTvCompanyStaff.setText(bean.supplierName + "-" + bean.workerName);
        } else if (!StringUtils.isEmpty(bean.workerName)) {
            holder.mTvCompanyStaff.setVisibility(View.VISIBLE);
            holder.mTvCompanyStaff.setText(bean.workerName);
        } else if (!StringUtils.isEmpty(bean.supplierName)) {
            holder.mTvCompanyStaff.setVisibility(View.VISIBLE);
            holder.mTvCompanyStaff.setText(bean.supplierName);
        } else {
            holder.mTvCompanyStaff.setVisibility(View.GONE);
        }

        // The remark line is hidden when there is no remark, so no empty line is left.
        if (!StringUtils.isEmpty(bean.remark)){
            holder.mAppraiseBack.setVisibility(View.VISIBLE);
            holder.mAppraiseBack.setText(bean.remark);
        }else {
            holder.mAppraiseBack.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a level from 5 down to 1 directly onto the five labels. The appraise adapter maps star
     * counts instead, so the same label there needs twice the number. Any other level leaves the
     * text unchanged.
     */
    public void setTextState(int level, TextView tv) {
        switch (level) {
            case 5:
                tv.setText("\"非常好\"");
                break;
            case 4:
                tv.setText("\"好\"");
                break;
            case 3:
                tv.setText("\"一般\"");
                break;
            case 2:
                tv.setText("\"差\"");
                break;
            case 1:
                tv.setText("\"很差\"");
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mData.isEmpty() ? 0 : mData.size();
    }

    /**
     * Looks up each row's views once, when the row is inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLlRating;
        private StarRatingView mSrvRatable0;
        private TextView mTextState0;
        private StarRatingView mSrvRatable1;
        private TextView mTextState1;
        private StarRatingView mSrvRatable2;
        private TextView mTextState2;
        private StarRatingView mSrvRatable3;
        private TextView mTextState3;
        private View mLine;
        private TextView mAppraiseBack;
        private LinearLayout mLlMaintainBack;
        private ImageView mMaintainBack1;
        private ImageView mMaintainBack2;
        private ImageView mMaintainBack3;
        private ImageView mMaintainBack4;
        /**
         * The order of insertion decides which image path each view gets, since path i goes to
         * element i.
         */
        public List<ImageView> imageViewList = new ArrayList<>();
        private TextView mTvCompanyStaff;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mLlRating = itemView.findViewById(R.id.ll_rating);
            mSrvRatable0 = itemView.findViewById(R.id.srv_ratable0);
            // Each of the four star views is given setCanEnable(false) right after lookup; this
            // adapter sets no rate listeners.
            mSrvRatable0.setCanEnable(false);
            mTextState0 = itemView.findViewById(R.id.tv_text_state0);
            mSrvRatable1 = itemView.findViewById(R.id.srv_ratable1);
            mSrvRatable1.setCanEnable(false);
            mTextState1 = itemView.findViewById(R.id.tv_text_state1);
            mSrvRatable2 = itemView.findViewById(R.id.srv_ratable2);
            mSrvRatable2.setCanEnable(false);
            mTextState2 = itemView.findViewById(R.id.tv_text_state2);
            mSrvRatable3 = itemView.findViewById(R.id.srv_ratable3);
            mSrvRatable3.setCanEnable(false);
            mTextState3 = itemView.findViewById(R.id.tv_text_state3);
            mLine = itemView.findViewById(R.id.v_line);
            mAppraiseBack = itemView.findViewById(R.id.tv_appraise_back);
            mLlMaintainBack = itemView.findViewById(R.id.ll_maintain_back);
            mMaintainBack1 = itemView.findViewById(R.id.iv_maintain_back1);
            imageViewList.add(mMaintainBack1);
            mMaintainBack2 = itemView.findViewById(R.id.iv_maintain_back2);
            imageViewList.add(mMaintainBack2);
            mMaintainBack3 = itemView.findViewById(R.id.iv_maintain_back3);
            imageViewList.add(mMaintainBack3);
            mMaintainBack4 = itemView.findViewById(R.id.iv_maintain_back4);
            imageViewList.add(mMaintainBack4);

            mTvCompanyStaff = itemView.findViewById(R.id.tv_company_staff);
        }
    }
}
