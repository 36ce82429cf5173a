package com.norvarel.bridge.base.apimodel;

import android.app.Activity;

/**
 * The page a JS api handler serves.
 */
public interface HybridContext {

    Activity getActivity();
}
