/*
 * Static helpers that ask the App singleton whether an activity class is visible; the push
 * receiver uses the MainActivity check to choose which screen to open.
 */
package com.calrilin.shangcheng.jpush;

import com.calrilin.shangcheng.activity.MainActivity;
import com.calrilin.shangcheng.app.App;

class ActivityChecker {

    public static boolean isMainActivityVisible() {
        return isActivityVisible(MainActivity.class);
    }

    public static boolean isActivityVisible(Class<?> activityClass) {
        return App.getInstance().isActivityVisible(activityClass);
    }
}
