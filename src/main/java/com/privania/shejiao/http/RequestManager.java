/*
 * Sends HTTP requests through RxVolley. The three loadString variants build a JSON POST, a
 * query-string GET or POST, or a form POST with files, each carrying the stored token as a header.
 * okHttpRequest then sends it without caching, logs timing, URL, headers and body, and hands the
 * reply text to the listener. After the listener has run, a reply carrying the logout code clears
 * the stored login values, closes all activities and opens LoginActivity.
 */
package com.privania.shejiao.http;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.kymjs.rxvolley.toolbox.HttpParamsEntry;
import com.privania.shejiao.YiYuanApp;
import com.privania.shejiao.activity.LoginActivity;
import com.privania.shejiao.model.AppNetCode;
import com.privania.shejiao.model.BaseResponse;
import com.privania.shejiao.utils.Log;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RequestManager {
    private RequestManager() {
    }

    /**
     * 判断是否为登录或注册接口（始终返回 false）。
     *
     * @param path
     * @return
     */
    private static boolean loginWithNoUseriod(String path) {
        if (path.contains(RequestPathConfig.LOGIN)
                || path.contains(RequestPathConfig.REGISTER)) {
            return false;
        } else {
            return false;
        }
    }


    private static HttpParams getokHeaders(String url) {
        HttpParams okheaders = new HttpParams();
        // Read on each request, so a new or removed token takes effect on the next call; with no
        // token the header is left out.
        String token = SPUtils.getInstance().getString("token");
        if (!TextUtils.isEmpty(token)) {
            okheaders.putHeaders("patientToken", token);
        }
        return okheaders;
    }

    public static void loadString(String jsonParams, String httpUrl, final RequestListener listener) {
        String requestUrl = getOkRequestUrl(httpUrl);
        // A null or empty body becomes "{}", so a request without params still sends a JSON
        // object.
        if (TextUtils.isEmpty(jsonParams)) {
            jsonParams = "{}";
        }
        HttpParams httpParams = getokHeaders(requestUrl);
        httpParams.putJsonParams(jsonParams);
        RxVolley.Builder httprequest = new RxVolley.Builder();
        httprequest.contentType(RxVolley.CONTENT_TYPE_JSON);
        httprequest.httpMethod(RxVolley.Method.POST);
        httprequest.params(httpParams);
        okHttpRequest(listener, requestUrl, httprequest, httpParams);
    }

    /**
     * Values are URL-encoded; a null value is sent empty.
     */
    public static void loadString(String HTTPMETHOD, Map<String, String> params, String httpUrl, final RequestListener listener) {
        String requestUrl = getOkRequestUrl(httpUrl);
        if (params != null && !params.isEmpty()) {
            // Example: {pageNo: "2", content: "a b"} gives url?pageNo=2&content=a%20b, in the
            // map's iteration order; the last "&" is cut below.
            requestUrl += "?";
            Set<String> keys = params.keySet();
            for (String key : keys) {
                requestUrl += key + "=" + (params.get(key) == null ? "" : Uri.encode(params.get(key))) + "&";
            }
            // Only reached with at least one entry, so there is always a trailing "&" to remove.
            requestUrl = requestUrl.substring(0, requestUrl.length() - 1);
        }
        HttpParams httpParams = getokHeaders(requestUrl);
        RxVolley.Builder httprequest = new RxVolley.Builder();
        httprequest.params(httpParams);
        // Any method string containing lowercase "get" selects GET; everything else, including
        // "GET", is sent as POST.
        if (HTTPMETHOD.contains("get")) {
            httprequest.httpMethod(RxVolley.Method.GET);
        } else {
            httprequest.httpMethod(RxVolley.Method.POST);
        }
        // The parameters travel in the URL; here httpParams carries only the token header.
        httprequest.contentType(RxVolley.CONTENT_TYPE_FORM);
        okHttpRequest(listener, requestUrl, httprequest, httpParams);
    }

    public static void loadString(Map<String, String> params, Map<String, File> fileParams, String httpUrl, final RequestListener listener) {
        String requestUrl = getOkRequestUrl(httpUrl);
        HttpParams httpParams = getokHeaders(requestUrl);
        if (params != null && !params.isEmpty()) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                // Text fields go in as form parameters next to the token header.
                httpParams.put(key, params.get(key));
            }
        }
        if (fileParams != null && !fileParams.isEmpty()) {
            Set<String> keys = fileParams.keySet();
            for (String key : keys) {
                File f = fileParams.get(key);
                // Null files are skipped rather than sent.
                if (f == null) {
                    continue;
                }
                httpParams.put(key, f);
            }
        }
        RxVolley.Builder httprequest = new RxVolley.Builder();
        httprequest.params(httpParams);
        httprequest.httpMethod(RxVolley.Method.POST);
        httprequest.contentType(RxVolley.CONTENT_TYPE_FORM);
        okHttpRequest(listener, requestUrl, httprequest, httpParams);
    }

    private static void okHttpRequest(final RequestListener listener, final String requestUrl, RxVolley.Builder httprequest, final HttpParams httpParams) {
        // Start time for the elapsed milliseconds written to each log line.
        final long reqestTime = System.currentTimeMillis();
        httprequest.shouldCache(false);      //不缓存
        httprequest.url(requestUrl).callback(new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                // Does nothing of its own; replies are handled in the headers-and-bytes callback
                // below.
                super.onSuccess(t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // On failure the listener gets only the message text, not errorNo.
                long responseTime = (System.currentTimeMillis() - reqestTime);
                super.onFailure(errorNo, strMsg);
                Log.e("shejiao", "请求时间：" + responseTime + "\n" + requestUrl + "\n" + "请求头：\n" + getHttpHeaders() + reqJsonStr() + "\n错误码" + errorNo + "\n" + strMsg);
                if (listener != null) {
                    listener.onError(strMsg);
                }
            }

            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                super.onSuccess(headers, t);
                long responseTime = (System.currentTimeMillis() - reqestTime);
                // Decoded with the platform default charset, which is UTF-8 on Android.
                String result = new String(t);
                Log.e("shejiao", "请求时间：" + responseTime + "\n" + requestUrl + "\n" + "请求头：\n" + getHttpHeaders() + reqJsonStr() + "响应结果：\n" + result);
                try {
                    // An empty body or an HTML page, such as a server error page, is an error.
                    if (!TextUtils.isEmpty(result) && !result.contains("<html")) {
                        if (listener != null) {
                            // The listener runs before the logout check, so its handler runs even
                            // on a session-expired response; a fault in it doesn't skip the check.
                            try {
                                listener.onSuccess(result);
                            } catch (Exception e) {
                                Log.e("shejiao", requestUrl, e);
                            }
                        }
                        // Every accepted reply is parsed again as BaseResponse only to check for
                        // the logout code; an exception here is caught and logged below.
                        BaseResponse response = GsonUtils.object(result, BaseResponse.class);
                        if (response.getCode() == AppNetCode.OKOUT) {
                            // Clears the stored token and three other keys, so later requests go
                            // out without the token header.
                            SPUtils.getInstance().remove("integral");
                            SPUtils.getInstance().remove("token");
                            SPUtils.getInstance().remove("yinsi");
                            SPUtils.getInstance().remove("chatToken");
                            ActivityUtils.finishAllActivities();
                            Intent intenst = new Intent(YiYuanApp.mContext, LoginActivity.class);
                            // NEW_TASK lets LoginActivity start even though every activity was
                            // just finished.
                            intenst.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            ActivityUtils.startActivity(intenst);
                        }

                    } else if (listener != null) {
                        listener.onError(result);
                    }
                } catch (Exception e) {
                    // Catches failures in parsing or logging out so they don't propagate into
                    // RxVolley.
                    Log.e("shejiao", requestUrl, e);
                }
            }

            // Lists headers one per line as key:value for the log, leaving out Accept-Encoding.
            private String getHttpHeaders() {
                StringBuilder httpheadrs = new StringBuilder();
                List<HttpParamsEntry> heads = httpParams.getHeaders();
                for (int i = 0; i < heads.size(); i++) {
                    HttpParamsEntry headentry = heads.get(i);
                    if (!headentry.k.contains("Accept-Encoding")) {
                        // 令牌不写入日志
                        String value = headentry.k.contains("patientToken") ? "***" : headentry.v;
                        httpheadrs.append(headentry.k + ":" + value);
                        httpheadrs.append("\n");
                    }

                }
                return httpheadrs.toString();
            }

            private String reqJsonStr() {
                // Only the JSON-body variant sets JSON params, so query and form requests log no
                // parameters here.
                String params = httpParams.getJsonParams();
                if (!TextUtils.isEmpty(params)) {
                    return "请求参数：\n" + params + "\n";
                } else {
                    return "";
                }
            }
        }).doTask();
    }


    /**
     * Returns the URL unchanged; every loadString passes its URL through here first.
     */
    private static String getOkRequestUrl(String httpUrl) {
        return httpUrl;

    }


}
