/*
 * Looks up a VIN passed under "key" through HotSearchApi. It shows the returned vehicle (image,
 * brand, model, type, year, engine), or an empty view when the reply carries no VinModel. The
 * activity is its own response listener, and the stored vinModel gates two actions: searching
 * products by its cartypeid, and opening the cart, which also needs a login. Broadcast 7 refreshes
 * the cart badge, and loadData triggers it once directly.
 */
package com.calrilin.shangcheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.api.HotSearchApi;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.bean.VinModel;
import com.calrilin.shangcheng.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.ToastUtils;

public class VINSearchResultActivity extends BaseAnalyticActivity implements
		View.OnClickListener, OnResponseListener {
	private TextView emptyTextView, nameTextView, carModelTextView,
			typeTextView, yearTextView, engineTextView, displacementTextView;
	private TextView cartBadge;
	private ImageView productImage;

	private VinModel vinModel;

	@Override
	public void initialize(Bundle savedInstanceState, String activityName) {
		setContentView(R.layout.vin_search_result);
	}

	@Override
	public void initViews() {
		emptyTextView = (TextView) findViewById(R.id.no_content_tv);
		productImage = (ImageView) findViewById(R.id.content_image);
		nameTextView = (TextView) findViewById(R.id.name_tv);

		cartBadge = (TextView) findViewById(R.id.number_tv);
		cartBadge.setOnClickListener(this);

		typeTextView = (TextView) findViewById(R.id.type_tv);
		yearTextView = (TextView) findViewById(R.id.year_tv);
		engineTextView = (TextView) findViewById(R.id.engine_tv);
		displacementTextView = (TextView) findViewById(R.id.engine_displacement_tv);
		carModelTextView = (TextView) findViewById(R.id.carModel_tv);
		findViewById(R.id.car_btn).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
	}

	@Override
	public void loadData() {
		HotSearchApi searchApi = new HotSearchApi();
		searchApi.setCallback(this);
		Bundle bundle = getIntent().getExtras();

		if (bundle != null && bundle.containsKey("key")) {
			// Without a "key" extra no request is sent, so vinModel stays null and both action
			// buttons do nothing.
			searchApi.getVinInfo(bundle.getString("key"));
		}

		// Calling the handler directly fills the badge at once instead of waiting for the next
		// broadcast 7.
		onBroadcast(7, null);
	}

	@Override
	public void onResponse(Request request, Response response) {
		// An error only shows a toast; the views change only on success.
		if (response.isError()) {
			ToastUtils.show(this, response.message);
		}
		if (response.isSuccess()) {
			// A successful reply whose data is not a VinModel counts as no match. The content and
			// the search button are hidden, so a product search cannot start.
			if (!(response.data instanceof VinModel)) {
				emptyTextView.setVisibility(View.VISIBLE);
				findViewById(R.id.content_scrollView).setVisibility(View.GONE);
				findViewById(R.id.search).setVisibility(View.GONE);
			} else {
				vinModel = response.getData(VinModel.class);
				emptyTextView.setVisibility(View.INVISIBLE);
				findViewById(R.id.content_scrollView)
						.setVisibility(View.VISIBLE);
				findViewById(R.id.search).setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(vinModel.vinimgpath,
						productImage, ImageOptions.bannerOptions());
				nameTextView.setText(String.format(
						getString(R.string.format_car_model),textOrEmpty(vinModel.brandName)));
				carModelTextView.setText(String.format("车型:%s", textOrEmpty(vinModel.vehicleName)));
				typeTextView.setText(String.format("类型: %s",textOrEmpty(vinModel.familyName)));
				yearTextView.setText(String.format("年款: %s",textOrEmpty(vinModel.yearPattern)));
				engineTextView.setText(String.format("发送机型号: %s",textOrEmpty(vinModel.engineModel)));
				displacementTextView.setText(String.format("发动机排量: %s",textOrEmpty(vinModel.pl)));
			}
		}
	}
	
	/**
	 * Blanks both empty text and the literal "null" in any letter case. For example, a year sent
	 * as "NULL" shows "年款: " rather than "年款: NULL".
	 */
	private String textOrEmpty(String text){
		if(TextUtils.isEmpty(text)){
			return "";
		}else{
			return "null".equalsIgnoreCase(text)?"":text;
		}
	}
	
	@Override
	public void onBroadcast(int what, Bundle extras) {
		super.onBroadcast(what, extras);
		switch (what) {
		case 7:
			int count = App.getInstance().getCartCount();
			// Caps the badge: a count of 150 shows "99+", 5 shows "5", and 0 or less hides it.
			// INVISIBLE keeps the badge's space in the layout.
			if (count > 99) {
				cartBadge.setVisibility(View.VISIBLE);
				cartBadge.setText("99+");
			} else if (count > 0) {
				cartBadge.setVisibility(View.VISIBLE);
				cartBadge.setText(String.valueOf(count));
			} else {
				cartBadge.setVisibility(View.INVISIBLE);
			}
			break;
		}
	}

	/**
	 * Puts the VIN under "key", which loadData reads back.
	 */
	public static void start(Activity activity, String vin) {
		Intent intent = new Intent(activity, VINSearchResultActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("key", vin);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search:
			if (vinModel != null) {
				Intent intent = new Intent(this, ProductListActivity.class);
				Bundle bundle = new Bundle();
				// The product list receives cartypeid under "extra:model".
				bundle.putString("extra:model", vinModel.cartypeid);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.number_tv:
		case R.id.car_btn:
			if (vinModel != null) {
				if (!App.getInstance().isLoggedIn()) {
					startActivity(LoginActivity.class);
					ToastUtils.show(this, R.string.please_login);
				} else if (TextUtils.isEmpty(vinModel.cartypeid)
						|| "-1".equals(vinModel.cartypeid)) {
					ToastUtils.show(this, " 没有找到VIN对应的配件信息");
				} else {
					startActivity(ShopCartActivity.class);
				}
			}
			break;
		}
	}
}
