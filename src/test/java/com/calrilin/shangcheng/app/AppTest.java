/*
 * Checks that a user set on App, together with the password in UserPrefs, is seen by a newly built
 * App, as after a restart. It also checks that clearUserData logs the user out and leaves the
 * stored password empty.
 */
package com.calrilin.shangcheng.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrilin.shangcheng.bean.User;
import com.calrilin.shangcheng.db.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void savedUserSurvivesANewAppAndLogoutClearsIt() {
        User user = new User();
        user.userid = "u1";
        user.tokenCode = "c";
        App.getInstance().setCurrentUser(user);
        UserPrefs.getInstance().setUserPwd("secret");

        // A second instance must report the user set through the first, so the login cannot live
        // only in that one object.
        App restarted = new App();
        assertTrue(restarted.isLoggedIn());
        assertEquals("c", restarted.getCurrentUser().tokenCode);
        assertEquals("secret", UserPrefs.getInstance().getUserPwd());

        App.getInstance().clearUserData();
        assertFalse(new App().isLoggedIn());
        assertEquals("", UserPrefs.getInstance().getUserPwd());
    }
}
