/*
 * Receives the result of a Weibo share. On creation it builds the share API, registers the app and
 * hands the launching intent to the SDK, and any later intent delivered to the running activity
 * goes through the same handler. The SDK then calls onResponse, which shows a toast for the result
 * code and closes the activity, so the screen exists only to relay the outcome.
 */
package com.cyvilin.xiangyucustomer.sinashare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.utils.LogUtil;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;

/**
 * 新浪微博回调处理
 */
public class SinaShareActivity extends Activity implements IWeiboHandler.Response {

    /**
     * Created in onCreate; onNewIntent relies on it already being set when a new intent arrives.
     */
    private IWeiboShareAPI mWeiboAPI;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWeiboAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeiboAPI.registerApp();
        // Passing this as the handler makes the SDK report the parsed result through onResponse.
        mWeiboAPI.handleWeiboResponse(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mWeiboAPI.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        LogUtil.d(null, "微博请求回调");
        if (baseResp != null) {
            // 0：成功，1：取消，2：失败
            switch (baseResp.errCode) {
                case 0:
                    ToastUtil.showToast(this, R.string.share_success);
                    break;
                case 1:
                    ToastUtil.showToast(this, R.string.cancel_share);
                    break;
                case 2:
                    ToastUtil.showToast(this, R.string.share_failure);
                    LogUtil.d(null, "分享失败 Error Message: " + baseResp.errMsg);
                    break;
            }
        }
        // finish runs on every path, including a null response or a code other than 0, 1 or 2,
        // which shows no toast.
        finish();
    }
}
