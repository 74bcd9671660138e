package com.lc.galdero.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open activities: BaseActivity adds each one in onCreate and removes it in
 * onDestroy.
 */
public class ActivityManager2 {

    private static ActivityManager2 instance;

    private final List<Activity> activityList = new ArrayList<>();

    public static synchronized ActivityManager2 getInstance() {
        if (instance == null) {
            instance = new ActivityManager2();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }
}
