package com.norvarel.framework.http.napi;

import com.norvarel.framework.core.utils.NameValueUtils.NameValuePair;

import java.util.List;
import java.util.Map;

/**
 * One request as given to {@link HttpManager}; handed back to every callback of its handler.
 */
public class HttpRequest {

    final Method method;

    final String url;

    final Map<String, String> headers;

    final List<NameValuePair> params;

    HttpRequest(Method method, String url, Map<String, String> headers, List<NameValuePair> params) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.params = params;
    }

    @Override
    public String toString() {
        return method + " " + url;
    }
}
