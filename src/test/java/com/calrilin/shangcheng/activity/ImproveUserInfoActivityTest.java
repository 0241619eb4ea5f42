/*
 * Covers profile completion for a logged-in user. Completing with nothing entered just opens
 * MainActivity, while a picked picture and a nickname are sent and saved before Main opens. The
 * picture comes back as ChoosePhotoActivity's result, supplied by hand as a file path in the data
 * extra. Each test checks the saved values twice: once by logging in again through UserApi and
 * once through App's current user.
 */
package com.calrilin.shangcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.Wait;
import com.calrilin.shangcheng.api.UserApi;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Nothing in the app opens this screen: it is opened by its Intent. */
@RunWith(RobolectricTestRunner.class)
public class ImproveUserInfoActivityTest {

    @Test
    public void portraitAndNicknameAreUploadedAndSavedThenMainOpens() throws Exception {
        Backend.start();
        User user = Backend.logIn();
        ImproveUserInfoActivity improve = Screens.start(ImproveUserInfoActivity.class);
        // Completing with no portrait and no nickname opens Main right away.
        Screens.click(improve, R.id.register_improve_complete_txt);
        assertEquals(MainActivity.class, Screens.next(improve).getClass());

        Screens.click(improve, R.id.main_portrait_iv);
        // Tapping the portrait starts ChoosePhotoActivity, and its Intent is kept so the result
        // can answer it.
        Intent choose = shadowOf(improve).getNextStartedActivity();
        assertEquals(ChoosePhotoActivity.class.getName(), choose.getComponent().getClassName());
        // A real PNG in the app's cache directory; its path is returned as the chooser's data
        // extra.
        File picture = Form.png(new File(App.getInstance().getCacheDir(), "me.png"));
        shadowOf(improve).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("data", picture.getPath()));
        Form.type(improve, R.id.register_improve_nickname_et, "小李");
        Screens.click(improve, R.id.register_improve_complete_txt);
        String done = improve.getString(R.string.submit_succ);
        // Success is recognised by the submit_succ toast, whose text is read from resources rather
        // than written out.
        Wait.until(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MainActivity.class, Screens.next(improve).getClass());
        assertTrue(improve.isFinishing());

        UserApi api = new UserApi();
        // A fresh login returns the user as the backend stored it, so the nickname and portrait
        // here reflect what was sent, not local state.
        User stored = Backend.call(api, () -> api.login(user.mobile, "pass123")).getData(User.class);
        assertEquals("小李", stored.nickname);
        // The portrait must be a URL under the backend's /upload/ path; if it is not, the
        // assertion message shows the actual value.
        assertTrue(stored.portrait, stored.portrait.startsWith(Backend.start().url() + "/upload/"));
        assertEquals(stored.portrait, App.getInstance().getCurrentUser().portrait);
        assertEquals("小李", App.getInstance().getCurrentUser().nickname);
    }

    @Test
    public void aNicknameAloneIsSaved() {
        Backend.start();
        User user = Backend.logIn();
        ImproveUserInfoActivity improve = Screens.start(ImproveUserInfoActivity.class);
        Form.type(improve, R.id.register_improve_nickname_et, "小王");
        Screens.click(improve, R.id.register_improve_complete_txt);
        String done = improve.getString(R.string.submit_succ);
        Wait.until(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MainActivity.class, Screens.next(improve).getClass());

        UserApi api = new UserApi();
        assertEquals("小王", Backend.call(api, () -> api.login(user.mobile, "pass123")).getData(User.class).nickname);
        assertEquals("小王", App.getInstance().getCurrentUser().nickname);
    }
}
