package com.norvarel.open.qbase.abswitch;

import com.norvarel.open.qbase.abswitch.model.FeaturesItemModel;

/**
 * The app's remote feature switches, looked up through the service registry.
 */
public interface FeatureSwitchService {

    /**
     * The feature named {@code key}; null when the config has none of that name (or is not loaded).
     */
    FeaturesItemModel getFeature(String key);
}
