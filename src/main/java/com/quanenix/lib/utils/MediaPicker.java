/*
 * Starts camera, gallery, video and file-picking activities and turns their results into file
 * paths. openPicker picks a cache path where needed, stores it in the static outputPath and
 * launches the intent; the host passes its onActivityResult arguments to handleResult, which
 * returns that stored path or one read from the returned URI. cropImage takes the same arguments
 * and starts a crop that writes to a new outputPath. Since outputPath is static, every MediaPicker
 * shares it and the last launch wins.
 */
package com.quanenix.lib.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.quanenix.lib.R;

import java.io.File;

/**
 * 媒体选择器（图片和视频）
 */
public class MediaPicker {

	private Activity activity = null;
	private Fragment fragment = null;
	/**
	 * Static, so it outlives the picker and is shared by all instances; camera and crop results
	 * are read back from here.
	 */
	private static String outputPath = null;
	public String cachePath = null;

	public MediaPicker(Activity activity) {
		this.activity = activity;
		cachePath = this.activity.getPackageName() + "/cache";
	}

	/**
	 * 打开选择界面
	 * 
	 * @param action Action_Camera_Image,Action_Pick_Image,
	 *            </br>Action_Camera_Video,Action_Pick_File
	 */
	public final String openPicker(int action) {
		// Without usable external storage (mounted and more than 1 MB free) no intent starts; a
		// toast shows and the previous outputPath, possibly null, is returned.
		if (StorageUtil.isExternalStorageAvailable()) {
			String basePath = getCacheDirectory();
			File saveDir = new File(basePath);
			if (!saveDir.exists()) {// 如果不存在则创建
				// mkdirs also creates the package folder above it. Its result is ignored.
				saveDir.mkdirs();
			}
			switch (action) {
			// 调用相机拍照
			case Action_Camera_Image:
				// Set before permission is asked, so this path is returned even if the camera
				// never starts.
				outputPath = basePath + "/" + createImageFileName();
				final Intent captureIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(outputPath)));
				// The capture starts only after the camera permission is granted; a refusal does
				// nothing.
				PermissionRequester.create(activity).setCallback(new PermissionRequester.ResultCallback() {
					@Override public void onResult(boolean granted, int requestCode) {
						if(granted){
							startForResult(captureIntent, Action_Camera_Image);
						}
					}
				}).request(Manifest.permission.CAMERA);
				break;
			// 从图库中选择
			case Action_Pick_Image:
				// No path is chosen here, so openPicker returns whatever path an earlier action
				// left; handleResult reads the image from the returned URI instead.
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startForResult(intent, Action_Pick_Image);
				break;
			// 调用相机录像
			case Action_Camera_Video:
				outputPath = basePath + "/" + createVideoFileName();
				Intent videointent = new Intent(
						MediaStore.ACTION_VIDEO_CAPTURE);
				// 设置存储路径
				videointent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(outputPath)));
				// 设置录制质量
				videointent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0.5);
				startForResult(videointent, Action_Camera_Video);
				break;
			// 选取文件
			case Action_Pick_File:
				Intent fileintent = new Intent(Intent.ACTION_GET_CONTENT);
				fileintent.setType("*/*");
				fileintent.addCategory(Intent.CATEGORY_OPENABLE);
				// When no app can handle the chooser, a toast reports it instead of an exception
				// escaping.
				try {
					startForResult(
							Intent.createChooser(
									fileintent,
									activity.getString(R.string.please_choose_file)),
							Action_Pick_File);
				} catch (ActivityNotFoundException e) {
					ToastUtils.show(activity, R.string.file_choose_faild_pormpt);
				}
				break;
			default:
				break;
			}
		} else {
			ToastUtils.show(activity, R.string.sdcard_notExists);
		}
		return outputPath;
	}

	/**
	 * The action constant doubles as the request code, so handleResult can tell the results apart.
	 */
	private void startForResult(Intent intent, int action) {
		if (fragment != null) {
			fragment.startActivityForResult(intent, action);
		} else {
			activity.startActivityForResult(intent, action);
		}
	}

	/**
	 * 接收选择的结果（需要在Activity中重写onActivityResult()方法，并调用此方法）
	 * 
	 * @param action requestCode,
	 *            <ul>
	 *            <li>Action_Camera_Image</li>
	 *            <li>Action_Camera_Video</li>
	 *            <li>Action_Pick_Image</li>
	 *            <li>Action_Pick_File</li>
	 *            <li>Action_Camera_Crop_Image</li>
	 *            </ul>
	 * @param resultCode 结果码
	 * @param data 数据
	 */
	public final String handleResult(int action, int resultCode, Intent data) {
		// Null unless resultCode is RESULT_OK; an unknown action also gives null.
		String resultPath = null;
		if (resultCode == Activity.RESULT_OK) {
			switch (action) {
				case Action_Camera_Image: // 相机拍照--》outputPath
					resultPath = outputPath;
					break;
				case Action_Camera_Video: // 相机录像
					resultPath = getPathFromUriFallback(activity, data);
					if (TextUtils.isEmpty(resultPath)) {// 如果没有返回路径，则使用已知路径
						resultPath = outputPath;
					}
					break;
				case Action_Pick_Image:// 相册
					// Needs a non-null data with a URI, since getPathFromUri reads both without
					// checks.
					resultPath = getPathFromUri(activity, data);
					break;
				case Action_Pick_File:// 文件
					resultPath = getPathFromUriFallback(activity, data);
					break;
				case Action_Camera_Crop_Image:// 切图
					resultPath = outputPath;
					break;
			}
		}
		return resultPath;
	}

	/**
	 * aspectX also feeds outputX, and aspectY outputY. For example (300, 200) asks for a 3:2 crop
	 * of 300x200. A 0 aspectX leaves the ratio free.
	 */
	public final void cropImage(int action, int resultCode, Intent data, int aspectX, int aspectY) {
		// Takes a camera or gallery result and passes the image on to a crop activity; nothing
		// happens unless resultCode is RESULT_OK.
		if (resultCode == Activity.RESULT_OK) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			switch (action) {
				case Action_Camera_Image: // 相机拍照
					intent.setDataAndType(Uri.fromFile(new File(outputPath)), "image/*");
					break;
				case Action_Pick_Image:
					if(data!=null){
						intent.setDataAndType(data.getData(), "image/*");
					}else{
						return;
					}
					break;
				// Other actions send the crop intent with no image set.
				default:
					break;
			}
			intent.putExtra("crop", "true");
			if(aspectX!=0) {
				intent.putExtra("aspectX", aspectX);
				intent.putExtra("aspectY", aspectY);
				intent.putExtra("outputX", aspectX);
				intent.putExtra("outputY", aspectY);
			}
			intent.putExtra("scale", true);
			intent.putExtra("noFaceDetection", true);
			// Replaced before the crop starts, so handleResult for Action_Camera_Crop_Image
			// returns this new file and the earlier camera path is no longer held.
			outputPath = getCacheDirectory()+ "/" +createImageFileName();
			Uri cropUri = Uri.parse("file://" + outputPath);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("return-data", false);
			// If write-storage permission is refused no crop starts, but outputPath has already
			// changed.
			PermissionRequester.create(activity).setCallback(new PermissionRequester.ResultCallback() {
				@Override
				public void onResult(boolean granted, int requestCode) {
					if (granted) {
						activity.startActivityForResult(intent, Action_Camera_Crop_Image);
					}
				}
			}).request(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
	}
	
	private static final String getPathFromUri(Activity activity, Intent data) {
		ContentResolver resolver = activity.getContentResolver();
		String result = null;
		Uri uri = data.getData();
		// content URIs are looked up through the _data column, file URIs give their path directly,
		// and any other scheme gives null.
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			Cursor cursor = null;
			try {
				cursor = resolver.query(uri, new String[] { "_data" }, null,
						null, null);
				if (null == cursor) {
					return result;
				}
				// A missing _data column throws IllegalArgumentException, which is logged, and the
				// method returns null.
				int indexCol = cursor.getColumnIndexOrThrow("_data");
				if (cursor.moveToFirst()) {
					result = cursor.getString(indexCol);
				}
				return result;
			} catch (IllegalArgumentException err) {
				Log.e("FileChooseUtil", err.getMessage());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {// file:///开头的uri
			result = uri.getPath();
		}
		return result;
	}

	/**
	 * 一些特殊的uri不能使用getPathFromUri，
	 * 需要使用此方法替代
	 * @param data 包含uri数据的intent
	 */
	private static final String getPathFromUriFallback(Activity activity, Intent data){
		ContentResolver resolver = activity.getContentResolver();
		String result = null;
		// No intent or no URI gives null; a video capture then uses the path it chose.
		Uri uri = data != null ? data.getData() : null;
		if (uri == null) {
			return result;
		}
		if ("content".equalsIgnoreCase(uri.getScheme())){
			String[] projection = { "_data" };
			Cursor cursor = null;
			try {
				// Any exception here, such as a null cursor or a missing _data column, is caught
				// and gives null; the cursor is still closed.
				cursor = resolver.query(uri, projection, null, null, null);
				int column_index = cursor.getColumnIndexOrThrow("_data");
				if (cursor.moveToFirst()) {
					result = cursor.getString(column_index);
					return result;
				}
			} catch (Exception e) {
				return null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}else if ("file".equalsIgnoreCase(uri.getScheme())) {// file:///开头的uri
			result = uri.getPath();
		}
		return result;
	}


	/**
	 * 获取保存目录
	 */
	private String getCacheDirectory(){
		// Same storage check as openPicker; without external storage the folder goes under /data,
		// giving /data/<package>/cache.
		if (StorageUtil.isExternalStorageAvailable()) {
			return Environment.getExternalStorageDirectory().getPath() + "/" + cachePath;
		} else {
			return "/data/" + cachePath;
		}
	}

	/**
	 * Names are the current time in milliseconds plus an extension, so two names made in the same
	 * millisecond are equal.
	 */
	private static final String createImageFileName() {
		return  System.currentTimeMillis() + ".png";
	}

	private static final String createVideoFileName() {
		return System.currentTimeMillis() + ".mp4";
	}

	/**调用相机拍摄照片*/
	public static final int Action_Camera_Image = 2449;
	/**调用相册*/
	public static final int Action_Pick_Image = 2450;
	/**调用相机录像*/
	public static final int Action_Camera_Video = 2451;
	/**选择文件*/
	public static final int Action_Pick_File = 2452;
	/**图片裁剪*/
	public static final int Action_Camera_Crop_Image = 2453;


}
