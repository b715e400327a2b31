package com.velnerel.wochu.base;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * Stack of the app's open activities. BaseActivity adds itself in onCreate and removes itself in
 * onDestroy (finishActivity(this)), so the top of the stack is the current screen.
 */
public class AppManager {

    private static final Stack<Activity> activityStack = new Stack<>();
    private static AppManager instance;

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * @return the activity on top of the stack, or null when it is empty
     */
    public synchronized Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * Finishes the activity on top of the stack.
     */
    public synchronized void finishActivity() {
        if (!activityStack.isEmpty()) {
            finishActivity(activityStack.lastElement());
        }
    }

    /**
     * Removes activity from the stack and finishes it if it is still running. Called from
     * onDestroy it only removes it (the activity is already destroyed, and finishing it during a
     * configuration change would close the new instance).
     */
    public synchronized void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            finishIfRunning(activity);
        }
    }

    /**
     * Finishes every open activity of this class.
     */
    public synchronized void finishActivity(Class<?> cls) {
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity.getClass().equals(cls)) {
                it.remove();
                finishIfRunning(activity);
            }
        }
    }

    /**
     * Finishes every open activity and empties the stack.
     */
    public synchronized void finishAllActivity() {
        for (Activity activity : activityStack) {
            if (activity != null) {
                finishIfRunning(activity);
            }
        }
        activityStack.clear();
    }

    private static void finishIfRunning(Activity activity) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }
}
