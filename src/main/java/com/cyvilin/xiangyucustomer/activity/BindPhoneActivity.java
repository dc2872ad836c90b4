/*
 * Binds a new mobile number to the account. Asking for a code first checks the number on the
 * device, then hands it to the graphic-code step through showGraphValidateCode. When the base
 * class calls onSuccessGetCode, the 60-second countdown starts. Confirm checks the number and the
 * code, posts to bindingMobile, and on success stores the number, posts an event with the masked
 * number and closes the screen.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseGraphCodeActivity;
import com.cyvilin.xiangyucustomer.event.EChangeBindPhone;
import com.cyvilin.xiangyucustomer.event.EventManager;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.TimeCountUtil;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

/**
 * The activity itself is the click listener for both controls, and onClick dispatches on the view
 * id.
 */
public class BindPhoneActivity extends BaseGraphCodeActivity implements View.OnClickListener {

    private EditText et_phone_number;
    private EditText et_verification_code;
    private TextView tv_get_verification_code;
    private Button bt_confirm;

    private TimeCountUtil mTimeCount;
    /**
     * Holds the number most recently used for a code request or a bind. handleBindPhone reads it,
     * so it is set before each request goes out.
     */
    private String mPhoneNumber;


    public static void actionStart(Context context) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bindphone;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.bind_phone);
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
        et_phone_number = findViewById(R.id.et_phone_number);
        et_verification_code = findViewById(R.id.et_verification_code);
        tv_get_verification_code = findViewById(R.id.tv_get_verification_code);
        bt_confirm = findViewById(R.id.bt_confirm);
    }

    @Override
    public void initData() {
        super.initData();
        // Creates a 60-second countdown with one-second ticks on the get-code text.
        mTimeCount = new TimeCountUtil(60000, 1000, tv_get_verification_code);
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_get_verification_code.setOnClickListener(this);
        bt_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_verification_code:
                getCode();
                break;
            case R.id.bt_confirm:
                bindPhone();
                break;
        }
    }

    /**
     * 绑定手机号
     */
    private void bindPhone() {

        String phoneNumber = et_phone_number.getText().toString().trim();
        String code = et_verification_code.getText().toString().trim();

        if (!checkData(phoneNumber, code)) {
            return;
        }
        // This overwrites the number captured by getCode, so the value stored on success is the
        // one that was actually sent for binding.
        mPhoneNumber = phoneNumber;

        // The parameter map is turned into a JSON string with GsonUtils before posting.
        String param = GsonUtils.toJsonString(HttpParams.getBindPhoneParam(phoneNumber, code));

        requestServerPostJson(true,
                StringUtils.getTokenUrl("/mobileAPI/v4_0/personalAction/bindingMobile"),
                URLConstant.BIND_PHONE_ID, param);
    }

    /**
     * The number must pass StringUtils.isMobileNO, then the code must not be empty. The first
     * failure shows one toast and returns false. For example, "123" fails the first check and
     * shows telephone_error, and the code is never examined.
     */
    private boolean checkData(String phoneNumber, String code) {

        if (!StringUtils.isMobileNO(phoneNumber)) {
            ToastUtil.showToast(mContext, R.string.telephone_error);
            return false;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(mContext, R.string.vertical_error);
            return false;
        }
        return true;
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        mPhoneNumber = et_phone_number.getText().toString().trim();

        // Only a valid number reaches the graphic-code step. An invalid one shows
        // input_correct_phone and sends nothing.
        if (StringUtils.isMobileNO(mPhoneNumber)) {
            showGraphValidateCode(mPhoneNumber);
        } else {
            ToastUtil.showToast(mContext, R.string.input_correct_phone);
        }

    }

    @Override
    protected void onSuccess(String response, int requestCode) {
        super.onSuccess(response, requestCode);
        switch (requestCode) {
            case URLConstant.BIND_PHONE_ID:
                handleBindPhone(response);
                break;

        }
    }

    private void handleBindPhone(String response) {
        // The full number is stored in AccountUtils, and only the masked form goes out in the
        // event. The response text itself is shown as the toast.
        AccountUtils.setBindPhone(mPhoneNumber);
        ToastUtil.showToast(mContext, response);
        String phoneNumber = StringUtils.maskMobile(mPhoneNumber);
        EventManager.post(new EChangeBindPhone(phoneNumber));
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a screen that is destroyed before initData has created the timer.
        if (mTimeCount != null) {
            mTimeCount.onFinish();
        }

    }

    /**
     * This hook from BaseGraphCodeActivity starts the countdown on the get-code text.
     */
    @Override
    protected void onSuccessGetCode() {
        mTimeCount.start();
    }
}
