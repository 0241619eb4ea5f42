/*
 * Gives an AppCompat activity the progress and broadcast handling of the other base activities
 * through a lazily created ActivityDelegate, plus an optional toolbar. With hasToolbar true,
 * setting the content view sets up the toolbar before initProgress, so initViews and loadData can
 * already use it; onDestroy unregisters the delegate.
 */
package com.quanenix.lib.activity;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

/**
 * <p/>
 * <p/>
 * <ul>FragmentActivity common methods</ul>
 * <ul>It's the parent class of all activities of "ActionBarActivity"。</ul>
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity implements ActivityHost {

	private ActivityDelegate delegate;

	// 顶部菜单
	private Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initialize(savedInstanceState, this.getClass().getSimpleName());
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(layoutResID, true);
	}

	/**
	 * With hasToolbar false, neither the toolbar setup nor initProgress runs, so this call
	 * triggers no initViews, no loadData and no receiver registration.
	 */
	public void setContentView(int layoutResID, boolean hasToolbar) {
		super.setContentView(layoutResID);

		if (hasToolbar) {
			setupToolbar();
			getActivityDelegate().initProgress();
		}
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, true);
	}

	public void setContentView(View view, boolean hasToolbar) {
		super.setContentView(view);

		if (hasToolbar) {
			setupToolbar();
			getActivityDelegate().initProgress();
		}
	}

	private void setupToolbar() {
		if (getToolbar() != null) {
			setSupportActionBar(toolbar);

			getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					actionFinish(v);
				}
			});
		}
	}

	/**
	 * 0 means no toolbar; subclasses return a view id to enable one.
	 */
	protected int getToolbarId() {
		return 0;
	}

	protected Toolbar getToolbar() {
		// A null lookup is not cached, so later calls search again.
		if (toolbar == null && getToolbarId() != 0) {
			toolbar = (Toolbar) findViewById(getToolbarId());
		}
		return toolbar;
	}

	/**
	 * Always runs initProgress but never sets up the toolbar.
	 */
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);

		getActivityDelegate().initProgress();
	}

	/**
	 * Show progress animation.
	 */
	public void showProgressViews() {
		getActivityDelegate().showProgress();
	}

	/**
	 * Hide progress animation.
	 */
	public void hideProgress() {
		getActivityDelegate().hideProgress();
	}

	/**
	 * Set progressView, progressView is a container.
	 *
	 * @param progressView
	 */
	public void addProgressView(View progressView) {
		getActivityDelegate().setProgressView(progressView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		getActivityDelegate().unregister();
	}

	/**
	 * Close current activity.
	 *
	 * @param view
	 */
	@Keep
	public void actionFinish(View view) {
		finish();
	}

	/**
	 * Created on first use; when the application is a BaseApplication, the delegate constructor
	 * pushes this activity onto its stack, and unregister in onDestroy removes it.
	 */
	public ActivityDelegate getActivityDelegate() {
		if (this.delegate == null) {
			this.delegate = new ActivityDelegate(this, this);
		}
		return this.delegate;
	}
}
