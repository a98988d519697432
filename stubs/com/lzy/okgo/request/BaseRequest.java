// Stand-in for OkGo 2.x com.lzy.okgo.request.BaseRequest: collects headers and params, runs the
// call on OkHttp and reports to the callback on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {
    protected final String url;
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    protected BaseRequest(String url) {
        this.url = url;
    }

    /** A null value is left out: neither a header nor a form field can carry one. */
    public R headers(String key, String value) {
        if (value != null) headers.put(key, value);
        return (R) this;
    }

    public R params(String key, String value) {
        if (value != null) params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    /** Builds the request for url and params; headers are added by execute. */
    protected abstract Request.Builder newBuilder();

    public <T> void execute(final AbsCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        callback.onBefore(this);
        Call call;
        try {
            Request.Builder builder = newBuilder();
            // Only OkGo's common headers are merged here; OkGo's own BaseRequest also adds OkGo's
            // common params to every request.
            for (Map.Entry<String, String> h : OkGo.getInstance().getCommonHeaders().headersMap.entrySet()) {
                builder.header(h.getKey(), h.getValue());
            }
            for (Map.Entry<String, String> h : headers.entrySet()) builder.header(h.getKey(), h.getValue());
            call = OkGo.getInstance().getOkHttpClient().newCall(builder.build());
        } catch (final RuntimeException e) { // a malformed url or header
            main.post(() -> fail(callback, null, null, e));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(() -> fail(callback, call, null, e));
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    // Every status from 400 up fails here, while OkGo 2.x fails only 404 and 500
                    // and up, so there a 401 or 403 body still reaches convertSuccess.
                    if (response.code() >= 400) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    final T t = callback.convertSuccess(response);
                    main.post(() -> {
                        callback.onSuccess(t, call, response);
                        callback.onAfter(t, null);
                    });
                } catch (final Exception e) {
                    main.post(() -> fail(callback, call, response, e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void fail(AbsCallback<T> callback, Call call, Response response, Exception e) {
        callback.onError(call, response, e);
        callback.onAfter(null, e);
    }
}
