// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi): the Alipay app's answer.
package com.alipay.share.sdk.openapi;

public class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
}
