/*
 * Holds one app id per share target, filled through the Builder.
 */
package com.norvarel.qu.open.share;

/**
 * The app ids the share targets are registered under; unset ones stay null.
 */
public class ShareAppidConfig {

    String wxAppid;
    String qqAppid;
    String sinaAppid;

    public static class Builder {

        /**
         * The builder fills one instance and build returns that same object, so setters called
         * after build still change it.
         */
        private final ShareAppidConfig config = new ShareAppidConfig();

        public Builder wxAppid(String appid) {
            config.wxAppid = appid;
            return this;
        }

        public Builder qqAppid(String appid) {
            config.qqAppid = appid;
            return this;
        }

        public Builder sinaAppid(String appid) {
            config.sinaAppid = appid;
            return this;
        }

        public ShareAppidConfig build() {
            return config;
        }
    }
}
