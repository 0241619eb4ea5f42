/*
 * Sets up the image loader, the crash handler and logging before calling the subclass's
 * onInitialized, and keeps a stack of live activities. ActivityDelegate pushes each activity on
 * creation and removes it in unregister; ActivityUtils looks activities up here. When the crash
 * handler asks to exit, killApp runs onExit, finishes every stacked activity and kills the
 * process.
 */
package com.quanenix.lib.application;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.quanenix.lib.utils.CrashHandler;
import com.quanenix.lib.utils.DebugLog;
import com.quanenix.lib.utils.StorageUtil;

import java.io.File;
import java.util.Stack;

/**
 * <p/>
 * <p/>
 * <ul>Application common methods</ul>
 * <ul>User callback important BaseApplication onInitialized() method。</ul>
 */
public abstract class BaseApplication extends Application implements CrashHandler.OnExitListener {

	private String storageDir;
	private Stack<Activity> activityStack = new Stack<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();

		// init image loader
		initImageLoader();

		// The crash handler calls back onExitRequested and is given the storage path computed
		// below.
		CrashHandler.getInstance(getApplicationContext()).setOnExitListener(this);
		CrashHandler.getInstance(getApplicationContext()).setStoragePath(getStoragePath());

		// show logger
		DebugLog.configure(isLogEnabled(), "Vendor");

		// user callback
		onInitialized();
	}

	/**
	 * Image loader initialize
	 */
	private void initImageLoader() {
		// Three loader threads, newest requests first; the size value given is 50*1024*1024 =
		// 52,428,800 bytes, with a file count of 300.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.diskCache(new UnlimitedDiskCache(com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(getApplicationContext())))
				.threadPoolSize(3)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCacheSize(50 * 1024 * 1024)
				.diskCacheFileCount(300)
				.build();
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void onExitRequested() {
		killApp();
	}

	/**
	 * Get application storage path.
	 *
	 * @return path string.
	 */
	public String getStoragePath() {
		// Computed once, then returned from the cache.
		if (storageDir != null) {
			return storageDir;
		}
		StringBuffer buffer = new StringBuffer();
		// if need to use sdcard
		if (StorageUtil.isExternalStorageAvailable()) {
			// Below Android N the path is the external root, a separator and the package name;
			// from N on it is the app's internal files directory. Without external storage it is
			// /sdcard/com.example.app for a package com.example.app.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				buffer.append(Environment.getExternalStorageDirectory().getPath());
				buffer.append(File.separator);
				buffer.append(getPackageName());
			} else {
				buffer.append(getFilesDir());
			}
		} else {
			buffer.append(File.separator);
			buffer.append("sdcard");
			buffer.append(File.separator);
			buffer.append(getPackageName());
		}

		storageDir = buffer.toString();

		return storageDir;
	}

	/**
	 * Translucent status bar, It's work if it return true. You can override
	 * this method, and others activities must be extends BaseActivity.
	 */
	public boolean isTranslucentStatusBar() {
		// True by default; ActivityDelegate then adds FLAG_TRANSLUCENT_STATUS on KitKat and later.
		return true;
	}

	public void pushActivity(Activity activity) {
		activityStack.push(activity);
	}

	public boolean hasActivity(Class<?> activityClass) {
		return findActivity(activityClass) != null;
	}

	public Activity findActivity(Class<?> activityClass) {
		if (activityStack != null) {
			for (Activity activity : activityStack) {
				// Exact class equality, so subclasses don't match; iteration starts at the oldest
				// pushed activity.
				if (activity.getClass().equals(activityClass)) {
					return activity;
				}
			}
		}
		return null;
	}

	public void removeActivity(Activity activity) {
		// indexOf uses equals and finds the first occurrence; an activity not on the stack (index
		// -1) is ignored.
		int index = activityStack.indexOf(activity);
		if (index != -1) {
			activityStack.remove(index);
		}
	}

	private void finishAllActivities() {
		if (activityStack != null) {
			while (!activityStack.isEmpty()) {
				// Removes from the top, newest first; when a finished activity later reaches
				// unregister, removeActivity finds nothing to remove.
				Activity activity = activityStack.remove(activityStack.size() - 1);
				activity.finish();
			}
		}
	}

	public void killApp() {
		// Subclass cleanup runs first, while the stacked activities still exist.
		onExit();

		finishAllActivities();

		// process exit
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
	}

	/**
	 * Subclasses should be initialized in this method.
	 */
	protected abstract void onInitialized();
	/**
	 * Subclasses should be exit the application cleanup in this method.
	 */
	protected abstract void onExit();

	protected abstract boolean isLogEnabled();
}
