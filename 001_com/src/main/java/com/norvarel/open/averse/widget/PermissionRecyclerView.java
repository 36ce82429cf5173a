/*
 * A RecyclerView whose height can be capped by a maxHeight XML attribute: when set, the list may
 * be shorter than the cap but is measured no taller.
 */
package com.norvarel.open.averse.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.norvarel.open.averse.R;

public class PermissionRecyclerView extends RecyclerView {

    /**
     * Zero until read from attributes; the one-argument constructor never reads them, so that form
     * is uncapped.
     */
    private int maxHeight;

    public PermissionRecyclerView(Context context) {
        super(context);
    }

    public PermissionRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public PermissionRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PermissionRecyclerView);
        // getLayoutDimension also accepts match_parent or wrap_content, returned as negative
        // values that onMeasure treats like no cap.
        maxHeight = typedArray.getLayoutDimension(R.styleable.PermissionRecyclerView_maxHeight, maxHeight);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Limit the height to maxHeight when one is set
        final int specHeight;
        if (maxHeight > 0) {
            // AT_MOST replaces the parent's spec: with maxHeight 300px, content needing 500px gets
            // 300px while content needing 120px can stay at 120px.
            specHeight = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        } else {
            specHeight = heightSpec;
        }
        super.onMeasure(widthSpec, specHeight);
    }

}
