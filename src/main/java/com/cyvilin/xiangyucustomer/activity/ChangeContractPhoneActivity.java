/*
 * Changes the contact mobile on the contract whose code arrives in the start intent. Two requests
 * share onSuccess. Sending a code to the typed number (SEND_VERIFICATION_CODE_ID) starts a
 * 60-second countdown, and confirming with the number and code (CHANGE_CONTRACT_MOBILE_ID) shows a
 * toast and closes. Unlike the graph-code screens, the code request is posted straight to the
 * server with no picture check first.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.TimeCountUtil;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

/**
 * 更换合同联系电话：新号码收短信验证码后提交
 */
public class ChangeContractPhoneActivity extends BaseActivity {

    /**
     * Extra key written by actionStart and read back in initBundle.
     */
    private static final String CONTRACT_CODE = "contract_code";

    private String mContractCode;
    private EditText mEtPhoneNumber;
    private EditText mEtVerificationCode;
    private TextView mTvGetVerificationCode;
    private TimeCountUtil mTimeCount;

    /**
     * @param contractId 合同编号 lesseeContractCode
     */
    public static void actionStart(Context context, String contractId) {
        Intent intent = new Intent(context, ChangeContractPhoneActivity.class);
        intent.putExtra(CONTRACT_CODE, contractId);
        context.startActivity(intent);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // A missing contract code is not rejected: only the base class's check decides, so
        // mContractCode may be null in the requests.
        mContractCode = bundle == null ? null : bundle.getString(CONTRACT_CODE);
        return super.initBundle(bundle);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_change_contract_phone;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle("更换联系电话");
        titleBar.setTitleSize(17);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        mEtPhoneNumber = findViewById(R.id.et_phone_number);
        mEtVerificationCode = findViewById(R.id.et_verification_code);
        mTvGetVerificationCode = findViewById(R.id.tv_get_verification_code);
    }

    @Override
    public void initData() {
        super.initData();
        // 60000 ms countdown with 1000 ms ticks on the get-code view; it is created after initView
        // has found that view.
        mTimeCount = new TimeCountUtil(60000, 1000, mTvGetVerificationCode);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTvGetVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mEtPhoneNumber.getText().toString().trim();
                // An invalid number stops before the send request.
                if (!StringUtils.isMobileNO(phone)) {
                    ToastUtil.showToast(mContext, R.string.input_correct_phone);
                    return;
                }
                // The countdown is not started here. It starts in onSuccess only after the server
                // accepts the send.
                requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/appContractAction/sendVerificationCode"), URLConstant.SEND_VERIFICATION_CODE_ID,
                        HttpParams.getSendVerificationCodeParam(mContractCode, phone));
            }
        });
        findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mEtPhoneNumber.getText().toString().trim();
                String code = mEtVerificationCode.getText().toString().trim();
                // The number is validated again because the field may have been edited after the
                // code was sent.
                if (!StringUtils.isMobileNO(phone)) {
                    ToastUtil.showToast(mContext, R.string.telephone_error);
                    return;
                }
                if (StringUtils.isEmpty(code)) {
                    ToastUtil.showToast(mContext, R.string.vertical_error);
                    return;
                }
                requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/appContractAction/changeContractMobile"), URLConstant.CHANGE_CONTRACT_MOBILE_ID,
                        HttpParams.getChangeContractMobileParam(mContractCode, phone, code));
            }
        });
    }

    @Override
    protected void onSuccess(String data, int requestCode) {
        super.onSuccess(data, requestCode);
        // Responses with other request codes are left to the base class.
        switch (requestCode) {
            case URLConstant.SEND_VERIFICATION_CODE_ID:
                mTimeCount.start();
                break;
            case URLConstant.CHANGE_CONTRACT_MOBILE_ID:
                // Falls back to a fixed success message when the server returns no text.
                ToastUtil.showToast(mContext, StringUtils.isEmpty(data) ? "联系电话已更换" : data);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimeCount != null) {
            mTimeCount.onFinish();
        }
    }
}
