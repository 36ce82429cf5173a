package com.quaveza.gcenter.sdk.interfaces;

import android.view.ViewGroup;

/**
 * A view that offers a container for an ad.
 */
public interface IAdContainer {

    ViewGroup getContainer();
}
