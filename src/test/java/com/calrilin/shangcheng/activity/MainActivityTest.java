package com.calrilin.shangcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.activity.fragment.MeFragment;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.activity.fragment.ShopCarFragment;
import com.calrilin.shangcheng.bean.User;
import com.calrilin.shangcheng.db.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void startBackend() {
        Backend.start();
        App.getInstance().clearUserData(); // UserPrefs outlives a test's App
        UserPrefs.getInstance().setFirstOpen(false); // the guide's first open is GuideActivityTest's
    }

    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void splashHandsOverToMainAndLoggedOutCartAndMeAskForLogin() {
        Activity splash = Screens.start(SplashActivity.class);
        MainActivity main = (MainActivity) Screens.awaitNext(splash);
        for (int tab : new int[]{R.id.home_btn, R.id.server_btn, R.id.purchase_btn}) {
            Screens.click(main, tab);
            assertTrue(shown(main) != null);
            assertNull(Screens.next(main));
        }
        Screens.click(main, R.id.car_btn);
        assertEquals(LoginActivity.class, Screens.next(main).getClass());
        Screens.click(main, R.id.me_btn);
        assertEquals(LoginActivity.class, Screens.next(main).getClass());
    }

    @Test
    public void loggedInCartAndMeShowTheirTabs() {
        User user = Backend.logIn();
        MainActivity main = Screens.start(MainActivity.class);
        Screens.click(main, R.id.car_btn);
        assertTrue(shown(main) instanceof ShopCarFragment);
        Screens.click(main, R.id.me_btn);
        assertTrue(shown(main) instanceof MeFragment);
        assertTrue(Screens.texts(shown(main).getView()).contains(user.nickname));
    }
}
