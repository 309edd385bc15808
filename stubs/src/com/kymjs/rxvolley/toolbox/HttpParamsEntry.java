// Stand-in for RxVolley (com.kymjs.rxvolley), which no registry serves: one key / value pair of a request.
package com.kymjs.rxvolley.toolbox;

public class HttpParamsEntry {
    public String k;
    public String v;

    public HttpParamsEntry(String k, String v) {
        this.k = k;
        this.v = v;
    }
}
