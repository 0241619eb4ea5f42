/*
 * Drives the forgotten-password flow from the login screen into FindPwdActivity, requests an SMS
 * code, types the code the backend recorded, then moves on to ChangePwdActivity, where both
 * new-password fields must match before the reset is sent. The first test proves the reset worked
 * by logging in through UserApi with the new password and then with the old one. The second test
 * checks the refusals that never leave the screen, and checks that ChangePwdActivity opened
 * without extras finishes at once.
 */
package com.calrilin.shangcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.api.UserApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FindPwdActivityTest {

    @Before
    public void startBackend() {
        Backend.start();
    }

    /**
     * Logs in through UserApi, not through the screens, so the result reflects only what the
     * backend stored; it is true only when the response reports success.
     */
    private static boolean logsIn(String mobile, String pwd) {
        UserApi api = new UserApi();
        return Backend.call(api, () -> api.login(mobile, pwd)).isSuccess();
    }

    @Test
    public void smsCodeAndNewPasswordTwiceResetThePassword() {
        String mobile = Backend.register();
        LoginActivity login = Screens.start(LoginActivity.class);
        Screens.click(login, R.id.login_find_pwd_txt);
        FindPwdActivity find = (FindPwdActivity) Screens.next(login);
        Form.type(find, R.id.find_pwd_phone_et, mobile);
        assertEquals("验证码发送成功", Form.clickAndWait(find, R.id.find_pwd_get_verify_code_txt));
        // No real SMS arrives, so the code typed here is the last one the backend recorded for
        // this mobile, read through the handle Backend.start() returns.
        Form.type(find, R.id.find_pwd_verify_code_et, Backend.start().lastSmsCode(mobile));
        Screens.click(find, R.id.find_pwd_next_txt);
        ChangePwdActivity change = (ChangePwdActivity) Screens.next(find);

        Form.type(change, R.id.change_new_pwd_et, "newpass9");
        // The two entries differ (newpass9 and newpass8), so the screen refuses them itself; the
        // toast shows at once, which is why Form.click is enough here.
        Form.type(change, R.id.change_insure_new_pwd, "newpass8");
        assertEquals("请确认您两次输入的密码是否一致", Form.click(change, R.id.change_pwd_complete_txt));
        Form.type(change, R.id.change_insure_new_pwd, "newpass9");
        assertEquals("修改成功", Form.clickAndWait(change, R.id.change_pwd_complete_txt));
        assertTrue(change.isFinishing());
        assertTrue(logsIn(mobile, "newpass9"));
        // pass123 is the password the freshly registered account used before the reset, so it must
        // now be rejected.
        assertFalse(logsIn(mobile, "pass123"));
    }

    @Test
    public void noPhoneNoCodeRequestAndNoNewPasswordAreRefused() {
        FindPwdActivity find = Screens.start(FindPwdActivity.class);
        assertEquals("请输入手机号码", Form.click(find, R.id.find_pwd_get_verify_code_txt));
        Form.type(find, R.id.find_pwd_phone_et, Backend.newMobile());
        Form.type(find, R.id.find_pwd_verify_code_et, "123456");
        Screens.click(find, R.id.find_pwd_next_txt);
        // A code that was never requested must not advance the flow, so no next screen is started.
        assertNull(Screens.next(find));

        // Opened with no extras, ChangePwdActivity finishes immediately.
        assertTrue(Screens.start(ChangePwdActivity.class).isFinishing());
        // With a code and a mobile supplied as extras, completing with both password fields empty
        // gives the toast that asks for a new password.
        ChangePwdActivity change = Screens.start(ChangePwdActivity.class,
                new android.content.Intent().putExtra("extra:code", "123456").putExtra("EXTRA:MOBILE", "13900000000"));
        assertEquals("请输入您的新密码", Form.click(change, R.id.change_pwd_complete_txt));
    }
}
