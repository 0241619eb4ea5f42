package com.quanenix.lib.activity;

import android.os.Bundle;

/**
 * ActivityDelegate.initProgress calls initViews, then loadData.
 */
interface ProgressHost {

	/**
	 * Called after initViews() once the content view is ready.
	 */
	void loadData();

	/**
	 * Called once the content view and progress views are ready.
	 */
	void initViews();
	/**
	 * Override this method, you can receive the broadcast.
	 *
	 * @param code
	 * @param bundle
	 */
	void onBroadcast(int code, Bundle bundle);
}
