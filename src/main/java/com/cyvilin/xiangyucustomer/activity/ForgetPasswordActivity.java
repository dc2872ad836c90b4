/*
 * Resets the account password using the phone number, an SMS verification code and a new password.
 * Tapping get-code checks the phone format and opens the graph-code check from the base class.
 * When that check succeeds, onSuccessGetCode starts the countdown on the get-code label. Confirm
 * re-reads the fields, validates them, hashes the password with MD5, signs phone, hash and code,
 * and posts the request. A non-empty reply is shown as a toast and the screen closes.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseGraphCodeActivity;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.MD5Utils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.TimeCountUtil;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.widget.MyInputAccountView;
import com.cyvilin.xiangyucustomer.widget.MyInputPasswordView;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.security.NoSuchAlgorithmException;

/**
 * Description: 重设密码
 */
public class ForgetPasswordActivity extends BaseGraphCodeActivity {
    private TimeCountUtil   mTimeCount;
    private MyInputAccountView mEtPhoneNumber;
    private MyInputAccountView mEtVerificationCode;
    private MyInputPasswordView mEtPassword;
    private Button          mBtConfirm;

    /**
     * Trimmed snapshots of the three inputs, refreshed by getUserInfo before each use.
     */
    private String mTelephone;
    private String mCode;
    private String mPassWord;
    private TextView mTvGetVerificationCode;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initView() {

        mEtPhoneNumber = findViewById(R.id.et_phone_number);
        mEtVerificationCode = findViewById(R.id.et_verification_code);
        mTvGetVerificationCode = findViewById(R.id.tv_get_verification_code);
        mEtPassword = findViewById(R.id.et_password);
        mBtConfirm = findViewById(R.id.bt_confirm);
    }

    @Override
    public void initData() {
        super.initData();

        // Counts down 60000 ms in 1000 ms steps on the get-code label, which gives 60 one-second
        // ticks. It is only started from onSuccessGetCode.
        mTimeCount = new TimeCountUtil(60000, 1000, mTvGetVerificationCode);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTvGetVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumber = mEtPhoneNumber.getText().toString().trim();

                if (StringUtils.isMobileNO(phoneNumber)) {
                    showGraphValidateCode(phoneNumber);
                } else {
                    ToastUtil.showToast(mContext, R.string.input_correct_phone);
                }
            }
        });

        mBtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePassword();
            }
        });

        mEtPassword.setAfterTextChangedListener(new MyInputPasswordView.AfterTextChangedListener() {
            @Override
            public void afterTextChanged(boolean isEditTextValid) {
                // The button's selected state changes only once phone and code are non-empty;
                // before that it is left as it was. The state is only visual, because the click
                // handler validates everything again.
                getUserInfo();
                if (!TextUtils.isEmpty(mTelephone) && !TextUtils.isEmpty(mCode)) {
                    if (isEditTextValid) {
                        mBtConfirm.setSelected(true);
                    } else {
                        mBtConfirm.setSelected(false);
                    }
                }
            }
        });
    }

    private void updatePassword() {
        getUserInfo();
        if (checkData(mTelephone, mCode, mPassWord)) {

            try {
                // Only the MD5 hash is sent, never the plain password. The sign is built from
                // phone, hash and code in that order.
                String s = MD5Utils.getMD5(mPassWord);
                String sign = StringUtils.getSign(mTelephone, s, mCode);

                String paramJson = GsonUtils.toJsonString(HttpParams.getForgetPasswordParam(
                        mTelephone, s, sign, mCode));
                requestServerPostJson(true, "/mobileAPI/v4_0/userAction/forgetPassword", URLConstant.FORGET_PASSWORD_ID, paramJson);

            } catch (NoSuchAlgorithmException e) {
                // If MD5 is unavailable, no request is sent and the user sees no message.
                e.printStackTrace();
            }
        }
    }

    private void getUserInfo() {
        mTelephone = mEtPhoneNumber.getText().toString().trim();
        mCode = mEtVerificationCode.getText().toString().trim();
        mPassWord = mEtPassword.getText().toString().trim();
    }

    /**
     * The order decides which toast the user sees: phone format, then code present, then password
     * present, then password format.
     */
    private boolean checkData(String mTelephone, String mCode, String mPassWord) {
         /*判断手机号，验证码，密码是否合法*/
        if (!StringUtils.isMobileNO(mTelephone)) {
            ToastUtil.showToast(mContext, R.string.telephone_error);
            return false;
        }

        if (TextUtils.isEmpty(mCode)) {
            ToastUtil.showToast(mContext, R.string.vertical_error);
            return false;
        }

        if (TextUtils.isEmpty(mPassWord)) {
            ToastUtil.showToast(mContext, R.string.password_empty);
            return false;
        }

        if (!StringUtils.isPassword(mPassWord)) {
            ToastUtil.showToast(mContext, R.string.password_error);
            return false;
        }
        return true;
    }

    @Override
    protected void onSuccess(String result, int requestCode) {
        super.onSuccess(result, requestCode);
        switch (requestCode) {
            case URLConstant.FORGET_PASSWORD_ID:
                changePassword(result);
                break;

            default:
                break;
        }
    }

    private void changePassword(String data) {
        // An empty body counts as failure. Otherwise the body itself is the message shown before
        // the screen closes.
        if (TextUtils.isEmpty(data)) {
            ToastUtil.showToast(mContext, R.string.update_password_error);
            return;
        }
        ToastUtil.showToast(mContext, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimeCount != null) {
            mTimeCount.onFinish();
        }
    }

    @Override
    protected void onSuccessGetCode() {
        // Called by the base class once the code request succeeds, so the countdown starts then
        // and not on the tap.
        mTimeCount.start();
    }
}
