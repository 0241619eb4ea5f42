package com.quanenix.lib.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * <p/>
 * <p/>
 * <ul>Fragment common methods</ul>
 * <ul>It's the parent class of all fragments。</ul>
 */
public abstract class BaseFragment extends Fragment implements FragmentHost {

	/**
	 * The fragment constructor of ActivityDelegate pushes nothing onto the application stack.
	 */
	private ActivityDelegate delegate;
	/**
	 * Open new activity Intent.
	 */
	private Intent launchIntent = null;
	/**
	 * View creation method.
	 * You need to return the View to be displayed in this fragment
	 * from this method, which will be called implicitly when it is
	 * time for the fragment to draw its UI for teh first time. If
	 * this returns null (the default), then it's equivalent to when
	 * the fragment does not have any UI.
	 *
	 * @param inflater
	 * The LayoutInflater object that can be used to inflate any views in
	 * the fragment.
	 * @param container
	 * If non-null, this is the parent view that the fragment's UI should be
	 * attached to. The fragment should not add the view itself, but this can
	 * be used to generate the LayoutParams of the view.
	 * @param savedInstanceState
	 * If non-null, this fragment is being re-constructed from a previous
	 * saved state as given here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The subclass builds the view. The progress views are looked up inside it later, in
		// onActivityCreated.
		return createFragmentView(inflater, container, savedInstanceState, this.getClass().getSimpleName());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// At this point both getView() and getActivity() are available. The delegate needs both to
		// find the progress views and register its receiver.
		getDelegate().initProgress();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Unregisters the receiver registered with this view. A view made again (e.g. a pager page
		// coming back) registers a new delegate's receiver in onActivityCreated.
		getDelegate().unregister();
		delegate = null;
	}

	/**
	 * Send broadcast.
	 *
	 * @param code
	 */
	public void sendBroadcast(int code) {
		sendBroadcast(code, null);
	}

	/**
	 * Send broadcast.
	 *
	 * @param code
	 * @param extras
	 */
	public void sendBroadcast(int code, Bundle extras) {
		// getActivity() is null once the fragment is detached, so call this only while attached.
		ActivityUtils.sendBroadcast(getActivity(), code, extras);
	}

	/**
	 * Override this method, you can receive the broadcast.
	 *
	 * @param code
	 * @param extras
	 */
	@Override
	public void onBroadcast(int code, Bundle extras) {}

	/**
	 * Looks up a view in this fragment's root view.
	 *
	 * @param id
	 */
	@SuppressWarnings("unchecked")
	protected final <T extends View> T findViewById(int id) {
		// getView() is null before onCreateView returns and after the view is destroyed. A call at
		// those times throws NullPointerException.
		return (T) getView().findViewById(id);
	}

	/**
	 * Finish current activity after delayed time.
	 *
	 * @param millisInFuture
	 * The number of millis in the future from the call to start() until
	 * the countdown is done and onFinish() is called.
	 */
	public void finishAfter(long millisInFuture) {
		// 0 finishes the host activity at once. For example, 3000 finishes it about three seconds
		// later.
		getDelegate().finishAfter(millisInFuture);
	}

	/**
	 * Open new activity.
	 *
	 * @param targetClass
	 * Target activity class.
	 */
	public void startActivity(Class<?> targetClass) {
		// Uses the host activity as the starting context.
		startActivity(getActivity(), targetClass);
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
		startActivity(getActivity(), targetClass, extras);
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
		if (extras != null) {
			launchIntent.putExtras(extras);
		}
		currentContext.startActivity(launchIntent);
	}

	/**
	 * Close current activity.
	 *
	 * @param view
	 */
	@Keep
	public void actionFinish(View view) {
		// Finishes the whole host activity, not just this fragment.
		this.getActivity().finish();
	}

	public ActivityDelegate getDelegate() {
		if (this.delegate == null) {
			// This fragment is both the host and the progress callbacks.
			this.delegate = new ActivityDelegate(this, this);
		}
		return this.delegate;
	}
}
