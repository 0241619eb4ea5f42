/*
 * Checks the update prompt across screens. When nothing newer is published, the splash screen
 * still hands MainActivity a version extra and no dialog shows. Once the Backend releases code 2
 * with notes, the extra carries that code, an alert shows the notes, and MainActivity started on
 * its own raises the dialog too. The second test ties needUpdate to a strictly higher version
 * code.
 */
package com.calrilin.shangcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.Wait;
import com.calrilin.shangcheng.db.UserPrefs;
import com.quanenix.lib.utils.UpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Test
    public void sameVersionShowsNothingAndANewerOneShowsTheUpdateDialog() {
        Backend.start();
        UserPrefs.getInstance().setFirstOpen(false);
        Activity splash = Screens.start(SplashActivity.class);
        Activity main = Screens.awaitNext(splash);
        assertTrue(main.getIntent().hasExtra("extra:version"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        try {
            // release changes the Backend for every later test, so the finally block puts version
            // 1 back even when an assertion fails.
            Backend.start().release(2, "1.1", "修复若干问题");
            main = Screens.awaitNext(Screens.start(SplashActivity.class));
            assertEquals(2, ((UpdateManager.Version) main.getIntent().getParcelableExtra("extra:version")).versionCode);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals("修复若干问题", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
            ShadowAlertDialog.reset();
            Screens.start(MainActivity.class); // no version from Splash: Main asks itself
            // The reset above means any dialog seen here was raised by MainActivity and not left
            // over from the splash run.
            Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            Backend.start().release(1, "1.0", "当前版本");
        }
    }

    @Test
    public void onlyAHigherVersionCodeNeedsAnUpdate() {
        UpdateManager.Version v = new UpdateManager.Version();
        for (int code : new int[]{0, 1, 2}) {
            v.versionCode = code;
            // Only code 2 needs an update, so the installed code here is 1: codes 0 and 1 give
            // false and code 2 gives true.
            assertEquals(code > 1, new UpdateManager<>(RuntimeEnvironment.getApplication(), v).needUpdate());
        }
        // A null version gives false instead of throwing.
        assertFalse(new UpdateManager<UpdateManager.Version>(RuntimeEnvironment.getApplication(), null).needUpdate());
    }
}
