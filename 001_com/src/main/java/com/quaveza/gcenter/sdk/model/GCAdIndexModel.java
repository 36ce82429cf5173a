/*
 * Gson target for an ad index entry: an A/B parameter, an int experiment flag, an index string and
 * a list that maps each int abValue to a slotId string.
 */
package com.quaveza.gcenter.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GCAdIndexModel {


    @SerializedName("abParam")
    public String abParam;


    @SerializedName("isExperiment")
    public int isExperiment;


    @SerializedName("index")
    public String index;

    @SerializedName("abValue2slotId")
    public ArrayList<SlotIdModel> abValue2slotId;


    public class SlotIdModel {

        @SerializedName("abValue")
        public int abValue;

        @SerializedName("slotId")
        public String slotId;
    }
}
