/*
 * Routes main-thread messages to registered tasks by id: a message whose what equals a task's id
 * goes to that task's callback. Tasks join with addTask and leave with removeTask. Messages with
 * no registered task are logged and dropped.
 */
package com.quaveza.gcenter.sdk.single;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.quaveza.gcenter.sdk.interfaces.ITask;

import java.util.HashMap;

public class GCTaskManager extends Handler {
    /**
     * Holds one task per id; adding another task with the same id replaces the first.
     */
    private HashMap<Integer, ITask> taskContainer = new HashMap<>();

    private static class Inner {
        /**
         * Bound to the main looper, so task callbacks run on the UI thread.
         */
        private static GCTaskManager instance = new GCTaskManager(Looper.getMainLooper());
    }

    public GCTaskManager(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        int taskId = msg.what;
        Log.e("GCenterSdkLog", "handleMessage:" + msg.what);
        if (taskContainer.containsKey(taskId)) {
            ITask task = taskContainer.get(taskId);
            if (task != null) {
                task.callback(msg);
                return;
            }
        }

        Log.e("GCenterSdkLog", "handleMessage:no key");
    }

    public void addTask(ITask task) {
        if (task != null) {
            taskContainer.put(task.getTaskId(), task);
        }
    }

    public void removeTask(ITask task) {
        if (task != null) {
            task.detachFromHandler();
            taskContainer.remove(task.getTaskId());
            // Clears pending messages with this id, so none reach a task registered later under
            // the same id.
            removeMessages(task.getTaskId());
        }
    }

    public boolean containTask(int taskId) {
        return !(taskContainer == null || !taskContainer.containsKey(taskId) || taskContainer.get(taskId) == null);
    }


    public static GCTaskManager getInstance() {
        return Inner.instance;
    }
}
