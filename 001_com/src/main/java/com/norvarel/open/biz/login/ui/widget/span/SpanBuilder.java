/*
 * Wraps one SpannableStringBuilder and remembers where the last piece starts. Call
 * setForegroundColor after append and before the next append; it then colours exactly that piece.
 */
package com.norvarel.open.biz.login.ui.widget.span;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/** Builds styled text piece by piece; a style applies to the piece appended last. */
public final class SpanBuilder {

    private final SpannableStringBuilder text = new SpannableStringBuilder();
    private int lastStart;

    public static SpanBuilder create() {
        return new SpanBuilder();
    }

    public SpanBuilder append(String part) {
        lastStart = text.length();
        text.append(part);
        return this;
    }

    public SpanBuilder setForegroundColor(int color) {
        // Before any append, lastStart and length are both 0, so the span covers nothing.
        text.setSpan(new ForegroundColorSpan(color), lastStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence build() {
        return text;
    }
}
