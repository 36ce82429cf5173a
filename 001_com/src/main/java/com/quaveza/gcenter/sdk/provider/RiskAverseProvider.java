package com.quaveza.gcenter.sdk.provider;

import com.norvarel.open.averse.PrivacyConfig;
import com.quaveza.gcenter.sdk.SwitchManager;
import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;

/**
 * The SDK's privacy settings: the privacy page from the build config, the privacy dialog behind
 * the open_privacy_protect switch (on until the remote config says otherwise), teenager dialog and
 * event tracking on.
 */
public class RiskAverseProvider implements PrivacyConfig {

    @Override
    public boolean isDataTrackerEnable() {
        return true;
    }

    @Override
    public String getPrivacyUrl() {
        return GCBuildConfigManager.getProtocolPrivacyUrl();
    }

    @Override
    public boolean isPrivacyEnable() {
        return SwitchManager.getInstance().featureEnable("open_privacy_protect", true);
    }

    @Override
    public boolean isTeenagerEnable() {
        return true;
    }
}
