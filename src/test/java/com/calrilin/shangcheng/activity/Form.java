/*
 * Helpers for the account tests: they type into EditTexts, click buttons and capture the toast
 * each click produces through Robolectric's ShadowToast, and they write a small PNG for tests that
 * feed a picked picture. click and clickAndWait both reset the toast record before clicking, so
 * the text returned always belongs to this click and never to an earlier one.
 */
package com.calrilin.shangcheng.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.Wait;

import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Typing into a screen's fields and reading the toasts it shows, for the account job tests. */
final class Form {
    private Form() {
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clicks a button and returns the toast it shows at once. */
    static String click(Activity screen, int id) {
        ShadowToast.reset();
        Screens.click(screen, id);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks a button and returns the toast shown once the stand-in has answered. */
    static String clickAndWait(Activity screen, int id) {
        ShadowToast.reset();
        Screens.click(screen, id);
        // Polls until any toast has been recorded; because of the reset above, that toast comes
        // from the backend's answer to this click.
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** A small real picture file, as a camera or the gallery would leave it. */
    static File png(File file) throws IOException {
        // Creates the parent directories first, because the stream cannot open a file inside a
        // folder that does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 ARGB bitmap written as PNG; PNG is lossless, so the quality value of 100
            // does not change the output.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
