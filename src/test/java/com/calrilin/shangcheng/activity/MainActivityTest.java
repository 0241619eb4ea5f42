/*
 * Checks MainActivity's bottom tabs. Home, catalogue and discover show a fragment for anyone,
 * while cart and Me open LoginActivity until someone logs in; after login they show
 * ShopCarFragment and MeFragment. The last test recreates Main and checks that the pagers of the
 * newest catalogue and discover fragments still hold pages. Before each test, user data is cleared
 * and the first-open flag is off, so Splash goes straight to Main.
 */
package com.calrilin.shangcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.activity.fragment.FindFragment;
import com.calrilin.shangcheng.activity.fragment.FoundFragment;
import com.calrilin.shangcheng.activity.fragment.MeFragment;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.activity.fragment.ShopCarFragment;
import com.calrilin.shangcheng.bean.User;
import com.calrilin.shangcheng.db.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void startBackend() {
        Backend.start();
        App.getInstance().clearUserData(); // UserPrefs outlives a test's App
        UserPrefs.getInstance().setFirstOpen(false); // the guide's first open is GuideActivityTest's
    }

    /**
     * Returns the first visible fragment in the manager's list, or null when none is visible.
     */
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
            // The public tabs must not start another screen.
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
        // The Me fragment's view must show the logged-in user's nickname.
        assertTrue(Screens.texts(shown(main).getView()).contains(user.nickname));
    }

    /** The pages the pager of the tab last added (the one Main shows) holds. */
    private static int pagesOfNewest(MainActivity main, Class<? extends Fragment> tab, int pager) {
        Fragment newest = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The last match in the manager's list wins, so after recreation the tab added latest
            // is the one measured.
            newest = tab.isInstance(f) ? f : newest;
        }
        return ((ViewGroup) newest.getView().findViewById(pager)).getChildCount();
    }

    @Test
    public void theCatalogueAndDiscoverTabsShowTheirPagesAgainWhenMainIsRecreated() {
        // setup() creates, starts and resumes Main; both tabs are visited before recreation so
        // that both fragments exist to be restored.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Screens.click(controller.get(), R.id.server_btn);
        Screens.click(controller.get(), R.id.purchase_btn);
        // recreate destroys Main and builds it again from its saved state, as happens on a
        // configuration change.
        controller.recreate();
        Screens.click(controller.get(), R.id.server_btn);
        assertTrue(pagesOfNewest(controller.get(), FindFragment.class, R.id.me_find_vp) > 0);
        Screens.click(controller.get(), R.id.purchase_btn);
        assertTrue(pagesOfNewest(controller.get(), FoundFragment.class, R.id.me_mine_purchase_plan_vp) > 0);
    }
}
