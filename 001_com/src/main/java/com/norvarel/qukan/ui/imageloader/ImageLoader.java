package com.norvarel.qukan.ui.imageloader;

import android.content.Context;

import com.norvarel.qukan.ui.imageloader.glide.GlideImageLoader;
import com.norvarel.qukan.ui.imageloader.model.ImageRequest;

/**
 * Entry point of image loading: {@code ImageLoader.with(context).load(url).into(imageView)}. Every
 * request goes to the one loader, a {@link GlideImageLoader}.
 */
public final class ImageLoader {

    private static final com.norvarel.qukan.ui.imageloader.loader.ImageLoader LOADER = new GlideImageLoader();

    public static ImageRequest.Builder with(Context context) {
        return new ImageRequest.Builder(context, LOADER);
    }
}
