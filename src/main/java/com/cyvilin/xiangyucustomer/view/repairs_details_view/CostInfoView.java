/*
 * Cost section of a repair details screen. onCreateView() inflates the layout and finds the rows.
 * setData() then rebuilds one row per accessory and fills the company, owner and final pay lines,
 * each prefixed with the currency string. The arrow button toggles the detail block open and
 * closed.
 */
package com.cyvilin.xiangyucustomer.view.repairs_details_view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.model.NewRepairsDetailsModel;
import com.cyvilin.xiangyucustomer.utils.StringUtils;

import java.util.List;

/**
 * 费用信息
 */
public class CostInfoView implements RepairsDetailsListener<NewRepairsDetailsModel>, View.OnClickListener {
    private LinearLayout mLlCostView;
    private ImageView mIvArrow;
    private LinearLayout mLlChild;
    private LinearLayout mLlCostTile;
    private LinearLayout mLlCostInfo;
    private View mVLine1;
    private TextView mCompanyPay;
    private TextView mTvOwenrPay;
    private TextView mTv_reality_pay;
    /**
     * True means the next arrow click shows the detail block; every click flips it.
     */
    private boolean isShow = true;
    private final ViewGroup mViewGroup;
    private final Context mContext;

    public CostInfoView(Context context, ViewGroup viewGroup) {
        this.mContext = context;
        this.mViewGroup = viewGroup;
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.view_cost_info, mViewGroup, false);
        initView(view);
        return view;
    }

    @Override
    public void setVisibility(int visibility) {
        // Acts on the section's root, so onCreateView() must have run first.
        mLlCostView.setVisibility(visibility);
    }

    public void initView(View view) {
        mLlCostView = view.findViewById(R.id.ll_cost_view);
        mIvArrow = view.findViewById(R.id.iv_arrow);
        mIvArrow.setOnClickListener(this);
        mLlChild = view.findViewById(R.id.ll_child);
        mLlCostTile = view.findViewById(R.id.ll_cost_tile);
        mLlCostInfo = view.findViewById(R.id.ll_cost_info);
        // Drops any children the layout puts in the accessory container, so that only rows added
        // by setData() appear.
        mLlCostInfo.removeAllViews();
        mVLine1 = view.findViewById(R.id.v_line1);
        mCompanyPay = view.findViewById(R.id.tv_company_pay);
        mTvOwenrPay = view.findViewById(R.id.tv_owenr_pay);
        mTv_reality_pay = view.findViewById(R.id.tv_reality_pay);
    }


    /**
     * The accessory title, the rows and the divider always show or hide together.
     */
    private void isShowHide(int isShow) {
        mLlCostTile.setVisibility(isShow);
        mLlCostInfo.setVisibility(isShow);
        mVLine1.setVisibility(isShow);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                // Expands the detail block and marks the arrow selected; the else branch reverses
                // both.
                if (isShow) {
                    mLlChild.setVisibility(View.VISIBLE);
                    mIvArrow.setSelected(true);
                    isShow = false;
                } else {
                    mLlChild.setVisibility(View.GONE);
                    mIvArrow.setSelected(false);
                    isShow = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setData(NewRepairsDetailsModel bean) {
        List<NewRepairsDetailsModel.MaintainOrdersAccessoriesDto> accessoriesList = bean.accessoriesList;
        // The old rows are cleared first, so calling setData() again replaces the rows instead of
        // adding duplicates.
        mLlCostInfo.removeAllViews();
        if (accessoriesList == null || accessoriesList.isEmpty()) {
            isShowHide(View.GONE);
        } else {
            isShowHide(View.VISIBLE);
            for (int i = 0; i < accessoriesList.size(); i++) {
                // Inflated with mViewGroup as the parent so layout params apply, but not attached
                // to it; the row is then added to mLlCostInfo.
                View view = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_parts_cost, mViewGroup, false);
                ((TextView) view.findViewById(R.id.tv_part_name)).setText(bean.accessoriesList.get(i).mountName);
                ((TextView) view.findViewById(R.id.tv_amount)).setText(bean.accessoriesList.get(i).count);
                ((TextView) view.findViewById(R.id.tv_money)).setText(mContext.getResources().getString(R.string.ren_min_bi) + " " +
                        bean.accessoriesList.get(i).price);
                mLlCostInfo.addView(view);
            }
        }
        // Fees are shown as deductions, for example "- " plus the currency string and the fee
        // value. An empty fee leaves the line blank.
        if (!StringUtils.isEmpty(bean.companyFee)) {
            mCompanyPay.setText("- " + mContext.getResources().getString(R.string.ren_min_bi) + " " + bean.companyFee);
        } else {
            mCompanyPay.setText("");
        }
        if (!StringUtils.isEmpty(bean.ownerFee)) {
            mTvOwenrPay.setText("- " + mContext.getResources().getString(R.string.ren_min_bi) + " " + bean.ownerFee);
        } else {
            mTvOwenrPay.setText("");
        }
        // The final amount is always written, with no empty check, unlike the two fees above.
        mTv_reality_pay.setText(mContext.getResources().getString(R.string.ren_min_bi) + " " + bean.tenantPayMoney);

    }
}
