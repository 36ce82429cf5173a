/*
 * Gson target for four short-keyed ids (aid, cid, pid, sid) that can report whether any of them is
 * set and can export them under their long field names.
 */
package com.quaveza.gcenter.sdk.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class GCWlxModel {

    /**
     * True when at least one id is non-empty. For example, only sid set to "7" gives true, while
     * all four null or empty gives false.
     */
    public boolean valid() {
        return !TextUtils.isEmpty(wlx_app_id) || !TextUtils.isEmpty(wlx_category_id)
                || !TextUtils.isEmpty(wlx_product_id) || !TextUtils.isEmpty(wlx_source_id);
    }

    /**
     * Always puts all four keys, so an id that is absent appears in the map with a null value.
     */
    public Map<String, String> toMap() {
        Map<String, String> m = new HashMap<>();
        m.put("wlx_app_id", wlx_app_id);
        m.put("wlx_category_id", wlx_category_id);
        m.put("wlx_product_id", wlx_product_id);
        m.put("wlx_source_id", wlx_source_id);
        return m;
    }

    @SerializedName("aid")
    public String wlx_app_id;

    @SerializedName("cid")
    public String wlx_category_id;

    @SerializedName("pid")
    public String wlx_product_id;

    @SerializedName("sid")
    public String wlx_source_id;

}
