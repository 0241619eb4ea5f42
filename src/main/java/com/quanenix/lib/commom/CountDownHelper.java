/*
 * Wraps one CountDownTimer that passes the remaining milliseconds to a listener; timer holds the
 * running countdown and is cleared on finish, which canStart checks.
 */
package com.quanenix.lib.commom;

import android.os.CountDownTimer;

/**
 * A 60 s countdown ticking every second; the last tick reports 0.
 */
public class CountDownHelper {
	private static final long TOTAL_MILLIS = 60 * 1000;
	private final Listener listener;
	private CountDownTimer timer;

	public interface Listener {
		void onTick(long millisUntilFinished);
	}

	public CountDownHelper(Listener listener) {
		this.listener = listener;
	}

	public boolean canStart() {
		return timer == null;
	}

	public void start() {
		timer = new CountDownTimer(TOTAL_MILLIS, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				listener.onTick(millisUntilFinished);
			}

			@Override
			public void onFinish() {
				// Cleared before the final call, so canStart is already true while the listener
				// handles 0.
				timer = null;
				listener.onTick(0);
			}
		}.start();
	}
}
