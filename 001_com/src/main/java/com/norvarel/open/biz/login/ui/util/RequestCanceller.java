package com.norvarel.open.biz.login.ui.util;

import com.norvarel.framework.http.napi.RequestHandle;

/**
 * Cancels a login request in flight by the token of its HTTP request.
 */
public class RequestCanceller {

    public static class CancelToken {
        public RequestHandle handle;
    }

    public void cancel(CancelToken token) {
        token.handle.cancel();
    }
}
