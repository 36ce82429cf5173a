package cn.privenex.sdk.common.http;

import java.io.IOException;

/**
 * The outcome of a {@link Call}: {@link #onResponse} for any HTTP status, {@link #onFailure} only
 * when no answer came (an I/O error).
 */
public interface Callback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response) throws IOException;
}
