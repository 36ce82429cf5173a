package com.quaveza.gcenter.sdk.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.DrawableRes;

/**
 * 通知栏功能封装
 */
public interface IPushHelper {


    /**
     * 初始化qk推送
     */
    void initQkPush(Application application, @DrawableRes int iconId);

    /**
     * 设置推送接收器
     */
    void setReceiver();


    /**
     * 启动qk推送服务
     *
     * @param activity 启动pushService需要activity抽象
     */
    void launchQkPush(Activity activity);

    /**
     * 设置推送别名
     */
    void setAlias(Context context, String alias);
}
