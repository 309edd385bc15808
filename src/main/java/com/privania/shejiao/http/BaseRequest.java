package com.privania.shejiao.http;

import android.content.Context;

import java.io.File;
import java.util.Map;

/**
 * Fields the request subclasses fill. execute sends params as JSON, execute1 params1 as a query or
 * form, execute2 params1 with fileParams; a subclass overrides the ones it supports.
 */
public abstract class BaseRequest<T> {
    protected String url;
    protected Context context;
    protected String params;
    protected Map<String, String> params1;
    protected Map<String, Object> params2;
    protected Map<String, File> fileParams;
    protected boolean addHeader;

    /**
     * These do nothing by default: a method the subclass does not override sends no request and
     * never calls the listener.
     */
    public void execute(RequestListener listener) {
    }

    public void execute1(RequestListener listener) {
    }

    public void execute2(RequestListener listener) {
    }
}
