// Stand-in for RxVolley (com.kymjs.rxvolley), which no registry serves: headers, JSON body, form fields and files of a request.
package com.kymjs.rxvolley.client;

import com.kymjs.rxvolley.toolbox.HttpParamsEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HttpParams {
    private final List<HttpParamsEntry> headers = new ArrayList<>();
    private final List<HttpParamsEntry> fields = new ArrayList<>();
    private final Map<String, File> files = new LinkedHashMap<>();
    private String jsonParams;

    public void putHeaders(String key, String value) {
        headers.add(new HttpParamsEntry(key, value));
    }

    public void putJsonParams(String json) {
        jsonParams = json;
    }

    public void put(String key, String value) {
        fields.add(new HttpParamsEntry(key, value));
    }

    public void put(String key, File file) {
        files.put(key, file);
    }

    public List<HttpParamsEntry> getHeaders() {
        return headers;
    }

    public String getJsonParams() {
        return jsonParams;
    }

    // Body of a form request (used by RxVolley): multipart when files are held, else a form body
    // of the fields, else empty.
    public RequestBody formBody() {
        if (!files.isEmpty()) {
            MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (HttpParamsEntry e : fields) {
                b.addFormDataPart(e.k, String.valueOf(e.v));
            }
            for (Map.Entry<String, File> e : files.entrySet()) {
                File f = e.getValue();
                b.addFormDataPart(e.getKey(), f.getName(),
                        RequestBody.create(f, MediaType.get("application/octet-stream")));
            }
            return b.build();
        }
        if (!fields.isEmpty()) {
            FormBody.Builder b = new FormBody.Builder();
            for (HttpParamsEntry e : fields) {
                b.add(e.k, String.valueOf(e.v));
            }
            return b.build();
        }
        return RequestBody.create(new byte[0], null);
    }
}
