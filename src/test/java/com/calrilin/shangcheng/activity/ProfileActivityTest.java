/*
 * Robolectric tests that drive the profile screen, reached from the main screen's "me" tab, and
 * check both the UI and the backend's record of the user. Every test starts the test backend and
 * logs a user in first, so profile() always opens for a logged-in user. Each result is checked in
 * up to three places: on screen, in App's current user, and in the user the backend returns on a
 * fresh login through UserApi. Wait.until waits for the success toasts because they appear only
 * after the request completes.
 */
package com.calrilin.shangcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.Wait;
import com.calrilin.shangcheng.api.UserApi;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.bean.User;
import com.calrilin.shangcheng.db.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    /**
     * The user logged in before each test; stored() uses its mobile as the login name.
     */
    private User user;
    private MainActivity main;

    @Before
    public void logIn() {
        // Backend.start() must run before logIn so the login request has a server to reach.
        Backend.start();
        user = Backend.logIn();
    }

    /**
     * Taps the "me" tab and then its title row, and returns the screen that tap started. main is
     * kept in the field so tests can inspect the main screen afterwards.
     */
    private ProfileActivity profile() {
        main = Screens.start(MainActivity.class);
        Screens.click(main, R.id.me_btn);
        Screens.click(main, R.id.me_title_layout);
        return (ProfileActivity) Screens.next(main);
    }

    /**
     * Reads the user as the backend holds it by logging in again with the same mobile. This only
     * succeeds if "pass123" is the logged-in user's password.
     */
    private User stored() {
        UserApi api = new UserApi();
        return Backend.call(api, () -> api.login(user.mobile, "pass123")).getData(User.class);
    }

    @Test
    public void logOutAfterConfirmingClearsTheUserAndShowsMain() {
        // The saved password is set first so the test can show that logout empties it.
        UserPrefs.getInstance().setUserPwd("pass123");
        ProfileActivity profile = profile();
        Screens.click(profile, R.id.exit_login);
        // The exit button must open a confirmation dialog rather than log out directly, so the
        // latest alert dialog is that confirmation.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(profile.getString(R.string.logout_remind), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so work posted by the positive button runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(App.getInstance().isLoggedIn());
        assertEquals("", UserPrefs.getInstance().getUserPwd());
        assertTrue(profile.isFinishing());
        // Logout must finish the profile screen and start a new MainActivity, in which both the
        // cart tab and the "me" tab then redirect to LoginActivity.
        main = (MainActivity) Screens.next(profile);
        Screens.click(main, R.id.car_btn);
        assertEquals(LoginActivity.class, Screens.next(main).getClass());
        Screens.click(main, R.id.me_btn);
        assertEquals(LoginActivity.class, Screens.next(main).getClass());
    }

    @Test
    public void newNicknameReachesTheStandInAndTheScreen() {
        ProfileActivity profile = profile();
        // The nickname row opens a dialog with an edit field and a confirm button, which the test
        // uses as a user would.
        Screens.click(profile, R.id.nickname_rl);
        ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.name_et).setText("老王修车");
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn).performClick();
        Wait.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("老王修车", ((TextView) profile.findViewById(R.id.nickName_tv)).getText().toString());
        assertEquals("老王修车", App.getInstance().getCurrentUser().nickname);
        assertEquals("老王修车", stored().nickname);
        // The new name must also appear somewhere in the main screen's view tree.
        assertTrue(Screens.texts(main.getWindow().getDecorView()).contains("老王修车"));
    }

    @Test
    public void pictureFromTheGalleryIsUploadedAsTheAvatar() throws Exception {
        // the device: a mounted SD card with room, storage permission granted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 1000 total, free and available blocks for external storage, so any free-space
        // check finds room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        shadowOf(App.getInstance()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfileActivity profile = profile();
        Screens.click(profile, R.id.avatar_rl);
        // The chooser's intent is kept so the same intent can be started here and later matched
        // when its result is handed back to the profile.
        Intent chooseIntent = shadowOf(profile).getNextStartedActivity();
        ChoosePhotoActivity choose = Screens.start(ChoosePhotoActivity.class, chooseIntent);
        Screens.click(choose, R.id.photo_rl);
        Intent gallery = shadowOf(choose).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picked = Form.png(new File(App.getInstance().getCacheDir(), "picked.png"));
        shadowOf(choose).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(Looper.getMainLooper()).idle();
        // After the pick, the chooser must start a crop whose EXTRA_OUTPUT names the file to
        // write. No crop app runs, so the test writes the cropped picture there itself.
        Intent crop = shadowOf(choose).getNextStartedActivity();
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertTrue("the crop writes into a folder that exists", cropped.getParentFile().isDirectory());
        Form.png(cropped);
        shadowOf(choose).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertTrue(choose.isFinishing());

        // Hands the chooser's result code and data back to the profile, as the framework would
        // when the chooser closes; this is what starts the upload.
        shadowOf(profile).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        Wait.until(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String portrait = App.getInstance().getCurrentUser().portrait;
        // The avatar URL must lie under the server's /upload/ path. The message argument shows the
        // actual URL if the check fails.
        assertTrue(portrait, portrait.startsWith(Backend.start().url() + "/upload/"));
        assertEquals(portrait, stored().portrait);
    }
}
