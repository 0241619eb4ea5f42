package com.quanenix.lib.activity;

import android.os.Bundle;

/**
 * ActivityDelegate.initProgress calls initProgress, then showProgress.
 */
interface ProgressHost {

	/**
	 * Called after initProgress() once the content view is ready.
	 */
	void showProgress();

	/**
	 * Called once the content view and progress views are ready.
	 */
	void initProgress();
	/**
	 * Override this method, you can receive the broadcast.
	 *
	 * @param code
	 * @param bundle
	 */
	void onBroadcast(int code, Bundle bundle);
}
