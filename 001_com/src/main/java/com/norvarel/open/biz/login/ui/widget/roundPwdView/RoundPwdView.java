/*
 * An EditText that paints its own boxes: onDraw never calls super, so the field's own text is
 * never drawn. The constructor limits input to four digits, clears the background and hides the
 * cursor. Each text change reaches the listener through onTextChanged, and each finger-up is
 * passed to the outer click listener before normal EditText handling runs.
 */
package com.norvarel.open.biz.login.ui.widget.roundPwdView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.norvarel.open.biz.login.ui.R;

/**
 * Picture-captcha input drawn as a row of rounded boxes, one character each (a dot each while the
 * characters are hidden). The box waiting for the next character is outlined in the accent colour.
 */
public class RoundPwdView extends EditText {

    public interface OnPasswordChangedListener {
        void onPasswordChanged(String password);

        /** Every box is filled. */
        void onPasswordComplete(String password);
    }

    /**
     * Also the input filter's maximum length, so the text never exceeds the box count and
     * completion fires at exactly this length.
     */
    private static final int BOXES = 4;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint charPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final float density;
    private boolean passwordVisible;
    private View.OnClickListener outerClickListener;
    private OnPasswordChangedListener onPasswordChangedListener;

    public RoundPwdView(Context context) {
        this(context, null);
    }

    public RoundPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setBackgroundColor(Color.TRANSPARENT);
        setCursorVisible(false);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(BOXES)});
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(density);
        charPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setPasswordVisibility(boolean visible) {
        passwordVisible = visible;
        invalidate();
    }

    /** Told of every tap on the boxes. */
    public void setOuterClickListener(View.OnClickListener outerClickListener) {
        this.outerClickListener = outerClickListener;
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener onPasswordChangedListener) {
        this.onPasswordChangedListener = onPasswordChangedListener;
    }

    public void clear() {
        setText("");
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The listener hears every change, clear() included. A four-character entry gives both
        // calls, onPasswordChanged first.
        if (onPasswordChangedListener != null) {
            String password = text.toString();
            onPasswordChangedListener.onPasswordChanged(password);
            if (password.length() == BOXES) {
                onPasswordChangedListener.onPasswordComplete(password);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger-up of each gesture counts as a tap. Super still runs, so the usual focus
        // and editing behaviour continues.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && outerClickListener != null) {
            outerClickListener.onClick(this);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = 8 * density;
        float radius = 4 * density;
        // Box width is the inner width minus three gaps, split four ways. At 340 px wide with no
        // padding and density 2, the gap is 16 px, so each box is (340 - 48) / 4 = 73 px.
        float size = (getWidth() - getPaddingLeft() - getPaddingRight() - gap * (BOXES - 1)) / BOXES;
        charPaint.setTextSize(getTextSize());
        charPaint.setColor(getCurrentTextColor());
        // Ascent is negative, so subtracting the mean of descent and ascent lowers the baseline
        // from the middle by half the glyph height, which centres the glyphs vertically.
        float baseline = getHeight() / 2f - (charPaint.descent() + charPaint.ascent()) / 2;
        String password = getText().toString();
        for (int i = 0; i < BOXES; i++) {
            float left = getPaddingLeft() + i * (size + gap);
            box.set(left, getPaddingTop(), left + size, getHeight() - getPaddingBottom());
            // The stroke is one dp wide, so insetting by half of it keeps the outline inside the
            // box bounds.
            box.inset(density / 2, density / 2);
            // The box at index password.length() is the next one to fill and is highlighted only
            // while focused. With all four filled, no index matches, so no box is highlighted.
            boxPaint.setColor(getResources().getColor(i == password.length() && isFocused()
                    ? R.color.green_main_35AF5D : R.color.gray_999999));
            canvas.drawRoundRect(box, radius, radius, boxPaint);
            if (i < password.length()) {
                canvas.drawText(passwordVisible ? password.substring(i, i + 1) : "\u25CF", box.centerX(), baseline, charPaint);
            }
        }
    }
}
