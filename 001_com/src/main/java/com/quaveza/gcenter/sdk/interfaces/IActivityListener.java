/*
 * Callbacks the host activity passes on from its matching lifecycle methods, with the arguments
 * Android gave it. Every method returns nothing, so an implementation cannot report back whether
 * it consumed an event such as a back press.
 */
package com.quaveza.gcenter.sdk.interfaces;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The game activity's lifecycle, forwarded by the host activity through GCenterSDK.
 */
public interface IActivityListener {

    void onPause();

    void onStart();

    void onResume();

    void onRestart();

    void onBackPressed();

    void onNewIntent(Intent intent);

    void onStop();

    void onDestroy();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Bundle outState);

    void onConfigurationChanged(Configuration newConfig);
}
