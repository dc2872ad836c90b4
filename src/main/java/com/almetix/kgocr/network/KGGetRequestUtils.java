/*
 * Fetches a URL with an HTTP GET on OkHttp's asynchronous queue and reports the outcome through a
 * KGNetRequestCallback. getRequest forwards to getSyn, which builds a client, checks the URL and
 * enqueues the call; the network result then flows through dealRequestResponse into
 * sendSuccessResult or sendFailResult. Network outcomes arrive on OkHttp's background thread,
 * while an empty or unparsable URL is reported at once on the caller's thread.
 */
package com.almetix.kgocr.network;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class KGGetRequestUtils {
    public static final String TAG = "KGGetRequestUtils";

    public static void getRequest(String url, KGNetRequestCallback callback) {
        getSyn(url, callback);
    }

    public static void getSyn(String url,KGNetRequestCallback callback) {

        // A new client is built on every call, each with 20-second connect, write and read
        // timeouts; no client is shared between requests.
        OkHttpClient.Builder builderNew = new OkHttpClient.Builder();
        builderNew.connectTimeout(20, TimeUnit.SECONDS);
        builderNew.writeTimeout(20, TimeUnit.SECONDS);
        builderNew.readTimeout(20, TimeUnit.SECONDS);

        OkHttpClient clientNew;
        clientNew = builderNew.build();

        if (url != null && !"".equals(url)) {
            Request.Builder requestBuild = new Request.Builder();
            // Request.Builder.url throws IllegalArgumentException for a string it cannot parse as
            // an HTTP or HTTPS URL, so such input ends here with code 404 and no request.
            try {
                requestBuild.url(url);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                sendFailResult(callback, 404, "URL无效");
                return;
            }
            final Request request = requestBuild.build();
            clientNew.newCall(request).enqueue(new Callback() {

                @Override
                public final void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    sendFailResult(callback, 404, "网络请求失败");
                }

                @Override
                public final void onResponse(Call call, Response response) throws IOException {
                    dealRequestResponse( response, callback);
                }
            });
        } else {
            sendFailResult(callback, 404, "URL无效");
        }
    }

    /**
     * Only status 200 counts as success, and its body text goes to completed. Any other status
     * reads the body to consume it and reports the HTTP code and status message. An IOException
     * while reading the body propagates out, and neither callback method is called here.
     */
    static void dealRequestResponse( Response response, KGNetRequestCallback callback) throws IOException {
        if (response != null) {

            int code = response.code();
            if (code == 200) {
                String result = response.body().string();
                if (result != null) {
                    sendSuccessResult(callback, result);
                } else {
                    sendFailResult(callback, 0, "");
                }
            } else {
                response.body().string();
                sendFailResult(callback, code, response.message());
            }
        } else {
            sendFailResult(callback, 0, "");
        }

    }

    /**
     * A null callback is accepted; the result is then dropped.
     */
    public static <T> void sendFailResult(final KGNetRequestCallback callback, int code, final String error) {
        if (callback != null) {
            callback.failed(code, error);
        }
    }

    public static void sendSuccessResult(final KGNetRequestCallback callback, final String response) {
        if (callback != null) {
            callback.completed(response);
        }
    }


}
