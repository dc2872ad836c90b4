// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi). The Alipay app is not installed here:
// the api says so, sends nothing, and only hands on an answer that an intent carries
// ("_alipay_resp_errcode").
package com.alipay.share.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class APAPIFactory {

    public static IAPApi createZFBApi(Context context, String appId, boolean checkSignature) {
        return new IAPApi() {
            @Override
            public boolean isZFBAppInstalled() {
                return false;
            }

            @Override
            public boolean isZFBSupportAPI() {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IAPAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("_alipay_resp_errcode")) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra("_alipay_resp_errcode", 0);
                resp.errStr = intent.getStringExtra("_alipay_resp_errstr");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
