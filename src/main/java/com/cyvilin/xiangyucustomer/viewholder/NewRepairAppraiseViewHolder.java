/*
 * Holds one lookup per view of a repair-appraisal list row, so an adapter can fill the row without
 * searching for views again. The constructor resolves every field once from the inflated row. It
 * binds no data and attaches no listeners; whoever receives the holder does that.
 */
package com.cyvilin.xiangyucustomer.viewholder;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.widget.StarRatingView;

public class NewRepairAppraiseViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout mLlRating;

    /**
     * The rating area comes in four pairs, indexed 0 to 3. Each pair is a StarRatingView and a
     * TextView, looked up from resource ids with the same index.
     */
    public StarRatingView mSrvRatable0;
    public TextView mTextState0;
    public StarRatingView mSrvRatable1;
    public TextView mTextState1;
    public StarRatingView mSrvRatable2;
    public TextView mTextState2;
    public StarRatingView mSrvRatable3;
    public TextView mTextState3;

    public EditText mEtAppraise;
    public TextView mTvInputLength;
    public View mLine;
    public LinearLayout mLlMaintainBack;
    /**
     * The four image slots of the maintain-back area are numbered 1 to 4, not from 0 like the
     * rating pairs.
     */
    public ImageView mMaintainBack1;
    public ImageView mMaintainBack2;
    public ImageView mMaintainBack3;
    public ImageView mMaintainBack4;
    public TextView mTvCompanyStaffs;

    public RecyclerView mRepairCompleteImage;

    public NewRepairAppraiseViewHolder(View itemView) {
        super(itemView);


        // Each lookup is cast to the widget type it expects. If an id is absent from the layout,
        // findViewById returns null and the field stays null. If an id belongs to a different
        // widget type, the cast throws ClassCastException during construction.
        mLlRating = (LinearLayout) itemView.findViewById(R.id.ll_rating);
        mSrvRatable0 = (StarRatingView) itemView.findViewById(R.id.srv_ratable0);
        mTextState0 = (TextView) itemView.findViewById(R.id.tv_text_state0);
        mSrvRatable1 = (StarRatingView) itemView.findViewById(R.id.srv_ratable1);
        mTextState1 = (TextView) itemView.findViewById(R.id.tv_text_state1);
        mSrvRatable2 = (StarRatingView) itemView.findViewById(R.id.srv_ratable2);
        mTextState2 = (TextView) itemView.findViewById(R.id.tv_text_state2);
        mSrvRatable3 = (StarRatingView) itemView.findViewById(R.id.srv_ratable3);
        mTextState3 = (TextView) itemView.findViewById(R.id.tv_text_state3);

        mEtAppraise = (EditText) itemView.findViewById(R.id.et_appraise);
        mTvInputLength = (TextView) itemView.findViewById(R.id.tv_input_length);
        // This view is stored uncast as a plain View, so any widget type under this id is
        // accepted.
        mLine = itemView.findViewById(R.id.v_line);
        mLlMaintainBack = (LinearLayout) itemView.findViewById(R.id.ll_maintain_back);
        mMaintainBack1 = (ImageView) itemView.findViewById(R.id.iv_maintain_back1);
        mMaintainBack2 = (ImageView) itemView.findViewById(R.id.iv_maintain_back2);
        mMaintainBack3 = (ImageView) itemView.findViewById(R.id.iv_maintain_back3);
        mMaintainBack4 = (ImageView) itemView.findViewById(R.id.iv_maintain_back4);
        mTvCompanyStaffs = (TextView) itemView.findViewById(R.id.tv_company_staffs);

        // This nested list gets no layout manager or adapter here, so the code that binds the row
        // has to supply both before it can show items.
        mRepairCompleteImage = (RecyclerView) itemView.findViewById(R.id.rv_repair_complete_image);

    }
}
