/*
 * Helpers for finding a view by its exact text on an activity's window, waiting until given texts
 * are on screen, and tapping what shows them. rowOf and tap first wait for the text, then search
 * the decor view depth-first and climb its parents from the view found. shows runs frame before
 * collecting texts, so views that slide or scroll into place count as shown.
 */
package com.calrilin.shangcheng.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.Wait;

/** Finds what a user sees by its text and taps it: a list row, a button or any view. */
final class Rows {
    private Rows() {
    }

    /**
     * Returns the first visible TextView, depth-first, whose text equals text exactly.
     * contentEquals compares the characters of any CharSequence, spanned or not. A view that is
     * not VISIBLE hides its whole subtree, since the search stops there.
     */
    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What a drawn frame does to views that scroll or slide (drawers): Robolectric draws nothing. */
    static void frame(View view) {
        // computeScroll lets a view driven by a scroller advance one step, as a real draw pass
        // would.
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                frame(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    static boolean shows(Activity screen, String... texts) {
        frame(screen.getWindow().getDecorView());
        return Screens.texts(screen.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(texts));
    }

    static void awaitShown(Activity screen, String... texts) {
        try {
            Wait.until(() -> shows(screen, texts));
        } catch (AssertionError e) {
            // The timeout error is replaced by one listing the wanted texts and every text on the
            // screen, to show what was there instead.
            throw new AssertionError("not shown " + java.util.Arrays.toString(texts) + " in " + Screens.texts(screen.getWindow().getDecorView()));
        }
    }

    /** The list row that shows the text. */
    static View rowOf(Activity screen, String text) {
        awaitShown(screen, text);
        View v = find(screen.getWindow().getDecorView(), text);
        // Climbs until the parent is an AdapterView, leaving v as the row itself. If the text is
        // not inside a list, the climb reaches a parent that is not a View and the cast throws.
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps the list row holding the text, or else the nearest clickable view around it. */
    static void tap(Activity screen, String text) {
        awaitShown(screen, text);
        View view = find(screen.getWindow().getDecorView(), text);
        // Climbs through View parents only and stops at the top of the view tree.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            ViewParent parent = v.getParent();
            // The first match while climbing wins, so a clickable view between the text and the
            // row is clicked instead of the row.
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            }
            if (v.isClickable()) {
                v.performClick();
                break;
            }
        }
        // Idles the main looper so what the click posted has run before tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
