/*
 * Activities add and remove themselves on this singleton's stack. currentActivity returns the most
 * recently added one still present, or null when none are left.
 */
package utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of open activities; the top one is the current.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activities = new Stack<>();

    public static AppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes by equals, from any depth, so an activity closed out of order is taken out too.
        activities.remove(activity);
    }

    public Activity currentActivity() {
        // lastElement is the newest remaining entry, because removing a lower one leaves the top
        // in place.
        return activities.isEmpty() ? null : activities.lastElement();
    }
}
