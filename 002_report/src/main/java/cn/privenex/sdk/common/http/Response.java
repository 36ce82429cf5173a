package cn.privenex.sdk.common.http;

/**
 * The answer to a {@link Call}: status code and body text.
 */
public class Response {
    private final int code;
    private final String body;

    public Response(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public String body() {
        return body;
    }
}
