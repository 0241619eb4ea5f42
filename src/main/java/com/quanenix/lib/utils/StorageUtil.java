/*
 * Reports whether external storage is mounted with more than 1 MB free, using block counts read
 * through StatFs.
 */
package com.quanenix.lib.utils;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtil {

	public static boolean isExternalStorageAvailable() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			long freeSpaceMb = getAvailableSpaceMb();
			return freeSpaceMb > 1;
		}
		return false;
	}

	public static long getAvailableSpaceMb() {
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = statFs.getBlockSize();
		// Bytes are truncated to whole megabytes, e.g. 1000 blocks of 4096 bytes is 4096000 bytes,
		// giving 3.
		return statFs.getAvailableBlocks() * blockSize / 1024L / 1024L;
	}

}
