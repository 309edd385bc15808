/*
 * Optional request lifecycle hooks, all with empty bodies, so subclasses override only what they
 * need.
 */
package com.privania.shejiao.http;

public abstract class BaseRequestListener {
    public void onStart(int id) {}

    public void onFinish(int id) {}

    public void onProgress(int progress, int total) {}

    public void onCancel(int id) {}
}
