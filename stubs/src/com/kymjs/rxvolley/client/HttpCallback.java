// Stand-in for RxVolley (com.kymjs.rxvolley), which no registry serves: the answer callbacks, run on the main thread.
package com.kymjs.rxvolley.client;

import java.util.Map;

public class HttpCallback {

    // Called after onSuccess(headers, body), with the body as text.
    public void onSuccess(String t) {
    }

    // Called first on a 2xx answer.
    public void onSuccess(Map<String, String> headers, byte[] t) {
    }

    // IO failure (errorNo -1) or a non-2xx answer (errorNo = HTTP status).
    public void onFailure(int errorNo, String strMsg) {
    }
}
