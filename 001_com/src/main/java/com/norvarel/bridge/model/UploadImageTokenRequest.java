/*
 * An API request for the upload token. parseResponse delegates to parseToken, which maps the JSON
 * body onto UploadImageTokenModel through JSONUtils.
 */
package com.norvarel.bridge.model;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.request.ApiRequest;

public class UploadImageTokenRequest implements ApiRequest {
    @Override
    public String getUrl() {
        return "https://storage.example/sts/token";
    }

    @Override
    public Object parseResponse(String str) {
        return parseToken(str);
    }

    /**
     * Gives callers the typed model directly instead of the Object from parseResponse.
     */
    public UploadImageTokenModel parseToken(String str) {
        return JSONUtils.fromJson(str, UploadImageTokenModel.class);
    }
}
