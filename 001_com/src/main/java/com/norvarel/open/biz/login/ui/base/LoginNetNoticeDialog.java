/*
 * A dialog in the AlphaDialog style whose whole content is one text view built in code, asking the
 * user to wait while the network connects. Showing and dismissing it are left to the caller.
 */
package com.norvarel.open.biz.login.ui.base;

import android.app.Activity;
import android.widget.TextView;

import com.norvarel.open.biz.login.ui.R;

/**
 * Tells the user the login page is waiting for the network.
 */
public class LoginNetNoticeDialog extends BaseDialog {

    public LoginNetNoticeDialog(Activity activity) {
        super(activity, R.style.AlphaDialog);
        TextView text = new TextView(activity);
        int padding = Math.round(24 * activity.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setBackgroundResource(R.drawable.gc_bg_dialog_white);
        text.setText("正在连接网络，请稍候…");
        setContentView(text);
    }
}
