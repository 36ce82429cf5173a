/*
 * Implements IActivityListener with empty bodies for every callback, so a subclass overrides only
 * the lifecycle events it needs and inherits no-ops for the rest.
 */
package com.quaveza.gcenter.sdk.impl;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.quaveza.gcenter.sdk.interfaces.IActivityListener;

/**
 * Ignores every lifecycle event; override the ones wanted.
 */
public class ActivityListenerAdapter implements IActivityListener {

    @Override
    public void onPause() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Permission outcomes are dropped here, so a subclass that asks for permissions must override
     * this to see them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Writes nothing to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
