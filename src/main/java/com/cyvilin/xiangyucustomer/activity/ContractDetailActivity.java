/*
 * Loads one contract's details from the server by contract code, fills a detail screen and routes
 * the deal view's buttons to other screens. The content container stays hidden until the detail
 * request succeeds. On success, onSuccess parses the reply into mContractDetailModel, and
 * setContractData shows the container, records the contract id and fills the fields. The contact
 * handlers read the model, and the contract actions pass mContractId, so both depend on that load.
 * Changing the contract phone is a chain: an authentication check, a warning dialog, a server
 * check, and only after that check succeeds does the change screen open.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.interf.CustomDialogOnClickListener;
import com.cyvilin.xiangyucustomer.model.ResponseContractDetailModel;
import com.cyvilin.xiangyucustomer.utils.DensityUtil;
import com.cyvilin.xiangyucustomer.utils.DialogHelper;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.HouseUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.SystemInfoUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.ContractDetailDealView;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

/**
 * 描述:合同详情
 */

public class ContractDetailActivity extends BaseActivity {

    private LinearLayout mLlContractDetailContent;
    private TextView mTvContractCode;
    private TextView mTvContractState;
    private TextView mTvHouseAddress;
    private TextView mTvContractDate;
    private TextView mTvPayType;
    private TextView mTvFirstRent;
    private LinearLayout mLlInstallmentWords;
    private ContractDetailDealView mContractDealView;
    private LinearLayout mLlEarnestOutTime;
    private TextView mTvEarnestOutTime;// 订金保留时长

    /**
     * Last parsed detail reply. It is null until GET_CONTRACT_DETAIL_ID succeeds and is read by
     * the contact-housekeeper and contact-broker handlers.
     */
    private ResponseContractDetailModel mContractDetailModel;
    /**
     * 合同id
     */
    private String mContractId;
    /**
     * 合同编码
     */
    private String mContractCode;

    public static void actionStart(Context context, String contractCode) {
        Intent intent = new Intent(context, ContractDetailActivity.class);
        intent.putExtra("contractCode", contractCode);
        context.startActivity(intent);
    }

    /**
     * Handles a relaunch of an existing instance. setIntent makes getIntent return the new intent,
     * the code is re-read and the detail is requested again, so the screen moves to the new
     * contract without being recreated.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initBundle(intent.getExtras());
        getContractDetail();
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // Returns true even when the extra is missing, leaving the code null.
        mContractCode = bundle.getString("contractCode", null);
        return true;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.contract_detail);
        titleBar.setTitleSize(17);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_contract_detail;
    }

    @Override
    public void initView() {
        mLlContractDetailContent = (LinearLayout) findViewById(R.id.ll_contract_detail_content);
        // Only setContractData makes this visible, and only for a non-null model, so the unfilled
        // layout stays hidden while loading or after an empty reply.
        mLlContractDetailContent.setVisibility(View.GONE);

        mTvContractCode = (TextView) findViewById(R.id.tv_contract_code);
        mTvContractState = (TextView) findViewById(R.id.tv_contract_state);
        mTvHouseAddress = (TextView) findViewById(R.id.tv_house_address);
        mTvContractDate = (TextView) findViewById(R.id.tv_contract_date);
        mTvPayType = (TextView) findViewById(R.id.tv_pay_type);
        mTvFirstRent = (TextView) findViewById(R.id.tv_first_rent);
        mLlInstallmentWords = (LinearLayout) findViewById(R.id.ll_installment_words);
        mContractDealView = (ContractDetailDealView) findViewById(R.id.contractDealView);

        mLlEarnestOutTime = (LinearLayout) findViewById(R.id.ll_earnest_out_time);
        mTvEarnestOutTime = (TextView) findViewById(R.id.tv_earnest_out_time);
    }

    @Override
    public void initData() {
        super.initData();
        // Fetches the detail on first load; onNewIntent repeats this fetch on a relaunch.
        getContractDetail();
    }

    private void getContractDetail() {
        // Builds the token-bearing details endpoint and a JSON body from the contract code. The
        // reply returns through onSuccess tagged GET_CONTRACT_DETAIL_ID, which separates it from
        // the phone-change check.
        String postAddress = StringUtils.getTokenUrl("/mobileAPI/v4_0/appContractAction/details");
        String params = GsonUtils.toJsonString(HttpParams.getContractDetialParam(mContractCode));
        requestServerPostJson(true, postAddress, URLConstant.GET_CONTRACT_DETAIL_ID, params);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // These handlers read mContractDetailModel and mContractId, which are filled only after
        // the detail request has succeeded.
        mContractDealView.setOnClickBottomListener(new ContractDetailDealView.OnClickBottomListener() {
            @Override
            public void onClickContactHousekeeper() {
                //联系管家
                UIHelper.showMyHousekeeper(mContext, "联系管家", mContractDetailModel.lesseeContractCode,"0");
            }

            @Override
            public void onClickContactBroker() {
                //联系经纪人
                UIHelper.showMyHousekeeper(mContext, "联系经纪人", mContractDetailModel.lesseeContractCode,"0");
            }

            @Override
            public void onClickToPay() {
                toPay();
            }

            @Override
            public void onClickElectronicContract() {
                // 电子合同
                UIHelper.showElectronicContract(mContext, mContractId,"0");
            }

            @Override
            public void onClickConfirmContract() {
                //签约确认
                UIHelper.showSignTerms(mContext, mContractId);
            }

            @Override
            public void onClickDownloadContract() {
                //下载合同
                UIHelper.showDownloadContract(mContext, mContractId);
            }

            @Override
            public void onClickBackMoney() {
                //退订金
                UIHelper.showBackMoney(mContext, mContractId);
            }

            @Override
            public void onClickChangePhone() {
                //变更合同手机号
                if (!isAuthentication()) {
                    // Users who fail isAuthentication only get a toast. The warning dialog and the
                    // server check are reached only when it returns true.
                    ToastUtil.showToast(mContext, R.string.unable_change_contract_phone);
                } else {
                    showMyWainDialog();
                }
            }
        });
    }

    private void showMyWainDialog() {
        // Only the right button continues to checkContract; the left button's handler is empty.
        DialogHelper.showNewCustomWarnDialog(mContext, null, "变更后，您办理所有业务信息自动发送至更新后的手机号！", null, null, new CustomDialogOnClickListener() {
            @Override
            public void rightClick() {
                checkContract();
            }

            @Override
            public void leftClick() {

            }
        });
    }

    private void checkContract() {
        //变更合同手机号 校验
        String postAddress = StringUtils.getTokenUrl("/mobileAPI/v4_0/appContractAction/checkContractByChangeMobile");
        // A successful reply arrives in onSuccess as CHECK_CONTRACT_CHANGE_MOBILE_ID, and only
        // then does the change-phone screen open with the contract code.
        requestServerPostJson(true, postAddress, URLConstant.CHECK_CONTRACT_CHANGE_MOBILE_ID, HttpParams.getCheckContractChangeMobileParam(mContractCode));
    }


    private void toPay() {
        //跳转支付页面
        UIHelper.showSignConfirmPay(this, mContractId);
        // Closes this detail screen after starting the payment screen, so it is removed from the
        // back stack.
        finish();
    }

    @Override
    protected void onSuccess(String json, int requestCode) {
        super.onSuccess(json, requestCode);

        // Dispatches on the request code given when each request was sent; any other code is
        // ignored.
        switch (requestCode) {
            case URLConstant.GET_CONTRACT_DETAIL_ID:
                //合同详情
                mContractDetailModel = GsonUtils.toObject(json, ResponseContractDetailModel.class);
                // A reply that parses to null reaches setContractData's else branch, which shows a
                // toast and keeps the content hidden.
                setContractData(mContractDetailModel);
                break;
            case URLConstant.CHECK_CONTRACT_CHANGE_MOBILE_ID:
                UIHelper.showChangeContractPhone(mContext, mContractCode);
                break;
            default:
                break;
        }
    }


    /**
     * 设置合同数据
     *
     * @param contractDetailModel 合同model
     */
    private void setContractData(ResponseContractDetailModel contractDetailModel) {
        if (contractDetailModel != null) {
            mLlContractDetailContent.setVisibility(View.VISIBLE);
            // The contract id used by the electronic-contract, confirm, download, refund and pay
            // actions comes from this reply field, not from the intent.
            mContractId = contractDetailModel.cf_contract_id;
            //合同编号
            mTvContractCode.setText(contractDetailModel.lesseeContractCode);
            //合同状态
            mTvContractState.setText(contractDetailModel.contractState);
            //房源地址
            mTvHouseAddress.setText(contractDetailModel.adminAddress);
            //合同开始结束时间
            mTvContractDate.setText(String.format("%s至%s", contractDetailModel.contractStartDate, contractDetailModel.contractRealEndDate));
            //付款方式
            mTvPayType.setText(contractDetailModel.paymentType);
            //月租金
            mTvFirstRent.setText(String.format("%s元", contractDetailModel.monthRent));
            // The credit-rent flag drives both the installment note and the deal view, so it is
            // computed once and reused below.
            boolean isCreditRent = HouseUtils.isCreditRent(contractDetailModel.financeProperty);
            if (isCreditRent) {
                //显示小字
                setWordsPadding();
                // setWordsPadding runs before the note becomes visible, so its margin is already
                // adjusted when it first shows.
                mLlInstallmentWords.setVisibility(View.VISIBLE);
            } else {
                mLlInstallmentWords.setVisibility(View.GONE);
            }

            // 是否显示订金保留时长
            if (!StringUtils.isEmpty(contractDetailModel.reserveValidityDate)) {
                // The deposit-hold row appears only when StringUtils.isEmpty reports
                // reserveValidityDate as non-empty, and the value is shown as received.
                mLlEarnestOutTime.setVisibility(View.VISIBLE);
                mTvEarnestOutTime.setText(contractDetailModel.reserveValidityDate);
            } else {
                mLlEarnestOutTime.setVisibility(View.GONE);
            }

            //设置合同状态
            setContractState(contractDetailModel.contractState);

            // Passes the signing route and state plus three flags derived by HouseUtils: credit
            // rent, refund allowed (from isReserveOrder) and confirm contract (from isHideBtn).
            mContractDealView.setData(contractDetailModel.contractSignRoute, contractDetailModel.contractState, isCreditRent, HouseUtils.canBackMoney(contractDetailModel.isReserveOrder),
                    HouseUtils.isConfirmContract(contractDetailModel.isHideBtn));

        } else {
            // A null model leaves the content container hidden and the stored id unchanged.
            ToastUtil.showToast(mContext, "请求数据为空");
        }
    }

    //判断是否为有效
    private void setContractState(String contractState) {
        // The three states 已失效, 已解约 and 已续约 clear the state label's selected flag, and any other
        // state sets it. The label's selected-state styling therefore separates these three from
        // all others.
        if (StringUtils.isEquals("已失效", contractState)
                || StringUtils.isEquals("已解约", contractState) || StringUtils.isEquals("已续约", contractState)) {
            mTvContractState.setSelected(false);
        } else {
            mTvContractState.setSelected(true);
        }
    }

    /**
     * 设置分期小字位置
     * 无导航栏时增加上边距
     */
    private void setWordsPadding() {
        // On devices without a navigation bar, the note gets a 20dp top margin, and setMargins
        // resets its left, right and bottom margins to 0. The cast requires the note's parent to
        // give it LinearLayout params.
        if (!SystemInfoUtils.checkDeviceHasNavigationBar(mContext)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLlInstallmentWords.getLayoutParams();
            layoutParams.setMargins(0, DensityUtil.dpToPx(mContext, 20), 0, 0);
            mLlInstallmentWords.setLayoutParams(layoutParams);
        }
    }
}
