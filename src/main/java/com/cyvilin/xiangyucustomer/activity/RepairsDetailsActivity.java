/*
 * Shows the details of one repair order and lets the user appraise it or cancel it. The order id
 * comes in through the intent, and initData posts it to the repairDetail endpoint. onSuccess
 * dispatches each reply by its request flag: a detail reply is parsed into mRepairsDetailsModel,
 * and that model fills the text, the photo strips, the star ratings and the status-dependent
 * sections. Cancelling goes through a confirm dialog and then a cancelRepairOrder post. The
 * appraise button opens the appraisal screen with request code 64. A successful cancel or a
 * returned appraisal both set result 70 for the caller.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.model.RepairsDetailsModel;
import com.cyvilin.xiangyucustomer.utils.CommonUtils;
import com.cyvilin.xiangyucustomer.utils.DialogHelper;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.FolderTextView;
import com.cyvilin.xiangyucustomer.widget.StarRatingView;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

public class RepairsDetailsActivity extends BaseActivity
{

    /**
     * Starts the screen without waiting for a result; the id travels under the "repairOrderId"
     * extra that initBundle reads back.
     */
    public static void actionStart(Context context, String repairOrderId)
    {
        Intent intent = new Intent(context, RepairsDetailsActivity.class);
        intent.putExtra("repairOrderId", repairOrderId);
        context.startActivity(intent);
    }

    /**
     * Starting from a fragment with a request code sends this activity's result, such as 70, back
     * to that fragment.
     */
    public static void actionStart(Fragment fragment, String repairOrderId, int requestCode)
    {
        Intent intent = new Intent(fragment.getContext(), RepairsDetailsActivity.class);
        intent.putExtra("repairOrderId", repairOrderId);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 64: appraise request, 65: appraise submitted
        if (64 == requestCode && 65 == resultCode)
        {
            // The caller receives 70 when this screen finishes; reloading the details then shows
            // the new status, ratings and appraisal text.
            setResult(70);
            getRepairDetailsData(mRepairOrderId);
        }
        else
        {
            // Results from any other request go to the base class handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private TextView mTextState1;
    private TextView mTextState2;
    private TextView mTextState3;
    private LinearLayout mLlMaintainBack;
    private ImageView[] imageViews;
    private TextView mAppraiseBack;
    private FolderTextView mMatter;
    private LinearLayout mLlHouseIcon;
    private ImageView[] imageViewRepairs;
    private View mLine10;
    private LinearLayout mLlRating;
    private StarRatingView mSrvRatable1;
    private StarRatingView mSrvRatable2;
    private StarRatingView mSrvRatable3;
    private TextView mAppraise;
    private RelativeLayout mRlAppraise;
    private TextView mTheDoorPeople;
    private TextView mPhone;
    private TextView mHouseAddress;
    private TextView mRepairsSingle;
    private TextView mRepairsTime;
    private ImageView mMetals;
    private TextView mMetalsName;
    private TextView mStutas;
    /**
     * Taken from the intent; it stays null if the extra is missing, and is still passed as-is to
     * both request builders.
     */
    private String mRepairOrderId;
    /**
     * Stays null until the first non-empty detail reply is parsed; readyGo reads repairOrderId
     * from it, and each reload replaces it.
     */
    private RepairsDetailsModel mRepairsDetailsModel;
    private ScrollView mSvContent;
    private View mLine;
    /**
     * Read once in initView; isOtherState depends on it, so initView must run before any status is
     * applied.
     */
    private String mCityCode;
    private TextView mCancelRepair;

    @Override
    protected boolean initBundle(Bundle bundle)
    {
        // A null default means a missing extra yields null rather than an exception here.
        mRepairOrderId = bundle.getString("repairOrderId", null);
        return super.initBundle(bundle);
    }

    @Override
    protected int getContentView()
    {
        return R.layout.activity_repairs_details;
    }

    @Override
    public void initView()
    {
        mSvContent = findViewById(R.id.sv_content);
        // Kept hidden until a non-empty detail reply arrives, so empty placeholders never show.
        mSvContent.setVisibility(View.GONE);

        mMetals = findViewById(R.id.iv_metals);
        mMetalsName = findViewById(R.id.tv_metals_name);
        mStutas = findViewById(R.id.tv_stutas);
        mMatter = findViewById(R.id.tv_matter);

        mRlAppraise = findViewById(R.id.rl_appraise);
        mAppraise = findViewById(R.id.tv_appraise);

        mLlHouseIcon = findViewById(R.id.ll_house_icon);
        // Four fixed slots for the reported photos; the loading loop stops at four, so any later
        // URLs in the list are dropped.
        imageViewRepairs = new ImageView[]{findViewById(R.id.iv_house_icon1), findViewById(R.id.iv_house_icon2),
                findViewById(R.id.iv_house_icon3), findViewById(R.id.iv_house_icon4)};

        mLine10 = findViewById(R.id.v_line10);
        mLlRating = findViewById(R.id.ll_rating);

        mSrvRatable1 = findViewById(R.id.srv_ratable1);
        // Each of the three star views is made non-interactive because it only displays stored
        // scores.
        mSrvRatable1.setCanEnable(false);
        mTextState1 = findViewById(R.id.tv_text_state1);

        mSrvRatable2 = findViewById(R.id.srv_ratable2);
        mSrvRatable2.setCanEnable(false);
        mTextState2 = findViewById(R.id.tv_text_state2);

        mSrvRatable3 = findViewById(R.id.srv_ratable3);
        mSrvRatable3.setCanEnable(false);
        mTextState3 = findViewById(R.id.tv_text_state3);

        mLine = findViewById(R.id.v_line);
        mAppraiseBack = findViewById(R.id.tv_appraise_back);
        mLlMaintainBack = findViewById(R.id.ll_maintain_back);
        imageViews = new ImageView[]{findViewById(R.id.iv_maintain_back1), findViewById(R.id.iv_maintain_back2),
                findViewById(R.id.iv_maintain_back3), findViewById(R.id.iv_maintain_back4)};

        mHouseAddress = findViewById(R.id.tv_house_address);
        mTheDoorPeople = findViewById(R.id.tv_the_door_people);
        mPhone = findViewById(R.id.tv_phone);
        mRepairsSingle = findViewById(R.id.tv_repairs_single);
        mRepairsTime = findViewById(R.id.tv_repairs_time);

        TextView tvComplaintsPhone = findViewById(R.id.tv_complaints_phone);
        // The city code must be set before the isOtherState call just below, which reads it.
        mCityCode = getCityModel().cityCode;
        // The complaint text depends on the city checks in isOtherState.
        if (isOtherState())
        {
            tvComplaintsPhone.setText(R.string.repair_complain_phone);
        }
        else
        {
            tvComplaintsPhone.setText(R.string.marked_words);
        }

        mCancelRepair = findViewById(R.id.tv_cancel_repair);
    }

    @Override
    protected void initListener()
    {
        super.initListener();

        mAppraise.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                readyGo();
            }
        });

        mCancelRepair.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancelling never posts directly; it always goes through the confirmation dialog
                // first.
                showCancelRepairs();
            }
        });
    }

    private void cancelRepair(String repairOrderId)
    {
        // Uses the same parameter builder as the detail request; the two requests differ only in
        // path and request flag, and onSuccess tells the replies apart by that flag.
        String param = GsonUtils.toJsonString(HttpParams.getRepairDetailParam(repairOrderId));
        requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/tenantRepairAction/cancelRepairOrder"),
                URLConstant.CANCEL_REPAIRS_ID, param);
    }

    private void readyGo()
    {
        // Request code 64 is the value onActivityResult checks for before reloading.
        UIHelper.showAppraise(this, mRepairsDetailsModel.repairOrderId, 64);
    }

    @Override
    protected void initTitleBar()
    {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.repairs_details);
        titleBar.setTitleSize(17.0F);
        titleBar.setLeftClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    @Override
    public void initData()
    {
        super.initData();
        // First load. Later reloads happen only after a returned appraisal.
        getRepairDetailsData(mRepairOrderId);
    }

    private void getRepairDetailsData(String repairOrderId)
    {
        String param = GsonUtils.toJsonString(HttpParams.getRepairDetailParam(repairOrderId));
        requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/tenantRepairAction/repairDetail"),
                URLConstant.REPAIRS_DETAILS_ID, param);
    }

    @Override
    protected void onSuccess(String result, int requestFlag)
    {
        // The base class handles the reply first, then the flag selects this screen's handling.
        super.onSuccess(result, requestFlag);
        switch (requestFlag)
        {
            case URLConstant.REPAIRS_DETAILS_ID:
                handRepairsDetailsData(result);
                break;
            case URLConstant.CANCEL_REPAIRS_ID:
                ToastUtil.showToast(mContext, "取消成功");
                // The result is set before finish so the caller receives 70, and the repair list
                // is opened in place of this screen.
                setResult(70);
                UIHelper.showMyRepairs(mContext);
                finish();
                break;
        }
    }

    private void showCancelRepairs()
    {
        // Only the positive button sends the cancel request; the negative one just dismisses the
        // dialog.
        DialogHelper.getConfirmDialog(mContext, "您确定要取消该报修吗?", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                cancelRepair(mRepairOrderId);
            }
        }, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * A null or empty reply is ignored, leaving the content hidden. Any other reply overwrites the
     * model and refreshes each section.
     */
    private void handRepairsDetailsData(String json)
    {
        if (!StringUtils.isEmpty(json))
        {
            mSvContent.setVisibility(View.VISIBLE);
            mRepairsDetailsModel = GsonUtils.toObject(json, RepairsDetailsModel.class);
            ImageLoader.displayImage(mContext, mRepairsDetailsModel.linkPerformacceDataPicUrl, mMetals, 17);

            if (!TextUtils.isEmpty(mRepairsDetailsModel.faultLabel))
            {
                // The fault label is bracketed ahead of the description, e.g. label "Leak" and
                // description "tap drips" give "[Leak]tap drips"; a null description gives just
                // "[Leak]".
                String matter = "[" + mRepairsDetailsModel.faultLabel + "]"
                        + (mRepairsDetailsModel.description == null ? "" : mRepairsDetailsModel.description);
                mMatter.setText(matter);
            }
            else
            {
                if (!TextUtils.isEmpty(mRepairsDetailsModel.description))
                {
                    mMatter.setText(mRepairsDetailsModel.description);
                }
                else
                {
                    mMatter.setVisibility(View.GONE);
                }
            }

            if (!TextUtils.isEmpty(mRepairsDetailsModel.images))
            {
                mLlHouseIcon.setVisibility(View.VISIBLE);
                // URLs are separated by ';', e.g. "a.jpg;b.jpg" fills slots one and two and leaves
                // slots three and four untouched.
                String[] split = mRepairsDetailsModel.images.split(";");
                for (int i = 0; i < split.length && i < imageViewRepairs.length; i++)
                {
                    ImageLoader.displayImage(mContext, split[i], imageViewRepairs[i], 15);
                }
            }
            else
            {
                mLlHouseIcon.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mRepairsDetailsModel.responseSpeed))
            {
                // The score must be an integer string, or parseInt throws NumberFormatException.
                // The star view gets twice the score (4 gives setRate(8)), while setTextState gets
                // the raw 1–5 value.
                int responseSpeed = Integer.parseInt(mRepairsDetailsModel.responseSpeed);
                mSrvRatable1.setRate(responseSpeed * 2);
                setTextState(responseSpeed, mTextState1);
            }

            if (!TextUtils.isEmpty(mRepairsDetailsModel.mass))
            {
                // Same conversion as the response-speed score: doubled for the stars, raw for the
                // label.
                int mass = Integer.parseInt(mRepairsDetailsModel.mass);
                mSrvRatable2.setRate(mass * 2);
                setTextState(mass, mTextState2);
            }

            if (!TextUtils.isEmpty(mRepairsDetailsModel.attitude))
            {
                // Same conversion again for the third score.
                int attitude = Integer.parseInt(mRepairsDetailsModel.attitude);
                mSrvRatable3.setRate(attitude * 2);
                setTextState(attitude, mTextState3);
            }

            // The post-repair photos use the same ';'-separated, four-slot scheme as the reported
            // photos.
            if (!TextUtils.isEmpty(mRepairsDetailsModel.appraiseLastPicUrl))
            {
                mLlMaintainBack.setVisibility(View.VISIBLE);
                String[] split = mRepairsDetailsModel.appraiseLastPicUrl.split(";");

                for (int i = 0; i < split.length && i < imageViews.length; i++)
                {
                    ImageLoader.displayImage(mContext, split[i], imageViews[i], 15);
                }
            }
            else
            {
                mLlMaintainBack.setVisibility(View.GONE);
            }
            mHouseAddress.setText(mRepairsDetailsModel.adminAddress);
            mTheDoorPeople.setText(mRepairsDetailsModel.gotoDoorName);
            mPhone.setText(mRepairsDetailsModel.gotoDoorPhone);
            mRepairsSingle.setText(mRepairsDetailsModel.repairOrderNo);
            mRepairsTime.setText(mRepairsDetailsModel.createOrderTime);
            // With an empty status, setStatus is skipped, so the status text and the visibility of
            // the appraise and rating sections keep their previous state.
            if (!StringUtils.isEmpty(mRepairsDetailsModel.status))
            {
                setStatus(mRepairsDetailsModel.status);
            }
            mMetalsName.setText(mRepairsDetailsModel.repairOrderGoodName);

            if (!TextUtils.isEmpty(mRepairsDetailsModel.tenantAppraiseInfo))
            {
                mAppraiseBack.setVisibility(View.VISIBLE);
                mAppraiseBack.setText(mRepairsDetailsModel.tenantAppraiseInfo);
            }
            else
            {
                mAppraiseBack.setVisibility(View.GONE);
            }

            // Only the exact string "true" shows the cancel button; null or any other value hides
            // it.
            if ("true".equals(mRepairsDetailsModel.isShowCancelBtn))
            {
                mCancelRepair.setVisibility(View.VISIBLE);
            }
            else
            {
                mCancelRepair.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps the server's status label to a code from 0 to 4, then sets section visibility from that
     * code. An unknown label maps to -1, matches no case, and so only updates the status text.
     */
    private void setStatus(String repairStatus)
    {
        int status;
        switch (repairStatus)
        {
            case "待受理":
                status = 0;
                break;
            case "待维修":
                status = 1;
                break;
            case "待评价":
                status = 2;
                break;
            case "已完成":
                status = 3;
                break;
            case "已取消":
                status = 4;
                break;
            default:
                status = -1;
                break;
        }
        switch (status)
        {
            case 0 /*待受理*/:
                mRlAppraise.setVisibility(View.GONE);
                isShowAppraise(View.GONE);
                break;
            case 1 /*待维修*/:
                mRlAppraise.setVisibility(View.GONE);
                isShowAppraise(View.GONE);
                break;
            // Only the awaiting-appraisal status shows the appraise entry; the rating block stays
            // hidden until the order is completed.
            case 2 /*待评价*/:
                mRlAppraise.setVisibility(View.VISIBLE);
                isShowAppraise(View.GONE);
                break;
            // For completed orders the rating block is shown, unless isOtherState is true for the
            // current city.
            case 3 /*已完成*/:
                mRlAppraise.setVisibility(View.GONE);
                if (isOtherState())
                {
                    isShowAppraise(View.GONE);
                }
                else
                {
                    isShowAppraise(View.VISIBLE);
                }
                break;
            case 4 /*已取消*/:
                mRlAppraise.setVisibility(View.GONE);
                isShowAppraise(View.GONE);
                break;
        }
        // The raw label is always displayed, including unknown ones.
        mStutas.setText(repairStatus);
    }

    /**
     * Returns true when either CommonUtils city check matches the city code read in initView.
     */
    private boolean isOtherState()
    {
        if (CommonUtils.isShangHai(mCityCode) || CommonUtils.isWuXi(mCityCode))
        {
            return true;
        }
        return false;
    }

    /**
     * Shows or hides the two divider lines and the rating row together, so they always share one
     * visibility.
     */
    private void isShowAppraise(int visibility)
    {
        mLine.setVisibility(visibility);
        mLine10.setVisibility(visibility);
        mLlRating.setVisibility(visibility);
    }

    /**
     * Maps a 1–5 score to its quoted label; any other value leaves the view's existing text
     * unchanged.
     */
    public void setTextState(int level, TextView view)
    {
        switch (level)
        {
            case 1:
                view.setText("\"很差\"");
                break;
            case 2:
                view.setText("\"一般\"");
                break;
            case 3:
                view.setText("\"满意\"");
                break;
            case 4:
                view.setText("\"非常满意\"");
                break;
            case 5:
                view.setText("\"无可挑剔\"");
                break;
        }
    }
}
