// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi): receives requests and answers.
package com.alipay.share.sdk.openapi;

public interface IAPAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
