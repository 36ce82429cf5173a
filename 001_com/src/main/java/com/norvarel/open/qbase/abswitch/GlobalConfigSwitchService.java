/*
 * The constructor does all the loading. It builds the query, sends one GET, and the handler turns
 * the answer into a name-to-feature map. getFeature reads that map without locking. A failed load
 * leaves the map empty and only notifies the callback.
 */
package com.norvarel.open.qbase.abswitch;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.HttpManager;
import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.HttpRequestHandler;
import com.norvarel.framework.http.napi.HttpResponse;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.framework.http.napi.handler.ResponseParser;
import com.norvarel.open.qbase.IAllsparkProvider;
import com.norvarel.open.qbase.abswitch.model.AppConfigModel;
import com.norvarel.open.qbase.abswitch.model.FeaturesItemModel;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's FeatureSwitchService: the global config of the host app ({@link IAllsparkProvider}: app
 * id and the feature names asked for), loaded from the config server once, when the service is
 * first looked up. The host app's config callback hears the outcome; until the config has come
 * every feature reads unknown.
 */
@QkServiceDeclare(api = FeatureSwitchService.class, singleton = true)
public class GlobalConfigSwitchService implements FeatureSwitchService {

    static final String CONFIG_URL = "https://abconfig.example/config";

    /**
     * The map is replaced whole and never changed in place. It is volatile so that readers on
     * other threads see each new map once it is assigned.
     */
    private volatile Map<String, FeaturesItemModel> features = Collections.emptyMap();

    public GlobalConfigSwitchService() {
        final IAllsparkProvider app = ServiceManager.getService(IAllsparkProvider.class);
        // The host's IAllsparkProvider must already be registered. Its app id goes first, followed
        // by its feature-name pairs.
        List<NameValueUtils.NameValuePair> params = NameValueUtils.init().append("app_id", app.getGlobalConfigFlagAppId()).build();
        params.addAll(app.getGlobalConfigFlagNamePair());
        HttpManager.getInstance().request(Method.Get, CONFIG_URL, null, params, new HttpRequestHandler.DefaultHttpRequestHandler<AppConfigModel>() {
            @Override
            public AppConfigModel dispatchResponse(HttpRequest request, HttpResponse response) throws Throwable {
                // Any answer other than code 0 with a features list is rejected by throwing. A
                // config returned from here therefore always has a list.
                Answer answer = JSONUtils.fromJson(ResponseParser.parseToString(response), Answer.class);
                if (answer == null || answer.code != 0 || answer.data == null || answer.data.features == null) {
                    throw new IOException("no global config");
                }
                return answer.data;
            }

            @Override
            public void onSuccess(HttpRequest request, int statusCode, AppConfigModel config) {
                // The map is built locally and published with one assignment, so readers never see
                // it half filled. A repeated name keeps its later entry.
                Map<String, FeaturesItemModel> loaded = new HashMap<>();
                for (FeaturesItemModel feature : config.features) {
                    loaded.put(feature.name, feature);
                }
                features = loaded;
                // The callback runs after the map is in place, so it can already read features
                // through getFeature.
                app.getIAppGConfigCallback().onSuccess(config);
            }

            @Override
            public void onFailed(HttpRequest request, String response, Throwable e) {
                app.getIAppGConfigCallback().onFail();
            }
        });
    }

    @Override
    public FeaturesItemModel getFeature(String key) {
        return features.get(key);
    }

    /**
     * The server's JSON envelope: 0 as the success code, with the config under data.
     */
    private static class Answer {
        int code;
        AppConfigModel data;
    }
}
