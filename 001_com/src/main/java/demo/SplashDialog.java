/*
 * Builds its views in code: a column anchored to the bottom of a full-screen frame, holding the
 * re-login button, the tip text, a horizontal progress bar and the percent label. Tip rotation is
 * a Runnable that reposts itself on the tip view's queue, and setTips restarts it from the first
 * tip. showSplash and showReLogin differ only in whether the button is visible. The button asks
 * the SDK to log in again and leaves the dialog open.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaveza.gcenter.sdk.GCenterSDK;

/**
 * The full-screen loading cover over the engine view while the game loads: the game's tips (one at
 * a time, in turn), a 0-100 progress bar with its percent, and a re-login button while the player
 * is not logged in. MainActivity and the game (through JSBridge) drive it on the main thread.
 */
public class SplashDialog extends Dialog {

    /**
     * Each tip stays on screen for 3 seconds.
     */
    private static final long TIP_MILLIS = 3000;

    private final FrameLayout root;
    private final TextView tipView;
    private final ProgressBar progressBar;
    private final TextView percentView;
    private final Button reLoginButton;
    private String[] tips = new String[0];
    private int tipIndex;
    private final Runnable nextTip = new Runnable() {
        @Override
        public void run() {
            if (tips.length > 0) {
                // Wraps around with the modulo. Example: with three tips the index runs 0, 1, 2,
                // then 3 % 3 = 0 again.
                tipView.setText(tips[tipIndex++ % tips.length]);
                // Keeps reposting while there are tips; an empty array ends the cycle and the last
                // tip stays shown.
                tipView.postDelayed(this, TIP_MILLIS);
            }
        }
    };

    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setCancelable(false);
        // 24dp in pixels. Example: at density 2 this is 48px, and the progress bar below gets half
        // of it, 24px.
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        column.setPadding(pad, pad, pad, pad);
        reLoginButton = new Button(context);
        reLoginButton.setText("重新登录");
        reLoginButton.setVisibility(View.GONE);
        reLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GCenterSDK.getInstance().login();
            }
        });
        tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        percentView = new TextView(context);
        percentView.setGravity(Gravity.CENTER);
        column.addView(reLoginButton);
        column.addView(tipView);
        column.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pad / 2));
        column.addView(percentView);
        root = new FrameLayout(context);
        root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Defaults applied before the content is set; the game may change them later through the
        // setters.
        setBackgroundColor(0xFF0F1C2E);
        setFontColor(Color.WHITE);
        setPercent(0);
        setContentView(root);
    }

    public void showSplash() {
        reLoginButton.setVisibility(View.GONE);
        show();
    }

    public void showReLogin() {
        reLoginButton.setVisibility(View.VISIBLE);
        show();
    }

    public void dismissSplash() {
        dismiss();
    }

    public void setFontColor(int color) {
        tipView.setTextColor(color);
        percentView.setTextColor(color);
    }

    public void setTips(String[] tips) {
        this.tips = tips;
        tipIndex = 0;
        // Removes any pending post first, so repeated setTips calls never run two cycles at once.
        // A null array makes nextTip throw, so pass an empty one to stop the rotation.
        tipView.removeCallbacks(nextTip);
        nextTip.run();
    }

    public void setBackgroundColor(int color) {
        root.setBackgroundColor(color);
    }

    public void setPercent(int percent) {
        // The bar is clamped to 0..100 by ProgressBar, but the label shows the raw value; for
        // example, 150 gives a full bar and "150%".
        progressBar.setProgress(percent);
        percentView.setText(percent + "%");
    }

    public void showTextInfo(boolean show) {
        // INVISIBLE rather than GONE keeps their space, so the column does not shift when the
        // texts are hidden.
        tipView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        percentView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
}
