/*
 * Registration screen that collects a phone number, a verification code and a password, and posts
 * them to the register endpoint. Tapping the code link checks the phone format and hands the
 * number to the graph-code flow of the base class. That flow's success hook, onSuccessGetCode,
 * starts a countdown on the link. The password field's listener switches the register button on,
 * and registerUser re-reads and re-validates every field before hashing the password with MD5 and
 * signing the request. A successful reply stores the account with that hash, calls refreshMy(true)
 * and closes the screen.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseGraphCodeActivity;
import com.cyvilin.xiangyucustomer.model.ResponseUserInfoModel;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.CommonUtils;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.MD5Utils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.TimeCountUtil;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.MyInputAccountView;
import com.cyvilin.xiangyucustomer.widget.MyInputPasswordView;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.security.NoSuchAlgorithmException;

/**
 * describe：注册
 *
 */
public class RegisterActivity extends BaseGraphCodeActivity {

    private MyInputAccountView mEtPhoneNumber;

    private MyInputAccountView mEtVerificationCode;

    private TextView mTvGetVerificationCode;

    private MyInputPasswordView mEtPassword;

    /**
     * Starts disabled in initView; only the password listener enables it.
     */
    private Button mBtRegister;

    private TextView mTvProtocol;

    /**
     * Trimmed field values, refreshed by getUserInfo before each use.
     */
    private String mTelephone;
    private String mCode;
    private String mPassWord;
    /**
     * MD5 of the password, kept in a field because handleLoginData stores it with the account once
     * the reply arrives.
     */
    private String mMPasswordMd5;

    /**
     * Created in initData and started by onSuccessGetCode.
     */
    private TimeCountUtil mTimeCount;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        mEtPhoneNumber = (MyInputAccountView) findViewById(R.id.et_phone_number);
        mEtVerificationCode = (MyInputAccountView) findViewById(R.id.et_verification_code);
        mTvGetVerificationCode = (TextView) findViewById(R.id.tv_get_verification_code);
        mEtPassword = (MyInputPasswordView) findViewById(R.id.et_password);
        mBtRegister = (Button) findViewById(R.id.bt_register);
        mTvProtocol = (TextView) findViewById(R.id.tv_protocol);
        mBtRegister.setEnabled(false);
    }

    @Override
    public void initData() {
        super.initData();
        mTimeCount = new TimeCountUtil(60000, 1000, mTvGetVerificationCode);//60秒倒计时，每秒刷新

        String clickString = mTvProtocol.getText().toString();
        SpannableStringBuilder style = new SpannableStringBuilder(clickString);
        // Underlines everything from the sixteenth character to the end. The protocol text must be
        // at least 15 characters long, or setSpan throws.
        style.setSpan(new UnderlineSpan(), 15, clickString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvProtocol.setText(style);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTvGetVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = mEtPhoneNumber.getText().toString().trim();
                // Only a valid mobile number opens the graph code step; otherwise a toast asks for
                // a correct number.
                if (StringUtils.isMobileNO(number)) {
                    showGraphValidateCode(number);
                } else {
                    ToastUtil.showToast(mContext, R.string.input_correct_phone);
                }
            }
        });

        mBtRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerUser();
            }
        });

        mTvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showWebView(mContext, "https://app.example/app/xieyi.html");
            }
        });

        mEtPassword.setAfterTextChangedListener(new MyInputPasswordView.AfterTextChangedListener() {
            @Override
            public void afterTextChanged(boolean isAllowInput) {
                // Runs on password edits only, so the button is re-evaluated when the password
                // changes, not when the phone or code changes.
                getUserInfo();
                // If the phone or code is empty, the button keeps its previous state; registerUser
                // validates all fields again anyway.
                if (!TextUtils.isEmpty(mTelephone) && !TextUtils.isEmpty(mCode)) {
                    if (isAllowInput) {
                        mBtRegister.setEnabled(true);
                        mBtRegister.setSelected(true);
                    } else {
                        mBtRegister.setEnabled(false);
                        mBtRegister.setSelected(false);
                    }
                }
            }
        });
    }

    private void registerUser() {
        // Fields are re-read here because they may have been edited after the button was enabled.
        getUserInfo();
        if (checkData(mTelephone, mCode, mPassWord)) {
            try {
                // The hash is both sent and stored, and it feeds the sign together with the phone
                // and code. If MD5 is unavailable, nothing is sent.
                mMPasswordMd5 = MD5Utils.getMD5(mPassWord);
                String sign = StringUtils.getSign(mTelephone, mMPasswordMd5, mCode);
                requestServerPostJson(true, "/mobileAPI/v4_0/userAction/regist", URLConstant.REGISTER_ID,
                        GsonUtils.toJsonString(HttpParams.getRegisterParam(mTelephone, mMPasswordMd5, sign, mCode)));
            } catch (NoSuchAlgorithmException e) {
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
     * Checks the phone format, a non-empty code, a non-empty password and the password format, in
     * that order. It shows the toast for the first failure and returns false, and returns true
     * only when all four pass.
     */
    private boolean checkData(String telephone, String code, String password) {
        if (!StringUtils.isMobileNO(telephone)) {
            ToastUtil.showToast(mContext, R.string.telephone_error);
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(mContext, R.string.vertical_error);
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(mContext, R.string.password_empty);
            return false;
        }
        if (!StringUtils.isPassword(password)) {
            ToastUtil.showToast(mContext, R.string.password_error);
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onSuccess(String response, int requestCode) {
        super.onSuccess(response, requestCode);
        if (requestCode == URLConstant.REGISTER_ID) {
            handleLoginData(response);
        }
    }

    private void handleLoginData(String response) {
        // An empty reply is ignored and the screen stays open.
        if (!StringUtils.isEmpty(response)) {
            ResponseUserInfoModel model = GsonUtils.toObject(response, ResponseUserInfoModel.class);

            CommonUtils.accountStatistics(model.bdMobile);
            // Saves the account under the bound mobile from the reply, together with the password
            // hash computed in registerUser.
            AccountUtils.storeAccountInfo(model, mMPasswordMd5, model.bdMobile);
            refreshMy(true);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null if the screen is destroyed before initData ran.
        if (mTimeCount != null) {
            mTimeCount.onFinish();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_register;
    }

    @Override
    protected void onSuccessGetCode() {
        // Called after a code has been requested; starts the countdown on the link and marks the
        // link selected.
        mTimeCount.start();//开始计时
        mTvGetVerificationCode.setSelected(true);
    }

}
