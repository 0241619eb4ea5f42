/*
 * Starts Backend, finds the package's launcher activity through the package manager, then follows
 * the chain of screens until MainActivity appears. For each screen it prints the class name, the
 * visible texts and any visible support fragments. A GuideActivity is sent a Back key press so
 * that it hands over. Every other screen is left alone, and Screens.awaitNext waits for the screen
 * that follows it.
 */
package com.calrilin.shangcheng;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.calrilin.shangcheng.activity.GuideActivity;
import com.calrilin.shangcheng.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of a start: launches the manifest's launcher screen against the stand-in backend,
 * follows the screens it hands over to and prints each one (screen, visible texts). Run it with the
 * command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before any screen is created, so requests made while the launcher screen is
        // being built already have something to answer them.
        Backend.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.calrilin.shangcheng");
        // The launch intent holds the class only as a string. Class.forName followed by asSubclass
        // turns it into the Activity type that Screens.start takes, and throws ClassCastException
        // if the manifest names something that is not an Activity.
        Activity screen = Screens.start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        print(screen);
        // MainActivity is where the walk stops. It is printed once, either before the loop if it
        // is the launcher itself or by the print inside the loop.
        while (!(screen instanceof MainActivity)) {
            if (screen instanceof GuideActivity) { // the first open shows the guide: the user leaves it with Back
                screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }
            screen = Screens.awaitNext(screen);
            print(screen);
        }
    }

    /**
     * Only fragments whose isVisible is true are printed, so hidden tabs of a FragmentActivity are
     * skipped. A plain Activity prints only its texts.
     */
    private static void print(Activity screen) {
        System.out.println("[screen] " + screen.getClass().getSimpleName() + " " + Screens.texts(screen.getWindow().getDecorView()));
        if (screen instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    System.out.println("[screen]   " + f.getClass().getSimpleName());
                }
            }
        }
    }
}
