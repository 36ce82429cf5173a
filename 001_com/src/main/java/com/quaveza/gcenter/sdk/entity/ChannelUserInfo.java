/*
 * Holds one channel login result: a guest flag, a channel token, a channel user id and an optional
 * map of extra string pairs. Callers fill a Builder and call build(), which copies the builder's
 * current values into a new instance.
 */
package com.quaveza.gcenter.sdk.entity;

import java.util.HashMap;

public class ChannelUserInfo {
    private boolean isGuest; // 是否游客
    private String channelToken;
    private String channelUID;
    private HashMap<String,String> ext; // 扩展数据

    public boolean isGuest() {
        return isGuest;
    }

    public String getChannelUID(){
        return channelUID;
    }

    public String getChannelToken() {
        return channelToken;
    }

    public HashMap<String,String> getExt(){
        return ext;
    }

    /**
     * The ext map is stored by reference, so edits made to that map after build() show through
     * getExt().
     */
    private ChannelUserInfo(Builder builder){
        this.isGuest = builder.isGuest;
        this.channelToken = builder.channelToken;
        this.channelUID = builder.channelUID;
        this.ext = builder.ext;
    }

    public static class Builder{
        String channelUID = "";
        String channelToken = "";
        boolean isGuest = false;
        /**
         * Stays null unless setExt is called, so getExt() may return null, while the two strings
         * default to empty.
         */
        HashMap<String, String> ext = null;

        public Builder setGuest(boolean guest) {
            isGuest = guest;
            return this;
        }

        public Builder setChannelUID(String channelUID) {
            this.channelUID = channelUID;
            return this;
        }

        public Builder setChannelToken(String channelToken) {
            this.channelToken = channelToken;
            return this;
        }

        public Builder setExt(HashMap<String, String> ext) {
            this.ext = ext;
            return this;
        }

        public ChannelUserInfo build() {
            return new ChannelUserInfo(this);
        }
    }
}
