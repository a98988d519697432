// Stand-in for OkGo 2.x com.lzy.okgo.callback.AbsCallback: the callback a request reports to.
// convertSuccess runs on OkHttp's thread; the others run on the main thread, except onBefore,
// which runs on the calling thread before the request starts.
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {
    public void onBefore(BaseRequest request) {
    }

    /** Turns the successful response into the result handed to onSuccess. */
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** call is null when the request could not be built; response is null on an IO failure. */
    public void onError(Call call, Response response, Exception e) {
    }

    public void onAfter(T t, Exception e) {
    }
}
