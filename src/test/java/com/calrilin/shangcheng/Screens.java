/*
 * Test helper that runs activities under Robolectric and reads their screens. start builds an
 * activity with an explicit component in the app package and takes it through setup. next and
 * awaitNext take the intent a screen fired and start that activity with it, so the extras carry
 * over. click performs a click and then runs the main looper's pending work, and texts walks the
 * view tree to collect visible text.
 */
package com.calrilin.shangcheng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Drives screens as the host does: starts them, follows the screens they start, reads what shows. */
public final class Screens {
    private Screens() {
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent());
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup moves the activity through create, start and resume, so its views are ready to
        // read.
        return Robolectric.buildActivity(screen, intent.setClassName("com.calrilin.shangcheng", screen.getName())).setup().get();
    }

    /** The next screen that from started, opened as the system would open it, or null. */
    public static Activity next(Activity from) {
        // Each call takes the next recorded intent off the queue, so a started screen is returned
        // only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen that from starts within a few seconds of its own time. */
    public static Activity awaitNext(Activity from) {
        Activity[] next = new Activity[1];
        // Keeps calling next until it returns a screen, storing that screen in the array so the
        // lambda can hand it out.
        Wait.until(() -> (next[0] = next(from)) != null);
        return next[0];
    }

    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling the main looper runs the tasks the click posted, so their effects show before the
        // test checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The texts a user sees on the screen, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Invisible and gone views are skipped along with their whole subtree, so hidden children
        // never appear, even when they are marked visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts count. Buttons and edit texts are TextViews too, so their text is
        // included; children are visited depth-first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
