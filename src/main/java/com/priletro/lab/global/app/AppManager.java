package com.priletro.lab.global.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Stack of the live activities, filled and emptied by DseeApplication's lifecycle callbacks.
 */
public class AppManager {

    private static final Stack<Activity> sActivityStack = new Stack<>();

    private static AppManager sInstance;

    public static synchronized AppManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppManager();
        }
        return sInstance;
    }

    public void addActivity(Activity activity) {
        sActivityStack.add(activity);
    }

    /**
     * Drops a destroyed activity from the stack. It is not finished here: one destroyed while not
     * finishing is being recreated, and finishing it would close the new instance.
     */
    public void finishActivity(Activity activity) {
        sActivityStack.remove(activity);
    }

    /**
     * Finishes every activity that is not of the given class.
     */
    public static void clearOtherActivity(Class<? extends Activity> cls) {
        for (Activity activity : new ArrayList<>(sActivityStack)) {
            if (!activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes all activities still on the stack.
     */
    public void exit() {
        for (Activity activity : new ArrayList<>(sActivityStack)) {
            activity.finish();
        }
        sActivityStack.clear();
    }
}
