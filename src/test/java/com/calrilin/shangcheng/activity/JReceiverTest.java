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

    /** What a tap on a push notification opens, as JPush hands the tap to the app. */
    private static String tapNotification() {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what earlier screens started
        }
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"1\",\"url\":\"\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aTapOpensSplashWhenMainIsNotShownElseTheMessageCentre() {
        Backend.start();
        assertEquals(SplashActivity.class.getName(), tapNotification());
        Screens.start(MainActivity.class);
        assertEquals(MessageCenterActivity.class.getName(), tapNotification());
    }
}
