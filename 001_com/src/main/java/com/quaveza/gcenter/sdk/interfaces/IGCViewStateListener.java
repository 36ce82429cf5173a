package com.quaveza.gcenter.sdk.interfaces;

import android.view.View;

/**
 * Shown and hidden states of an SDK overlay view.
 */
public interface IGCViewStateListener {

    void show(View view, String msg);

    void hide(View view, String msg);
}
