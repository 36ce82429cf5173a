package com.norvarel.open.qbase.abswitch.model;

import com.google.gson.JsonObject;

/**
 * One feature switch: its name, whether it is on ({@code enable} 1) and its settings.
 */
public class FeaturesItemModel {

    public String name;

    public int enable;

    private JsonObject config;

    public JsonObject getConfig() {
        return config;
    }
}
