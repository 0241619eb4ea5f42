/*
 * Logs in through LoginActivity with a freshly registered account and checks that the user is kept
 * in App and UserPrefs and shown on the Me tab. The second test checks that an empty name and an
 * empty password are refused at once, and that a wrong password is refused by the backend. User
 * data is cleared before each test, so a login left by an earlier test cannot carry over.
 */
package com.calrilin.shangcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.db.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void startBackend() {
        Backend.start();
        App.getInstance().clearUserData();
    }

    @Test
    public void goodCredentialsLogInAndMeShowsTheUser() {
        String mobile = Backend.register();
        LoginActivity login = Screens.start(LoginActivity.class);
        Form.type(login, R.id.login_name_et, mobile);
        Form.type(login, R.id.login_pwd_et, "pass123");
        assertEquals("登录成功", Form.clickAndWait(login, R.id.login_txt));
        assertTrue(login.isFinishing());
        assertEquals(mobile, App.getInstance().getCurrentUser().mobile);
        assertEquals(mobile, UserPrefs.getInstance().getLoginName());
        // The password is stored in UserPrefs exactly as it was typed.
        assertEquals("pass123", UserPrefs.getInstance().getUserPwd());

        MainActivity main = Screens.start(MainActivity.class);
        Screens.click(main, R.id.me_btn);
        // The Me tab must show the text acc followed by the mobile.
        assertTrue(Screens.texts(main.getWindow().getDecorView()).contains("acc" + mobile));
    }

    @Test
    public void emptyNameEmptyPasswordAndWrongPasswordAreRefused() {
        String mobile = Backend.register();
        LoginActivity login = Screens.start(LoginActivity.class);
        // An empty name is checked before the password, and both refusals toast at once, so
        // Form.click is enough here.
        assertEquals("请输入正确的登录名称", Form.click(login, R.id.login_txt));
        Form.type(login, R.id.login_name_et, mobile);
        assertEquals("请输入您的登录密码", Form.click(login, R.id.login_txt));
        Form.type(login, R.id.login_pwd_et, "wrong");
        assertEquals("账号或密码错误", Form.clickAndWait(login, R.id.login_txt));
        // After a wrong password the screen stays open and no user is logged in.
        assertFalse(login.isFinishing());
        assertFalse(App.getInstance().isLoggedIn());
    }
}
