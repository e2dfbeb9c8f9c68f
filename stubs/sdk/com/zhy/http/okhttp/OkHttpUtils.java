/**
 * Replacement for okhttputils (not served by a registry), on okhttp3: GET requests with the
 * params as query, answered on the main thread. initClient keeps the first client it is given.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpUtils {
    private static OkHttpUtils _inst;
    private OkHttpClient _client;

    public static OkHttpUtils getInstance() {
        if (_inst == null) {
            _inst = new OkHttpUtils();
        }
        return _inst;
    }

    public static OkHttpUtils initClient(OkHttpClient client) {
        if (getInstance()._client == null) {
            _inst._client = client;
        }
        return _inst;
    }

    public OkHttpClient getOkHttpClient() {
        if (_client == null) {
            _client = new OkHttpClient();
        }
        return _client;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static class GetBuilder {
        private String _url;
        private final Map<String, String> _params = new LinkedHashMap<>();

        public GetBuilder url(String url) {
            _url = url;
            return this;
        }

        public GetBuilder addParams(String key, String val) {
            _params.put(key, val);
            return this;
        }

        public RequestCall build() {
            HttpUrl.Builder builder = HttpUrl.get(_url).newBuilder();
            for (Map.Entry<String, String> e : _params.entrySet()) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
            return new RequestCall(new Request.Builder().url(builder.build()).build());
        }
    }

    public static class RequestCall {
        private final Request _request;

        RequestCall(Request request) {
            _request = request;
        }

        public void execute(final StringCallback callback) {
            final Handler handler = new Handler(Looper.getMainLooper());
            getInstance().getOkHttpClient().newCall(_request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // The callback always gets 0 as its id. The okhttputils library passes the id
                    // set through the builder's id(), which is 0 when unset. The library also
                    // calls onBefore and onAfter around the request, and this StringCallback has
                    // neither.
                    handler.post(() -> callback.onError(call, e, 0));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (ResponseBody body = response.body()) {
                        String s = body.string();
                        if (!response.isSuccessful()) {
                            throw new IOException("request failed, code is : " + response.code());
                        }
                        handler.post(() -> callback.onResponse(s, 0));
                    } catch (IOException e) {
                        handler.post(() -> callback.onError(call, e, 0));
                    }
                }
            });
        }
    }
}
