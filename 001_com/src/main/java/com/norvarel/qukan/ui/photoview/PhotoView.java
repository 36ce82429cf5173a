package com.norvarel.qukan.ui.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.norvarel.qukan.ui.imageloader.ImageLoader;
import com.norvarel.qukan.ui.imageloader.listener.ImageLoadListener;
import com.norvarel.qukan.ui.imageloader.model.ImageRequest;

/**
 * An ImageView that fits its image in the view, zooms it (pinch, double tap; 1x to 3x) and pans it
 * while zoomed. While zoomed or pinched it keeps the touch from the parent (the pager).
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 3f;

    /** Zoom and pan on top of the fitted image, in view coordinates. */
    private final Matrix zoom = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private ImageLoadListener imageLoadListener;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomBy(getScale() > 1f ? 0f : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                zoom.postTranslate(-distanceX, -distanceY);
                updateMatrix();
                return true;
            }
        });
    }

    public PhotoView setImageLoadListener(ImageLoadListener listener) {
        imageLoadListener = listener;
        return this;
    }

    /** Loads url through the image loader and tells the listener how it went. */
    public void setImage(String url) {
        ImageLoader.with(getContext()).load(url).callback(new ImageRequest.Callback() {
            @Override
            public void onSuccess() {
                if (imageLoadListener != null) {
                    imageLoadListener.onLoadSuccess();
                }
            }

            @Override
            public void onError(String msg) {
                if (imageLoadListener != null) {
                    imageLoadListener.onLoadFail(msg);
                }
            }
        }).into(this);
    }

    /** The zoom, 1 when the image just fits. */
    private float getScale() {
        float[] values = new float[9];
        zoom.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1f || event.getPointerCount() > 1);
        }
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor may set a drawable before the fields exist.
        if (zoom != null) {
            zoom.reset();
            updateMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    /** Scales by factor around (x, y), kept within 1x..3x. */
    private void zoomBy(float factor, float x, float y) {
        float scale = getScale();
        float to = Math.max(1f, Math.min(MAX_SCALE, scale * factor)) / scale;
        zoom.postScale(to, to, x, y);
        updateMatrix();
    }

    /** Fits the image, applies the zoom, then moves it so that it fills or centres on each axis. */
    private void updateMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Matrix matrix = new Matrix();
        matrix.setRectToRect(image, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.postConcat(zoom);
        matrix.mapRect(image);
        float dx = shift(image.left, image.right, getWidth());
        float dy = shift(image.top, image.bottom, getHeight());
        zoom.postTranslate(dx, dy);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    private static float shift(float start, float end, int size) {
        if (end - start <= size) {
            return (size - end - start) / 2;
        }
        return start > 0 ? -start : end < size ? size - end : 0;
    }
}
