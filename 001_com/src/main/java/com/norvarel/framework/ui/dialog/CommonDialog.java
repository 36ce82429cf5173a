/*
 * Shows a text and one full-width button in a dialog without a title, with its vertical layout
 * built in code; the setters return the dialog so calls can be chained before show.
 */
package com.norvarel.framework.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ScreenUtil;

/**
 * A message with one button that runs its listener and closes the dialog; views are built in code.
 */
public class CommonDialog extends Dialog {

    private final TextView message;

    private final Button positive;

    public CommonDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The same 20 dp, in pixels, serves as the padding on all sides and as the gap above the
        // button.
        int padding = ScreenUtil.dp2px(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        message = new TextView(context);
        positive = new Button(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = padding;
        root.addView(message);
        root.addView(positive, params);
        setContentView(root);
    }

    public CommonDialog setMessage(String text) {
        message.setText(text);
        return this;
    }

    public CommonDialog setPositiveButton(String text, final DialogInterface.OnClickListener listener) {
        positive.setText(text);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the dialog closes; until setPositiveButton is called
                // the button has no click listener and pressing it leaves the dialog open.
                listener.onClick(CommonDialog.this, DialogInterface.BUTTON_POSITIVE);
                dismiss();
            }
        });
        return this;
    }

    public CommonDialog setPositiveBackground(int drawableRes) {
        positive.setBackgroundResource(drawableRes);
        return this;
    }
}
