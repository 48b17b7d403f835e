/*
 * Keeps a static list of activities so that finishAll can finish them together.
 */
package rtsf.root.com.rtmaster.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 存活中的 Activity，退出登录时全部关闭
 */
public class ActivityCache {

    private static final List<Activity> activities = new ArrayList<>();

    public static void add(Activity activity) {
        activities.add(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        // Loops over a copy so the list can change while activities finish; entries leave the list
        // only through remove.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
