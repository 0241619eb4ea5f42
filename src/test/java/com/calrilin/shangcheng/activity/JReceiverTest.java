/*
 * Checks where a tap on a push notification leads: SplashActivity while MainActivity has not been
 * started, and MessageCenterActivity once it has, whether or not the notification carries a
 * payload. The tap is simulated by broadcasting JPush's notification-opened action with the app's
 * package as its category, then reading the activity that gets started.
 */
package com.calrilin.shangcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class JReceiverTest {

    /** What a tap on a push notification opens, as JPush hands the tap to the app; extra null: a notification without payload. */
    private static String tapNotification(String extra) {
        Application app = RuntimeEnvironment.getApplication();
        // Drains every activity started earlier, so the one read after the broadcast is the one
        // the tap started.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what earlier screens started
        }
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra));
        // Idling the main looper delivers the broadcast to its receiver before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aTapOpensSplashWhenMainIsNotShownElseTheMessageCentreWithOrWithoutPayload() {
        Backend.start();
        String payload = "{\"type\":\"1\",\"url\":\"\"}";
        assertEquals(SplashActivity.class.getName(), tapNotification(payload));
        assertEquals(SplashActivity.class.getName(), tapNotification(null));
        // Starting MainActivity is what changes where later taps lead.
        Screens.start(MainActivity.class);
        assertEquals(MessageCenterActivity.class.getName(), tapNotification(payload));
        assertEquals(MessageCenterActivity.class.getName(), tapNotification(null));
    }
}
