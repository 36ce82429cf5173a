package com.norvarel.framework.http.napi;

/**
 * The answer to a request: its Content-Type and body bytes.
 */
public class HttpResponse {

    private final String contentType;

    private final byte[] body;

    HttpResponse(String contentType, byte[] body) {
        this.contentType = contentType;
        this.body = body;
    }

    public String getContentType() {
        return contentType;
    }

    public byte[] getBody() {
        return body;
    }
}
