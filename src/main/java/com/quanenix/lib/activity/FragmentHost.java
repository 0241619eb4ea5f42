package com.quanenix.lib.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The view returned by createFragmentView becomes the fragment's view. The progress views are
 * looked up by id inside it in onActivityCreated, so they must be part of it. objectName is the
 * simple class name.
 */
interface FragmentHost extends ProgressHost {

	/**
	 * View creation method.
	 * You need to return the View to be displayed in this fragment
	 * from this method, which will be called implicitly when it is
	 * time for the fragment to draw its UI for teh first time. If
	 * this returns null (the default), then it's equivalent to when
	 * the fragment does not have any UI.
	 *
	 * @param inflater           The LayoutInflater object that can be used to inflate any views in
	 *                           the fragment.
	 * @param container          If non-null, this is the parent view that the fragment's UI should be
	 *                           attached to. The fragment should not add the view itself, but this can
	 *                           be used to generate the LayoutParams of the view.
	 * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous
	 *                           saved state as given here.
	 */
	View createFragmentView(LayoutInflater inflater, ViewGroup container,
	                        Bundle savedInstanceState, String objectName);
}
