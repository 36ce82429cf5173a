package com.norvarel.bridge.base.model;

/**
 * Argument models of the bridge's calls.
 */
public class ApiRequest {

    /**
     * What WebViewHelper.openWebView opens.
     */
    public static class WebViewOptions {
        public String url;
        public int mode;
        public boolean translucentStatusBarEnable;
    }
}
