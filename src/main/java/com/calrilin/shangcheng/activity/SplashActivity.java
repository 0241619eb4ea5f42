/*
 * Shows the splash layout while two requests run side by side: a login with the saved credentials,
 * and a query to the server for version info. A runnable polls every 500 ms and opens
 * GuideActivity on the first open or MainActivity otherwise. It leaves as soon as both the user
 * and the version are set, or when the countdown runs out, and passes the version along as an
 * extra when one arrived. The fields user and updateVersion are written by the two network
 * callbacks and read by the poll, and onDestroy removes any pending poll.
 */
package com.calrilin.shangcheng.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.api.UserApi;
import com.calrilin.shangcheng.api.VersionApi;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.bean.User;
import com.calrilin.shangcheng.db.UserPrefs;
import com.quanenix.lib.activity.BaseActivity;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.UpdateManager;

/**
 * Stays on screen until the countdown runs out or both the login result and the version check have
 * come back, then opens MainActivity (GuideActivity on the first open).
 */
public class SplashActivity extends BaseActivity {
	private UpdateManager.Version updateVersion;
	private User user;
	private Handler handler;
	private int countdown = 3;

	/**
	 * Because countdown starts at 3 and is decremented before the test, the runs at about 0.5, 1,
	 * 1.5 and 2 s leave it at 2, 1, 0 and -1, so the fourth run leaves at the latest. Without a
	 * saved password user stays null, and the full wait always applies.
	 */
	private Runnable countdownRunnable = new Runnable() {
		@Override
		public void run() {
			countdown--;
			if (countdown < 0 || user != null && updateVersion != null) {
				startActivity(UserPrefs.getInstance().isFirstOpen() ? GuideActivity.class : MainActivity.class, buildVersionExtras());
				return;
			}
			handler.postDelayed(countdownRunnable, 500);
		}
	};

	@Override
	public void initialize(Bundle savedInstanceState, String activityName) {
		setContentView(R.layout.splash);
	}

	@Override
	public void initViews() {

	}

	@Override
	public void loadData() {
		handler = new Handler();
		// The first poll fires 500 ms from now, which gives the two requests started below time to
		// answer.
		handler.postDelayed(countdownRunnable, 500);

		String pwd = UserPrefs.getInstance().getUserPwd();
		if (!TextUtils.isEmpty(pwd)) {
			loadUser(UserPrefs.getInstance().getLoginName(), pwd);
		}
		loadUpdateVersion();

	}

	/**
	 * 检查更新
	 */
	private void loadUpdateVersion() {
		VersionApi api = new VersionApi();
		api.setCallback(new OnResponseListener() {
			@Override
			public void onResponse(Request request, Response response) {
				if (response.isSuccess()) {
					updateVersion = (UpdateManager.Version) response.data;
				}
			}
		});
		api.checkVersion();// 检查是否有更新
	}

	private void loadUser(String userName, String pwd) {
		UserApi api = new UserApi();
		api.setCallback(new OnResponseListener() {
			@Override
			public void onResponse(Request request, Response response) {
				if (response.isSuccess()) {
					user = (User) response.data;
					App.getInstance().setCurrentUser(user);
				}
			}
		});
		api.login(userName, pwd);
	}

	private Bundle buildVersionExtras() {
		// This is null when the version check failed or has not answered yet, so no extras are
		// passed.
		if (updateVersion == null) {
			return null;
		}
		Bundle extras = new Bundle();
		extras.putParcelable("extra:version", updateVersion);
		return extras;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (handler != null) {
			// Drops a pending poll so it cannot open the next screen after this activity is gone.
			handler.removeCallbacks(countdownRunnable);
		}
	}

}
