package com.norvarel.open.biz.login.ui.activity;

/**
 * Ends the WeChat-bind screen as cancelled when WeChat gave no answer.
 */
final class WechatFinishTaskFactory {

    static Runnable create(final JFBindWechatActivity activity) {
        return new Runnable() {
            @Override
            public void run() {
                JFBindWechatActivity.WechatResultDelayThread.finishAsCancelled(activity);
            }
        };
    }
}
