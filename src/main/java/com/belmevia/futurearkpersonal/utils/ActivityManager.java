/*
 * Keeps one shared stack of open activities so code can fetch the newest one or finish groups of
 * them. getInstance creates the single manager on first use. pushActivity appends to the top.
 * popActivity, popAllActivity and popOtherActivity remove entries from the stack and finish them,
 * while popNumActivity pops from the top and finishes.
 */
package com.belmevia.futurearkpersonal.utils;

import android.app.Activity;

import java.util.Stack;

public class ActivityManager {

    private static ActivityManager instance;

    private Stack<Activity> activitys = new Stack<>();

    private ActivityManager() {
    }


    public static ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    /**
     * 压入一个Activity到栈顶
     */
    public void pushActivity(Activity activity) {
        if (activitys == null) {
            activitys = new Stack<>();
        }
        activitys.add(activity);
    }

    /**
     * 弹出一个Activity
     */
    public void popActivity(Activity activity) {
        if (activitys == null || activitys.empty()) {
            return;
        }
        activitys.remove(activity);
        // Skips activities that are already finishing, so finish is not called twice.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 获取当前Activity
     */
    public Activity getCurrentActivity() {
        if (activitys == null || activitys.empty()) {
            return null;
        }
        return activitys.lastElement();
    }

    /**
     * 结束所有activity
     */
    public void popAllActivity() {
        if (activitys == null || activitys.empty()) {
            return;
        }
        // Finishes from the bottom (oldest) upward; each popActivity removes that entry, so the
        // loop ends.
        while (!activitys.empty()) {
            Activity activity = activitys.firstElement();
            popActivity(activity);
        }
    }

    /**
     * 结束除了当前activity
     */
    public void popOtherActivity(Activity cls) {
        if (activitys == null || activitys.empty()) {
            return;
        }
        while (true) {
            // Finishes the oldest activities other than cls one by one until cls is the only entry
            // left, or none is left if cls is not in the stack.
            if (activitys.empty() || activitys.size() == 1 && activitys.lastElement() == cls) {
                return;
            }
            // When cls is at the bottom, the second entry is finished instead. For example, with
            // [A, cls, B], A goes first, then B, leaving [cls].
            Activity activity = activitys.firstElement() != cls ? activitys.firstElement() : activitys.get(1);
            popActivity(activity);
        }
    }

    /**
     * 结束指定数量activity
     */
    public void popNumActivity(int num) {
        if (activitys == null || activitys.empty()) {
            return;
        }
        // Clamps num to the stack size: with 3 entries and num 5, three are popped, newest first.
        // A num of zero or below pops nothing.
        if (activitys.size() <= num) {
            num = activitys.size();
        }
        for (int i = 0; i < num; i++) {
            Activity activity = activitys.pop();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

}
