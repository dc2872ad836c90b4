/*
 * Verifies the currently bound phone before rebinding. The screen shows the masked number, gets an
 * SMS code for it through the base class's graph-code dialog, and posts the entered code to the
 * jbCode endpoint; on success it opens the bind-phone screen and closes. A second path opens
 * identity verification with request code 44, and a result of 45 closes this screen too. The
 * countdown starts only from onSuccessGetCode, so a failed send does not lock the button.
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
import com.cyvilin.xiangyucustomer.base.BaseGraphCodeActivity;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.TimeCountUtil;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

/**
 * 更换绑定手机：先用原手机号的短信验证码解绑，再去绑定新号码；原号码不可用时走身份验证
 */
public class ChangeBindPhoneVerifyActivity extends BaseGraphCodeActivity {

    private static final String PHONE = "phone";

    private String mPhone;
    private EditText mEtVerificationCode;
    private TextView mTvGetVerificationCode;
    private TimeCountUtil mTimeCount;

    public static void actionStart(Context context, String phone) {
        Intent intent = new Intent(context, ChangeBindPhoneVerifyActivity.class);
        intent.putExtra(PHONE, phone);
        context.startActivity(intent);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // Both a non-empty phone extra and the base class's own bundle check are needed to
        // proceed.
        mPhone = bundle == null ? null : bundle.getString(PHONE);
        return !StringUtils.isEmpty(mPhone) && super.initBundle(bundle);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_change_bind_phone_verify;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle("验证原手机号");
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
        TextView tvPhone = findViewById(R.id.tv_phone);
        // Only the masked form of the number is displayed, while the full number is still sent in
        // both requests.
        tvPhone.setText("当前绑定手机号：" + StringUtils.maskMobile(mPhone));
        mEtVerificationCode = findViewById(R.id.et_verification_code);
        mTvGetVerificationCode = findViewById(R.id.tv_get_verification_code);
    }

    @Override
    public void initData() {
        super.initData();
        // Needs mTvGetVerificationCode, so this must run after initView has looked up that view.
        mTimeCount = new TimeCountUtil(60000, 1000, mTvGetVerificationCode);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTvGetVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is not format-checked here; it is the one the caller passed in.
                showGraphValidateCode(mPhone);
            }
        });
        findViewById(R.id.bt_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = mEtVerificationCode.getText().toString().trim();
                // An empty code stops before any network call.
                if (StringUtils.isEmpty(code)) {
                    ToastUtil.showToast(mContext, R.string.vertical_error);
                    return;
                }
                requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/personalAction/jbCode"), URLConstant.CHANGE_BIND_ID,
                        HttpParams.getVerticalCodeParam(mPhone, code));
            }
        });
        findViewById(R.id.tv_verify_identity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 44 is the value matched in onActivityResult below.
                UIHelper.showVerifyUnbind(ChangeBindPhoneVerifyActivity.this, 44);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 身份验证通过后那边已打开绑定新手机页
        if (44 == requestCode && 45 == resultCode) {
            finish();
        }
    }

    @Override
    protected void onSuccess(String data, int requestCode) {
        super.onSuccess(data, requestCode);
        if (URLConstant.CHANGE_BIND_ID == requestCode) {
            // The server text is shown only when it is present; the flow continues either way.
            if (!StringUtils.isEmpty(data)) {
                ToastUtil.showToast(mContext, data);
            }
            // The bind-phone screen is opened before this one finishes, so the user goes straight
            // on to entering the new number.
            UIHelper.showBindPhone(mContext);
            finish();
        }
    }

    @Override
    protected void onSuccessGetCode() {
        mTimeCount.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimeCount != null) {
            mTimeCount.onFinish();
        }
    }
}
