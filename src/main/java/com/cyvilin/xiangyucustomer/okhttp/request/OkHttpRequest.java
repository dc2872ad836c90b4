/*
 * Base for request types. The constructor checks the url and fills the shared Request.Builder with
 * the query, tag and headers. generateRequest then asks the subclass for a body first and passes
 * it to buildRequest for the final Request. Subclasses therefore only choose the method and the
 * body, working on the builder already filled here.
 */
package com.cyvilin.xiangyucustomer.okhttp.request;

import com.cyvilin.xiangyucustomer.okhttp.utils.Exceptions;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * des 请求基类: the builder holds the url (params as its query), the tag and the headers;
 * subclasses add the method and body.
 */
public abstract class OkHttpRequest {

    protected Request.Builder builder = new Request.Builder();

    protected OkHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        // HttpUrl.parse returns null for anything that is not a well-formed http or https URL, so
        // a null url and a malformed one take the same branch.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            Exceptions.illegalArgument("bad url: %s", url);
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Params always go into the query string. addQueryParameter percent-encodes each
                // pair and appends it after any query already in the url.
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        builder.url(urlBuilder.build()).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // addHeader appends rather than replaces, so a second value for the same name is
                // sent as another header line.
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
    }

    protected abstract RequestBody buildRequestBody();

    protected abstract Request buildRequest(RequestBody requestBody);

    public Request generateRequest() {
        // The body is built first because buildRequest receives it to set the method.
        return buildRequest(buildRequestBody());
    }
}
