package com.norvarel.open.biz.login.d;

/**
 * Service api: where the passport server is.
 */
public interface a_2 {

    /**
     * Base URL of the passport server, with its trailing slash.
     */
    String getHost();
}
