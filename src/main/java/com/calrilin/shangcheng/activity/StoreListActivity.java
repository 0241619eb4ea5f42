/*
 * Lets the user browse stores on a map fragment, which also has a list mode of its own, and filter
 * them by service type and city. loadData shows the map tab, sets up a Baidu LocationClient and
 * starts it once location permissions are granted. The first fix fills latitude, longitude,
 * street, city and radius, shows the city label and sends broadcast 279. The public fields are the
 * shared state that broadcast receivers can read: tapping a service tab changes serviceType and
 * sends 281, and a city picked in ChooseSiteActivity fills province and sends 280.
 */
package com.calrilin.shangcheng.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.activity.fragment.StoreListFragment;
import com.calrilin.shangcheng.activity.fragment.StoreMapFragment;
import com.calrilin.shangcheng.base.BaseAnalyticFragmentActivity;
import com.calrilin.shangcheng.bean.ChooseProvince;
import com.quanenix.lib.utils.PermissionRequester;

/******************************************************************
 * 店铺列表
 ******************************************************************/
public class StoreListActivity extends BaseAnalyticFragmentActivity implements
		View.OnClickListener {
	/**
	 * Set to 2 once a city comes back from ChooseSiteActivity.
	 */
	public int cityState = 1;// 1未完成 2完成
	public int serviceType = 0;// 0提供服务 1物流配送
	public double latitude;
	public double longitude;
	public String street;
	public String city;
	public float radius;
	public ChooseProvince province;
	private LocationClient locationClient;
	/**
	 * Only the first fix is processed, and later fixes from the periodic scan are ignored.
	 */
	boolean firstLocation = true;
	public LocationReceiver locationListener = new LocationReceiver();
	private Fragment currentFragment;
	public StoreMapFragment mapFragment;
	private StoreListFragment listFragment;

	private TextView mapButton, listButton,cityTextView;
	private ImageView[] tabImages = new ImageView[2];

	@Override
	public void initialize(Bundle savedInstanceState, String activityName) {
		setContentView(R.layout.store_list);
	}

	@Override
	public void initViews() {
		cityTextView = (TextView) findViewById(R.id.city_tv);
		cityTextView.setOnClickListener(this);
		cityTextView.setVisibility(View.INVISIBLE);

		mapButton = (TextView) findViewById(R.id.map_btn);
		listButton = (TextView) findViewById(R.id.list_btn);
		mapButton.setOnClickListener(this);
		listButton.setOnClickListener(this);
		tabImages[0] = (ImageView) findViewById(R.id.facilitator_image);
		tabImages[1] = (ImageView) findViewById(R.id.delivery_image);
		findViewById(R.id.facilitator_rl).setOnClickListener(this);
		findViewById(R.id.delivery_rl).setOnClickListener(this);
	}

	@Override
	public void loadData() {
		// showTab uses mapButton and listButton, so initViews must already have run.
		showTab(0);

		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Coordinates arrive in Baidu's bd09ll latitude/longitude system, and latitude and
		// longitude are stored in that form.
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setIsNeedLocationDescribe(true);
		// With a 3000 ms scan span, the client keeps reporting fixes every 3 s until it is stopped
		// in onDestroy.
		option.setScanSpan(3000);
		locationClient.setLocOption(option);

		PermissionRequester.create(this)
				.setCallback(new PermissionRequester.ResultCallback() {
					@Override
					public void onResult(boolean success, int requestCode) {
						if (success) {
							// Location starts only when the request is granted. On refusal the
							// city label stays hidden and no 279 broadcast is sent.
							locationClient.start();
						} else {
							new AlertDialog.Builder(StoreListActivity.this)
									.setMessage("权限获取失败...")
									.setPositiveButton(R.string.yes, null)
									.show();
						}
					}
				}).request(Manifest.permission.ACCESS_FINE_LOCATION,
						Manifest.permission.ACCESS_COARSE_LOCATION);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.city_tv:
			startActivityForResult(ChooseSiteActivity.class, 1);
			break;
		case R.id.facilitator_rl:
			tabImages[1].setVisibility(View.GONE);
			tabImages[0].setVisibility(View.VISIBLE);
			serviceType = 0;
			// serviceType is set before the broadcast so that receivers read the new value.
			sendBroadcast(281);
			break;
		case R.id.delivery_rl:
			tabImages[0].setVisibility(View.GONE);
			tabImages[1].setVisibility(View.VISIBLE);
			serviceType = 1;
			sendBroadcast(281);
			break;
		case R.id.map_btn:
			showTab(0);
			break;
		case R.id.list_btn:
			// The list button does not call showTab(1): the map fragment stays current and
			// switches itself to its list view, so only the button states change here.
			mapButton.setSelected(false);
			listButton.setSelected(true);
			if (mapFragment != null) {
				mapFragment.showListView();
			}
			break;
		}
	}

	public void showMapTab() {
		showTab(0);
	}

	/**
	 * Hides whatever fragment is shown, creates and adds the requested one on first use, then
	 * shows it and marks its button. Fragments are kept and reused, not replaced. Index 0 also
	 * puts the map fragment back into map view, which is how leaving the list mode started by
	 * list_btn works.
	 */
	public synchronized void showTab(int idx) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		if (currentFragment != null) {
			ft.hide(currentFragment);
		}

		mapButton.setSelected(false);
		listButton.setSelected(false);

		switch (idx) {
		case 0:
			if (mapFragment == null) {
				mapFragment = new StoreMapFragment();
				ft.add(R.id.frameLayout, mapFragment);
			}
			mapButton.setSelected(true);
			mapFragment.showMapView();
			currentFragment = mapFragment;
			break;
		case 1:
			if (listFragment == null) {
				listFragment = new StoreListFragment();
				ft.add(R.id.frameLayout, listFragment);
			}
			listButton.setSelected(true);
			currentFragment = listFragment;
			break;
		}
		ft.show(currentFragment);
		ft.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					if (bundle.containsKey("city")) {
						// province is stored before broadcast 280 goes out, so receivers see the
						// new city.
						province = bundle
								.getParcelable("city");
						sendBroadcast(280);
						cityTextView.setText(province.provdesc);
						cityState = 2;
					}
				}
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		locationClient.stop();
		super.onDestroy();
	}

	public class LocationReceiver implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			// Only the first non-null fix gets past this flag. When the fix has an empty city
			// name, the label falls back to the province.
			if (firstLocation) {
				firstLocation = false;
				// 获取定位信息
				radius = location.getRadius();
				cityTextView.setVisibility(View.VISIBLE);
				cityTextView.setText(TextUtils.isEmpty(location.getCity()) ? location
						.getProvince() : location.getCity());
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				street = location.getStreet();
				city = location.getCity();
				sendBroadcast(279);
			}
		}

	}
}
