package com.quanenix.lib.activity;

import android.os.Bundle;

/**
 * Implemented by the base activities. initialize is called from their onCreate after the platform
 * onCreate, with the simple class name.
 */
interface ActivityHost extends ProgressHost {

	/**
	 * Initialize the activity.<br />
	 * <br />
	 * Called from onCreate() of the base activities.
	 *
	 * @param savedInstanceState If the activity is being re-initialized after
	 *                           previously being shut down then this Bundle contains the data it most
	 *                           recently supplied in <var>outState</var>. <i>Note: Otherwise it is null.</i>
	 * @param objectName         The simple class name of the current object.
	 *
	 * @see android.app.Activity#onCreate(Bundle)
	 */
	void initialize(Bundle savedInstanceState, String objectName);
}
