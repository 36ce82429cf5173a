/*
 * A RecyclerView that limits its measured height to the gc_min_height and gc_max_height
 * attributes, both optional and read once from XML in initialize. onMeasure rewrites the height
 * spec before RecyclerView measures with it.
 */
package com.quaveza.gcenter.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.quaveza.gcenter.sdk.R;

public class GCRecyclerView extends RecyclerView {
    private int mMaxHeight;
    private int mMinHeight;

    /**
     * When built from code, no attributes are read, so both bounds stay 0 and measuring is left
     * entirely to RecyclerView.
     */
    public GCRecyclerView(Context context) {
        super(context);
    }

    public GCRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public GCRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.GCRecyclerView);
        mMaxHeight = array.getLayoutDimension(R.styleable.GCRecyclerView_gc_max_height, mMaxHeight);
        // getLayoutDimension can return the negative values for match_parent and wrap_content. The
        // later checks treat any value of 0 or less as "no bound".
        mMinHeight = array.getLayoutDimension(R.styleable.GCRecyclerView_gc_min_height, mMaxHeight);
        // Keeps the minimum from exceeding a set maximum.
        if (mMaxHeight > 0 && mMinHeight > mMaxHeight) mMinHeight = mMaxHeight;
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        // For example, with min 100 and a parent offering 60, the spec becomes EXACTLY 100. With
        // max 300, any larger offer becomes AT_MOST 300, and so does a smaller one like 200, so
        // the view may grow past it.
        if (mMinHeight > 0 && heightSize < mMinHeight) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(mMinHeight, View.MeasureSpec.EXACTLY);
        } else if (mMaxHeight > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(mMaxHeight, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

}
