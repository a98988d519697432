// Stand-in for OkGo 2.x com.lzy.okgo.model.HttpHeaders: an ordered set of HTTP headers.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public HttpHeaders() {
    }

    public HttpHeaders(String key, String value) {
        headersMap.put(key, value);
    }
}
