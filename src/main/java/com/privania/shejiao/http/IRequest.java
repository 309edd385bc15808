/*
 * Static factories that only build a PostRequest or GetRequest; nothing is sent until the caller
 * picks execute, execute1 or execute2 on the result. Which executor works depends on which fields
 * the chosen constructor fills; for example, a map passed to post feeds both the JSON body for
 * execute and the query for execute1.
 */
package com.privania.shejiao.http;

import android.content.Context;

import java.io.File;
import java.util.Map;

public class IRequest {
    public static PostRequest post(Context context, String uri) {
        return new PostRequest(context, uri);
    }
    public static PostRequest post(String httpUrl, Map<String, Object> params) {
        return new PostRequest( httpUrl, params);
    }
    /**
     * A Map<String, String> argument picks the more specific overload below, which also fills the
     * query map.
     */
    public static PostRequest post(Context context, String uri, Object params) {
        return new PostRequest(context, uri, params);
    }

    public static PostRequest post(Context context, String uri, Map<String, String> params) {
        return new PostRequest(context, uri, params);
    }

    public static PostRequest post(Context context, String uri, Map<String, String> params, Map<String, File> fileParams) {
        return new PostRequest(context, uri, params, fileParams);
    }

    public static PostRequest post(Context context, String uri, Map<String, String> params, boolean addHeader) {
        return new PostRequest(context, uri, params, addHeader);
    }

    /**
     * Builds the same request as post(context, url), with no parameters.
     */
    public static PostRequest downLoadFiled(Context context, String url) {

        return new PostRequest(context, url);
    }

    public static GetRequest get(Context context, String uri) {
        return new GetRequest(context, uri);
    }

    public static GetRequest get(Context context, String uri, boolean addHeader) {
        return new GetRequest(context, uri, addHeader);
    }
    /**
     * Get 带参数的请求
     * @param context
     * @param uri
     */
    public static GetRequest get(Context context, String uri, Map<String, String> params) {
        return new GetRequest(context, uri, params);
    }

    public static GetRequest get(Context context, String uri, Map<String, String> params, boolean addHeader) {
        return new GetRequest(context, uri, params, addHeader);
    }
}
