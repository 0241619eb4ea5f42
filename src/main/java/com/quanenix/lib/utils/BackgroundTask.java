package com.quanenix.lib.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs doInBackground on a worker thread and onPostExecute on the main thread.
 */
public abstract class BackgroundTask<Params, Progress, Result> {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "BackgroundTask");
		t.setDaemon(true);
		return t;
	});
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	@SafeVarargs
	public final void execute(final Params... params) {
		onPreExecute();
		EXECUTOR.execute(() -> {
			final Result result = doInBackground(params);
			MAIN.post(() -> onPostExecute(result));
		});
	}

	protected void onPreExecute() {
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}
}
