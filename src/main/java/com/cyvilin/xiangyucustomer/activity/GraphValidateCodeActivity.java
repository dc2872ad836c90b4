/*
 * Shows an image check code fetched for the phone number passed in, then sends an SMS code to that
 * number once the user types the image code. The image is requested when data loads, and again
 * whenever the image is tapped or sending fails. Both requests go through requestServerPostJson
 * and return to onSuccess or onFailure, keyed by their request ids. After a successful send the
 * screen returns a result flag to the caller and closes. initBundle reports failure when no phone
 * number was passed.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

/**
 * 图形验证码：输入图片中的校验码后向手机号发送短信验证码，成功后以 74 返回
 */
public class GraphValidateCodeActivity extends BaseActivity {

    /**
     * Extra key shared by actionStart and initBundle.
     */
    private static final String PHONE = "phone";

    private String mPhone;
    private ImageView mIvGraphCode;
    private EditText mEtGraphCode;

    /**
     * The caller receives the outcome in its onActivityResult under the given requestCode.
     */
    public static void actionStart(Activity activity, String phone, int requestCode) {
        Intent intent = new Intent(activity, GraphValidateCodeActivity.class);
        intent.putExtra(PHONE, phone);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // A null bundle yields a null phone, which the emptiness check below rejects; the base
        // class is asked only when a number is present.
        mPhone = bundle == null ? null : bundle.getString(PHONE);
        return !StringUtils.isEmpty(mPhone) && super.initBundle(bundle);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_graph_validate_code;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle("图形验证码");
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
        // Only a masked form of the number is shown to the user.
        tvPhone.setText("短信验证码将发送至 " + StringUtils.maskMobile(mPhone));
        mIvGraphCode = findViewById(R.id.iv_graph_code);
        mEtGraphCode = findViewById(R.id.et_graph_code);
    }

    @Override
    public void initData() {
        super.initData();
        getGraphCode();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mIvGraphCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getGraphCode();
            }
        });
        findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSmsCode();
            }
        });
    }

    private void getGraphCode() {
        // Clearing the input first means a code typed for the previous image is never sent with
        // the new one.
        mEtGraphCode.setText("");
        requestServerPostJson(true, "/mobileAPI/v4_0/userAction/regist/gocimgstream", URLConstant.GRAPH_CODE_ID,
                HttpParams.getGraphCodeParam(mPhone));
    }

    private void sendSmsCode() {
        // Blank input is stopped here with a toast, so no request is made.
        String code = mEtGraphCode.getText().toString().trim();
        if (StringUtils.isEmpty(code)) {
            ToastUtil.showToast(mContext, "请输入图形验证码");
            return;
        }
        requestServerPostJson(true, "/mobileAPI/v4_0/userAction/regist/verificationCode", URLConstant.GET_VERIFY_CODE_ID,
                HttpParams.getVerticalCodeParam(mPhone, code));
    }

    @Override
    protected void onSuccess(String data, int requestCode) {
        super.onSuccess(data, requestCode);
        switch (requestCode) {
            case URLConstant.GRAPH_CODE_ID:
                showGraphCode(data);
                break;
            case URLConstant.GET_VERIFY_CODE_ID:
                // This is the only path in this screen that sets a result; the extra
                // graph_code_success is always true on it.
                Intent intent = new Intent();
                intent.putExtra("graph_code_success", true);
                setResult(74, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onFailure(String code, String data, String error, int requestCode) {
        super.onFailure(code, data, error, requestCode);
        // 校验码用过即作废，发送失败后换一张
        if (URLConstant.GET_VERIFY_CODE_ID == requestCode) {
            getGraphCode();
        }
    }

    /**
     * 图片以 base64 文本返回，可带 data:image/...;base64, 前缀
     */
    private void showGraphCode(String data) {
        if (StringUtils.isEmpty(data)) {
            return;
        }
        try {
            // With a prefix such as data:image/png;base64, only the text after the first comma is
            // decoded. Without a comma, indexOf gives -1, the substring starts at 0, and the whole
            // string is decoded.
            byte[] bytes = Base64.decode(data.substring(data.indexOf(',') + 1), Base64.DEFAULT);
            // decodeByteArray gives null for bytes that are not an image, and in that case the
            // previous picture stays in place.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap != null) {
                mIvGraphCode.setImageBitmap(bitmap);
            }
        } catch (IllegalArgumentException e) {
            // Base64.decode throws IllegalArgumentException on malformed text. The error is only
            // logged, and the image view is left unchanged.
            e.printStackTrace();
        }
    }
}
