package com.norvarel.qukan.ui.imageloader.listener;

/**
 * Told on the main thread how the image of a view loaded.
 */
public interface ImageLoadListener {

    void onLoadSuccess();

    void onLoadFail(String msg);
}
