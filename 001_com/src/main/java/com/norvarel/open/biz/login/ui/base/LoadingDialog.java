/*
 * Builds a plain Dialog in code, with a spinner and the message side by side, and shows it from
 * one static call. The constructor is private, so show is the only way to get one. Dismissing it
 * is left to the caller.
 */
package com.norvarel.open.biz.login.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a message, shown while the login waits for another app.
 */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context) {
        super(context);
    }

    /** Shows the dialog at once, as ProgressDialog.show does. */
    public static LoadingDialog show(Context context, CharSequence title, CharSequence message,
                                     boolean indeterminate, boolean cancelable) {
        LoadingDialog dialog = new LoadingDialog(context);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp scaled by screen density; at a density of 2.0 that is 32 px.
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        ProgressBar progress = new ProgressBar(context);
        content.addView(progress);
        TextView text = new TextView(context);
        text.setText(message);
        // Left padding only, to separate the text from the spinner.
        text.setPadding(padding, 0, 0, 0);
        content.addView(text);
        dialog.setContentView(content);
        dialog.setTitle(title);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
