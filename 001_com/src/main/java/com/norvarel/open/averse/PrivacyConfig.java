package com.norvarel.open.averse;

/**
 * The app's privacy policy settings, given to {@link PrivacyManager#init}.
 */
public interface PrivacyConfig {

    boolean isDataTrackerEnable();

    String getPrivacyUrl();

    boolean isPrivacyEnable();

    boolean isTeenagerEnable();
}
