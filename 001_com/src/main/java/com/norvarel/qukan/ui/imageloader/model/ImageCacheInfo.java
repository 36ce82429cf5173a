package com.norvarel.qukan.ui.imageloader.model;

import android.os.SystemClock;

/**
 * What a request hands to the load statistics: the time it was made.
 */
public class ImageCacheInfo {

    public final long startTime = SystemClock.elapsedRealtime();
}
