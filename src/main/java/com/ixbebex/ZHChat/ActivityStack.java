/*
 * Holds one lazily created instance over a static stack of activities; push appends, clear empties
 * it, and ActivityTracker.finishAll clears it after finishing every tracked activity.
 */
package com.ixbebex.ZHChat;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {
    private static ActivityStack instance;
    private static Stack<Activity> stack = new Stack();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }

        return instance;
    }

    public void push(Activity activity) {
        stack.add(activity);
    }

    public void clear() {
        stack.clear();
    }
}
