package com.norvarel.open.qbase.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.core.utils.AppUtils;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.HttpManager;
import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.HttpRequestHandler;
import com.norvarel.framework.http.napi.HttpResponse;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.framework.http.napi.handler.ResponseParser;
import com.norvarel.framework.ui.dialog.CommonDialog;
import com.norvarel.open.qbase.IAllsparkProvider;

import java.io.IOException;

/**
 * Asks the upgrade server for a release of this app (the host app's version-admin id) newer than
 * the installed version, and offers a found one in a dialog whose button opens its download page.
 */
public class UpgradeManager {

    static final String CHECK_URL = "https://upgrade.example/check";

    private static final UpgradeManager INSTANCE = new UpgradeManager();

    /**
     * One manager serves every activity.
     */
    public static UpgradeManager getInstance(Activity activity) {
        return INSTANCE;
    }

    /**
     * The listener hears onFinished exactly once: when there is no newer release, the server
     * cannot be reached or answers badly, or the release dialog has been closed. The two flags
     * (the only caller passes false, false) name nothing this check does.
     */
    public void checkUpgrade(final Activity activity, boolean flag1, boolean flag2, final UpgradeListener listener) {
        String appId = ServiceManager.getService(IAllsparkProvider.class).getVersionAdminId();
        HttpManager.getInstance().request(Method.Get, CHECK_URL, null,
                NameValueUtils.init().append("app_id", appId).append("version_code", String.valueOf(AppUtils.getVersionCode())).build(),
                new HttpRequestHandler.DefaultHttpRequestHandler<Release>() {
                    @Override
                    public Release dispatchResponse(HttpRequest request, HttpResponse response) throws Throwable {
                        Answer answer = JSONUtils.fromJson(ResponseParser.parseToString(response), Answer.class);
                        if (answer == null || answer.code != 0) {
                            throw new IOException("bad upgrade answer");
                        }
                        return answer.data;
                    }

                    @Override
                    public void onSuccess(HttpRequest request, int statusCode, Release release) {
                        if (release == null) {
                            listener.onFinished();
                            return;
                        }
                        offer(activity, release, listener);
                    }

                    @Override
                    public void onFailed(HttpRequest request, String response, Throwable e) {
                        listener.onFinished();
                    }
                });
    }

    private static void offer(final Activity activity, final Release release, final UpgradeListener listener) {
        CommonDialog dialog = new CommonDialog(activity)
                .setMessage("发现新版本 " + release.versionName + "\n" + release.description)
                .setPositiveButton("立即更新", (d, which) -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(release.url))));
        dialog.setOnDismissListener(d -> listener.onFinished());
        dialog.show();
    }

    private static class Answer {
        int code;
        Release data;
    }

    private static class Release {
        @SerializedName("version_name")
        String versionName;
        String url;
        String description;
    }
}
