/*
 * Forwards each PrivacyConfig query to a wrapped config, so subclasses answer with the settings of
 * whatever config they are built with.
 */
package com.norvarel.open.averse;

abstract class PrivacyConfigDelegate implements PrivacyConfig {

    /**
     * May be null; every getter then answers as if all features were off, returning false or a
     * null URL.
     */
    protected PrivacyConfig delegate;

    protected PrivacyConfigDelegate(PrivacyConfig delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean isDataTrackerEnable() {
        if(delegate == null)
            return false;
        return delegate.isDataTrackerEnable();
    }

    @Override
    public String getPrivacyUrl() {
        if(delegate == null)
            return null;
        return delegate.getPrivacyUrl();
    }

    @Override
    public boolean isPrivacyEnable() {
        if(delegate == null)
            return false;
        return delegate.isPrivacyEnable();
    }

    @Override
    public boolean isTeenagerEnable() {
        if(delegate == null)
            return false;
        return delegate.isTeenagerEnable();
    }
}
