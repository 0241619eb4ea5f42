/*
 * Collects a delivery address (receiver name, phone, region and street detail) and submits it
 * through AddressApi. The region comes from ChooseProvinceActivity, which is started for result 1
 * from either the select text or the surrounding row, and onActivityResult keeps the province,
 * city and area it returns. submitAddress checks the fields in order, locks the save button and
 * sends the request. onResponse unlocks the button and shows any server message; on a String reply
 * to request 1 it broadcasts 10 and closes the screen.
 */
package com.calrilin.shangcheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.api.AddressApi;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.bean.AddressModels;
import com.calrilin.shangcheng.bean.ChooseProvince;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.ToastUtils;
import com.quanenix.lib.utils.ValidateUtils;

public class NewAddAddressActivity extends BaseAnalyticActivity implements
		View.OnClickListener, OnResponseListener {

	private EditText buyerNameEt;
	private EditText contactPhoneEt;
	private TextView areaShowTxt;
	private TextView areaSelectTxt;
	private EditText detailAddrEt;
	private AddressApi addressPresenter;
	private TextView saveAddressTxt;
	/**
	 * These hold the picked region and stay null until one is returned. submitAddress refuses to
	 * send while any of the three is null.
	 */
	private ChooseProvince city;
	private ChooseProvince area;
	private ChooseProvince province;

	@Override
	public void initialize(Bundle savedInstanceState, String activityName) {
		setContentView(R.layout.new_add_address);
	}

	@Override
	public void initViews() {
		buyerNameEt = (EditText) findViewById(R.id.buyer_name_et);
		contactPhoneEt = (EditText) findViewById(R.id.address_contact_et);
		areaShowTxt = (TextView) findViewById(R.id.address_area_show_txt);
		areaSelectTxt = (TextView) findViewById(R.id.address_select_txt);
		areaSelectTxt.setOnClickListener(this);
		detailAddrEt = (EditText) findViewById(R.id.detail_addr_et);
		saveAddressTxt = (TextView) findViewById(R.id.address_save_txt);

		areaSelectTxt.setOnClickListener(this);
		saveAddressTxt.setOnClickListener(this);
		findViewById(R.id.addr_rl).setOnClickListener(this);
	}

	@Override
	public void loadData() {
		// submitAddress sends through this presenter, so the form can only be submitted after
		// loadData has run.
		addressPresenter = new AddressApi();
		addressPresenter.setCallback(this);
	}

	@Override
	public void onResponse(Request request, Response response) {
		// This runs on failure as well as success, so the button locked in submitAddress is freed
		// however the request ends.
		saveAddressTxt.setEnabled(true);
		if (response.hasMessage()) {
			ToastUtils.show(this, response.message);
		}

		if (response.isSuccess()) {
			switch (request.requestCode) {
			case 1:// 添加地址
				// Success alone does not close the screen: the reply data must also be a String,
				// and any other payload leaves the form open.
				if (response.data instanceof String) {
					ToastUtils.show(this, "地址添加成功");
					sendBroadcast(10);
					finish();
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address_select_txt:
		case R.id.addr_rl:
			// Request code 1 here belongs to the region picker and is matched in onActivityResult.
			// It is separate from network request code 1.
			startActivityForResult(ChooseProvinceActivity.class, 1);
			break;
		case R.id.address_save_txt:
			submitAddress();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// Each choice is read on its own. If area is missing, the shown text stays as it
				// was, and submitAddress still blocks because area is null.
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					province = bundle.getParcelable("province");
					city = bundle.getParcelable("city");
					area = bundle.getParcelable("area");
					if (area != null) {
						areaShowTxt.setText(area.provlongdesc);
					}
				}
				break;
			}
		}
	}

	private void submitAddress() {

		AddressModels addressModels = new AddressModels();
		// The checks run in a fixed order, and the first failure shows its toast and returns. With
		// both name and phone empty, only the name prompt appears.
		String buyerName = buyerNameEt.getText().toString().trim();
		if (TextUtils.isEmpty(buyerName)) {
			ToastUtils.show(this, "请输入收货人");
			return;
		}

		String contactPhone = contactPhoneEt.getText().toString().trim();
		if (TextUtils.isEmpty(contactPhone)) {
			ToastUtils.show(this, "请输入联系电话");
			return;
		}

		if (!ValidateUtils.isPhoneNumber(contactPhone)) {
			ToastUtils.show(this, "请输入正确的联系电话");
			return;
		}

		if (TextUtils.isEmpty(areaShowTxt.getText().toString().trim())
				|| province == null
				|| city == null
				|| area == null) {
			ToastUtils.show(this, "请选择所在地区");
			return;
		}

		String addrDetail = detailAddrEt.getText().toString().trim();
		if (TextUtils.isEmpty(addrDetail)) {
			ToastUtils.show(this, "请输入详细地址");
			return;
		}

		// Blocks a double submit until onResponse re-enables the button.
		saveAddressTxt.setEnabled(false);

		addressModels.contactor = buyerName;
		addressModels.phone = contactPhone;
		addressModels.address = addrDetail;
		// Only the ids of the chosen regions are sent, not their display text.
		addressModels.province = province.provid;
		addressModels.city = city.provid;
		addressModels.town = area.provid;

		// Keep this 1 in step with case 1 in onResponse, which handles the reply.
		addressPresenter.setRequestCode(1);
		addressPresenter.addAddress(addressModels);
	}
}
