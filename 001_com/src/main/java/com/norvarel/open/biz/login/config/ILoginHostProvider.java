package com.norvarel.open.biz.login.config;

/**
 * Service api: where the passport server is.
 */
public interface ILoginHostProvider {

    /**
     * Base URL of the passport server, with its trailing slash.
     */
    String getHost();
}
