package com.norvarel.framework.http.request;

/**
 * An endpoint: where it is and how its answer is read.
 */
public interface ApiRequest {

    String getUrl();

    Object parseResponse(String body);
}
