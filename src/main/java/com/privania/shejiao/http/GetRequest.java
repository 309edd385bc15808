/*
 * Holds the URL, context, query map and header flag for a GET; execute1 hands only the map and URL
 * to RequestManager, which appends the map as a URL query string.
 */
package com.privania.shejiao.http;

import android.content.Context;

import java.util.Map;

public class GetRequest extends BaseRequest<GetRequest>{
    public GetRequest(Context context, String uri,
                      Boolean addHeader) {
        this.url = uri;
        this.context = context;
        this.addHeader = addHeader;
    }

    public GetRequest(Context context, String uri, Map<String, String> params) {
        this.url = uri;
        this.context = context;
        this.params1 = params;
    }

    public GetRequest(Context context, String uri,
                      Map<String, String> params, boolean addHeader) {
        this.url = uri;
        this.context = context;
        this.params1 = params;
        this.addHeader = addHeader;
    }

    /**
     * The "get" method string makes RequestManager choose GET; constructors without a map don't
     * set params1.
     */
    @Override
    public void execute1(RequestListener listener) {
        RequestManager.loadString("get", params1, url, listener);
    }

    public GetRequest(Context context, String uri) {
        this.url = uri;
        this.context = context;
    }
}
