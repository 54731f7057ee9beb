/*
 * Keeps a static, ordered list of activities in which the last element counts as the top. push
 * adds a new activity or moves a known one to the end, and remove drops it. The lookups scan from
 * the end and skip activities that are finishing. finishAll finishes every tracked activity, then
 * empties both this list and ActivityStack.
 */
package com.ixbebex.ZHChat;

import android.app.Activity;

import com.ixbebex.ZHChat.module.multimodallogin.MultiLoginActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityTracker {
    private static ArrayList<Activity> activities = new ArrayList();

    public ActivityTracker() {
    }

    public static void push(Activity activity) {
        if (activity != null) {
            if (!activities.contains(activity)) {
                activities.add(activity);
            } else {
                moveToTop(activity);
            }
        }
    }

    public static void finishAll() {
        // Iterating a copy keeps the loop intact even if the live list is changed while activities
        // finish.
        Iterator iterator = (new ArrayList(activities)).iterator();

        while (iterator.hasNext()) {
            Activity activity = (Activity) iterator.next();
            if (activity != null) {
                activity.finish();
            }
        }

        activities.clear();
        ActivityStack.getInstance().clear();
    }

    public static List<Activity> getActivities() {
        // Returns the live list itself, not a copy, so callers see later changes and their own
        // edits change the tracked order.
        return activities;
    }

    public static Activity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; --i) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }

        return null;
    }

    /**
     * Returns the argument when it is the unfinished last entry; otherwise the newest unfinished
     * entry, and failing that the argument itself, which may be null or finishing. Example: list
     * [A, B] with B finishing and argument B gives A.
     */
    public static Activity getTopActivityOr(Activity activity) {
        if (activity != null && !activity.isFinishing() && !activities.isEmpty() && activity == activities.get(activities.size() - 1)) {
            return activity;
        } else {
            for (int i = activities.size() - 1; i >= 0; --i) {
                if (!activities.get(i).isFinishing()) {
                    return activities.get(i);
                }
            }

            return activity;
        }
    }

    public static Activity getMultiLoginActivity() {
        for (int i = activities.size() - 1; i >= 0; --i) {
            if (!activities.get(i).isFinishing() && activities.get(i) instanceof MultiLoginActivity) {
                return activities.get(i);
            }
        }

        return null;
    }

    public static void remove(Activity activity) {
        if (activity != null) {
            if (activities.contains(activity)) {
                activities.remove(activity);
            }
        }
    }

    /**
     * Precondition: activity is already listed; remove then add places it last, e.g. [A, B, C]
     * with B gives [A, C, B].
     */
    private static void moveToTop(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }
}
