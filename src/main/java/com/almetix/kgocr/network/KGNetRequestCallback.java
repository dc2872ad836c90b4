package com.almetix.kgocr.network;

import android.util.Log;

public abstract class KGNetRequestCallback {
    private String TAG = KGNetRequestCallback.class.getSimpleName();

    /**
     * 请求成功回调
     *
     * @param response 服务响应内容
     */
    public abstract void completed(String response);

    /**
     * 请求失败回调
     *
     * @param code code
     * @param error 错误信息
     */
    public void failed(int code, String error) {
        String errorStr = "Code" + code + ";error:" + error;
        Log.i(TAG, errorStr);
    }

}
