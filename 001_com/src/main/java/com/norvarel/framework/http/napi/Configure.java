package com.norvarel.framework.http.napi;

/**
 * Per-request options of {@link HttpManager}.
 */
public interface Configure {

    boolean needSign();

    /**
     * The default options: requests ask to be signed.
     */
    class CommonConfigure implements Configure {

        @Override
        public boolean needSign() {
            return true;
        }
    }
}
