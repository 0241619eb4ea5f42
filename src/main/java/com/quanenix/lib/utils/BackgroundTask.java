/*
 * Queues doInBackground on one shared daemon thread and posts its result to the main looper for
 * onPostExecute; onPreExecute runs first on the calling thread.
 */
package com.quanenix.lib.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs doInBackground on a worker thread and onPostExecute on the main thread. As AsyncTask's
 * execute does, tasks run one after another in the order they were started.
 */
public abstract class BackgroundTask<Params, Progress, Result> {
	/**
	 * A single thread for all tasks gives the one-at-a-time order, and as a daemon it does not
	 * keep the process alive.
	 */
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "BackgroundTask");
			t.setDaemon(true);
			return t;
		}
	});
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	@SafeVarargs
	public final void execute(final Params... params) {
		onPreExecute();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// If doInBackground throws, nothing is posted, so onPostExecute is never called
				// for that task.
				final Result result = doInBackground(params);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
					}
				});
			}
		});
	}

	protected void onPreExecute() {
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}
}
