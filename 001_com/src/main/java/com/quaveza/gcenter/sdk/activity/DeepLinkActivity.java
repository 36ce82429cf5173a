/*
 * Trampoline activity that receives a deep-link intent and forwards its URI to SplashActivity as
 * the "schemaUri" extra when it is the task root, then always finishes itself.
 */
package com.quaveza.gcenter.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.quaveza.gcenter.sdk.base.GCenterBaseActivity;

public class DeepLinkActivity extends GCenterBaseActivity {



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays null when the intent carries no data; the splash is then still started, with a
        // null extra.
        String linkSource = null;
        if (getIntent() != null && getIntent().getData() != null) {
            linkSource = getIntent().getData().toString();
        }
        try {
            // A task root without FLAG_ACTIVITY_BROUGHT_TO_FRONT means no earlier screen of this
            // app is in the task, so only the splash is started and the URI travels inside it.
            if (isTaskRoot() && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0) {
                //是根Activity
                startSplashActivity(this, linkSource);
            } else {
                if (isTaskRoot()) {
                    //是根Activity, 带Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT启动的，补发一个启动页
                    startSplashActivity(this, linkSource);
                }
                // In this branch the link is also passed to goActivityByUri whenever it is
                // non-empty.
                if (!TextUtils.isEmpty(linkSource)) {
                    goActivityByUri(this, linkSource);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // finish in finally runs even when starting an activity throws, so this screen never
            // stays open.
            finish();
        }
    }

    /**
     * 启动启动页
     * @param context
     * @param linkSource
     */
    private static void startSplashActivity(Context context, String linkSource) {
        // Failures to start the splash are swallowed here, so onCreate still reaches finish.
        try {
            Intent intent = new Intent();
            intent.setClass(context, SplashActivity.class);
            intent.putExtra("schemaUri", linkSource);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 空实现
     */
    private static void goActivityByUri(Context context, String uri) {
    }
}
