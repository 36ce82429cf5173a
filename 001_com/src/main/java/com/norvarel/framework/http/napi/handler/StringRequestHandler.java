package com.norvarel.framework.http.napi.handler;

import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.HttpRequestHandler;
import com.norvarel.framework.http.napi.HttpResponse;

/**
 * A handler whose success value is the response body as text.
 */
public abstract class StringRequestHandler extends HttpRequestHandler.DefaultHttpRequestHandler<String> {

    @Override
    public String dispatchResponse(HttpRequest request, HttpResponse response) {
        return ResponseParser.parseToString(response);
    }
}
