/*
 * Runs the main bottom-tab screen. The five buttons map to tab indexes 0, 1, 3, 4 and 5 in
 * switchTab, which adds each tab's fragment to R.id.frameLayout the first time and hides the
 * previous one. loadData checks for an update, requests the unread message count (code 1), clears
 * the first-open flag, picks the starting tab from the intent and calls onBroadcast(6) to load the
 * cart count (code 2). onResponse saves the counts; the cart count goes to App and is drawn in the
 * badge through action 7. Back exits only when pressed twice within three seconds.
 */
package com.calrilin.shangcheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.activity.fragment.FindFragment;
import com.calrilin.shangcheng.activity.fragment.FoundFragment;
import com.calrilin.shangcheng.activity.fragment.HomeFragment;
import com.calrilin.shangcheng.activity.fragment.MeFragment;
import com.calrilin.shangcheng.activity.fragment.ShopCarFragment;
import com.calrilin.shangcheng.api.CartApi;
import com.calrilin.shangcheng.api.MessageApi;
import com.calrilin.shangcheng.api.VersionApi;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.db.UserPrefs;
import com.calrilin.shangcheng.jpush.JPushHelper;
import com.quanenix.lib.activity.BaseFragmentActivity;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.ToastUtils;
import com.quanenix.lib.utils.UpdateManager;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener, OnResponseListener {
	/**
	 * The last unread count received under code 1, reset to 0 when logged out; it is passed to the
	 * home and find fragments.
	 */
	public int unreadMessageCount;

	private TextView homeBtn, serviceBtn, meBtn, purchaseBtn, carBtn;
	private TextView badgeTv;

	private HomeFragment homeFragment;// 首页
	private FoundFragment foundFragment;
	private MeFragment meFragment;// 个人中心
	private FindFragment findFragment;// 服务
	private ShopCarFragment shopCarFragment;// 购物车
	/**
	 * Null until the first switchTab; each switch hides this fragment before showing the new one.
	 */
	private Fragment currentFragment = null;// 当前

	private VersionApi updatePresenter;
	private CartApi cartPresenter;
	private MessageApi mainPresenter;

	/**
	 * True for three seconds after the first back press; a second press in that window exits.
	 */
	private boolean exitPending = false;

	@Override
	public void initialize(Bundle savedInstanceState, String activityName) {
		setContentView(R.layout.main);

		// The push alias is the user id when logged in and the stored device id otherwise.
		if (App.getInstance().isLoggedIn()) {
			JPushHelper.setAlias(this, App.getInstance().getCurrentUser().userid);
		} else {
			JPushHelper.setAlias(this, UserPrefs.getInstance().getDeviceId());
		}

	}

	@Override
	public void initViews() {
		badgeTv = (TextView) findViewById(R.id.number_tv);

		homeBtn = (TextView) findViewById(R.id.home_btn);
		homeBtn.setOnClickListener(this);
		homeBtn.setSelected(true);// 默认选中

		serviceBtn = (TextView) findViewById(R.id.server_btn);
		serviceBtn.setOnClickListener(this);

		meBtn = (TextView) findViewById(R.id.me_btn);
		meBtn.setOnClickListener(this);

		purchaseBtn = (TextView) findViewById(R.id.purchase_btn);
		purchaseBtn.setOnClickListener(this);

		carBtn = (TextView) findViewById(R.id.car_btn);
		carBtn.setOnClickListener(this);
	}

	@Override
	public void loadData() {

		checkUpdate();

		mainPresenter = new MessageApi();
		mainPresenter.setCallback(this);

		loadMainData();

		UserPrefs.getInstance().setFirstOpen(false);

		handleIntent(getIntent());

		// Action 6 takes the same branch as the other refresh actions, so the cart badge and
		// message count load at startup without an outside broadcast.
		onBroadcast(6, null);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent picks the tab again, so start(activity, true) shows the cart even when this
		// activity already exists.
		handleIntent(intent);
	}

	private void loadMainData() {
		mainPresenter.setRequestCode(1);
		// Loading is hidden because this request runs in the background at startup and after each
		// refresh broadcast.
		mainPresenter.setShowLoading(false);
		mainPresenter.getUnreadMessageCount();
	}

	private void handleIntent(Intent intent) {
		Bundle data = intent.getExtras();

		// Only an explicit extra:car of true opens the cart tab (4); a missing bundle, a missing
		// key or false all open tab 0.
		if (data != null && data.containsKey("extra:car")) {
			boolean showCar = data.getBoolean("extra:car", false);
			if (showCar) {
				switchTab(4);
			} else {
				switchTab(0);
			}
		} else {
			switchTab(0);
		}
	}

	/**
	 * 检查更新
	 **/
	public void checkUpdate() {
		// If the launch intent carries a Version under extra:version, it is wrapped with
		// Response.create and passed straight to onResponse, so no network check is made.
		// Otherwise a VersionApi is created once and asked to check the version.
		Bundle data = getIntent().getExtras();
		if (data != null && data.containsKey("extra:version")) {
			UpdateManager.Version version = data.getParcelable("extra:version");
			onResponse(new Request(), Response.create(version));
		} else {
			if (updatePresenter == null) {
				updatePresenter = new VersionApi();
				updatePresenter.setCallback(this);
			}
			updatePresenter.checkVersion();
		}
	}

	@Override
	public void onBroadcast(int action, Bundle bundle) {
		super.onBroadcast(action, bundle);
		// When logged in, these actions fetch the cart count and reload the unread count. When
		// logged out, both counts are set to zero, the fragment marks are refreshed, and action 7
		// is handled directly to clear the badge.
		switch (action) {
		case 1:
		case 2:
		case 6:
		case 8:
		case 17:
		case 278:
			if (App.getInstance().isLoggedIn()) {
				if (cartPresenter == null) {
					cartPresenter = new CartApi();
					cartPresenter.setCallback(this);
				}
				cartPresenter.setShowLoading(false);
				// Code 2 is how onResponse tells the cart count apart from the unread count (code
				// 1).
				cartPresenter.setRequestCode(2);
				cartPresenter.getCartCount();

				loadMainData();

			} else {
				App.getInstance().setCartCount(0);
				unreadMessageCount = 0;
				refreshFragments();
				onBroadcast(7, null);
			}
			break;

		case 7:// 刷新购物车数
			int count = App.getInstance().getCartCount();
			// Badge examples: 150 shows "99+", 5 shows "5", and 0 or a negative count makes it
			// INVISIBLE, so it still keeps its space in the layout.
			if (count > 99) {
				badgeTv.setVisibility(View.VISIBLE);
				badgeTv.setText("99+");
			} else if (count > 0) {
				badgeTv.setVisibility(View.VISIBLE);
				badgeTv.setText(String.valueOf(count));
			} else {
				badgeTv.setVisibility(View.INVISIBLE);
			}
			break;
		}
	}

	public static void start(Activity activity, boolean car) {
		Intent intent = new Intent(activity, MainActivity.class);
		// CLEAR_TOP removes activities above an existing MainActivity; the extra:car flag then
		// decides which tab handleIntent shows.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		Bundle data = new Bundle();
		data.putBoolean("extra:car", car);
		intent.putExtras(data);

		activity.startActivity(intent);
	}

	/**
	 * Everything runs in one FragmentTransaction: hide the current fragment, clear all five
	 * buttons' selected state, select one button, show the target. Only indexes 0, 1, 3, 4 and 5
	 * are handled.
	 */
	public synchronized void switchTab(int index) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (currentFragment != null) {
			ft.hide(currentFragment);
		}
		homeBtn.setSelected(false);
		purchaseBtn.setSelected(false);
		meBtn.setSelected(false);
		carBtn.setSelected(false);
		serviceBtn.setSelected(false);

		switch (index) {
		case 0:// 首页
			homeBtn.setSelected(true);
			// Each fragment is created and added only once. Later switches just hide and show it,
			// so it keeps its state between tabs.
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
				ft.add(R.id.frameLayout, homeFragment);
			}
			currentFragment = homeFragment;
			break;

		case 1:// 服务
			serviceBtn.setSelected(true);
			if (findFragment == null) {
				findFragment = new FindFragment();
				ft.add(R.id.frameLayout, findFragment);
			}
			currentFragment = findFragment;
			break;

		case 3:// 采购
			purchaseBtn.setSelected(true);
			if (foundFragment == null) {
				foundFragment = new FoundFragment();
				ft.add(R.id.frameLayout, foundFragment);
			}
			currentFragment = foundFragment;
			break;

		case 4:// 购物车
			carBtn.setSelected(true);
			if (shopCarFragment == null) {
				shopCarFragment = new ShopCarFragment();
				ft.add(R.id.frameLayout, shopCarFragment);
			} else {
				// When the cart tab is shown again, its contents are reloaded explicitly; a new
				// fragment loads on its own start.
				shopCarFragment.loadCart();
			}
			currentFragment = shopCarFragment;
			break;

		case 5:// 我
			meBtn.setSelected(true);
			if (meFragment == null) {
				meFragment = new MeFragment();
				ft.add(R.id.frameLayout, meFragment);
			} else {
				// onResume is called directly so the already-added me fragment refreshes each time
				// its tab is shown again.
				meFragment.onResume();
			}
			currentFragment = meFragment;
			break;
		}

		ft.show(currentFragment);
		ft.commit();
	}

	@Override
	public boolean onKeyDown(int key, KeyEvent event) {
		boolean result = false;
		switch (key) {
		case KeyEvent.KEYCODE_BACK:
			if (!exitPending) {
				ToastUtils.show(this, R.string.sys_exit);
				exitPending = true;

				// A 3000 ms timer with a 1000 ms tick; only onFinish matters. For example,
				// pressing back at 0 s shows the toast, 2 s exits, and a press at 4 s instead
				// would show the toast again.
				new CountDownTimer(3000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {

					}

					@Override
					public void onFinish() {
						exitPending = false;
					}
				}.start();
			} else {
				sendExitBroadcast();
			}
			// Every back press is consumed here; other keys return false.
			result = true;
			break;

		default:
			result = false;
			break;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_btn:
			// The cart and me tabs need a login: without one, LoginActivity opens, a toast is
			// shown, and the current tab stays.
			if (!App.getInstance().isLoggedIn()) {
				startActivity(LoginActivity.class);
				ToastUtils.show(this, R.string.please_login);
				return;
			}
			switchTab(4);
			break;

		case R.id.home_btn:
			switchTab(0);
			break;

		case R.id.server_btn:
			switchTab(1);
			break;

		case R.id.purchase_btn:
			switchTab(3);
			break;

		case R.id.me_btn:
			if (!App.getInstance().isLoggedIn()) {
				startActivity(LoginActivity.class);
				ToastUtils.show(this, R.string.please_login);
				return;
			}
			switchTab(5);
			break;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResponse(Request request, Response response) {
		if (!response.isError()) {
			// The Version check does not depend on the request code, so it covers both the network
			// reply and the Response that checkUpdate builds itself.
			if (response.data instanceof UpdateManager.Version) {
				UpdateManager.Version version = (UpdateManager.Version) response.data;
				UpdateManager<UpdateManager.Version> manager = new UpdateManager<UpdateManager.Version>(
						this, version);
				if (manager.needUpdate()) {
					manager.updateUI(false);
				}
			}
			switch (request.requestCode) {
			case 1:
				if (response.data instanceof Integer) {
					// Code 1 carries the unread count; it goes only to fragments that already
					// exist, and later ones get it through refreshFragments.
					unreadMessageCount = response.getData(Integer.class);

					if (homeFragment != null) {
						homeFragment.setMessageMark(unreadMessageCount);
					}

					if (findFragment != null) {
						findFragment.updateMessageMark(unreadMessageCount);
					}
				}
				break;
			case 2:
				if (response.data instanceof Integer) {
					int count = response.getData(Integer.class);
					// The count is stored on App first, so the action 7 handler reads the new
					// value when drawing the badge.
					App.getInstance().setCartCount(count);
					sendBroadcast(7);
				}
				break;
			}
		}
	}

	/**
	 * 刷新标签之标记
	 */
	public void refreshFragments() {
		// Pushes the stored unread count to the home and find fragments, skipping any not yet
		// created.
		if (homeFragment != null) {
			homeFragment.setMessageMark(unreadMessageCount);
		}

		if (findFragment != null) {
			findFragment.updateMessageMark(unreadMessageCount);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
