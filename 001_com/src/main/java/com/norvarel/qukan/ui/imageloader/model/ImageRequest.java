/*
 * Holds the settings of one image load and exposes them to the loader through getters. The nested
 * Builder fills a fresh request through chained setters. into(ImageView) then sets the target,
 * stamps a new ImageCacheInfo for timing and hands the request to the loader given at
 * construction. A getter whose field was never set returns the Java default: 0, false or null.
 */
package com.norvarel.qukan.ui.imageloader.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.norvarel.qukan.ui.imageloader.loader.ImageLoader;
import com.norvarel.qukan.ui.round.RoundCornersTransformation;

import java.io.File;

/**
 * One image load: its source, its target view and how to shape the image. Made by {@link Builder}.
 */
public class ImageRequest {

    /** Told on the main thread how the load ended. */
    public interface Callback {

        void onSuccess();

        void onError(String msg);
    }

    private Context context;
    private Fragment fragment;
    private View targetView;
    private String url;
    private int resId;
    private File file;
    private Uri uri;
    private boolean gif;
    private boolean bitmap;
    private int placeholderRes;
    private int errorRes;
    private int radius;
    private boolean circle;
    private int borderWidth;
    private int borderColor;
    private boolean border;
    private int width;
    private int height;
    private boolean cacheAll;
    /**
     * Null unless setCornerType was called.
     */
    private RoundCornersTransformation.CornerType cornerType;
    private Transformation<Bitmap> transformation;
    /**
     * Created in into(), so its start time marks the moment the request is handed to the loader,
     * not the moment the Builder was made.
     */
    private ImageCacheInfo cacheInfo;
    private int loopCount;
    private Callback callback;

    public Context getContext() {
        return context;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public View getTargetView() {
        return targetView;
    }

    public String getUrl() {
        return url;
    }

    public int getResId() {
        return resId;
    }

    public File getFile() {
        return file;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isGif() {
        return gif;
    }

    public boolean isBitmap() {
        return bitmap;
    }

    public int getPlaceholderRes() {
        return placeholderRes;
    }

    public int getErrorRes() {
        return errorRes;
    }

    public int getRadius() {
        return radius;
    }

    public boolean isCircle() {
        return circle;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public boolean hasBorder() {
        return border;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isCacheAll() {
        return cacheAll;
    }

    public RoundCornersTransformation.CornerType getCornerType() {
        return cornerType;
    }

    public Transformation<Bitmap> getTransformation() {
        return transformation;
    }

    public ImageCacheInfo getCacheInfo() {
        return cacheInfo;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public Callback getCallback() {
        return callback;
    }

    /**
     * Builds a request; {@link #into(ImageView)} hands it to the loader.
     */
    public static class Builder {

        /**
         * Each setter writes straight into this one instance, and into() passes that same instance
         * on without copying it.
         */
        private final ImageRequest request = new ImageRequest();
        /**
         * Fixed at construction; every into() call on this Builder goes to it.
         */
        private final ImageLoader loader;

        public Builder(Context context, ImageLoader loader) {
            request.context = context;
            this.loader = loader;
        }

        /**
         * load and loadResource write separate fields, so calling both leaves both a URL and a
         * resource id on the request.
         */
        public Builder load(String url) {
            request.url = url;
            return this;
        }

        public Builder loadResource(int resId) {
            request.resId = resId;
            return this;
        }

        public Builder circleCrop() {
            request.circle = true;
            return this;
        }

        /** Rounds only these corners (radius from {@link #setRoundRadius(int)}, else 10 px). */
        public Builder setCornerType(RoundCornersTransformation.CornerType cornerType) {
            request.cornerType = cornerType;
            return this;
        }

        /**
         * Stored as given, in pixels; left at 0 when never called.
         */
        public Builder setRoundRadius(int px) {
            request.radius = px;
            return this;
        }

        public Builder callback(Callback callback) {
            request.callback = callback;
            return this;
        }

        /** Loads into view; the load is timed for the statistics. */
        public void into(ImageView view) {
            // targetView and cacheInfo are set before load() so the loader sees both.
            request.targetView = view;
            // The start time is taken here by ImageCacheInfo's SystemClock.elapsedRealtime field
            // initialiser.
            request.cacheInfo = new ImageCacheInfo();
            loader.load(request);
        }
    }
}
