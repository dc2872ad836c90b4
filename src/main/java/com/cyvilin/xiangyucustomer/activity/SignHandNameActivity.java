/*
 * Captures a hand-drawn signature for a contract, submits it, then confirms the contract and moves
 * on to payment. The two requests are chained: sendSign posts the signature, and onSuccess posts
 * the confirmation when the signature reply arrives. The confirmation reply then opens the payment
 * screen and closes this one. mContractId is inherited from SignBaseActivity, and actionStart
 * supplies the "contractId" extra.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.SignBaseActivity;
import com.cyvilin.xiangyucustomer.model.SignSuccessModel;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.SignHandView;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.io.ByteArrayOutputStream;

/**
 * 手写签名: the drawn signature is sent as a base64 PNG (170), then the contract is confirmed
 * (145) and the first payment opens.
 */
public class SignHandNameActivity extends SignBaseActivity {

    private SignHandView mSignHandView;
    private View mTvConfirmSign;

    public static void actionStart(Activity activity, String contractId) {
        Intent intent = new Intent(activity, SignHandNameActivity.class);
        intent.putExtra("contractId", contractId);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_sign_hand_name;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle("手写签名");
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
        mSignHandView = findViewById(R.id.shv_sign);
        mTvConfirmSign = findViewById(R.id.tv_confirm_sign);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTvConfirmSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSign();
            }
        });
    }

    private void sendSign() {
        Bitmap bitmap = mSignHandView.getCanvasBitmap();
        // A null bitmap is taken to mean nothing has been drawn yet, so a hint is shown and no
        // request is sent.
        if (bitmap == null) {
            ToastUtil.showToast(mContext, "请先签名");
            return;
        }
        // A copy, because the view's drawing thread keeps writing into its own bitmap.
        Bitmap sign = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG keeps the transparent background around the strokes.
        sign.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the Base64 text on one line, so there are no newlines inside the JSON
        // string value.
        String signStr = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/appSignatureAction/sign"), URLConstant.SIGN_NAME_ID,
                GsonUtils.toJsonString(HttpParams.getSignNameParam(mContractId, signStr)));
    }

    @Override
    protected void onSuccess(String data, int requestCode) {
        super.onSuccess(data, requestCode);
        switch (requestCode) {
            case URLConstant.SIGN_NAME_ID:
                // The confirmation is posted only from the signature reply, so on this screen a
                // signature upload that gets no success reply never leads to confirmation.
                requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/appCfContractAction/confirmContract"), URLConstant.CONFIRM_SING_ID,
                        GsonUtils.toJsonString(HttpParams.getConfirmSignParam(mContractId)));
                break;
            case URLConstant.CONFIRM_SING_ID:
                SignSuccessModel model = GsonUtils.toObject(data, SignSuccessModel.class);
                // When the reply cannot be parsed or has no contractId, the id this screen was
                // started with is used instead.
                String contractId = (model == null || StringUtils.isEmpty(model.contractId)) ? mContractId : model.contractId;
                // The payment screen is started from this activity before finish, so going back
                // from payment does not return to the signature pad.
                UIHelper.showSignConfirmPay(this, contractId);
                finish();
                break;
        }
    }
}
