package com.quanenix.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存类
 */
public class BitmapSaver {

	/**
	 * 保存图片到指定位置
	 * 
	 * @param bitmap 图片
	 * @param type 图片格式（1为JPEG，其他为PNG）
	 * @param savePath 保存目录
	 * @param filename 保存文件名
	 * @param overwrite 是否覆盖
	 */
	public static String saveBitmap(Context context, Bitmap bitmap, int type, String savePath,
			String filename, Boolean overwrite) {
		// Null comes back only for a null bitmap or when the file cannot be created or opened.
		// Otherwise the path is returned even if compression failed.
		String path = null;
		if (bitmap == null) {
			return path;
		}
		FileOutputStream os = null;
		if (filename == null) {
			switch (type) {
				case 1:
					// type 1 gives a timestamp-named .jpg. Every other value gives .png.
					filename = System.currentTimeMillis() + ".jpg";
					break;
				default:
					filename = System.currentTimeMillis() + ".png";
					break;
			}
		}
		if (savePath == null) {
			StringBuffer saveDirPath = new StringBuffer();
			// Without external storage the directory is relative: "<package>/cache".
			if (StorageUtil.isExternalStorageAvailable()) {
				saveDirPath.append(Environment.getExternalStorageDirectory().getPath());
				saveDirPath.append(File.separator);
			}
			saveDirPath.append(context.getPackageName());
			saveDirPath.append("/cache");
			File saveDir = new File(saveDirPath.toString());
			if (!saveDir.exists()) {// 如果不存在则创建
				saveDir.mkdirs();
			}
			path = saveDirPath.toString() + "/" + filename;
		} else {
			path = savePath + "/" + filename;
			File saveDir = new File(savePath);
			if (!saveDir.exists()) {// 如果不存在则创建
				saveDir.mkdirs();
			}
		}
		File imgFile = new File(path);
		if (imgFile.exists()) {
			// overwrite is only unboxed when the file already exists. false keeps the old file and
			// returns its path unchanged.
			if (overwrite) {
				imgFile.delete();
			} else {
				return path;
			}
		}
		try {
			imgFile.createNewFile();
		} catch (IOException e) {
			return null;
		}
		try {
			os = new FileOutputStream(imgFile);
			switch (type) {
				case 1:
					// Quality 100 is the JPEG maximum. PNG is lossless and ignores the value.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
					break;
				default:
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
					break;
			}
		} catch (FileNotFoundException e) {
			Log.e("ImageUtil", e.getMessage());
			return null;
		}
		try {
			os.flush();
		} catch (IOException e) {
			Log.e("ImageUtil", e.getMessage());
		}
		try {
			os.close();
		} catch (IOException e) {
			Log.e("ImageUtil", e.getMessage());
		}
		return path;
	}
}
