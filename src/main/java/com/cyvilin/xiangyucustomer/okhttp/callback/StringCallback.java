package com.cyvilin.xiangyucustomer.okhttp.callback;

import okhttp3.Call;

/**
 * Reply of a request as text; called on the main thread with the request code as id.
 */
public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
