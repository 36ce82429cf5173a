/*
 * Shows the privacy policy in a WebView, loaded from the URL that PrivacyManager's config
 * supplies, with agree and disagree buttons. A placeholder view stays until the page reports full
 * progress, then the two swap. Button taps are logged and reported to the listener as onClick for
 * agree and onCancel for disagree.
 */
package com.norvarel.open.averse.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.norvarel.open.averse.PrivacyManager;
import com.norvarel.open.averse.R;
import com.norvarel.open.averse.tracker.EventTracker;
import com.norvarel.open.averse.tracker.TrackingConstants;

public class PrivacyDialog extends PrivacyBaseDialog implements View.OnClickListener {


    public PrivacyDialog(Context context) {
        super(context, R.style.TranDialog);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.privacy_dialog);
        final WebView webView = (WebView) findViewById(R.id.privacy_webview);
        final RelativeLayout defaultView = (RelativeLayout) findViewById(R.id.webview_default);

        WebSettings settings = webView.getSettings();
        // JavaScript is on, and wide viewport with overview mode fits the page to the dialog
        // width; zoom is off.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        webView.setWebChromeClient(new WebChromeClient() {
            // Page titles are ignored.
            @Override
            public void onReceivedTitle(WebView view, String title) {
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Swap the placeholder for the page once loading completes
                if (newProgress >= 100) {
                    webView.setVisibility(View.VISIBLE);
                    defaultView.setVisibility(View.GONE);
                }
            }
        });

        String privacyUrl = PrivacyManager.getInstance().getPrivacyUrl();
        // A null or empty URL skips loadUrl, leaving the WebView with no page.
        if (!TextUtils.isEmpty(privacyUrl)) {
            webView.loadUrl(privacyUrl);
        }

        // Both buttons share this dialog as click handler and are told apart by view id in
        // onClick.
        View disagree = findViewById(R.id.btn_disagree);
        disagree.setOnClickListener(this);

        View agree = findViewById(R.id.btn_agree);
        agree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The event is logged first, whether or not a listener is set; disagree reports onCancel,
        // which PrivacyManager turns into the disagree dialog.
        if (v.getId() == R.id.btn_disagree) {
            EventTracker.trackUserAction(TrackingConstants.PAGE_PRIVACY, TrackingConstants.EVENT_PRIVACY_DISAGREE);
            if (listener != null) {
                listener.onCancel();
                return;
            }

        } else if (v.getId() == R.id.btn_agree) {
            EventTracker.trackUserAction(TrackingConstants.PAGE_PRIVACY, TrackingConstants.EVENT_PRIVACY_AGREE);
            if (listener != null) {
                listener.onClick(BUTTON_POSITIVE);
                return;
            }

        }
    }

}
