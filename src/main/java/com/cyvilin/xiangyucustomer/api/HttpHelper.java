/*
 * Wraps one shared OkHttpClient for GET, form, JSON, multipart and download calls. Each static
 * entry builds a Request from getUrl with GetRequest or an OkHttpRequest subclass, and enqueue
 * sends it asynchronously. On OkHttp's worker thread the reply is read into a string, or saved by
 * the FileCallBack for downloads. deliver then posts the callback to the main thread and drops it
 * if the call was cancelled meanwhile. When a FileCallBack is given, it gets both success and
 * error in place of the StringCallback.
 */
package com.cyvilin.xiangyucustomer.api;

import android.os.Handler;
import android.os.Looper;

import com.cyvilin.xiangyucustomer.okhttp.callback.FileCallBack;
import com.cyvilin.xiangyucustomer.okhttp.callback.StringCallback;
import com.cyvilin.xiangyucustomer.okhttp.request.GetRequest;
import com.cyvilin.xiangyucustomer.okhttp.request.OkHttpRequest;
import com.cyvilin.xiangyucustomer.utils.LogUtil;
import com.cyvilin.xiangyucustomer.utils.MD5Utils;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求: relative paths go to the current city's server; replies reach the callbacks on the
 * main thread with the request code as id; calls tagged with a page are cancelled with it.
 */
public class HttpHelper {

    /**
     * JSON typed bodies for postJson and downloadFilePost; STREAM types every uploaded file part.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");
    private static HttpHelper sInstance;

    /**
     * One client for all requests, so cancelRequest finds every call in its dispatcher. Timeouts
     * are 15 s to connect and 30 s for each read or write.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Tied to the main looper so every callback runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Lazily built singleton. synchronized stops two first callers on different threads from each
     * creating one.
     */
    public static synchronized HttpHelper getInstance() {
        if (sInstance == null) {
            sInstance = new HttpHelper();
        }
        return sInstance;
    }

    static String getUrl(String url) {
        // A URL beginning with "http", which covers https, is used as given. Any other value is
        // appended to HostManager.getServerHost(), so "/user/info" becomes that host followed by
        // "/user/info".
        return url.startsWith("http") ? url : HostManager.getServerHost() + url;
    }

    public static void get(Object tag, String url, int requestCode, Map<String, String> params, StringCallback callback) {
        getInstance().enqueue(new GetRequest(getUrl(url), tag, params, null, requestCode).generateRequest(), requestCode, callback, null);
    }

    public static void postForm(Object tag, String url, int requestCode, Map<String, String> params, StringCallback callback) {
        // Null parameter values are sent as empty strings.
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
        }
        post(tag, url, requestCode, form.build(), callback, null);
    }

    public static void postJson(Object tag, String url, int requestCode, String json, StringCallback callback) {
        post(tag, url, requestCode, jsonBody(json), callback, null);
    }

    /**
     * Multipart upload: every file under fileKey (its map key as the file name), params as fields.
     */
    public static void postForms(String url, int requestCode, String fileKey, Map<String, File> files, Map<String, String> params, StringCallback callback) {
        // Parameters go in as plain form fields and files as parts of the same multipart form.
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                multipart.addFormDataPart(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
        }
        if (files != null) {
            for (Map.Entry<String, File> file : files.entrySet()) {
                // Each entry becomes its own part under the same field name fileKey, with the map
                // key as the sent file name, so two entries give two parts both called fileKey.
                multipart.addFormDataPart(fileKey, file.getKey(), RequestBody.create(STREAM, file.getValue()));
            }
        }
        // Sent with a null tag, so cancelRequest cannot select this upload.
        post(null, url, requestCode, multipart.build(), callback, null);
    }

    /**
     * ID card recognition: the picture under fileKey, signed with its name and the time.
     */
    public static void postIDCard(String url, int requestCode, String fileKey, File file, StringCallback callback) throws NoSuchAlgorithmException {
        // Read once, so the timestamp field and the text passed to MD5Utils.getMD5 (file name
        // followed by timestamp) carry the same value.
        String timestamp = String.valueOf(System.currentTimeMillis());
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("timestamp", timestamp)
                .addFormDataPart("sign", MD5Utils.getMD5(file.getName() + timestamp))
                .addFormDataPart(fileKey, file.getName(), RequestBody.create(STREAM, file))
                .build();
        post(null, url, requestCode, body, callback, null);
    }

    public static void downloadFilePost(String url, int requestCode, String json, FileCallBack callback) {
        // Posts the JSON and gives the FileCallBack the reply to save; the null StringCallback is
        // never used because enqueue prefers the file callback.
        post(null, url, requestCode, jsonBody(json), null, callback);
    }

    public static void downloadFile(String url, FileCallBack callback) {
        // A plain GET with no tag or params and id 0, so its callbacks always receive 0 and it
        // can't be cancelled by tag.
        getInstance().enqueue(new GetRequest(getUrl(url), null, null, null, 0).generateRequest(), 0, null, callback);
    }

    private static RequestBody jsonBody(String json) {
        // A null JSON string is sent as an empty body.
        return RequestBody.create(JSON, json == null ? "" : json);
    }

    /**
     * Every POST path ends here. The anonymous OkHttpRequest returns the prebuilt body from
     * buildRequestBody and turns its inherited builder into a POST in buildRequest.
     * generateRequest then yields the Request handed to enqueue.
     */
    private static void post(Object tag, String url, int requestCode, final RequestBody body, StringCallback callback, FileCallBack fileCallBack) {
        Request request = new OkHttpRequest(getUrl(url), tag, null, null, requestCode) {
            @Override
            protected RequestBody buildRequestBody() {
                return body;
            }

            @Override
            protected Request buildRequest(RequestBody requestBody) {
                return builder.post(requestBody).build();
            }
        }.generateRequest();
        getInstance().enqueue(request, requestCode, callback, fileCallBack);
    }

    /**
     * Cancels every queued or running call tagged with tag; their callbacks are not called.
     */
    public void cancelRequest(Object tag) {
        // The dispatcher keeps queued and running calls in separate lists, so both are scanned.
        // Each request's tag is compared using equals on the given tag.
        for (Call call : mClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    private void enqueue(Request request, final int id, final StringCallback callback, final FileCallBack fileCallBack) {
        // Logs the method and URL, then runs the call on OkHttp's threads. The request code is
        // passed as the id to every callback.
        LogUtil.d("http", request.method() + " " + request.url());
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                // This runs off the main thread, so saving the file and reading the body happen
                // here and only the finished result goes to deliver.
                try {
                    // A non-2xx status is turned into an IOException so it takes the same error
                    // path as a network failure; a 500 reply reaches onError with 500 in the
                    // message.
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed , reponse's code is : " + response.code());
                    }
                    if (fileCallBack != null) {
                        final File file = fileCallBack.saveFile(response, id);
                        deliver(call, new Runnable() {
                            @Override
                            public void run() {
                                fileCallBack.onResponse(file, id);
                            }
                        });
                    } else {
                        // The body is read fully here, because response.close in the finally block
                        // ends access to it.
                        final String body = response.body().string();
                        deliver(call, new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(body, id);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Catches failures from the status check, from saveFile and from reading the
                    // body alike.
                    fail(call, e);
                } finally {
                    response.close();
                }
            }

            // Routes the error to the FileCallBack when there is one, otherwise to the
            // StringCallback, matching where a success would have gone.
            private void fail(final Call call, final Exception e) {
                deliver(call, new Runnable() {
                    @Override
                    public void run() {
                        if (fileCallBack != null) {
                            fileCallBack.onError(call, e, id);
                        } else {
                            callback.onError(call, e, id);
                        }
                    }
                });
            }
        });
    }

    private void deliver(final Call call, final Runnable runnable) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked at run time on the main thread, so a call cancelled after its reply
                // arrived still gets no callback.
                if (!call.isCanceled()) {
                    runnable.run();
                }
            }
        });
    }
}
