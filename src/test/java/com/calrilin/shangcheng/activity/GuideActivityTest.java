/*
 * Follows the first-run path: with the first-open flag set in UserPrefs, Splash leads to a
 * three-page guide, and clicking the last page's image opens MainActivity with the version extra
 * Splash passed on. A second Splash start then goes straight to Main. With the flag set again,
 * pressing Back in the guide also opens Main, so each part sets the flag itself.
 */
package com.calrilin.shangcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.db.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void theFirstOpenShowsTheGuideWhoseLastPageOrBackOpensMainAndLaterOpensDoNot() {
        Backend.start();
        UserPrefs.getInstance().setFirstOpen(true); // a fresh install
        Activity guide = Screens.awaitNext(Screens.start(SplashActivity.class));
        assertEquals(GuideActivity.class, guide.getClass());
        ViewPager pager = guide.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // After selecting page 2, the pager's last child is taken as that page, and clicking its
        // image leaves the guide.
        pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.imageView).performClick();
        Activity main = Screens.next(guide);
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(main.getIntent().hasExtra("extra:version")); // handed on from Splash
        assertTrue(guide.isFinishing());

        // The first run through the guide cleared the first-open flag, so this Splash start skips
        // the guide.
        assertEquals(MainActivity.class, Screens.awaitNext(Screens.start(SplashActivity.class)).getClass());

        UserPrefs.getInstance().setFirstOpen(true);
        guide = Screens.start(GuideActivity.class);
        // Back reaches the guide through onKeyDown directly, with a null event.
        guide.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(MainActivity.class, Screens.next(guide).getClass());
    }
}
