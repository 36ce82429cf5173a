package com.norvarel.open.qbase.abswitch.model;

import java.util.List;

/**
 * The app's global config as the config server gives it.
 */
public class AppConfigModel {

    public List<FeaturesItemModel> features;
}
