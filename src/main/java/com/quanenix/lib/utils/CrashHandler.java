/*
 * A process-wide singleton that installs itself as the default uncaught-exception handler on the
 * first getInstance call. It logs a report of the manufacturer, model, Android release and stack
 * trace, appends that report to crash.log under storagePath when one is set, calls the exit
 * listener, then passes the exception on to the handler it replaced.
 */
package com.quanenix.lib.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes an uncaught exception with device facts under the storage path, then asks the
 * application to exit.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance;
	/**
	 * Kept so that the platform's own handling, such as ending the process, still follows this
	 * handler's report.
	 */
	private final Thread.UncaughtExceptionHandler previous;
	private OnExitListener onExitListener;
	private String storagePath;

	public interface OnExitListener {
		void onExitRequested();
	}

	private CrashHandler(Context context) {
		previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public static synchronized CrashHandler getInstance(Context context) {
		if (instance == null) {
			instance = new CrashHandler(context);
		}
		return instance;
	}

	public void setOnExitListener(OnExitListener onExitListener) {
		this.onExitListener = onExitListener;
	}

	public void setStoragePath(String storagePath) {
		this.storagePath = storagePath;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		String report = Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE + "\n" + trace;
		Log.e("CrashHandler", report);
		if (storagePath != null) {
			// Skipped while no storage path is set; the report still reaches logcat.
			TextFileWriter.appendLine(storagePath, "crash.log", report, "UTF-8");
		}
		if (onExitListener != null) {
			onExitListener.onExitRequested();
		}
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
