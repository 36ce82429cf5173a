/*
 * Web view screen that intercepts non-http navigations, such as payment app schemes, and hands
 * them to the system as ACTION_VIEW intents instead of loading them in the page. Links starting
 * with "alipay" or "weixin" close this screen afterwards, whether the target app opened or not.
 */
package com.quaveza.gcenter.sdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.norvarel.platform.log.LogUtils;
import com.norvarel.qu.open.QWebViewActivity;

public class GCPayActivity extends QWebViewActivity {


    /**
     * 唤醒第三方支付应用
     */
    @Override
    public boolean shouldOverrideUrlLoading(View webView, String url) {

        if (checkDeepLinkUrl(url)) {
            try {
                // Clearing the component and selector leaves only the URI and the BROWSABLE
                // category, so the system picks the handler from the link itself.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.putExtra("flag", "psp");
                startActivity(intent);
                // Only these two prefixes close the screen; a "qruntime" or other scheme leaves
                // the page open.
                if (url.startsWith("alipay")) {
                    finish();
                } else if (url.startsWith("weixin")) {
                    finish();
                }
            } catch (Exception e) {
                // Reached e.g. when no installed app handles the scheme; for the two payment
                // prefixes a toast says the app was not found and the screen closes.
                LogUtils.error("ActivityNotFoundException: " + e.getLocalizedMessage());
                if (url.startsWith("alipay")) {
                    Toast.makeText(getApplicationContext(), "未检测到支付宝", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (url.startsWith("weixin")) {
                    Toast.makeText(getApplicationContext(), "未检测到微信", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
            // Returning true stops the web view from loading the scheme itself.
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }

    /**
     * 检查多种唤醒方式
     *
     * @param url
     * @return
     */
    private boolean checkDeepLinkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (url.startsWith("alipay") || url.startsWith("weixin") || url.startsWith("qruntime")) {
            return true;
        }

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return true;
        } else {
            return false;
        }
    }
}
