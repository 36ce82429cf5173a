package com.quaveza.gcenter.sdk.interfaces;

import android.content.Context;

/**
 * 配合业务方做的一些事情做抽象与封装
 */
public interface ISupportHelper {

    /**
     * 初始化 QkPlayer
     */
    void initQkPlayer(Context context);
}
