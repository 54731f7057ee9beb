/*
 * Consumer side of TaskRegistry: it rebuilds the same prefixed keys, takes the stored task out of
 * the registry, and wraps it in a handle whose runOnMainThread posts it to the main looper.
 */
package com.ixbebex.ZHChat.receiver;

import android.os.Handler;
import android.os.Looper;

import com.ixbebex.ZHChat.MyApplication;

import java.util.concurrent.FutureTask;

public class TaskFactory {
    /**
     * 创建一个与当前用户相关的任务
     *
     * @return
     */
    public static TaskHandle createUserTask() {
        // Looks up the keyed task registered under the current user's getIdentifier2 key.
        return createKeyedTask(MyApplication.getInstance().getIdentifier2());
    }

    private static TaskHandle newTask(String key) {
        // takeTask removes the entry, so a second lookup with the same key finds null until the
        // task is registered again.
        FutureTask task = TaskRegistry.takeTask(key);
        return new TaskHandle(task);
    }


    public static TaskHandle createKeyedTask(String key) {
        // The prefix must match TaskRegistry.putKeyedTask: key "abc" is looked up as
        // "task_key_preabc".
        return newTask("task_key_pre" + key);
    }

    public static TaskHandle createSingleTask(String key) {
        // Pairs with putSingleTask: key "abc" becomes "single_task_keyabc", separate from the
        // keyed entry of the same name.
        return newTask("single_task_key" + key);
    }

    public static class TaskHandle {
        private FutureTask task;

        public TaskHandle runOnMainThread() {
            // When no task was registered the handle is empty and nothing is posted; the handle is
            // returned either way for chaining.
            if (task != null) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(task);
            }
            return this;
        }

        private TaskHandle(FutureTask task) {
            this.task = task;
        }

    }
}
