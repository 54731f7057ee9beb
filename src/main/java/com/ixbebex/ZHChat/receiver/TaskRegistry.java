/*
 * Holds deferred work under string keys until it is taken. createTask wraps a TaskRequest in a
 * FutureTask and returns a handle; calling registerKeyedTask or registerSingleTask on it stores
 * the task under the request's key with a keyed or single prefix. TaskFactory later removes it
 * with takeTask and runs it. The map is static, so registrations are shared across the process.
 */
package com.ixbebex.ZHChat.receiver;

import android.util.ArrayMap;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * 任务注册器
 */
public class TaskRegistry {
    /**
     * Created lazily on the first registration; keys are stored with their prefix already added.
     */
    private static ArrayMap<String, FutureTask> tasks;

    private static void putKeyedTask(String key, FutureTask<?> task) {
        if (tasks == null)
            tasks = new ArrayMap<>();
        // ArrayMap.put replaces any task already stored under the same prefixed key, so the
        // earlier one is dropped.
        tasks.put("task_key_pre" + key, task);
    }

    private static void putSingleTask(String key, FutureTask<?> task) {
        if (tasks == null)
            tasks = new ArrayMap<>();
        tasks.put("single_task_key" + key, task);
    }

    public static KeyedTaskHandle createTask(TaskRequest request) {
        // request.call is not run here, only when the FutureTask runs, and its result becomes the
        // task's result.
        Callable callable = () -> {
            return request.call();
        };
        final FutureTask task = new FutureTask(callable);
        // The key is kept without a prefix; the prefix is added only when the handle is
        // registered.
        return newHandle(request.taskKey(), task);
    }

    /**
     * Callers must pass the full prefixed key; an unknown key, or any key before the first
     * registration, returns null.
     */
    public static FutureTask takeTask(String key) {
        if (tasks != null) {
            FutureTask task = tasks.get(key);
            tasks.remove(key);
            return task;
        }
        return null;
    }

    public static KeyedTaskHandle newHandle(String key, FutureTask<?> task) {
        return new KeyedTaskHandle(key, task);
    }

    public interface TaskRequest {
        String taskKey();

        Object call();
    }

    public static String outsideTransmitFileKey = "single_task_outside_trasmit_file";

    /**
     * Pairs an unregistered task with its key; nothing is stored until one of the register methods
     * is called.
     */
    public static class KeyedTaskHandle {
        private String key;
        private FutureTask task;

        public void registerKeyedTask() {
            putKeyedTask(key, task);
        }

        public void registerSingleTask() {
            putSingleTask(key, task);
        }

        private KeyedTaskHandle(String key, FutureTask task) {
            this.task = task;
            this.key = key;
        }
    }
}
