/*
 * Robolectric tests for registration. The first signs up through the login screen with the SMS
 * code the test backend recorded, then logs in once the account is approved. The second fills the
 * form one field at a time and checks the validation message each click gives. Form helpers type
 * into fields and return the message a click produces; clickAndWait is used where the click sends
 * a request.
 */
package com.calrilin.shangcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.api.UserApi;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.bean.User;
import com.calrilin.shangcheng.db.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Before
    public void startBackend() {
        Backend.start();
    }

    @Test
    public void smsCodeRegistersAnAccountAndLeavesTheUserLoggedOut() {
        // A user is logged in and a login name saved first, so the test can show that registering
        // leaves no one logged in and clears the saved name.
        Backend.logIn();
        UserPrefs.getInstance().setLoginName("someone");
        LoginActivity login = Screens.start(LoginActivity.class);
        Screens.click(login, R.id.login_register_txt);
        RegisterActivity register = (RegisterActivity) Screens.next(login);
        // A new mobile from the backend keeps the account apart from those made in other tests.
        String mobile = Backend.newMobile();
        Form.type(register, R.id.register_phone_et, mobile);
        assertEquals("验证码发送成功", Form.clickAndWait(register, R.id.register_get_verify_code_txt));
        Form.type(register, R.id.accountName_et, "acc" + mobile);
        // The typed code is the one the backend last sent to this number, so verification passes.
        Form.type(register, R.id.register_verify_code_et, Backend.start().lastSmsCode(mobile));
        Form.type(register, R.id.register_pwd_et, "secret1");
        ((CheckBox) register.findViewById(R.id.register_agree_cb)).setChecked(true);
        assertEquals("注册成功,请等待账号审核", Form.clickAndWait(register, R.id.register_complete_txt));
        assertTrue(register.isFinishing());
        assertFalse(App.getInstance().isLoggedIn());
        assertEquals("", UserPrefs.getInstance().getLoginName());

        // The account is approved before the login is tried. Logging in by account name must then
        // return the user with the registered mobile.
        Backend.start().approve("acc" + mobile);
        UserApi api = new UserApi();
        assertEquals(mobile, Backend.call(api, () -> api.login("acc" + mobile, "secret1")).getData(User.class).mobile);
    }

    @Test
    public void eachMissingFieldGivesItsMessage() {
        // Each click must name the first field still wrong, in the order phone, account name, SMS
        // code, password and agreement. An empty phone fails the same check as "12345".
        RegisterActivity register = Screens.start(RegisterActivity.class);
        assertEquals("请输入正确的手机号", Form.click(register, R.id.register_get_verify_code_txt));
        Form.type(register, R.id.register_phone_et, "12345");
        assertEquals("请输入正确的手机号", Form.click(register, R.id.register_complete_txt));
        Form.type(register, R.id.register_phone_et, Backend.newMobile());
        assertEquals(register.getString(R.string.please_enter_account_name), Form.click(register, R.id.register_complete_txt));
        Form.type(register, R.id.accountName_et, "someone");
        assertEquals("请输入短信验证码", Form.click(register, R.id.register_complete_txt));
        Form.type(register, R.id.register_verify_code_et, "123456");
        assertEquals("请输入密码", Form.click(register, R.id.register_complete_txt));
        Form.type(register, R.id.register_pwd_et, "secret1");
        assertEquals("请仔细阅读网站服务协议", Form.click(register, R.id.register_complete_txt));
        // No failed check may close the screen.
        assertFalse(register.isFinishing());
    }
}
