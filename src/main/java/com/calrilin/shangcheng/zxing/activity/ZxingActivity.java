/*
 * The preview surface's lifecycle drives the camera: it is opened after the CAMERA permission is
 * granted and closed when the surface goes away. Frames arrive through one-shot preview callbacks.
 * Each frame is decoded by a BackgroundTask, whose onPostExecute either finishes the activity or
 * asks for the next frame.
 */
package com.calrilin.shangcheng.zxing.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.quanenix.lib.utils.BackgroundTask;
import com.quanenix.lib.utils.PermissionRequester;
import com.quanenix.lib.utils.ToastUtils;

/**
 * 扫描签收单: 相机预览的帧逐一交给 zxing 解码, 解出的内容提示给用户, 并作为结果 ("data") 返回
 */
public class ZxingActivity extends BaseAnalyticActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	/**
	 * Set while the preview surface exists. The camera is open only while it is set.
	 */
	private SurfaceHolder surfaceHolder;
	private Camera camera;

	@Override
	public void initialize(Bundle savedInstanceState, String activityName) {
		setContentView(R.layout.zxing);
	}

	@Override
	public void initViews() {
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	public void loadData() {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Stored before the permission request so its callback can tell whether the surface still
		// exists.
		surfaceHolder = holder;
		PermissionRequester.create(this).setCallback(new PermissionRequester.ResultCallback() {
			@Override
			public void onResult(boolean success, int requestCode) {
				// Opening is skipped if the surface was destroyed while the request was pending or
				// the camera is already open.
				if (success && surfaceHolder != null && camera == null) {
					openCamera();
				}
			}
		}).request(Manifest.permission.CAMERA);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceHolder = null;
		closeCamera();
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared before stopping so no further frames arrive, and camera is
			// nulled so the reopen guard and onPostExecute see it closed.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void openCamera() {
		try {
			camera = Camera.open();
			// Portrait turns the preview display by 90 degrees; other orientations keep 0.
			camera.setDisplayOrientation(getResources().getConfiguration().orientation
					== Configuration.ORIENTATION_PORTRAIT ? 90 : 0);
			camera.setPreviewDisplay(surfaceHolder);
			camera.setOneShotPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			// Any failure, a failed open included, releases whatever was acquired through
			// closeCamera.
			ToastUtils.show(this, "无法打开相机");
			closeCamera();
		}
	}

	/**
	 * One frame at a time: the next frame is asked for only when this one holds no code.
	 */
	@Override
	public void onPreviewFrame(final byte[] data, Camera frameCamera) {
		final Camera.Size size = frameCamera.getParameters().getPreviewSize();
		new BackgroundTask<Void, Void, Result>() {
			@Override
			protected Result doInBackground(Void... params) {
				// Reads the frame's leading width × height bytes as luminance, uncropped and not
				// mirrored.
				PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
						0, 0, size.width, size.height, false);
				try {
					return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
				} catch (ReaderException e) {
					// No code was found in this frame; it is handled like an empty result.
					return null;
				}
			}

			@Override
			protected void onPostExecute(Result result) {
				if (result != null) {
					ToastUtils.show(ZxingActivity.this, result.getText());
					setResult(RESULT_OK, new Intent().putExtra("data", result.getText()));
					finish();
				} else if (camera != null) {
					// Asks for exactly one more frame, and only while the camera is still open.
					camera.setOneShotPreviewCallback(ZxingActivity.this);
				}
			}
		}.execute();
	}
}
