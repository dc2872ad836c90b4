/*
 * Shows one repair order's details and the actions its state allows. initView builds five section
 * views into one container, and after each detail request setDetails feeds every section the same
 * model. The service section is also hidden when maintainNo is empty, and the cost section when
 * tenantPayMoney is empty. The bottom buttons are chosen from the numeric progress and the fee.
 * Cancelling first asks the server for reasons, then shows a dialog, then sends a second request.
 * Pay and appraise open other screens, and their results trigger a reload of the details.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.model.NewRepairsDetailsModel;
import com.cyvilin.xiangyucustomer.utils.DialogHelper;
import com.cyvilin.xiangyucustomer.utils.ErrorCodeConstants;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.view.repairs_details_view.AppraiseInfoView;
import com.cyvilin.xiangyucustomer.view.repairs_details_view.CostInfoView;
import com.cyvilin.xiangyucustomer.view.repairs_details_view.OrderDetailsView;
import com.cyvilin.xiangyucustomer.view.repairs_details_view.RepairsDetailsListener;
import com.cyvilin.xiangyucustomer.view.repairs_details_view.RepairsStateView;
import com.cyvilin.xiangyucustomer.view.repairs_details_view.ServiceInfoView;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.util.List;

/**
 * 报修详情(新版). progress "1".."3" may be cancelled, "4" with a tenant fee is paid, "5" without
 * appraisals is appraised; each change returns 70 to the list.
 */
public class NewsRepairsDetailsActivity extends BaseActivity {

    private String mRepairOrderId;
    private ScrollView mSvContent;
    /**
     * Sections in display order; each builds its view once and then receives every reloaded model.
     */
    private RepairsDetailsListener<NewRepairsDetailsModel>[] mSections;
    private ServiceInfoView mServiceInfoView;
    private CostInfoView mCostInfoView;
    private TextView mTvCancelRepair;
    private TextView mTvPay;
    private TextView mTvAppraise;

    public static void actionStart(Activity activity, String repairOrderId, int requestCode) {
        Intent intent = new Intent(activity, NewsRepairsDetailsActivity.class);
        intent.putExtra("repairOrderId", repairOrderId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void actionStart(Fragment fragment, String repairOrderId, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), NewsRepairsDetailsActivity.class);
        intent.putExtra("repairOrderId", repairOrderId);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // There is no null check on the bundle, so the launch must carry the order id.
        mRepairOrderId = bundle.getString("repairOrderId", null);
        return super.initBundle(bundle);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_news_repairs_details;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.repairs_details);
        titleBar.setTitleSize(17);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initView() {
        mSvContent = findViewById(R.id.sv_content);
        // Kept hidden until the first detail reply, so unfilled sections are never shown.
        mSvContent.setVisibility(View.GONE);
        LinearLayout llContent = findViewById(R.id.ll_content);
        // Clears any children from the layout file so only the sections added below appear.
        llContent.removeAllViews();
        mServiceInfoView = new ServiceInfoView(mContext, llContent);
        mCostInfoView = new CostInfoView(mContext, llContent);
        // An array of a generic type can only be created raw, which is why the unchecked warning
        // is suppressed on this method.
        mSections = new RepairsDetailsListener[]{new RepairsStateView(mContext, llContent),
                new OrderDetailsView(mContext, llContent), mServiceInfoView, mCostInfoView,
                new AppraiseInfoView(mContext, llContent)};
        for (RepairsDetailsListener<NewRepairsDetailsModel> section : mSections) {
            llContent.addView(section.onCreateView());
        }
        mTvCancelRepair = findViewById(R.id.tv_cancel_repair);
        mTvPay = findViewById(R.id.tv_pay);
        mTvAppraise = findViewById(R.id.tv_appraise);
    }

    @Override
    public void initData() {
        super.initData();
        getDetailsData();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTvCancelRepair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This call only fetches the cancel reasons; the cancel itself is sent by
                // commitCancel after the user chooses.
                requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/tenantRepairAction/cancelMaintainOrderReason"),
                        URLConstant.CANCEL_REPAIR_ID, GsonUtils.toJsonString(HttpParams.getCancelRepairParam(mRepairOrderId)));
            }
        });
        mTvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showMaintainCostPay(NewsRepairsDetailsActivity.this, mRepairOrderId);
            }
        });
        mTvAppraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 64 is the request code matched with result 65 in onActivityResult.
                UIHelper.showNewAppraise(NewsRepairsDetailsActivity.this, mRepairOrderId, 64);
            }
        });
    }

    private void getDetailsData() {
        String param = GsonUtils.toJsonString(HttpParams.getRepairDetailParam(mRepairOrderId));
        requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/tenantRepairAction/loadedMaintainOrdersDetail"),
                URLConstant.NEW_REPAIRS_DETAILS_ID, param);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 77/39: fee paid; 64/65: appraisal saved
        if ((77 == requestCode && 39 == resultCode) || (64 == requestCode && 65 == resultCode)) {
            // The caller receives 70, and the details are fetched again to show the new state.
            setResult(70);
            getDetailsData();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSuccess(String data, int requestCode) {
        super.onSuccess(data, requestCode);
        switch (requestCode) {
            case URLConstant.NEW_REPAIRS_DETAILS_ID:
                // An empty reply leaves the previous details on screen.
                if (!StringUtils.isEmpty(data)) {
                    setDetails(GsonUtils.toObject(data, NewRepairsDetailsModel.class));
                }
                break;
            case URLConstant.CANCEL_REPAIR_ID:
                // reasons is null when data does not parse, and showCancelReasons treats that like
                // an empty list.
                List<String> reasons = GsonUtils.toList(data, new TypeToken<List<String>>() {
                }.getType());
                showCancelReasons(reasons);
                break;
            case URLConstant.COMMIT_CANCEL_REPAIR_ID:
                ToastUtil.showToast(mContext, "取消成功");
                setResult(70);
                getDetailsData();
                break;
        }
    }

    @Override
    protected void onFailure(String code, String data, String error, int requestCode) {
        super.onFailure(code, data, error, requestCode);
        // 510: the order has changed on the server, so the shown state is stale
        if (ErrorCodeConstants.isErrorRepair(code) && requestCode != URLConstant.NEW_REPAIRS_DETAILS_ID) {
            getDetailsData();
        }
    }

    private void setDetails(NewRepairsDetailsModel model) {
        mSvContent.setVisibility(View.VISIBLE);
        for (RepairsDetailsListener<NewRepairsDetailsModel> section : mSections) {
            // Each section reads what it needs from the full model.
            section.setData(model);
        }
        mServiceInfoView.setVisibility(StringUtils.isEmpty(model.maintainNo) ? View.GONE : View.VISIBLE);
        mCostInfoView.setVisibility(StringUtils.isEmpty(model.tenantPayMoney) ? View.GONE : View.VISIBLE);
        // An empty or non-numeric progress becomes -1, which shows none of the three buttons.
        int progress = toNumber(model.progress);
        boolean appraised = model.infoList != null && !model.infoList.isEmpty();
        mTvCancelRepair.setVisibility(progress >= 1 && progress <= 3 ? View.VISIBLE : View.GONE);
        // A fee of "0.01" rounds up to 1, so any positive amount shows pay; "0" and "-3" do not.
        mTvPay.setVisibility(progress == 4 && toNumber(model.tenantPayMoney) > 0 ? View.VISIBLE : View.GONE);
        mTvAppraise.setVisibility(progress == 5 && !appraised ? View.VISIBLE : View.GONE);
    }

    /**
     * Parses a decimal string and rounds up: "2" gives 2, "2.1" gives 3, and empty or "abc" gives
     * -1.
     */
    private int toNumber(String s) {
        if (StringUtils.isEmpty(s)) {
            return -1;
        }
        try {
            return (int) Math.ceil(Double.parseDouble(s));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void showCancelReasons(final List<String> reasons) {
        // With no reasons a plain confirmation is shown, and the cancel goes out with an empty
        // reason.
        if (reasons == null || reasons.isEmpty()) {
            DialogHelper.getConfirmDialog(mContext, "您确定要取消该报修吗?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    commitCancel("");
                }
            }, null).create().show();
            return;
        }
        // Copied to an array so the dialog's click index maps straight to the chosen reason.
        final String[] items = reasons.toArray(new String[0]);
        DialogHelper.getSelectDialog(mContext, "请选择取消原因", items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissed before the request so the dialog is gone while it loads.
                dialog.dismiss();
                commitCancel(items[which]);
            }
        }).create().show();
    }

    private void commitCancel(String reason) {
        requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/tenantRepairAction/cancelMaintainOrder"),
                URLConstant.COMMIT_CANCEL_REPAIR_ID, HttpParams.getSubmitCancelRepair(reason, mRepairOrderId));
    }
}
