/*
 * Shows a splash ad overlay over an activity's content, with a progress bar, a changing loading
 * message and a skip button. show stores the timings and attaches the view, which starts
 * refreshProgress polling every 100 ms. Once exposureTimeLong has passed, showCloseButton fills
 * the bar. If close() was already called, it detaches after the fill animation; otherwise it shows
 * the skip button and detaches after mCountdownCloseTime. Outside code places the ad into
 * getContainer(), and skip and auto-close events report the time since the stored splash_ad_load
 * start.
 */
package com.quaveza.gcenter.sdk.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.quaveza.gcenter.sdk.R;
import com.quaveza.gcenter.sdk.interfaces.IAdContainer;
import com.quaveza.gcenter.sdk.interfaces.IGCViewStateListener;
import com.quaveza.gcenter.sdk.utils.GCenterAppTools;
import com.quaveza.gcenter.sdk.utils.point.StartReportUtils;

public class SplashAdView extends RelativeLayout implements IAdContainer {

    /**
     * Stays true until showCloseButton passes its time check. It makes the close sequence run
     * once, and refreshProgress checks the time only while it is true.
     */
    private boolean closeBtHide = true;
    /**
     * Wall-clock start of the splash. It is reset on attach, so every elapsed-time check measures
     * from when the view was shown.
     */
    private long mExposureTime = 0;
    /**
     * The defaults here match Options and are overwritten by show.
     */
    private long exposureTimeLong = 6000;

    private long mCountdownCloseTime = 6000;

    private TextView tvCloseButton;
    private TextView tvLoadStatus;

    private long maxProgressRunTimeLong = 15000;

    private Context context;
    private final Resources resources;
    /**
     * Full bar width in pixels: the screen side running across the view, minus a 20 dp margin on
     * each side. For example, a 1080 px portrait width at density 3 gives 1080 − 2 × 60 = 960.
     */
    private int progressTotalLength;
    private SplashAdView splashAdView;
    private IGCViewStateListener stateListener;
    private TextView tvAppName;

    /**
     * isCloseCalled is set once the bar is forced to 100, which ends normal polling.
     * isUserCompleteCall is set by close().
     */
    private boolean isCloseCalled = false, isUserCompleteCall = false;
    private int drawProgress = 0;
    /**
     * isSkipShow and isReportAdClose make the skip-shown and auto-close events report at most
     * once. isSkipAd, set by a skip tap, suppresses the auto-close report.
     */
    private boolean isSkipShow = false, isReportAdClose = false;
    private boolean isSkipAd = false;

    public SplashAdView(@NonNull Context context) {
        super(context);
        this.context = context;
        this.splashAdView = this;
        resources = context.getResources();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            progressTotalLength = (ScreenUtil.getLongSide(context) - ScreenUtil.dp2px(context, 20.0F) * 2);
        } else {
            progressTotalLength = (ScreenUtil.getShortSide(context) - ScreenUtil.dp2px(context, 20.0F) * 2);
        }
        initView();
    }

    private void initView() {
        mExposureTime = System.currentTimeMillis();
        LayoutInflater.from(context).inflate(R.layout.gc_layout_ad_splash, this, true);
        container = (ViewGroup) findViewById(R.id.ad_splash_view);
        tvCloseButton = (TextView) findViewById(R.id.ad_splash_close);
        tvLoadStatus = (TextView) findViewById(R.id.ad_splash_text);
        tvAppName = findViewById(R.id.game_loading_view_name);
        tvAppName.setText(GCenterAppTools.getAppName(App.get()));
        // A skip tap detaches at once and marks isSkipAd. The reported time is elapsedRealtime
        // minus the stored splash_ad_load value, or elapsedRealtime itself when none was stored.
        tvCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                detachFormActivity();
                isSkipAd = true;
                long loadAdStartTime;
                Long loadStart = (Long) StartReportUtils.getOutExtra().get("splash_ad_load");

                if (null == loadStart) {
                    loadAdStartTime = 0;
                } else {
                    loadAdStartTime = loadStart;
                }
                long exposureTime = SystemClock.elapsedRealtime() - loadAdStartTime;
                StartReportUtils.adRecord("SplashAd", "view_ad_container_skip", "click", exposureTime);
            }
        });
        setProgress(0);
    }

    private ViewGroup container;

    /**
     * Timings must be stored before attachToActivity, because attaching starts the polling that
     * reads them.
     */
    public void show(Activity activity, Options builder, IGCViewStateListener stateListener) {
        this.stateListener = stateListener;
        this.exposureTimeLong = builder.exposureTimeLong;
        this.maxProgressRunTimeLong = builder.maxProgressRunTimeLong;
        this.mCountdownCloseTime = builder.mCountDownCloseTime;
        attachToActivity(activity);
    }

    /**
     * Only sets a flag, which polling and showCloseButton pick up. The view still stays until
     * exposureTimeLong has elapsed before it leaves.
     */
    public void close() {

        isUserCompleteCall = true;
    }

    /**
     * Fills the bar to 100 and detaches 300 ms later, matching setProgress's animation length so
     * the full bar is seen.
     */
    private void callViewDetach() {

        isCloseCalled = true;
        setProgress(100);

        postDelayed(new Runnable() {
            @Override
            public void run() {

                detachFormActivity();
            }
        }, 300);
    }

    /**
     * Adds the view full size over android.R.id.content, hides skip, restarts the exposure clock
     * and progress, then starts polling and notifies show. These later steps run even if the
     * content view isn't found.
     */
    private void attachToActivity(Activity activity) {
        if (activity != null) {
            FrameLayout contentView = (FrameLayout) activity.findViewById(android.R.id.content);
            if (contentView != null) {
                FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                contentView.addView(splashAdView, frameLayoutParams);
            }
            tvCloseButton.setVisibility(GONE);
            splashAdView.setVisibility(VISIBLE);
            mExposureTime = System.currentTimeMillis();
            setProgress(0);
            refreshProgress();
            if (stateListener != null) {
                stateListener.show(splashAdView, "");
            }

        }
    }

    /**
     * Removal errors are swallowed. stateListener.hide is called on every call, whether or not the
     * view still had a parent.
     */
    public void detachFormActivity() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            try {
                splashAdView.setVisibility(GONE);
                ((ViewGroup) parent).removeView(splashAdView);
            } catch (Exception e) {
            }
        }
        if (stateListener != null) {
            stateListener.hide(splashAdView, "");
        }
    }

    /**
     * Animates the bar over 300 ms from the last requested value. drawProgress updates at once, so
     * the next call starts from this target, not from the animation's current point.
     */
    public void setProgress(int progress) {
        ValueAnimator slideAnimator = ValueAnimator.ofInt(drawProgress, progress);
        drawProgress = progress;

        slideAnimator.setDuration(300);
        slideAnimator.setRepeatCount(0);
        slideAnimator.setRepeatMode(ValueAnimator.RESTART);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                Integer value = (Integer) animation.getAnimatedValue();
                View progressView = findViewById(R.id.ad_splash_progress);
                int progressRes = value == 100 ? R.drawable.gc_progress_con_100 : R.drawable.gc_progress_con;
                try {
                    progressView.setBackgroundResource(progressRes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) progressView.getLayoutParams();
                // Width is proportional to the value. For example, 960 × 50 / 100 = 480 px; at
                // exactly 100 the bar switches to the gc_progress_con_100 drawable.
                layoutParams.width = (progressTotalLength * value / 100);
                progressView.setLayoutParams(layoutParams);
                SplashAdView.this.invalidate();

            }
        });
        slideAnimator.start();
    }

    public void showCloseButton() {

        // Too early: the flag stays true, so polling will check again later.
        long elapsed = System.currentTimeMillis() - mExposureTime;
        if (elapsed < exposureTimeLong) {
            closeBtHide = true;
            return;
        }
        // Polling may call this again after it has run once; only the first call closes.
        if (!closeBtHide) {
            return;
        }
        closeBtHide = false;
        // After close(), the view leaves through the fill-and-detach path without showing skip.
        if (isUserCompleteCall) {
            callViewDetach();
            return;
        }
        TextView skip = findViewById(R.id.ad_splash_close);
        skip.setText("跳过");

        isCloseCalled = true;
        setProgress(100);
        // A positive countdown shows skip, reports its first display, and detaches when the
        // countdown ends. Otherwise skip is hidden and the view detaches right away. Either way,
        // the auto-close event is reported only if no skip tap happened.
        if (mCountdownCloseTime > 0) {
            if (!isSkipShow) {
                isSkipShow = true;
                Long loadStart = (Long) StartReportUtils.getOutExtra().get("splash_ad_load");
                long exposureTime = SystemClock.elapsedRealtime() - (loadStart != null ? loadStart : 0L);
                StartReportUtils.adRecord("Game/SplashAd", "view_ad_container_skip", "show", exposureTime);
            }

            skip.setVisibility(VISIBLE);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    callViewDetach();
                    if (!isReportAdClose && !isSkipAd) {
                        isReportAdClose = true;
                        Long loadStart = (Long) StartReportUtils.getOutExtra().get("splash_ad_load");
                        long exposureTime = SystemClock.elapsedRealtime() - (loadStart == null ? 0L : loadStart);
                        StartReportUtils.adRecord("Game/SplashAd", "view_ad_container_autoskip", "close", exposureTime);
                    }
                }
            }, mCountdownCloseTime);
        } else {
            skip.setVisibility(GONE);
            callViewDetach();
            if (!isReportAdClose && !isSkipAd) {
                isReportAdClose = true;
                Long loadStart = (Long) StartReportUtils.getOutExtra().get("splash_ad_load");
                long exposureTime = SystemClock.elapsedRealtime() - (loadStart != null ? loadStart : 0L);
                StartReportUtils.adRecord("Game/SplashAd", "view_ad_container_autoskip", "close", exposureTime);
            }
        }
    }

    /**
     * Each pass may trigger the close once exposureTimeLong has passed, then schedules the next
     * pass in 100 ms. Polling continues while no close has been requested or started and
     * maxProgressRunTimeLong hasn't passed. After close(), it keeps polling until
     * exposureTimeLong; otherwise it hands over to showCloseButton.
     */
    private void refreshProgress() {
        if (closeBtHide) {
            long elapsed = System.currentTimeMillis() - mExposureTime;
            if (elapsed >= exposureTimeLong) {
                showCloseButton();
            }
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                long elapsed = System.currentTimeMillis() - mExposureTime;
                if (!isUserCompleteCall && !isCloseCalled && elapsed < maxProgressRunTimeLong) {
                    refreshProgress();
                } else {

                    elapsed = System.currentTimeMillis() - mExposureTime;
                    if (isUserCompleteCall && elapsed < exposureTimeLong) {
                        refreshProgress();
                    } else {
                        showCloseButton();
                    }
                }
            }
        }, 100);
        // Progress scales to 95 over maxProgressRunTimeLong and is capped there until a close
        // forces 100. For example, 7500 ms of 15000 gives 7500 × 95 / 15000 = 47.
        int runProgress = (int) ((System.currentTimeMillis() - mExposureTime) * 95 / maxProgressRunTimeLong);

        int progress = runProgress > 95 ? 95 : runProgress;
        setProgress(isCloseCalled ? 100 : progress);

        // The tip changes at 0.5, 2.5, 4, 5.5 and 7 s elapsed. After the first connecting message,
        // it alternates between two loading messages.
        long elapsed = System.currentTimeMillis() - mExposureTime;
        String tip;
        if (elapsed < 500) {
            tip = "正在连接服务器";
        } else if (elapsed < 2500) {
            tip = "正在努力加载(*^▽^*)...";
        } else if (elapsed < 4000) {
            tip = "努力加载中，看看广告休息一会儿~";
        } else if (elapsed < 5500) {
            tip = "正在努力加载(*^▽^*)...";
        } else if (elapsed < 7000) {
            tip = "努力加载中，看看广告休息一会儿~";
        } else {
            tip = "正在努力加载(*^▽^*)...";
        }
        tvLoadStatus.setText(tip);
    }

    @Override
    public ViewGroup getContainer() {
        return container;
    }

    /**
     * The setters ignore zero or negative values and keep the defaults. show reads the public
     * fields directly.
     */
    public static class Options {
        public long exposureTimeLong = 6000;
        public long maxProgressRunTimeLong = 15000;
        public long mCountDownCloseTime = 6000;

        public void setExposureTimeLong(long exposureTimeLong) {
            if (exposureTimeLong > 0) {
                this.exposureTimeLong = exposureTimeLong;
            }
        }

        public void setMaxProgressRunTimeLong(long maxProgressRunTimeLong) {
            if (maxProgressRunTimeLong > 0) {
                this.maxProgressRunTimeLong = maxProgressRunTimeLong;
            }
        }

        public void setCountDownCloseTime(long mCountDownCloseTime) {
            if (mCountDownCloseTime > 0) {
                this.mCountDownCloseTime = mCountDownCloseTime;
            }
        }
    }
}
