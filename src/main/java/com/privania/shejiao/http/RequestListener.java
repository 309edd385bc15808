/*
 * onSuccess gets the raw response text, onError a message or body.
 */
package com.privania.shejiao.http;

public abstract class RequestListener extends BaseRequestListener {

    public abstract void onSuccess(String data);

    public abstract void onError(String error);
}
