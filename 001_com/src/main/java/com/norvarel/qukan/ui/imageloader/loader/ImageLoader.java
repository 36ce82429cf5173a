package com.norvarel.qukan.ui.imageloader.loader;

import android.content.Context;

import com.norvarel.qukan.ui.imageloader.model.ImageRequest;

/**
 * A loader that carries out image requests.
 */
public interface ImageLoader {

    void load(ImageRequest request);

    /** Pauses the loads started under this context. */
    void pause(Context context);

    void resume(Context context);
}
