/*
 * Lets tests block until work posted to the main looper from other threads has run. until polls a
 * condition and, on each round, advances the main looper by 20 ms of simulated time and sleeps 5
 * ms of real time so worker threads can post. It fails after ten seconds of wall time. settled
 * starts an empty BackgroundTask and waits for its onPostExecute flag.
 */
package com.calrilin.shangcheng;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quanenix.lib.utils.BackgroundTask;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds: HTTP answers arrive from worker threads. */
public final class Wait {
    private Wait() {
    }

    public static void until(BooleanSupplier condition) {
        // The deadline is in wall-clock time. Advancing the looper's simulated clock with idleFor
        // therefore never uses it up.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idleFor runs every main-looper message due within the next 20 ms of simulated time,
            // delayed posts included. The sleep that follows gives worker threads time to queue
            // more.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of letting the loop continue with
                // the interrupt flag cleared.
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until every background task started so far has answered: they answer in the order they were started. */
    public static void settled() {
        // A one-element array lets the anonymous task set a flag that the lambda below can read.
        boolean[] done = new boolean[1];
        new BackgroundTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                done[0] = true;
            }
        }.execute();
        until(() -> done[0]);
    }
}
