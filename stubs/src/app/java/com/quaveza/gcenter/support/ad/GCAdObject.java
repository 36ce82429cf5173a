// STAND-IN for a loaded ad of the game center's ad layer (com.quaveza.gcenter.support.ad; ad services cannot
// be had).
package com.quaveza.gcenter.support.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveza.gcenter.sdk.interfaces.IAdBannerEventCallBack;
import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoAllCallBack;

/**
 * A placeholder ad: a dark strip naming its slot and the channel it was asked for. Bound into a view it is
 * exposed at once and reports a click on a tap. As a reward video it is a full-screen dialog: shown, then after
 * {@link #VIDEO_MILLIS} rewarded and complete; its close button closes it (a close before the end skips).
 */
public class GCAdObject {

    public static final long VIDEO_MILLIS = 5000;

    private final String slotId;
    private final Bundle extras;
    private final IAdRewardVideoAllCallBack video;

    GCAdObject(String slotId, Bundle extras, IAdRewardVideoAllCallBack video) {
        this.slotId = slotId;
        this.extras = extras;
        this.video = video;
    }

    private TextView label(Context context) {
        TextView view = new TextView(context);
        view.setText("广告 " + slotId + (extras == null ? "" : "\n" + extras.getString("channel", "")));
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.parseColor("#37474F"));
        view.setGravity(Gravity.CENTER);
        view.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        return view;
    }

    public void bindAdView(ViewGroup container, final IAdBannerEventCallBack callBack) {
        TextView view = label(container.getContext());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onAdClick();
            }
        });
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        callBack.onADExposed();
    }

    public void showRewardVideo(Activity activity) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final TextView screen = label(activity);
        final boolean[] ended = {false};
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                ended[0] = true;
                screen.append("\n✓");
                video.onReward();
                video.onAdComplete();
            }
        };
        screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video.onAdClick();
            }
        });
        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.parseColor("#E65100"));
        close.setGravity(Gravity.CENTER);
        close.setMinHeight(screen.getMinHeight());
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main.removeCallbacks(end);
                if (!ended[0]) {
                    video.onSkippedVideo();
                }
                dialog.dismiss();
                video.onAdClose();
            }
        });
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(screen, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.show();
        video.onAdShow();
        main.postDelayed(end, VIDEO_MILLIS);
    }
}
