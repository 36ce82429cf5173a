/*
 * Runs a repeating heartbeat on the shared GCTaskManager handler and reports to a callback each
 * time taskInterval has passed since the last report. attachToHandler registers the task and posts
 * the first message after delay. Each callback reports when a report is due and reposts itself
 * every freshInterval until totalTimes reports are spent. stop and start pause and resume that
 * chain through isAlive, forceExecTask posts a one-off report, and detachFromHandler or destroy
 * end it.
 */
package com.quaveza.gcenter.sdk.base;

import android.os.Message;
import android.os.SystemClock;

import com.quaveza.gcenter.sdk.common.GCCode;
import com.quaveza.gcenter.sdk.interfaces.ICallBack;
import com.quaveza.gcenter.sdk.interfaces.ITask;
import com.quaveza.gcenter.sdk.single.GCTaskManager;

/**
 * 用作游戏时间统计的计数任务
 */
public class GCPlayWatchTask implements ITask {


    private static final int MSG_FORCE_CALLBACK = 200001;
    public static final int REPORT_ALL_TIME = -1;

    // 用于生成任务ID
    private static int taskCounter = 0;

    /**
     * A static counter gives each instance its own message what value on the shared handler, e.g.
     * 0, 1, 2 in creation order.
     */
    private int taskId = taskCounter++;
    private ICallBack<String> callback;
    private GCTaskManager taskManager;
    // 默认从组件启动后的0秒开始统计
    public long delay = 0;
    // 游戏的每次统计时间间隔(ms)
    public long taskInterval = 1 * 60 * 1000 + 30 * 1000;
    // 游戏的心跳间隔(ms)
    public long freshInterval = 30 * 1000;
    // 上报总次数，小于0时不限次数
    public int totalTimes = 1;

    /**
     * Starts at 0, so the first heartbeat reports once the device has been up for at least
     * taskInterval.
     */
    private long latestFreshTime = 0;
    // 是否需要启动任务(App进入前后台会影响)
    private boolean isAlive = true;

    /**
     * 添加回调接口，用于间隔时间的回调
     * @param callback
     */
    public void setCallback(ICallBack<String> callback) {
        this.callback = callback;
    }

    @Override
    public void callback(Message msg) {

        // Messages left queued after stop or detach are dropped here without reposting, which ends
        // the chain.
        if (!isAlive) {
            return;
        }

        // 需要手动触发统计的情况
        if (msg.arg1 == MSG_FORCE_CALLBACK) {
            // 直接回调并记录时间
            if (callback != null) {
                callback.onCallBack(GCCode.CODE_SUCCESS, "force success");
                latestFreshTime = SystemClock.elapsedRealtime();
            }
            // A forced report restarts the interval but neither counts against totalTimes nor
            // reposts, so no second heartbeat chain appears.
            return;
        }

        // With the default 90000 ms interval and 30000 ms heartbeat, a report fires on about every
        // third heartbeat after the previous one.
        if (callback != null && (SystemClock.elapsedRealtime() - latestFreshTime >= taskInterval)) {
            callback.onCallBack(GCCode.CODE_SUCCESS, "success");
            if (totalTimes > 0) {
                totalTimes--;
            }
            latestFreshTime = SystemClock.elapsedRealtime();
        }
        // 仍绑定Handler时，继续下次心跳或移除任务
        if (isHandlerAttached()) {
            // A negative totalTimes is never decremented, so reporting never stops; a positive one
            // counts down, and at 0 the task is removed instead of reposted.
            if(totalTimes != 0) {
                taskManager.sendEmptyMessageDelayed(taskId, freshInterval);
            } else {
                taskManager.removeTask(this);
            }
        }
    }

    /**
     * 手动触发获取时间更新
     */
    @Override
    public void forceExecTask(long delayTime) {
        if (isHandlerAttached()) {
            Message msg = Message.obtain();
            msg.what = taskId;
            msg.arg1 = MSG_FORCE_CALLBACK;
            taskManager.sendMessageDelayed(msg, delayTime);
        }
    }

    @Override
    public int getTaskId() {
        return taskId;
    }

    @Override
    public void attachToHandler() {
        taskManager = GCTaskManager.getInstance();
        // 绑定到Handler，任务存活时启动计数任务
        taskManager.addTask(this);
        if (isHandlerAttached() && isAlive)
            taskManager.sendEmptyMessageDelayed(taskId, delay);
    }

    @Override
    public void detachFromHandler() {
        // Needs a prior attachToHandler, since taskManager is dereferenced here; unlike destroy,
        // it leaves the task registered with the manager.
        isAlive = false;
        taskManager.removeMessages(taskId);
        taskManager = null;
    }

    @Override
    public boolean isHandlerAttached() {
        return taskManager != null && taskManager.containTask(taskId);
    }

    @Override
    public void start() {
        if (isAlive) {
            return;
        }
        // Posts an immediate heartbeat to restart the chain that stop cut off; it reports only if
        // taskInterval has passed since the last report.
        isAlive = true;
        // 启动统计任务:
        if (isHandlerAttached()){
            taskManager.sendEmptyMessage(taskId);
        }
    }

    @Override
    public void stop() {
        if (!isAlive) {
            return;
        }
        isAlive = false;
        // 结束统计任务:
        if (isHandlerAttached()) {
            taskManager.removeMessages(taskId);
        }
    }

    public void destroy() {
        if (isHandlerAttached()) {
            if(taskManager != null) {
                isAlive = false;
                taskManager.removeMessages(taskId);
                taskManager.removeTask(this);
                taskManager = null;
            }
        }
    }
}
