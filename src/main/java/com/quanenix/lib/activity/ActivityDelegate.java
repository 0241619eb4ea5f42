package com.quanenix.lib.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quanenix.lib.R;
import com.quanenix.lib.application.BaseApplication;
import com.quanenix.lib.utils.DebugLog;
import com.quanenix.lib.widget.AnimatedProgressView;

/**
 * <p/>
 * <p/>
 * <ul>Activity common methods delegate</ul>
 * <ul>Executed every onCreate, progress displays logic, Broadcast logic,finish logic。</ul>
 */
public class ActivityDelegate {

	/**
	 * Only one of activity and fragment is set, depending on which constructor was used.
	 */
	private Activity activity;
	private Fragment fragment;

	private ProgressHost callbacks;

	/**
	 * Progressbar, you can define the animation of the circle
	 */
	private ProgressBar progressBar;
	/**
	 * ImageView, you can define any animation of an image
	 */
	private ImageView progressImage;
	/**
	 * progress widget
	 */
	private AnimatedProgressView progressGrid;
	/**
	 * progress container view
	 */
	private View progressView;

	/**
	 * Register BroadcastReceiver to receive the state of the broadcast
	 * between Activities.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Handles only the action "<package>.broadcast", e.g. "com.example.app.broadcast". The
			// int under key "intent" selects what to do.
			try {
				// the host activity may already be gone
				if (getContext() == null) {
					return;
				}
				PackageInfo info = getContext().getPackageManager().getPackageInfo(
						getContext().getPackageName(), 0);
				if (intent.getAction().equals(info.packageName + ".broadcast")) {
					Bundle bundle = intent.getExtras();
					// A missing "intent" key reads as 0 and falls to the default branch.
					int code = bundle.getInt("intent");
					switch (code) {
						case 36864:// display progress by state
							// A missing "state" key reads as false, which hides the progress.
							boolean state = bundle.getBoolean("state");
							if (state) {
								showProgress();
							} else {
								hideProgress();
							}
							break;
						case 36866:// Activity close
							getContext().finish();
							break;
						default:// any other code is passed on to the host
							// The host receives the whole extras, including the "intent" key.
							callbacks.onBroadcast(code, intent.getExtras());
							break;
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				DebugLog.error(this.getClass(), e.getMessage());
			} catch (Exception e) {
				// Any other failure, e.g. a broadcast without extras, is only logged.
				DebugLog.error(this.getClass(), e.getMessage());
			}
		}

	};

	public ActivityDelegate(Activity activity, ProgressHost callbacks) {
		this.activity = activity;
		this.callbacks = callbacks;

		// push activity to activity stack if based on "BaseApplication" that you defined
		if (activity.getApplication() instanceof BaseApplication) {
			// Only activities are pushed; fragments use the other constructor.
			BaseApplication application = (BaseApplication) activity.getApplication();
			application.pushActivity(activity);
		}
	}

	public ActivityDelegate(Fragment fragment, ProgressHost callbacks) {
		this.fragment = fragment;
		this.callbacks = callbacks;
	}

	/**
	 * init progress views.
	 */
	public void initProgress() {
		// An id missing from the layout gives null, which show and hide skip. An id on a view of
		// another type makes the cast throw.
		progressBar = (ProgressBar) findProgressView(R.id.base_progress_bar);
		progressImage = (ImageView) findProgressView(R.id.base_progress_iv);
		progressGrid = (AnimatedProgressView) findProgressView(R.id.base_progress_gv);
		progressView = findProgressView(R.id.base_progress_view);

		/**
		 * 如果继承我们定义的基础Application类并重写了isTranslucentStatusBar方法返回true，activity则会显示透明状态栏
		 */
		if (activity != null) {
			if (activity.getApplication() instanceof BaseApplication) {
				if (((BaseApplication) activity.getApplication()).isTranslucentStatusBar()) {
					// 高于 Android 19 才需要进行更改
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						WindowManager.LayoutParams localLayoutParams = getContext()
								.getWindow().getAttributes();
						// Adds the translucent status flag and keeps the other flags. Applies to
						// activity hosts on API 19 and up only.
						localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
					}
				}
			}
		}

		// The host callbacks run after the delegate's own lookup. Progress is shown by default, so
		// the host must hide it once its content is ready.
		callbacks.initViews();
		callbacks.loadData();

		// Runs on every initProgress call.
		registerReceiver();
	}

	/**
	 * Register broadcast receiver.
	 */
	private void registerReceiver() {
		try {
			PackageInfo info = getContext().getPackageManager().getPackageInfo(
					getContext().getPackageName(), 0);

			// Reg Broadcast
			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
			// This is a local broadcast, so only senders in this process reach the receiver.
			localBroadcastManager.registerReceiver(broadcastReceiver, new IntentFilter(info.packageName + ".broadcast"));

		} catch (Exception e) {
			DebugLog.error(this.getClass(), e.getMessage());
		}
	}

	/**
	 * show progress views
	 */
	public void showProgress() {
		showViews(progressBar, progressImage, progressGrid, progressView);
	}

	protected void showViews(View... views) {
		ActivityUtils.showViews(getContext(), views);
	}

	/**
	 * hide progress views
	 */
	public void hideProgress() {
		hideViews(progressBar, progressImage, progressGrid, progressView);
	}

	protected void hideViews(View... views) {
		ActivityUtils.hideViews(views);
	}

	/**
	 * Set progressView, progressView is a container.
	 *
	 * @param progressView
	 */
	public void setProgressView(View progressView) {
		// initProgress overwrites this with the view found by id. Set it after the content view
		// exists.
		this.progressView = progressView;
	}

	private View findProgressView(int id) {
		if (activity != null) {
			return activity.findViewById(id);
		} else {
			// Needs the fragment view, so this is valid only after onCreateView.
			return fragment.getView().findViewById(id);
		}
	}

	public Activity getContext() {
		// Null for a fragment that is not attached.
		return fragment != null ? fragment.getActivity() : activity;
	}

	/**
	 * Finish current activity after delayed time.
	 *
	 * @param millisInFuture
	 * The number of millis in the future from the call to start() until
	 * the countdown is done and onFinish() is called.
	 */
	public void finishAfter(long millisInFuture) {
		if (millisInFuture == 0) {
			getContext().finish();
		} else {
			// Ticks every second, but only onFinish acts. For example, 2500 finishes the activity
			// after about 2.5 seconds.
			CountDownTimer timer = new CountDownTimer(millisInFuture, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					// a fragment host may be detached by now
					if (getContext() != null) {
						finishAfter(0);
					}
				}

			};
			timer.start();
		}
	}

	public void unregister() {

		if (activity != null) {
			if (activity.getApplication() instanceof BaseApplication) {
				// popup activity
				BaseApplication application = (BaseApplication) activity.getApplication();
				application.removeActivity(activity);
			}
		}

		if (broadcastReceiver != null) {
			try {
				LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
				localBroadcastManager.unregisterReceiver(broadcastReceiver);
			} catch (Exception e) {
				DebugLog.error(this.getClass(), e.getMessage());
			} finally {
				// Nulled even when unregistering fails, so a second unregister skips this block.
				broadcastReceiver = null;
			}
		}
	}

}
