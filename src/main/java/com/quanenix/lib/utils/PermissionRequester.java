/*
 * Asks for runtime permissions and reports one boolean result to a callback. request queues the
 * permissions and posts checkRunnable, which drops granted ones, sends the system request once,
 * then re-checks itself on a growing delay until none are pending or the attempts run out.
 * setCallback must come before request, since below Android 6.0 the result is sent at once.
 */
package com.quanenix.lib.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 请求权限帮助类
 */
public class PermissionRequester {

	private Activity activity;
	private ResultCallback callback;
	/**
	 * Fixed; passed to the system request and handed back to the callback.
	 */
	private int requestCode = 120;
	private List<String> pendingPermissions = new ArrayList<String>();
	private boolean requestSent = false;
	private Handler handler;
	private int retryDelay = 250; //ms
	private int attemptCount = 1;

	private PermissionRequester(Activity activity) {
		this.activity = activity;
		this.handler = new Handler();
	}

	public static PermissionRequester create(Activity activity) {
		return new PermissionRequester(activity);
	}

	/** 检测并发送权限请求 */
	public void request(String... permissions) {
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
			// New permissions join any still pending, and the counters reset, so a second request
			// call starts the polling over.
			pendingPermissions.addAll(Arrays.asList(permissions));
			requestSent = false;
			retryDelay = 250;
			attemptCount = 1;
			handler.post(checkRunnable);
		}else{//Android 6.0以下版本，直接允许
			notifyResult(true,requestCode);
		}
	}


	private Runnable checkRunnable = new Runnable() {
		@Override
		public void run() {
			//过滤已经允许的权限申请项
			if (!CollectionUtils.isEmpty(pendingPermissions)) {
				List<String> handled = new ArrayList<String>();
				for (String permission : pendingPermissions) {
					if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
						handled.add(permission);
					}
				}
				pendingPermissions.removeAll(handled);
			}
			// The callback fires with true once everything is granted, or with false when the last
			// of 100 checks still finds a permission refused.
			if (CollectionUtils.isEmpty(pendingPermissions)) {
				notifyResult(true, requestCode);
			} else {
				// The system dialog is asked for once per request call; later rounds only
				// re-check.
				if (!requestSent) {
					requestSent = true;
					activity.requestPermissions(pendingPermissions.toArray(new String[pendingPermissions.size()]), requestCode);
				}
				if (attemptCount < 100) {
					attemptCount++;
					// Each round waits 250 ms longer than the last, from 250 up to a 5000 ms cap,
					// and the count stops at 100, so the 99 re-checks span about 447500 ms,
					// roughly 7.5 minutes.
					handler.postDelayed(checkRunnable, retryDelay);
					if (retryDelay < 5000) {
						retryDelay += 250;
					}
				} else {
					notifyResult(false, requestCode);
				}
			}
		}
		};
	
  /**
   * 通知回调
   *
   * @param granted 是否通过
   * @param requestCode 请求识别码
   */
	private void notifyResult(boolean granted, int requestCode) {
		// Without a callback the result is dropped.
		if (callback != null) {
			callback.onResult(granted, requestCode);
		}
	}

	/**
	 * 添加结果回调
	 *
	 * @param callback 回调接口
	 * @return 本请求器
	 */
	public PermissionRequester setCallback(ResultCallback callback) {
		this.callback = callback;
		return this;
	}

	/** 权限检测结果通知的回调 */
	public interface ResultCallback {

		/**
		 * 通知授权结果
		 *
		 * @param granted 是否通过（通过返回true）
		 * @param requestCode 请求识别码
		 */
		void onResult(boolean granted, int requestCode);
	}
}
