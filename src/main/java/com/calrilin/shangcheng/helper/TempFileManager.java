/*
 * Gives a single app-wide object for temp image files, built from the application context. The
 * temp directory is "<package>/temp" under the external storage root when it is available, created
 * if missing; otherwise a path under /data is returned without creating it. File names come from
 * the current time.
 */
package com.calrilin.shangcheng.helper;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.calrilin.shangcheng.app.App;
import com.quanenix.lib.utils.StorageUtil;

import java.io.File;

public class TempFileManager {

	private static TempFileManager instance;

	private Context appContext;
	private String tempDirName;

	private TempFileManager(Context context) {
		this.appContext = context.getApplicationContext();
	}

	public static TempFileManager getInstance() {
		// The first call creates the instance from App.getInstance(); every later call returns
		// that one.
		if (instance == null) {
			synchronized (TempFileManager.class) {
				instance = new TempFileManager(App.getInstance());
			}
		}
		return instance;
	}

	/**
	 * The relative name is worked out once and cached.
	 */
	private String resolveTempDirName() {
		if (TextUtils.isEmpty(tempDirName)) {
			tempDirName = appContext.getPackageName() + "/temp";
		}
		return tempDirName;
	}

	public String getTempDirPath() {
		if (StorageUtil.isExternalStorageAvailable()) {
			String path = Environment.getExternalStorageDirectory().getPath() + "/" + resolveTempDirName();
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			return path;
		}

		// The directory at this fallback path is not created.
		return "/data/" + resolveTempDirName();
	}

	public String newImageFileName() {
		// The name is the current time in milliseconds followed by ".png", with no directory part.
		return "" + System.currentTimeMillis() + ".png";
	}
}
