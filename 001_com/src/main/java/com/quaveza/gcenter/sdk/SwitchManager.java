/*
 * Holds a process-wide feature-switch lookup keyed by prefixed names. featureEnable and
 * featureConfig check a locally supplied SwitchModel first, and fall back to FeatureSwitchService
 * only when the key or config entry is absent locally. The prefix comes from init, or is filled in
 * lazily by featureConfig and getNames, and is prepended to keys unless addPrefix is false. Either
 * setSwitchModel or a successful remote config callback marks the shared static ReadyUtil, so code
 * waiting on getReady proceeds once either source has arrived.
 */
package com.quaveza.gcenter.sdk;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.open.qbase.abswitch.FeatureSwitchService;
import com.norvarel.open.qbase.abswitch.SwitchConfigCallback;
import com.norvarel.open.qbase.abswitch.model.AppConfigModel;
import com.norvarel.open.qbase.abswitch.model.FeaturesItemModel;
import com.quaveza.gcenter.sdk.model.SwitchModel;
import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;
import com.quaveza.gcenter.sdk.utils.ReadyUtil;

import java.util.ArrayList;
import java.util.List;

public class SwitchManager {


    /**
     * Volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private static volatile SwitchManager sManager;
    /**
     * Static so getReady can be reached without an instance; both readiness paths set a null value
     * and then call callReady.
     */
    private static ReadyUtil<Void> sReady = new ReadyUtil<>();

    /**
     * Local overrides; while this is null, every lookup goes to FeatureSwitchService.
     */
    private SwitchModel switchModel = null;

    private String prefix = "";

    /**
     * Full switch names built by init; null means init has not run yet, which getNames uses to
     * trigger it.
     */
    private List<String> names = null;

    /**
     * Handed out by getConfigCallback; a success marks readiness just as setSwitchModel does,
     * while a failure leaves readiness unchanged.
     */
    private SwitchConfigCallback configCallback = new SwitchConfigCallback() {
        @Override
        public void onSuccess(AppConfigModel appConfigModel) {
            sReady.setValue(null);
            sReady.callReady();
        }

        @Override
        public void onFail() {

        }
    };


    private SwitchManager() {
    }

    public static SwitchManager getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from creating two instances.
        if (sManager == null) {
            synchronized (SwitchManager.class) {
                if (sManager == null) {
                    sManager = new SwitchManager();
                }
            }
        }
        return sManager;
    }

    public void init(String prefix) {
        // Replaces any earlier list, so calling init again with another prefix rebuilds every
        // name; e.g. prefix "shell_7_" gives "shell_7_hide_wx_pay".
        names = new ArrayList<>();
        this.prefix = prefix;
        names.add(this.prefix + "cold_start_report");
        names.add(this.prefix + "cold_start_version");
        names.add(this.prefix + "mid_qruntime_bridge_report");
        names.add(this.prefix + "open_privacy_protect");
        names.add(this.prefix + "hide_wx_pay");
        names.add(this.prefix + "hide_ali_pay");
        names.add(this.prefix + "hide_coin_pay");

        //这里需要配置所有的开关名称
    }

    public String getPrefix() {
        return prefix;
    }

    /**
     * @param key
     * @return false-关闭 true-开启
     */
    public boolean featureEnable(String key) {
        return featureEnable(key, false, true);
    }

    /**
     * @param key
     * @return false-关闭 true-开启
     */
    public boolean featureEnable(String key, boolean def) {
        return featureEnable(key, def, true);
    }

    /**
     * @param key
     * @return false-关闭 true-开启
     */
    public boolean featureEnable(String key, boolean def, boolean addPrefix) {
        // The prefix is used as stored; unlike featureConfig, an empty prefix is not filled in
        // here, so before any prefix is set the bare key is looked up.
        if (addPrefix) {
            key = prefix + key;
        }
        // A local entry wins even when the remote service holds a different value; only enable ==
        // 1 counts as on, so 0 or any other number gives false.
        if (switchModel != null && switchModel.features != null) {
            SwitchModel.Feature localFeature = switchModel.features.get(key);
            if (localFeature != null) {
                return localFeature.enable == 1;
            }
        }
        // def is returned only when neither the local model nor the service knows the key.
        FeaturesItemModel feature = ServiceManager.getService(FeatureSwitchService.class).getFeature(key);
        if (feature == null) {
            return def;
        }
        return feature.enable == 1;
    }


    public String featureConfig(String key, String configKey, String def) {
        return featureConfig(key, configKey, def, true);
    }

    /**
     * @param key
     * @return config
     */
    public String featureConfig(String key, String configKey, String def, boolean addPrefix) {
        // Fills an empty prefix with "shell_<nativeId>_" and keeps it, so later featureEnable
        // calls also use it.
        if (TextUtils.isEmpty(prefix)) {
            prefix = "shell_" + GCBuildConfigManager.getNativeId() + "_";
        }
        if (addPrefix) {
            key = prefix + key;
        }
        if (switchModel != null && switchModel.features != null) {
            SwitchModel.Feature localFeature = switchModel.features.get(key);
            // Falls through to the remote service when the local feature exists but has no config
            // or lacks configKey, not only when the feature is missing.
            if (localFeature != null && localFeature.config != null) {
                JsonElement element = localFeature.config.get(configKey);
                if (element != null) {
                    // getAsString turns a JSON primitive into text, e.g. the number 3 becomes "3".
                    return element.getAsString();
                }
            }
        }
        FeaturesItemModel feature = ServiceManager.getService(FeatureSwitchService.class).getFeature(key);

        if (feature != null && feature.getConfig() != null) {
            JsonElement element = feature.getConfig().get(configKey);
            if (element != null) {
                return element.getAsString();
            }
        }
        return def;
    }


    public String getNames() {
        // Runs init with the default prefix when no list exists yet, which also stores that
        // prefix.
        if (names == null) {
            init("shell_" + GCBuildConfigManager.getNativeId() + "_");
        }
        StringBuilder builder = new StringBuilder();
        // Joins the names with commas and no trailing separator, e.g. [a, b, c] gives "a,b,c".
        for (int i = 0; i < names.size(); i++) {
            builder.append(names.get(i));
            if (i < names.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }


    public void setSwitchModel(SwitchModel switchModel) {
        // Stored before readiness is marked, so anything run by callReady already sees the model.
        this.switchModel = switchModel;
        sReady.setValue(null);
        sReady.callReady();
    }

    public static ReadyUtil<Void> getReady() {
        return sReady;
    }

    public SwitchConfigCallback getConfigCallback() {
        return configCallback;
    }
}
