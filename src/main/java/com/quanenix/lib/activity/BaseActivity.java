package com.quanenix.lib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.view.View;
import android.view.ViewGroup;

/**
 * <p/>
 * <p/>
 * <ul>Activity common methods</ul>
 * <ul>It's the parent class of all activities。</ul>
 */
public abstract class BaseActivity extends Activity implements ActivityHost {

	/**
	 * Open new activity Intent.
	 */
	private Intent launchIntent = null;
	/**
	 * Created lazily by getDelegate. Creating it pushes this activity onto the BaseApplication
	 * stack.
	 */
	private ActivityDelegate delegate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The subclass initialize runs after the platform onCreate and gets the simple class name,
		// e.g. "MainActivity".
		initialize(savedInstanceState, this.getClass().getSimpleName());
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);

		// Must follow super.setContentView. The delegate then looks up the progress views by id in
		// the new layout, shows them and registers the broadcast receiver.
		getDelegate().initProgress();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);

		getDelegate().initProgress();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);

		getDelegate().initProgress();
	}

	/**
	 * Show progress animation.
	 */
	public void showProgressViews() {
		getDelegate().showProgress();
	}

	/**
	 * Hide progress animation.
	 */
	public void hideProgress() {
		getDelegate().hideProgress();
	}

	/**
	 * Set progressView, progressView is a container.
	 *
	 * @param progressView
	 */
	public void addProgressView(View progressView) {
		getDelegate().setProgressView(progressView);
	}

	/**
	 * Send broadcast.
	 *
	 * @param code
	 */
	public void sendBroadcast(int code) {
		// Takes an int code rather than an Intent, so it does not clash with
		// Context.sendBroadcast(Intent). The code goes out as an in-process broadcast to every
		// registered delegate, this one included.
		sendBroadcast(code, null);
	}

	/**
	 * Send broadcast.
	 *
	 * @param code
	 * @param extras
	 */
	public void sendBroadcast(int code, Bundle extras) {
		ActivityUtils.sendBroadcast(this, code, extras);
	}

	/**
	 * Override this method, you can receive the broadcast.
	 * @param code
	 * @param extras
	 */
	@Override
	public void onBroadcast(int code, Bundle extras) {}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Drops this activity from the application stack and unregisters its receiver. If
		// setContentView was never called, getDelegate creates the delegate here, which pushes the
		// activity and then pops it again.
		getDelegate().unregister();
	}

	/**
	 * Open new activity.
	 *
	 * @param targetClass
	 * Target activity class.
	 */
	public void startActivity(Class<?> targetClass) {
		startActivity(this, targetClass);
	}

	/**
	 * Open new activity and put some Bundle object to Intent.
	 *
	 * @param targetClass
	 * Target activity class.
	 * @param extras
	 * A Bundle object to add Intent.
	 */
	public void startActivity(Class<?> targetClass, Bundle extras) {
		startActivity(this, targetClass, extras);
	}

	/**
	 * Open new activity.
	 *
	 * @param currentContext
	 *            Current activity context.
	 * @param targetClass
	 *            Target activity class.
	 */
	public void startActivity(Context currentContext, Class<?> targetClass) {
		startActivity(currentContext, targetClass, null);
	}

	/**
	 * Open new activity and put some Bundle object to Intent.
	 *
	 * @param currentContext
	 *            Current activity context.
	 * @param targetClass
	 *            Target activity class.
	 * @param extras
	 *            A Bundle object to add Intent.
	 */
	public void startActivity(Context currentContext, Class<?> targetClass, Bundle extras) {
		launchIntent = new Intent(currentContext, targetClass);
		// With null extras the activity starts without extras.
		if (extras != null) {
			launchIntent.putExtras(extras);
		}
		currentContext.startActivity(launchIntent);
	}

	/**
	 * If you want to get a result, you can open new activity.
	 *
	 * @param targetClass
	 *            Target activity class.
	 * @param requestCode
	 *            The integer request code originally supplied to
	 *            startActivityForResult(), allowing you to identify who this
	 *            result came from.<br />
	 * @see android.app.Activity#startActivityForResult(Intent, int)
	 */
	public void startActivityForResult(Class<?> targetClass, int requestCode) {
		launchIntent = new Intent(this, targetClass);
		startActivityForResult(launchIntent, requestCode);
	}

	/**
	 * If you want to get a result, you can open new activity and put some
	 * Bundle object to Intent.
	 *
	 * @param targetClass
	 *            Target activity class.
	 * @param extras
	 *            A Bundle object to add Intent.
	 * @param requestCode
	 *            The integer request code originally supplied to
	 *            startActivityForResult(), allowing you to identify who this
	 *            result came from.<br />
	 * @see android.app.Activity#startActivityForResult(Intent, int)
	 */
	public void startActivityForResult(Class<?> targetClass, Bundle extras, int requestCode) {
		launchIntent = new Intent(this, targetClass);
		launchIntent.putExtras(extras);
		startActivityForResult(launchIntent, requestCode);
	}

	/**
	 * Close current activity.
	 *
	 * @param view
	 */
	@Keep
	public void actionFinish(View view) {
		// @Keep and the (View) signature let this method be bound by name, e.g. as a layout
		// onClick handler, and survive code shrinking.
		finish();
	}

	/**
	 * The activity serves both as host and as progress callbacks.
	 */
	public ActivityDelegate getDelegate() {
		if (this.delegate == null) {
			this.delegate = new ActivityDelegate(this, this);
		}
		return this.delegate;
	}
}
