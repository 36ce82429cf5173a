/*
 * Loads images into Android views through Glide, starting from an ImageRequest that names the
 * source, the target view and the shape and placeholder options. load() sets plain resource ids
 * directly on the view. Every other request goes through buildRequest, which gets a RequestManager
 * bound to the request's fragment or context, adds the source, layers transformations,
 * placeholders and a transition, and attaches a listener before the builder is pointed at an
 * ImageView or at a background target. The listener takes per-URL records from LoadStatCache,
 * which registerCacheKey seeds before each load, and passes them to LoadReporter, sometimes tagged
 * with the activity and fragment chain that holds the view. pause and resume switch the
 * RequestManager tied to a context.
 */
package com.norvarel.qukan.ui.imageloader.glide;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.ActivityUtils;
import com.norvarel.framework.http.napi.HttpManager;
import com.norvarel.qukan.ui.imageloader.model.ImageCacheInfo;
import com.norvarel.qukan.ui.imageloader.model.ImageRequest;
import com.norvarel.qukan.ui.imageloader.model.ImageResourceUtils;
import com.norvarel.qukan.ui.imageloader.model.LoadStat;
import com.norvarel.qukan.ui.imageloader.loader.ImageLoader;
import com.norvarel.qukan.ui.imageloader.loader.glide.stat.cache.LoadStatCache;
import com.norvarel.qukan.ui.imageloader.loader.glide.transform.BorderTransformation;
import com.norvarel.qukan.ui.imageloader.loader.glide.transform.ColorOverlayTransformation;
import com.norvarel.qukan.ui.imageloader.loader.report.LoadReporter;
import com.norvarel.qukan.ui.round.RoundCornersTransformation;

import java.util.Collection;
import java.util.Map;

/**
 * Keeps no per-request instance state: each call works only from its ImageRequest argument and
 * static helpers, so one instance can serve many loads.
 */
public class GlideImageLoader implements ImageLoader {
    public static boolean enabled = false;

    @Override
    public void load(ImageRequest request) {
        try {
            // A non-gif request with a resource id skips Glide entirely, so no placeholder,
            // radius, transformation, listener or report applies to it.
            if (request.getResId() != 0 && !request.isGif()) {
                // Any exception here, such as a missing resource or a null target view, is printed
                // and control falls through to the Glide path, which then loads the URL if one is
                // set, or else this same resId.
                final Drawable bgDrawable = request.getContext().getResources().getDrawable(request.getResId());
                if (request.getTargetView() instanceof ImageView) {
                    ((ImageView) request.getTargetView()).setImageDrawable(bgDrawable);
                } else {
                    request.getTargetView().setBackgroundDrawable(bgDrawable);
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // request type: 3 = gif, 0 = bitmap, 2 = drawable
        RequestBuilder builder;
        // Gif takes priority over bitmap when both flags are set; type 1, a file request, is never
        // chosen by this method.
        if (request.isGif()) {
            builder = buildRequest(request, 3);
        } else if (request.isBitmap()) {
            builder = buildRequest(request, 0);
        } else {
            builder = buildRequest(request, 2);
        }
        // A null builder means no usable RequestManager was found, for example because the
        // request's activity is no longer alive, so nothing is loaded.
        if (builder == null) {
            return;
        }

        // set target
        final View view = request.getTargetView();
        // The target is checked only after the request is built; without a view the built request
        // is never started.
        if (view == null) {
            return;
        }
        if (view instanceof ImageView) {
            // Glide's ImageView target measures the view and displays the result itself.
            builder.into(((ImageView) request.getTargetView()));
        } else {
            // Non-ImageView targets get the result, a bitmap wrapped as a Drawable, as their background.
            builder.into(new SimpleTarget() {
                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    // Bitmap results come from the type-0 builder; GifDrawable and other drawable
                    // results pass through the cast unchanged.
                    applyDrawable(resource instanceof Bitmap ? new BitmapDrawable(view.getResources(), (Bitmap) resource) : (Drawable) resource, transition);
                }

                // The transition argument is ignored, so background targets never show the
                // cross-fade chosen in buildRequest.
                public void applyDrawable(Drawable resource, Transition transition) {
                    view.setBackgroundDrawable(resource);
                }
            });
        }
    }

    /**
     * Pauses the requests of the manager Glide ties to this context; a finished activity yields no
     * manager and the call does nothing.
     */
    @Override
    public void pause(Context context) {
        final RequestManager manager = getManager(context);
        if (manager == null) {
            return;
        }

        // Each call acts only when isPaused() is in the opposite state, so repeated pause or resume calls
        // do nothing.
        if (!manager.isPaused()) {
            manager.pauseRequests();
        }
    }

    /**
     * Restarts only the manager that pause stopped when given a context for the same activity,
     * since Glide.with returns one manager per activity.
     */
    @Override
    public void resume(Context context) {
        final RequestManager manager = getManager(context);
        if (manager == null) {
            return;
        }

        if (manager.isPaused()) {
            manager.resumeRequests();
        }
    }

    //================================================= private

    private RequestBuilder buildRequest(ImageRequest request, int type) {
        // In Glide 4 each transform call on RequestOptions replaces the transformation set before
        // it, so when radius, a custom transformation, circle and border are all set, the later
        // step wins: the border, or the corner transformation when a corner type is present.
        RequestBuilder builder = getRequestBuilder(request, type);
        if (builder == null) {
            return null;
        }

        RequestOptions options = new RequestOptions();
        View targetView = request.getTargetView();
        ViewGroup.LayoutParams layoutParams = null;
        if (targetView != null) {
            layoutParams = targetView.getLayoutParams();
        }
        // Placeholders are set here only when the target has layout params. If either side is
        // WRAP_CONTENT, they are set only when ImageResourceUtils rejects the placeholder id.
        // With no target or no params, none are set at this point.
        if (targetView != null && layoutParams != null) {
            if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT || layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                if (!ImageResourceUtils.isValidResource(targetView.getContext(), request.getPlaceholderRes())) {
                    options = applyPlaceholders(options, request);
                }
            } else {
                // Fixed-size or MATCH_PARENT targets always get placeholders here.
                options = applyPlaceholders(options, request);
            }
        }

        // Example: radius 12 on a CENTER_CROP ImageView first crops the image to the view's size
        // and then rounds it by 12 pixels, so the rounding lands on the visible edges and not on
        // an area that the view would crop away.
        if (request.getRadius() > 0) {
            if (request.getTargetView() instanceof ImageView) {
                ImageView iv = (ImageView) request.getTargetView();
                if (iv.getScaleType() == ImageView.ScaleType.CENTER ||
                        iv.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
                    // Array order keeps the scale-type step (CenterCrop for CENTER/CENTER_CROP, FitCenter for
                    // FIT_CENTER/CENTER_INSIDE) ahead of the radius step RoundedCorners. Other scale types get
                    // RoundedCorners alone.
                    options = options.transform(new Transformation[] { new CenterCrop(), new RoundedCorners(request.getRadius()) });
                } else if (iv.getScaleType() == ImageView.ScaleType.FIT_CENTER ||
                        iv.getScaleType() == ImageView.ScaleType.CENTER_INSIDE) {
                    options = options.transform(new Transformation[] { new FitCenter(), new RoundedCorners(request.getRadius()) });
                } else {
                    options = options.transform(new RoundedCorners(request.getRadius()));
                }
            } else {
                // Targets that are not ImageViews have no scale type, so rounding is applied to
                // the image at whatever size Glide decoded it.
                options = options.transform(new RoundedCorners(request.getRadius()));
            }
        }

        // A caller-supplied transformation replaces the radius rounding set just above.
        if (request.getTransformation() != null) {
            options = options.transform(request.getTransformation());
        }

        if (request.isCircle()) {
            // Border width 0 gives a plain CircleCrop; any other width, negative included, uses
            // ColorOverlayTransformation with the border color.
            if (request.getBorderWidth() == 0) {
                options = options.transform(new CircleCrop());
            } else {
                options = options.transform(new ColorOverlayTransformation(request.getBorderColor(), request.getBorderWidth()));
            }
        }

        // Override happens only when both sides are positive; a request of 200x0 keeps the size
        // Glide takes from the target.
        if (request.getWidth() > 0 && request.getHeight() > 0) {
            options = options.override(request.getWidth(), request.getHeight());
        }

        if (request.hasBorder()) {
            // The border arguments are the fixed values 10 and 10, whatever width or color the
            // request carries.
            options = options.transform(new BorderTransformation(10, 10));
        }

        TransitionOptions transitionOptions;
        // Cross-fade depends on the cacheAll flag; every other request shows its result without a
        // transition.
        if (request.isCacheAll()) {
            transitionOptions = DrawableTransitionOptions.withCrossFade();
        } else {
            transitionOptions = new DrawableTransitionOptions().dontTransition();
        }
        // Stored before the listener exists, so the listener's later LoadStatCache lookup for the
        // same URL can find this request's record.
        registerCacheKey(request);

        RequestListener glideRequestListener = createRequestListener(request);

        RoundCornersTransformation.CornerType cornerType = request.getCornerType();
        // Without a corner type the options are used as built; with one, the branch below replaces
        // the placeholder, error and transformation.
        if (cornerType == null) {
            return builder
                    .apply(options)
                    .transition(transitionOptions)
                    .listener(glideRequestListener);
        } else {
            // The corner radius defaults to 10: a request radius of 0 gives 10, and a radius of 16
            // stays 16.
            int radius = 10;
            if (request.getRadius() > 0) {
                radius = request.getRadius();
            }
            RoundCornersTransformation transformation = new RoundCornersTransformation(
                    radius, 0, request.getCornerType());
            int placeHolderRes = request.getPlaceholderRes();
            int errorRes = request.getErrorRes();
            RequestOptions cornerOptions = options;
            // These calls overwrite any placeholder and error set by applyPlaceholders. An id that
            // ImageResourceUtils accepts is drawn as a rounded fill by createCornerDrawable; any
            // other id goes to Glide as a drawable resource.
            if (ImageResourceUtils.isValidResource(App.get(), placeHolderRes)) {
                cornerOptions = cornerOptions.placeholder(createCornerDrawable(placeHolderRes, radius, cornerType));
            } else {
                cornerOptions = cornerOptions.placeholder(placeHolderRes);
            }
            if (ImageResourceUtils.isValidResource(App.get(), errorRes)) {
                cornerOptions = cornerOptions.error(createCornerDrawable(errorRes, radius, cornerType));
            } else {
                cornerOptions = cornerOptions.error(errorRes);
            }
            // The scale-type split matches the radius branch above. Scale types not listed, and
            // targets that are no ImageView, call dontAnimate() before the corner transformation is added.
            final ImageView.ScaleType scaleType = request.getTargetView() instanceof ImageView ? ((ImageView) request.getTargetView()).getScaleType() : null;
            if (scaleType == ImageView.ScaleType.CENTER ||
                    scaleType == ImageView.ScaleType.CENTER_CROP) {
                cornerOptions =  cornerOptions.transform(new Transformation[] { new CenterCrop(), transformation });
            } else if (scaleType == ImageView.ScaleType.FIT_CENTER ||
                    scaleType == ImageView.ScaleType.CENTER_INSIDE) {
                cornerOptions =  cornerOptions.transform(new Transformation[] { new FitCenter(), transformation });
            } else {
                cornerOptions = cornerOptions.dontAnimate().transform(transformation);
            }
            // The placeholder and error ids are also loaded as separate requests, each with the
            // same corner transformation, in the context the main request was built with.
            Context context = request.getContext() != null ? request.getContext() : request.getFragment().getContext();
            return builder
                    .apply(cornerOptions)
                    .transition(transitionOptions)
                    .thumbnail(loadResourceDrawable(context, transformation, placeHolderRes, radius))
                    .error(loadResourceDrawable(context, transformation, errorRes, radius))
                    .listener(glideRequestListener);

        }
    }

    /**
     * Builds a separate drawable request for a resource id through Glide.with(context), with
     * animation off and the corner transformation, used as the main request's thumbnail and its
     * error fallback.
     */
    private RequestBuilder<Drawable> loadResourceDrawable(Context context, RoundCornersTransformation transformation,
                                          @DrawableRes int resourceId, int radius) {
        return Glide.with(context).asDrawable()
                .load(resourceId)
                .apply(new RequestOptions().dontAnimate().transform(transformation));
    }

    /**
     * Returns a solid fill in the color that resId names, rounded only on the corners cornerType
     * selects; any corner type not listed leaves all four radii at 0.
     */
    private Drawable createCornerDrawable(int resId, int radiusWidth, RoundCornersTransformation.CornerType cornerType) {
        final GradientDrawable drawable = new GradientDrawable();
        // Reads resId as a color through the application context; callers reach here only after
        // ImageResourceUtils accepted the id.
        drawable.setColor(ContextCompat.getColor(App.get(), resId));
        int leftTopRadius = 0, topRightRadius = 0, bottomLeftRadius = 0, bottomRightRadius = 0;
        // Example: LEFT with radius 8 gives the radii {8,8,0,0,0,0,8,8}, which rounds the top-left
        // and bottom-left corners only.
        if (cornerType == RoundCornersTransformation.CornerType.ALL) {
            leftTopRadius = radiusWidth;
            topRightRadius = radiusWidth;
            bottomLeftRadius = radiusWidth;
            bottomRightRadius = radiusWidth;
        } else if (cornerType == RoundCornersTransformation.CornerType.LEFT) {
            leftTopRadius = radiusWidth;
            bottomLeftRadius = radiusWidth;
        } else if (cornerType == RoundCornersTransformation.CornerType.RIGHT) {
            topRightRadius = radiusWidth;
            bottomRightRadius = radiusWidth;
        } else if (cornerType == RoundCornersTransformation.CornerType.TOP_LEFT) {
            leftTopRadius = radiusWidth;
        } else if (cornerType == RoundCornersTransformation.CornerType.BOTTOM_LEFT) {
            bottomLeftRadius = radiusWidth;
        } else if (cornerType == RoundCornersTransformation.CornerType.TOP_RIGHT) {
            topRightRadius = radiusWidth;
        } else if (cornerType == RoundCornersTransformation.CornerType.BOTTOM_RIGHT) {
            bottomRightRadius = radiusWidth;
        }
        //左上，右上，右下，左下
        drawable.setCornerRadii(new float[] { leftTopRadius, leftTopRadius,
                topRightRadius, topRightRadius, bottomRightRadius,
                bottomRightRadius, bottomLeftRadius, bottomLeftRadius });
        return drawable;
    }

    /**
     * Rounded and circular requests need placeholder and error drawables shaped like the final
     * image, so both are built as drawables; plain requests pass the ids straight to Glide.
     */
    private RequestOptions applyPlaceholders(RequestOptions requestOptions, ImageRequest request) {
        if (request.isCircle() || request.getRadius() > 0) {
            final Resources resources = request.getContext().getResources();
            return requestOptions.placeholder(createPlaceholderDrawable(resources, request.getPlaceholderRes(), request))
                    .error(createPlaceholderDrawable(resources, request.getErrorRes(), request));
        } else {
            return requestOptions.placeholder(request.getPlaceholderRes())
                    .error(request.getErrorRes());
        }
    }

    private Drawable createPlaceholderDrawable(Resources res, int resId, ImageRequest request) {
        // An accepted id is used as a fill color in a GradientDrawable; any other id is decoded as
        // a bitmap and rounded, or made circular.
        if (ImageResourceUtils.isValidResource(request.getContext(), resId)) {
            final GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(res.getColor(resId));
            int radius = 0;
            if (request.getRadius() > 0) {
                radius = request.getRadius();
            } else if (request.isCircle()) {
                // A circle with no radius uses half the shorter requested side: 120x80 gives 40.
                // With no requested size this is 0, so the fill stays square.
                radius = Math.min(request.getWidth(), request.getHeight()) / 2;
            }
            drawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            return drawable;
        } else {
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(res, decodeSampledBitmap(res, resId));
            if (request.getRadius() > 0) {
                drawable.setCornerRadius(request.getRadius());
            }
            if (request.isCircle()) {
                drawable.setCircular(true);
            }
            return drawable;
        }
    }

    private Bitmap decodeSampledBitmap(Resources res, int resId) {
        // First decode with inJustDecodeBounds=true
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel and has no alpha channel, so transparent parts of the
        // resource are not kept in the placeholder.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        // Fixed inSampleSize
        options.inSampleSize = 2;

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // inSampleSize 2 halves each side: a 400x300 resource decodes to 200x150, a quarter of the
        // pixels.
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * The first source present is loaded, in this order: URL, resource id, existing file, Uri. A
     * request with both a URL and a resource id therefore loads the URL. URLs pass through
     * HttpManager.redirect first.
     */
    private RequestBuilder getRequestBuilder(ImageRequest request, int type) {
        RequestManager manager = getRequestManager(request);
        if (manager == null) {
            return null;
        }
        RequestBuilder builder;
        if (type == 2) {
            builder = manager.asDrawable();
        } else if (type == 1) {
            builder = manager.asFile();
        } else if (type == 0) {
            builder = manager.asBitmap();
        } else if (type == 3) {
            builder = manager.asGif();
        } else {
            // Unknown type codes fall back to a drawable request, the same as type 2.
            builder = manager.asDrawable();
        }

        if (!TextUtils.isEmpty(request.getUrl())) {
            return builder.load(HttpManager.redirect(request.getUrl()));
        }

        if (request.getResId() != 0) {
            return builder.load(request.getResId());
        }

        if (request.getFile() != null && request.getFile().exists()) {
            return builder.load(request.getFile());
        }

        if (request.getUri() != null) {
            return builder.load(request.getUri());
        }

        return builder.load("");
    }

    private RequestManager getRequestManager(ImageRequest request) {
        // A fragment-scoped manager follows that fragment's lifecycle. It is used only while the
        // fragment's activity is alive; otherwise the request's context is tried.
        if (request.getFragment() != null) {
            final Fragment fragment = request.getFragment();
            if(ActivityUtils.isActivityAlive(fragment.getActivity())) {
                return Glide.with(fragment);
            }
        }

        if (request.getContext() != null) {
            return getManager(request.getContext());
        }

        return null;
    }

    /**
     * Returns null for a finished activity, because Glide.with rejects a destroyed activity with
     * an exception.
     */
    private RequestManager getManager(Context context) {
        if (context != null) {
            // By operator precedence this reads as (neither FragmentActivity nor Activity) or
            // alive, so contexts that are not activities go straight through.
            if (!(context instanceof FragmentActivity) && !(context instanceof Activity)
                    || ActivityUtils.isActivityAlive((Activity) context)) {
                // An Activity is itself a ContextWrapper, so its base context is checked too. Only
                // one level is unwrapped: a theme wrapper around a destroyed activity returns
                // null.
                if (context instanceof ContextWrapper) {
                    Context baseContext = ((ContextWrapper) context).getBaseContext();
                    if (baseContext instanceof Activity && !ActivityUtils.isActivityAlive((Activity) baseContext)) {
                        return null;
                    }
                }
                return Glide.with(context);
            }
            return null;
        }
        return null;
    }

    /**
     * Only requests that have both a URL and cache info get an entry. Without one, the listener
     * reports a fallback record on failure and nothing on success.
     */
    private void registerCacheKey(ImageRequest request) {
        //cache for the record.
        String realUrl = request.getUrl();
        ImageCacheInfo cacheInfo = request.getCacheInfo();
        if (cacheInfo != null && !TextUtils.isEmpty(realUrl)) {
            LoadStatCache.put(realUrl, cacheInfo);
        }
    }

    /**
     * The URL is captured once when the request is built and keys every LoadStatCache call below.
     * Both callbacks return false, so Glide still delivers the result or the error drawable to the
     * target.
     */
    private RequestListener createRequestListener(ImageRequest request) {
        final String realUrl = request.getUrl();
        return new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                e.printStackTrace();
                if (request.getCallback() != null) {
                    request.getCallback().onError(e.getMessage());
                }
                if (!TextUtils.isEmpty(realUrl)) {
                    LoadStatCache.touch(realUrl);
                }
                LoadStat loadStat = LoadStatCache.get(realUrl);
                if (loadStat == null) {
                    loadStat = new LoadStat().setUrl(realUrl).setDuration(0L).setCode("0");
                }
                loadStat.setCacheFlag("0");
                loadStat.setError(e.getMessage());
                // The entry is removed before reporting, so a later load of the same URL starts a
                // new record; the local reference still holds the data.
                LoadStatCache.remove(realUrl);
                if (LoadReporter.enabled) {
                    // The fragment path is filled in only when reportLoadStat finds a view and
                    // activity; the report goes out either way.
                    reportLoadStat(target, loadStat);
                }
                LoadReporter.report(loadStat.toReport(11));
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                if (resource instanceof GifDrawable) {
                    GifDrawable drawable = (GifDrawable) resource;
                    // The loop count is applied only when it is positive and the result is a
                    // GifDrawable.
                    if (request.getLoopCount() > 0) {
                        drawable.setLoopCount(request.getLoopCount());
                    }
                }
                if (request.getCallback() != null) {
                    request.getCallback().onSuccess();
                }
                if (!TextUtils.isEmpty(realUrl)) {
                    LoadStatCache.touch(realUrl);
                }

                // bitmap configs.
                LoadStat loadStat = LoadStatCache.get(realUrl);
                if (loadStat != null) {
                    // Bitmaps report their pixel size and BitmapDrawables their minimum size;
                    // other drawables, such as GifDrawable, keep whatever size the record already
                    // had.
                    if (resource instanceof Bitmap) {
                        final Bitmap bitmap = (Bitmap) resource;
                        if (bitmap != null) {
                            loadStat.setWidth(bitmap.getWidth()).setHeight(bitmap.getHeight());
                        }
                    } else if (resource instanceof BitmapDrawable) {
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                        loadStat.setWidth(bitmapDrawable.getMinimumWidth())
                                .setHeight(bitmapDrawable.getMinimumHeight());
                    }
                    loadStat.setCacheFlag("1");
                    if (LoadReporter.enabled) {
                        reportLoadStat(target, loadStat);
                    }
                    LoadReporter.report(loadStat.toReport(11));
                }
                LoadStatCache.remove(realUrl);
                return false;
            }
        };
    }

    /**
     * Builds a dotted path, outermost first, by prepending each fragment's simple name while
     * climbing parent fragments and then the activity's. A view in ListFragment inside
     * HomeFragment in MainActivity gives MainActivity.HomeFragment.ListFragment.
     */
    private void reportLoadStat(Target target, LoadStat loadStat) {
        if (target == null || loadStat == null) {
            return;
        }

        // Only ViewTargets carry a view, so background loads made through the SimpleTarget in
        // load() never get a path.
        if (!(target instanceof ViewTarget)) {
            return;
        }
        final View view = ((ViewTarget) target).getView();
        if (view == null) {
            return;
        }

        final Activity activity = findActivity(view);
        if (!(activity instanceof FragmentActivity)) {
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();
        Fragment fg = findFragmentForView(view, (FragmentActivity) activity);
        while (fg != null) {
            stringBuilder.insert(0, fg.getClass().getSimpleName());
            stringBuilder.insert(0, ".");
            Fragment parentFg = fg.getParentFragment();
            // getParentFragment returns null at the top level, which ends the loop; the self-check
            // also stops on a fragment that returns itself as parent.
            if (parentFg != fg) {
                fg = parentFg;
            } else {
                fg = null;
            }
        }
        stringBuilder.insert(0, activity.getClass().getSimpleName());
        loadStat.setFragmentPath(stringBuilder.toString());
    }

    /**
     * Tries the view's own context first, then climbs the parent views until one yields an
     * activity; it returns null once the root is reached.
     */
    private Activity findActivity(View v) {
        if (v == null) {
            return null;
        }
        Activity activity = unwrapActivity(v.getContext());
        if (activity == null) {
            ViewParent parent = v.getParent();
            if (parent instanceof View) {
                activity = findActivity((View) parent);
            }
        }
        return activity;
    }

    /**
     * Follows ContextWrapper base contexts down to an Activity; a chain that ends without one,
     * such as the application context, gives null.
     */
    private Activity unwrapActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return (context instanceof ContextWrapper) ? unwrapActivity(((ContextWrapper) context).getBaseContext()) : null;
    }

    /**
     * Maps the root view of every fragment, nested ones included, and then walks up from the view
     * toward android.R.id.content. The content view itself is never looked up, so a fragment whose
     * root is the content view is not matched.
     */
    @Nullable
    private Fragment findFragmentForView(View view, FragmentActivity activity) {
        if (view == null || activity == null) {
            return null;
        }
        // The map is rebuilt on every call, so each lookup costs one pass over all fragments of
        // the activity.
        ArrayMap<View, Fragment> fragMap = new ArrayMap<View, Fragment>();
        fragMap.clear();
        collectFragments(activity.getSupportFragmentManager().getFragments(), fragMap);
        View contentView = activity.findViewById(android.R.id.content);
        Fragment fragment = null;
        // Walk up from the view; the first fragment root met is the innermost owner.
        while (!view.equals(contentView)) {
            fragment = fragMap.get(view);
            if (fragment != null) {
                break;
            }
            // A view whose parent is not a View, such as a detached view or a window root, ends
            // the walk with no fragment.
            if (view.getParent() instanceof View) {
                view = (View) view.getParent();
            } else {
                break;
            }
        }
        fragMap.clear();
        return fragment;
    }

    /**
     * Depth-first: each fragment with a view is added, then the fragments of its child manager. A
     * fragment without a view is skipped along with all of its children.
     */
    private static void collectFragments(@Nullable Collection<Fragment> fragmentList, Map<View, Fragment> viewToFragmentMap) {
        if (fragmentList == null) {
            return;
        }
        for (Fragment fragment : fragmentList) {
            if (fragment != null && fragment.getView() != null) {
                viewToFragmentMap.put(fragment.getView(), fragment);
                collectFragments(fragment.getChildFragmentManager().getFragments(), viewToFragmentMap);
            }
        }
    }
}
