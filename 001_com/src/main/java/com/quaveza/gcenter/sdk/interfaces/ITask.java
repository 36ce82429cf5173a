/*
 * Contract for a Handler-bound task that can be started, stopped and forced to run after a delay.
 */
package com.quaveza.gcenter.sdk.interfaces;

import android.os.Message;

public interface ITask {

    void start();

    void stop();

    void forceExecTask(long delayMillis);

    int getTaskId();

    void callback(Message message);

    void attachToHandler();

    void detachFromHandler();

    boolean isHandlerAttached();

}
