// Stand-in for RxVolley (com.kymjs.rxvolley), which no registry serves: real HTTP through OkHttp, answers posted to the main thread.
package com.kymjs.rxvolley;

import android.os.Handler;
import android.os.Looper;

import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.kymjs.rxvolley.toolbox.HttpParamsEntry;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RxVolley {
    public static final int CONTENT_TYPE_FORM = 0;
    public static final int CONTENT_TYPE_JSON = 1;

    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private static OkHttpClient client;

    // The app hands in its client (with its Dns) at start; a plain one otherwise.
    public static synchronized void setOkHttpClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static class Builder {
        private int contentType = CONTENT_TYPE_FORM;
        private int method = Method.GET;
        private HttpParams params = new HttpParams();
        private String url;
        private HttpCallback callback;

        public Builder contentType(int contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder httpMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder params(HttpParams params) {
            this.params = params;
            return this;
        }

        // Nothing is cached anyway.
        public Builder shouldCache(boolean shouldCache) {
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder callback(HttpCallback callback) {
            this.callback = callback;
            return this;
        }

        public void doTask() {
            final Handler main = new Handler(Looper.getMainLooper());
            Request request;
            try {
                Request.Builder rb = new Request.Builder().url(url);
                for (HttpParamsEntry h : params.getHeaders()) {
                    rb.addHeader(h.k, h.v);
                }
                // Any method value other than GET is sent as POST in this stub, whereas the
                // library gives each of its method constants its own HTTP verb.
                if (method == Method.GET) {
                    rb.get();
                } else if (contentType == CONTENT_TYPE_JSON) {
                    String json = params.getJsonParams() == null ? "" : params.getJsonParams();
                    rb.post(RequestBody.create(json, MediaType.get("application/json; charset=utf-8")));
                } else {
                    rb.post(params.formBody());
                }
                request = rb.build();
            } catch (RuntimeException e) {
                // A bad URL or header: answered as a failure, like an IO error.
                fail(main, -1, String.valueOf(e.getMessage()));
                return;
            }
            client().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    fail(main, -1, String.valueOf(e.getMessage()));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (Response r = response) {
                        final byte[] body = r.body() == null ? new byte[0] : r.body().bytes();
                        if (!r.isSuccessful()) {
                            String text = new String(body, "UTF-8");
                            fail(main, r.code(), text.isEmpty() ? r.message() : text);
                            return;
                        }
                        final Map<String, String> headers = new HashMap<>();
                        for (String name : r.headers().names()) {
                            headers.put(name, r.header(name));
                        }
                        final String text = new String(body, "UTF-8");
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(headers, body);
                                    callback.onSuccess(text);
                                }
                            }
                        });
                    } catch (IOException e) {
                        fail(main, -1, String.valueOf(e.getMessage()));
                    }
                }
            });
        }

        private void fail(Handler main, final int code, final String msg) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailure(code, msg);
                    }
                }
            });
        }
    }
}
