/*
 * Receives results from the Alipay share SDK. onCreate builds the SDK handle and passes the
 * launching intent to it. onNewIntent reroutes later intents through the same handle. The SDK
 * calls back into onResp, which turns the result code into a toast and closes the screen.
 */
package com.cyvilin.xiangyucustomer.apshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.BaseReq;
import com.alipay.share.sdk.openapi.BaseResp;
import com.alipay.share.sdk.openapi.IAPAPIEventHandler;
import com.alipay.share.sdk.openapi.IAPApi;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;

public class ShareEntryActivity extends Activity implements IAPAPIEventHandler {
    private IAPApi api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        // The handle is built with the application context rather than the activity. It must exist
        // before handleIntent runs, which is why it is created right here.
        api = APAPIFactory.createZFBApi(getApplicationContext(), "YOUR_ALIPAY_APP_ID", false);

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this newer intent instead of the one that
        // first launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

        int errCode = baseResp.errCode;
        int resId;
        // Mapping: 0 shows success, -2 shows cancel, -3 shows send failure, and -4 shows the
        // cancel_share text. Any other code shows the unknown-error text.
        switch (errCode) {

            case 0:         //分享成功
                resId = R.string.share_success;
                break;

            case -2:     //取消分享
                resId = R.string.errcode_cancel;
                break;

            case -3:  // 发送失败
                resId = R.string.share_failure;
                break;

            case -4:  //分享被拒绝
                resId = R.string.cancel_share;
                break;

            default:
                resId = R.string.errcode_unknown;
                break;
        }

        ToastUtil.showToast(this,resId);
        // The activity finishes once a result is shown, so it only lives for the duration of one
        // share callback.
        finish();
    }
}
