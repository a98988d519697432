// Stand-in for OkGo 2.x com.lzy.okgo.request.GetRequest: params go into the query string.
package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder newBuilder() {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) throw new IllegalArgumentException("unexpected url: " + url);
        HttpUrl.Builder query = parsed.newBuilder();
        for (Map.Entry<String, String> p : params.entrySet()) query.addQueryParameter(p.getKey(), p.getValue());
        return new Request.Builder().url(query.build()).get();
    }
}
