package demo;

import android.graphics.Color;
import android.os.Bundle;

import com.norvarel.qu.open.QWebViewActivity;

/**
 * The game's overlay page (JSBridge.openAlphaWebview): a transparent WebView over the running
 * game, under the activity's translucent theme.
 */
public class GoddessActivity extends QWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.setBackgroundColor(Color.TRANSPARENT);
    }
}
