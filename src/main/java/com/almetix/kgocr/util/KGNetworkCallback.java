package com.almetix.kgocr.util;

import android.util.Log;

/**
 * Callback of the SDK's own POST requests (KGHttpRequestUtils).
 */
public abstract class KGNetworkCallback {
    private static final String TAG = "KGNetworkCallback";

    public abstract void completed(String response);

    public void failed(int code, String error) {
        Log.i(TAG, "Code" + code + ";error:" + error);
    }
}
