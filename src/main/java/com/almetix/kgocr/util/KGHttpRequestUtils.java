/*
 * Sends signed multipart POST requests over OkHttp and reports the outcome through a
 * KGNetworkCallback. Each public entry point builds a KGApiParameterList, stores the caller's id
 * and secret in static fields, and hands off to postDecodeSyn. postDecodeSyn reads those fields to
 * sign the headers, encodes the list as form data and enqueues the call. postDecodeCard and
 * postVideo post to the URL set by initClient, so initClient must run first. Results come back
 * asynchronously through dealRequestResponse, sendSuccessResult and sendFailResult.
 */
package com.almetix.kgocr.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class KGHttpRequestUtils {
    
    /**
     * 日志TAG
     */
    public static final String TAG = "KGHttpRequestUtils";
    private static String api_id = "";
    private static String api_secret = "";
    private static String sBaseUrl = "";
    
    public static synchronized void postDecodeCard(String api_id, String api_secret, byte[] imageBuff, KGNetworkCallback callback) {
        KGApiParameterList list = KGApiParameterList.create().with("api_id", "YOUR_API_ID")
                .with("api_secret", "YOUR_API_SECRET").with("file", imageBuff);
        // The credentials go into shared static fields instead of being passed on. This method and
        // postDecodeSyn both lock the class, so no other entry point can overwrite the fields
        // before the headers are built.
        KGHttpRequestUtils.api_id = api_id;
        KGHttpRequestUtils.api_secret = api_secret;
        // sBaseUrl stays empty until initClient sets it; until then the callback gets 404 and no
        // request is sent.
        postSyn(sBaseUrl, list, callback);
    }
    
    /**
     * 视频活体
     * @param api_id 请求头中使用的应用标识
     * @param api_secret 请求头签名使用的密钥
     * @param zipFilePath 作为 file 字段提交的字符串
     * @param callback 网络请求回调
     */
    public static synchronized void postVideo(String api_id, String api_secret, String zipFilePath, KGNetworkCallback callback) {
        KGApiParameterList list = KGApiParameterList.create().with("api_id", "YOUR_API_ID")
                .with("api_secret", "YOUR_API_SECRET").with("file", zipFilePath);
        KGHttpRequestUtils.api_id = api_id;
        KGHttpRequestUtils.api_secret = api_secret;
        postSyn(sBaseUrl, list, callback);
    }
    
    /**
     * 活体核验
     * @param liveness_url 请求地址
     * @param apiId 请求头中使用的应用标识
     * @param apiSecret 请求头签名使用的密钥
     * @param name 姓名
     * @param idNumber 身份证号
     * @param data 活体数据 byte[]
     * @param callback 网络请求回调
     */
    public static synchronized void postVerifyLiveness(String liveness_url, String apiId, String apiSecret,
                                          String name, String idNumber, byte[] data, KGNetworkCallback callback) {
        KGApiParameterList list = KGApiParameterList.create()
                .with("api_id", "YOUR_API_ID")
                .with("api_secret", "YOUR_API_SECRET")
                .with("name", name)
                .with("id_number", idNumber)
                .with("liveness_data_file", data);
        KGHttpRequestUtils.api_id = apiId;
        KGHttpRequestUtils.api_secret = apiSecret;
        // Unlike the other two entry points, this one posts to the caller's URL instead of
        // sBaseUrl.
        postSyn(liveness_url, list, callback);
    }
    
    /**
     * 请求接口方法
     * @param url 请求地址
     * @param list 参数列表
     * @param callback 网络请求回调
     */
    private static void postSyn(String url, KGApiParameterList list, KGNetworkCallback callback) {
        postDecodeSyn(url, list, callback);
    }
    
    /**
     * 配置baseUrl
     * @param baseUrl 基础请求地址
     */
    public static void initClient(String baseUrl) {
        sBaseUrl = baseUrl;
    }
    
    /**
     * 普通post请求
     *
     * @param url           请求地址
     * @param list          参数列表
     * @param callback 请求执行回调接口 需要结果时传该参数，传null时，不接收服务器返回的任何数据
     */
    public static synchronized void postDecodeSyn(String url, KGApiParameterList list, final KGNetworkCallback callback) {
        // A new client with 20-second connect, write and read timeouts is built for each call.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        // A null or empty URL fails at once on the caller's thread with 404, before any network
        // work.
        if (null == url || "".equals(url)) {
            sendFailResult(callback, HttpURLConnection.HTTP_NOT_FOUND, "URL无效");
            return;
        }
        Request.Builder requestBuild = new Request.Builder();
        //请求头签名，sign为 md5(api_id.时间.api_secret)
        requestBuild.addHeader("tosign_app_id", api_id);
        // For example, id a, time 123 and secret s sign the string a.123.s; the time is in
        // milliseconds.
        long currentTime = System.currentTimeMillis();
        requestBuild.addHeader("tosign_time", String.valueOf(currentTime));
        requestBuild.addHeader("tosign_sign", MD5(api_id + "." + currentTime + "." + api_secret));
        MultipartBody requestBody_post = getRequestPOSTPara(list);
        // With a null list there is no body, so the builder keeps its default GET method.
        if (requestBody_post != null) {
            requestBuild.post(requestBody_post);
        }
        try {
            // url() rejects text it cannot parse as an http or https URL, and that case is
            // reported as 404 too.
            requestBuild.url(url);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            sendFailResult(callback, HttpURLConnection.HTTP_NOT_FOUND, "URL无效");
            return;
        }
        // enqueue returns at once, so the class lock is released before the reply arrives; the
        // callback later runs on an OkHttp worker thread.
        client.newCall(requestBuild.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // Every I/O failure, timeouts included, is reported as 404 with a fixed message.
                sendFailResult(callback, HttpURLConnection.HTTP_NOT_FOUND, "网络请求失败");
            }
            
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dealRequestResponse(response, callback);
            }
        });
    }
    
    /**
     * 计算MD5摘要
     * @param btid 待计算的字符串
     * @return 小写十六进制摘要，失败时为空字符串
     */
    private static String MD5(String btid) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest of non-ASCII input depends
            // on it.
            byte[] output = md5.digest(btid.getBytes());
            String postResult = "";
            for (byte b : output) {
                // Masking with 0xff maps a signed byte to 0..255, and one-digit results are
                // zero-padded. Byte -1 gives ff and byte 10 gives 0a, so the 16-byte digest always
                // yields 32 characters.
                String hex = Integer.toHexString(b & 0xff);
                if(hex.length()==1){
                    hex = "0"+hex;
                }
                postResult+=hex;
            }
            return postResult;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // When MD5 is unavailable, the sign header is sent empty.
        return "";
    }
    /**
     * 处理请求的返回结果
     *
     * @param response 请求响应结果
     * @param callback 请求执行回调接口
     * @throws IOException io异常
     */
    static void dealRequestResponse(Response response, KGNetworkCallback callback) throws IOException {
        if (null != response) {
            int requestCode = response.code();
            // Only status 200 counts as success; any other code, such as 201, goes to the failure
            // path.
            if (HttpURLConnection.HTTP_OK == requestCode) {
                
                String result = response.body().string();
                if (null != result) {
                    
                    sendSuccessResult(callback, result);
                } else {
                    sendFailResult(callback, 0, "");
                }
            } else {
                // Non-200 replies pass the HTTP status as the error code and the raw body text as
                // the message.
                sendFailResult(callback, requestCode, response.body().string());
            }
        } else {
            // No response at all reports code 0 with an empty message.
            sendFailResult(callback, 0, "");
        }
    }
    
    /**
     * 请求失败的回调
     *
     * @param callback 请求回调接口
     * @param errorCode 错误码
     * @param msg      失败提示信息
     * @param <T>      指定T值
     */
    public static <T> void sendFailResult(KGNetworkCallback callback, int errorCode, String msg) {
        // A null callback drops the result silently.
        if (callback != null) {
            callback.failed(errorCode, msg);
        }
    }
    
    /**
     * 请求成功的回调
     *
     * @param callback 请求回调接口
     * @param result   结果数据
     */
    public static void sendSuccessResult(KGNetworkCallback callback, String result) {
        if (callback != null) {
            callback.completed(result);
        }
    }
    
    /**
     * 获得请求参数
     *
     * @param list 请求参数列表
     * @return 参数集合 MultipartBody
     */
    private static MultipartBody getRequestPOSTPara(KGApiParameterList list) {
        MultipartBody requestBody = null;
        if (null != list) {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            for (KGApiParameter param : list) {
                // A null value leaves that field out of the form entirely.
                if (param.value == null) {
                    continue;
                }
                // Strings and Integers become text parts, and byte arrays become file parts whose
                // file name equals the field name; values of any other type are skipped.
                if (param.value instanceof String) {
                    builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + param.name + "\""),
                            RequestBody.create(MediaType.parse("text/plain; charset=UTF-8"), (String) param.value));
                } else if (param.value instanceof Integer) {
                    builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + param.name + "\""),
                            RequestBody.create(MediaType.parse("text/plain; charset=UTF-8"), String.valueOf(param.value)));
                } else if (param.value instanceof byte[]) {
                    RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"),
                            (byte[]) param.value);
                    builder.addFormDataPart(param.name, param.name, fileBody);
                }
            }
            // If no part was added, build() throws IllegalStateException, since OkHttp rejects an
            // empty multipart body.
            builder.setType(MultipartBody.FORM);
            requestBody = builder.build();
        }
        return requestBody;
    }
}
