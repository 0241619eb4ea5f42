/*
 * Sends app-local broadcasts whose action is the package name plus ".broadcast", the action
 * ActivityDelegate registers for, with the message code under the "intent" extra. Code 36864 with
 * a "state" boolean makes receivers show or hide progress, code 36866 makes them finish their host
 * activity, and any other code reaches the host's onBroadcast. sendStateBroadcastTo first tries a
 * direct call on one activity from BaseApplication's stack and broadcasts only as a fallback.
 * showViews and hideViews do the visibility work behind the delegate's progress methods.
 */
package com.quanenix.lib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quanenix.lib.R;
import com.quanenix.lib.application.BaseApplication;
import com.quanenix.lib.utils.DebugLog;
import com.quanenix.lib.widget.AnimatedProgressView;

/**
 * <p/>
 * <p/>
 * <ul>Activity common methods util</ul>
 * <ul>Executed every onCreate, progress displays logic, Broadcast logic,finish logic。</ul>
 */
public class ActivityUtils {

	/**
	 * Send broadcast when exit application.
	 *
	 * @param context
	 * Context.
	 */
	public static final void sendExitBroadcast(Context context) {
		// Each delegate receiver still registered finishes its host activity on code 36866, so one
		// call closes every such host.
		try {
			// The lookup of this app's own package gives the action prefix; if it throws
			// NameNotFoundException, nothing is sent and only a log line is written.
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					0);

			Intent intent = new Intent();
			intent.setAction(info.packageName + ".broadcast");
			intent.putExtra("intent", 36866);
			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
			localBroadcastManager.sendBroadcast(intent);
		} catch (PackageManager.NameNotFoundException e) {
			DebugLog.error(ActivityUtils.class, e.getMessage());
		}
	}

	/**
	 * Send broadcast contain state.
	 *
	 * @param context
	 * Context.
	 * @param state
	 * Pass new state.
	 */
	public static void sendStateBroadcast(Context context, Boolean state) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					0);

			Intent intent = new Intent();
			intent.setAction(info.packageName + ".broadcast");
			// Receivers read 36864 together with the state below: true shows their progress views
			// and false hides them, in every registered host at once.
			intent.putExtra("intent", 36864);
			intent.putExtra("state", state);
			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
			localBroadcastManager.sendBroadcast(intent);
		} catch (PackageManager.NameNotFoundException e) {
			DebugLog.error(ActivityUtils.class, e.getMessage());
		}
	}

	/**
	 * Send broadcast contain state.
	 *
	 * @param context
	 * Current activity context.
	 * @param cls
	 * Target activity class.
	 */
	public static void sendStateBroadcastTo(Context context, Boolean state, Class cls) {
		// get register broadcast receive activity
		if (cls == null) {
			sendStateBroadcast(context, state);
		} else {
			boolean isCallback = false;
			if (context.getApplicationContext() instanceof BaseApplication) {
				BaseApplication baseApplication = (BaseApplication) context.getApplicationContext();
				// findActivity matches the exact class, not subclasses, and returns the oldest
				// matching instance on the stack.
				Activity activity = baseApplication.findActivity(cls);
				if (activity instanceof BaseActivity) {
					isCallback = true;
					if (state) {
						((BaseActivity) activity).showProgressViews();
					} else {
						((BaseActivity) activity).hideProgress();
					}
				} else if (activity instanceof BaseFragmentActivity) {
					isCallback = true;
					if (state) {
						((BaseFragmentActivity) activity).showProgressViews();
					} else {
						((BaseFragmentActivity) activity).hideProgress();
					}
				} else if (activity instanceof BaseAppCompatActivity) {
					isCallback = true;
					if (state) {
						((BaseAppCompatActivity) activity).showProgressViews();
					} else {
						((BaseAppCompatActivity) activity).hideProgress();
					}
				}
			}

			// Reached when the application is not a BaseApplication, no activity of that class is
			// stacked, or it extends none of the three base types; the broadcast then reaches all
			// hosts, not just cls.
			if (!isCallback) {
				sendStateBroadcast(context, state);
			}
		}
	}

	/**
	 * Send broadcast.
	 *
	 * @param context
	 * Context.
	 * @param code
	 * Pass new intent code.
	 */
	public static final void sendBroadcast(Context context, int code) {
		sendBroadcast(context, code, null);
	}

	/**
	 * Send broadcast.
	 *
	 * @param context
	 * Context.
	 * @param code
	 * Pass new intent code.
	 * @param extras
	 * Pass some extras.
	 */
	public static final void sendBroadcast(Context context, int code, Bundle extras) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					0);

			Intent intent = new Intent();
			intent.setAction(info.packageName + ".broadcast");
			// Codes 36864 and 36866 are handled inside the delegate's receiver; any other code
			// goes with these extras to each registered host's onBroadcast.
			intent.putExtra("intent", code);
			if (extras != null) {
				// putExtras runs after the code is set, so a key named "intent" inside extras
				// replaces code.
				intent.putExtras(extras);
			}
			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
			localBroadcastManager.sendBroadcast(intent);
		} catch (PackageManager.NameNotFoundException e) {
			DebugLog.error(ActivityUtils.class, e.getMessage());
		}
	}

	/**
	 * show progress views
	 */
	public static void showViews(Context context, View... views) {

		// Only a null array is rejected here; null entries, such as progress views missing from
		// the layout, fail every instanceof check and are skipped by the last branch.
		if (views == null) return;

		for (View v : views) {
			if (v instanceof ImageView) {
				v.setVisibility(View.VISIBLE);
				// Image views get the rotate_progress animation with a linear interpolator, so the
				// spin runs at constant speed.
				Animation anim = AnimationUtils.loadAnimation(context, R.anim.rotate_progress);
				// linear
				anim.setInterpolator(new LinearInterpolator());
				v.startAnimation(anim);
			} else if (v instanceof ProgressBar) {
				v.setVisibility(View.VISIBLE);
			} else if (v instanceof AnimatedProgressView) {
				v.setVisibility(View.VISIBLE);
			} else {
				if (v != null) { // e.g. the progress container
					v.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * hide progress views
	 */
	public static void hideViews(View... views) {

		if (views == null) return;

		for (View v : views) {
			if (v instanceof ImageView) {
				// INVISIBLE keeps each view's layout space; clearAnimation stops the rotation
				// started in showViews.
				v.setVisibility(View.INVISIBLE);
				v.clearAnimation();
			} else if (v instanceof ProgressBar) {
				v.setVisibility(View.INVISIBLE);
			} else if (v instanceof AnimatedProgressView) {
				v.setVisibility(View.INVISIBLE);
			} else {
				if (v != null) { // e.g. the progress container
					v.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
}
