package com.garrolio.ubossmerchant.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every base activity created so far, so logout can finish them all at once.
 */
public class ActivityUtil {
    private static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void destoryAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
