// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk.api.share): the Weibo app's answer (0 ok, 1 cancel,
// 2 failed).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
}
