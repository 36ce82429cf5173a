package com.norvarel.open.biz.login.config;

/**
 * Service api: the login kit's configuration as the host app gives it.
 */
public interface ILoginKitProvider {

    String getAppId();

    String getAppSecret();

    String getWxAppid();

    String getQQAppId();

    String getCmccAppId();

    String getCmccAppKey();

    String getCuccAppId();

    String getCuccAppKey();

    String getResPackageName();
}
