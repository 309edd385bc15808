/*
 * Stores the URL and parameters in up to three forms: params as a JSON string, params1 as a map,
 * and fileParams for files. execute sends params as a JSON POST body, execute1 sends params1 as a
 * query string on a POST, and execute2 sends params1 with the files as form fields. Each
 * constructor fills only some of these, so the constructor decides which executor can carry its
 * data.
 */
package com.privania.shejiao.http;

import android.content.Context;

import java.io.File;
import java.util.Map;

public class PostRequest extends BaseRequest<PostRequest> {
    /**
     * Fills only the JSON string, so only execute carries these parameters.
     */
    public PostRequest(Context context, String uri, Object params) {
        this.url = uri;
        this.context = context;
        this.params = GsonUtils.toJson(params);
    }

    public PostRequest(String httpUrl, Map<String, Object> params) {
        this.url=httpUrl;
        this.params2=params;
        this.params= GsonUtils.toJson(params);
    }

    public PostRequest(Context context, String uri, Map<String, String> params) {
        this.url = uri;
        this.context = context;
        this.params1 = params;
        this.params = GsonUtils.toJson(params);
    }

    /**
     * Fills the map and files but no JSON string, which suits execute2.
     */
    public PostRequest(Context context, String uri, Map<String, String> params, Map<String, File> fileParams) {
        this.url = uri;
        this.context = context;
        this.params1 = params;
        this.fileParams = fileParams;
    }

    public PostRequest(Context context, String uri, Map<String, String> params, boolean addHeader) {
        this.url = uri;
        this.context = context;
        this.params = GsonUtils.toJson(params);
        this.addHeader=addHeader;
    }

    public PostRequest(Context context, String uri) {
        this.url = uri;
        this.context = context;
    }


    @Override
    public void execute(final RequestListener listener) {
        RequestManager.loadString(params, url, listener);

    }

    /**
     * 带参数的请求
     * @param listener
     */
    @Override
    public void execute1(final RequestListener listener) {
        RequestManager.loadString("post",this.params1,this.url, listener);
    }

    /**
     * 带文件的请求
     * @param listener
     */
    @Override
    public void execute2(final RequestListener listener) {
        RequestManager.loadString(this.params1,this.fileParams,this.url, listener);
    }



}
