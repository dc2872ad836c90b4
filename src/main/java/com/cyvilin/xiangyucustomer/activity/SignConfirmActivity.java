/*
 * Lets a tenant review a contract's signing and charge information and choose how much to pay now,
 * then moves on to the contract terms screen. initData posts a charge-info request. onSuccess
 * routes each response by its request id: the info response fills the views and the shared model
 * field, and the earnest response opens the terms screen. The confirm button checks the typed
 * amount against the model's limits, asks for confirmation in a dialog, and only then posts the
 * payment-plan request. The model field is read by the amount check and the terms step, so both
 * depend on the info response having arrived.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.SignBaseActivity;
import com.cyvilin.xiangyucustomer.model.SignConFirmInfoModel;
import com.cyvilin.xiangyucustomer.utils.DialogHelper;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.SignConfirmPayDetail;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

public class SignConfirmActivity extends SignBaseActivity {

    private ImageView mIvHouse;

    private TextView mTvHouseName;

    private View mSvSignContent;

    private TextView mTvHousePrince;

    private TextView mTvName;

    private TextView mTvCertificateCode;

    private TextView mTvPhoneNumber;

    private TextView mTvRentTime;

    private TextView mTvPayType;

    private TextView mTvTotalCost;

    private TextView mTvConfirmInfo;

    private EditText mEtThePayMoney;

    private TextView mTvSigningWrong;

    private TextView mTenantWay;

    private SignConfirmPayDetail mSignConfirmPayDetail;

    private SignConFirmInfoModel mSignConFirmInfoModel;

    /**
     * Starts this screen from the given activity, passing the contract id under the "contractId"
     * extra.
     */
    public static void actionStart(Activity activity, String contractId) {
        Intent intent = new Intent(activity, SignConfirmActivity.class);
        intent.putExtra("contractId", contractId);
        activity.startActivity(intent);
    }

    @Override
    protected void initTitleBar() {
        TitleBar tbConfirmSign = findViewById(R.id.tb_confirm_sign);
        tbConfirmSign.setLeftBackground(R.mipmap.back);
        tbConfirmSign.setTitle(R.string.confirm_sign);
        tbConfirmSign.setTitleSize(17);
        // The back arrow just finishes the screen, with no confirmation step.
        tbConfirmSign.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        mSvSignContent = findViewById(R.id.sv_sign_content);
        // The content container stays hidden until setDataToView makes it visible, so empty fields
        // are not shown while the request is in flight.
        mSvSignContent.setVisibility(View.GONE);
        mIvHouse = findViewById(R.id.iv_house);
        mTvHouseName = findViewById(R.id.tv_house_name);
        mTvHousePrince = findViewById(R.id.tv_house_prince);
        mTvName = findViewById(R.id.tv_name);
        mTvCertificateCode = findViewById(R.id.tv_certificate_code);
        mTvPhoneNumber = findViewById(R.id.tv_phone_number);
        mTvRentTime = findViewById(R.id.tv_rent_time);
        mTvPayType = findViewById(R.id.tv_pay_type);
        mTvTotalCost = findViewById(R.id.tv_total_cost);
        mTvConfirmInfo = findViewById(R.id.tv_confirm_info);
        mTvSigningWrong = findViewById(R.id.tv_signing_wrong);
        // Html.fromHtml with a <u> tag makes this text render underlined, like a link.
        mTvSigningWrong.setText(Html.fromHtml("<u>签约信息有误</u>"));
        mTenantWay = findViewById(R.id.tv_tenant_way);
        mSignConfirmPayDetail = findViewById(R.id.sign_confirm_pay_detail);
        mEtThePayMoney = findViewById(R.id.et_the_pay_money);
    }

    @Override
    public void initData() {
        super.initData();
        // The base class's initData runs before this request, and the request uses the inherited
        // contract id.
        getSignInfo();
    }

    private void getSignInfo() {
        // The request id SHOW_SIGN_INFO_ID is what onSuccess uses to send this response to
        // setDataToView.
        String param = GsonUtils.toJsonString(HttpParams.getSignInfoConfirmParam(mContractId));
        requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/appCfContractAction/showChargeInfo"), URLConstant.SHOW_SIGN_INFO_ID, param);
    }

    @Override
    protected void initListener() {
        super.initListener();

        mTvConfirmInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before it is checked, so " 500 " is validated as "500".
                checkInputMoney(mEtThePayMoney.getText().toString().trim());
            }
        });

        mTvSigningWrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showSingInfoWrong(mContext, mContractId);
            }
        });
    }

    /**
     * Runs four checks in order: empty, not a number, below the minimum, above the maximum. Each
     * failure shows a toast and stops. Both bounds are inclusive: with a minimum of 100 and a
     * maximum of 3000, both 100 and 3000 pass and 99.5 fails. The trimmed string, not the parsed
     * double, goes on to the dialog, so the amount shown and sent is exactly what was typed.
     */
    private void checkInputMoney(String inputMoney) {
        if (StringUtils.isEmpty(inputMoney)) {
            ToastUtil.showToast(mContext, R.string.input_current_money);
            return;
        }

        double tempMoney;
        try {
            // parseDouble also accepts forms such as "1e3", which counts as 1000 here.
            tempMoney = Double.parseDouble(inputMoney);
        } catch (NumberFormatException e) {
            ToastUtil.showToast(mContext, R.string.input_current_money);
            return;
        }

        if (tempMoney < mSignConFirmInfoModel.minPaymentAoumt) {

            ToastUtil.showToast(mContext, "输入金额不能小于" + mSignConFirmInfoModel.minPaymentAoumt + "元");
            return;
        }

        if (tempMoney > mSignConFirmInfoModel.maxPaymentAoumt) {
            ToastUtil.showToast(mContext, "输入金额不能大于" + mSignConFirmInfoModel.maxPaymentAoumt + "元");
            return;
        }

        // 金额填写符合要求
        showPayMoney(inputMoney);
    }

    /**
     * The positive button sends the contract id, the model's totalFee and the typed amount under
     * CREATE_EARNEST_ID, then closes the dialog. The negative button only closes it.
     */
    private void showPayMoney(final String payMoney) {

        String des = "本次支付金额为：" + payMoney + "元，请确认是否正确！";
        AlertDialog.Builder builder = DialogHelper.getConfirmDialog(mContext, des,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String signConFirmParam = HttpParams.getEarnestParam(mContractId,
                                mSignConFirmInfoModel.totalFee, payMoney);
                        requestServerPostJson(true,
                                StringUtils.getTokenUrl("/mobileAPI/v4_0/appCfContractAction/saveReserveOrderPlan"),
                                URLConstant.CREATE_EARNEST_ID, signConFirmParam);
                        dialog.dismiss();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setTitle(R.string.hint);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onSuccess(String json, int code) {
        // The base handler runs first. The request id then picks the follow-up, and any other id
        // is ignored.
        super.onSuccess(json, code);

        switch (code) {
            case URLConstant.SHOW_SIGN_INFO_ID:
                setDataToView(json);
                break;

            case URLConstant.CREATE_EARNEST_ID:
                // 显示合同条款
                contractTerms(mContractId);
                break;

            default:
                break;
        }
    }

    /**
     * 操作完成后交个合同条款页面
     * @param contractId 合同id
     */
    private void contractTerms(String contractId) {
        // cfContractId is split on commas, so "a,b" becomes ["a", "b"] and a value without a comma
        // becomes a one-element array.
        UIHelper.showContractTerms(this, contractId, mSignConFirmInfoModel.cfContractId.split(","));
    }

    private void setDataToView(String json) {
        mSvSignContent.setVisibility(View.VISIBLE);
        // Each info response replaces the stored model. checkInputMoney, showPayMoney and
        // contractTerms all read the latest one.
        mSignConFirmInfoModel = GsonUtils.toObject(json, SignConFirmInfoModel.class);
        ImageLoader.displayImage(mContext, mSignConFirmInfoModel.fmpic, mIvHouse, 10);
        // The house name shown is the address joined directly to the room name, with no separator.
        mTvHouseName.setText(String.format("%s%s", mSignConFirmInfoModel.adminAddress,
                mSignConFirmInfoModel.roomName));
        mTvHousePrince.setText(String.format("%s元/月", mSignConFirmInfoModel.rentPrice));
        mTvName.setText(mSignConFirmInfoModel.customerName);
        mTvCertificateCode.setText(mSignConFirmInfoModel.credentialsNo);
        mTvPhoneNumber.setText(mSignConFirmInfoModel.mobile);
        // The text shows the start date, a hyphen and the end date. The end date and a colour
        // value are passed to richText together with that text.
        SpannableStringBuilder stringBuilder = StringUtils.richText(mSignConFirmInfoModel.contractStartDate
                        + "-" + mSignConFirmInfoModel.contractEndDate,
                mSignConFirmInfoModel.contractEndDate, 0xFFF5A623);
        mTvRentTime.setText(stringBuilder);
        mTvPayType.setText(mSignConFirmInfoModel.payType);
        mTvTotalCost.setText(String.format("%s元", mSignConFirmInfoModel.totalFee));
        mTenantWay.setText(mSignConFirmInfoModel.rentType);
        mSignConfirmPayDetail.setData(mSignConFirmInfoModel.firstCharge);
        // The amount field is pre-filled with the server's suggested amount for this payment, and
        // the user can edit it before confirming.
        mEtThePayMoney.setText(String.format("%s",
                mSignConFirmInfoModel.thisPaymentAoumt));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_confirm_sign;
    }
}
