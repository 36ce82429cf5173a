/*
 * Supplies the framework, through IAllsparkProvider, with app ids, debug and channel information,
 * A/B-test settings and config settings, mostly by delegating to GCBuildConfigManager.
 * Switch-related values come from the SwitchManager singleton, and the attribution callback hands
 * the deep link to GCAttributionManager. Three getters substitute a fixed default when the build
 * config value is null or empty.
 */
package com.quaveza.gcenter.sdk.provider;

import android.text.TextUtils;
import android.util.Log;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.core.utils.AppUtils;
import com.norvarel.framework.core.utils.ChannelUtils;
import com.norvarel.open.qbase.IAllsparkProvider;
import com.quaveza.gcenter.sdk.SwitchManager;
import com.quaveza.gcenter.sdk.single.GCAttributionManager;
import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;

import java.util.ArrayList;

@QkServiceDeclare(api = IAllsparkProvider.class, singleton = true)
public class AllsparkProvider implements IAllsparkProvider {

    @Override
    public String getNativeId() {
        return GCBuildConfigManager.getNativeId();
    }

    @Override
    public String getVersionAdminId() {
        // Returns the version app id, the same value that WebCacheProvider reports from
        // getPlatformId.
        return GCBuildConfigManager.getVersionAppId();
    }

    @Override
    public String getAntiSpyId() {
        return GCBuildConfigManager.getAntiSpyId();
    }

    public String getAppNameId() {
        return GCBuildConfigManager.getAppNameId();
    }

    @Override
    public boolean isDebugMode() {
        return App.isDebug();
    }

    @Override
    public String getFlavor() {
        return ChannelUtils.getChannel(App.get());
    }

    public String getVersionName() {
        return AppUtils.getVersionName();
    }

    public String getVersionCode() {
        // Turns the numeric version code into its decimal string, e.g. 105 becomes "105".
        return String.valueOf(AppUtils.getVersionCode());
    }

    @Override
    public String getGlobalConfigFlagAppId() {
        // TextUtils.isEmpty is true for both null and empty, so either case returns "1".
        String appId = GCBuildConfigManager.getGlobalConfigFlagAppId();
        if (TextUtils.isEmpty(appId)) {
            return "1";
        }
        return appId;
    }

    @Override
    public String getAbTestMaiDianTopic() {
        // Falls back to abtest_log when the build config topic is null or empty.
        String topic = GCBuildConfigManager.getAbtestMaidianTopicid();
        if (TextUtils.isEmpty(topic)) {
            return "abtest_log";
        }
        return topic;
    }

    /**
     * AB 配置通知
     */
    @Override
    public com.norvarel.open.qbase.abswitch.SwitchConfigCallback getIAppGConfigCallback() {
        return SwitchManager.getInstance().getConfigCallback();
    }

    /**
     * key:只是作为参数名称传递使用
     * value：有效的配置 key
     */
    @Override
    public ArrayList<NameValueUtils.NameValuePair> getGlobalConfigFlagNamePair() {
        ArrayList<NameValueUtils.NameValuePair> pairs = new ArrayList<>();
        // Builds a single pair whose value is the name string that SwitchManager returns.
        pairs.add(new NameValueUtils.NameValuePair("name", SwitchManager.getInstance().getNames()));
        return pairs;
    }

    /**
     * 登陆ID
     */
    @Override
    public String getAppAccountID() {
        return GCBuildConfigManager.getAppAccountId();
    }

    /**
     * AB 测试 appId，默认1
     */
    @Override
    public String getAbTestAppId() {
        // Uses the same "1" default as getGlobalConfigFlagAppId whenever the build config id is
        // null or empty.
        String appId = GCBuildConfigManager.getAbtestAppId();
        if (TextUtils.isEmpty(appId)) {
            return "1";
        }
        return appId;
    }

    /**
     * 归因回调
     *
     * @param deepLink
     */
    @Override
    public void attributionCallback(String deepLink) {
        // Logs the link at error level under a fixed tag, then passes it to GCAttributionManager.
        Log.e("GCenterSdkLog-nlx", "link:" +deepLink);
        GCAttributionManager.updateDeepLink(deepLink);
    }
}
