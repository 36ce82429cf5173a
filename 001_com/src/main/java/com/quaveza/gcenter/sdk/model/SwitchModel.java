/*
 * Gson target for a feature switch set: a map from key to Feature, each Feature holding a name, an
 * int enable flag and an unparsed JsonObject config.
 */
package com.quaveza.gcenter.sdk.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class SwitchModel  {

    /**
     * Starts as an empty HashMap, so a response without a features key yields an empty map rather
     * than null.
     */
    @SerializedName("features")
    public Map<String, Feature> features = new HashMap<>();

    @Override
    public String toString() {
        return "SwitchModel{" +
                "features=" + features +
                '}';
    }

    public class Feature {

        @SerializedName("name")
        public String name;

        @SerializedName("enable")
        public int enable;

        @SerializedName("config")
        public JsonObject config;

        @Override
        public String toString() {
            return "Feature{" +
                    "name='" + name + '\'' +
                    ", enable='" + enable + '\'' +
                    ", config=" + config +
                    '}';
        }
    }
}
