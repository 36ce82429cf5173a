package com.norvarel.open.biz.login.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.norvarel.open.biz.login.ui.R;

/**
 * Text field with an "x" at its right end while it has focus and text; tapping the "x" empties it.
 * Focus changes reach {@link OnClearListener} without taking the view's own focus listener.
 */
public class ClearEditText extends EditText {

    public interface OnClearListener {
        /** The field was emptied with the "x"; {@code content} is the text it held. */
        void onClear(String content);

        void onFocusChange(boolean focused);
    }

    private final Drawable clearIcon;
    private OnClearListener onClearListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = ContextCompat.getDrawable(context, R.mipmap.close);
        int size = Math.round(getTextSize() * 1.2f);
        clearIcon.setBounds(0, 0, size, size);
    }

    public void setOnClearListener(OnClearListener onClearListener) {
        this.onClearListener = onClearListener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        showClearIcon(focused && length() > 0);
        if (onClearListener != null) {
            onClearListener.onFocusChange(focused);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // TextView's constructor sets the text before clearIcon is assigned.
        if (clearIcon != null) {
            showClearIcon(isFocused() && text.length() > 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            String content = getText().toString();
            setText("");
            if (onClearListener != null) {
                onClearListener.onClear(content);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void showClearIcon(boolean show) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
    }
}
