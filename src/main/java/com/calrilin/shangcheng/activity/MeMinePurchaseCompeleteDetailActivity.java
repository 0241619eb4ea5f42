/*
 * Shows the detail screen of a completed purchase order. initViews binds the layout's views to
 * fields: product name, unit price, origin, model, spec, quantity, delivery time, order number
 * with its image, and the consignee's contacts. loadData sets nothing and no listeners are
 * registered, so the screen shows what the layout itself defines.
 */
package com.calrilin.shangcheng.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;

/**
 * 我 -我的采购 -发起计划 -执行中 -已完成
 **/
public class MeMinePurchaseCompeleteDetailActivity extends
		BaseAnalyticActivity {
	private TextView productNameTv;// 产品名称
	private TextView unitPriceTv;// 单价
	private TextView originatorTv;// 产地
	private TextView modelTv;// 型号
	private TextView specTv;// 规格
	private TextView countTv;// 数量
	private TextView deliveryTimeTv;// 交货时间
	private TextView numberTv;// 订单号
	/**
	 * The image view placed with the order number, found by mine_launch_detail_the_number_iv.
	 */
	private ImageView numberIv; 
	private TextView contactsTv, phoneTv, mobilePhoneTv;// 收货人联系方式 联系人，商务电话，移动电话

	@Override
	public void initialize(Bundle savedInstanceState, String activityName) {
		setContentView(R.layout.me_mine_purchase_plan_complete_detail);

	}

	@Override
	public void initViews() {

		// These ids belong to me_mine_purchase_plan_complete_detail, set in initialize; that must
		// run first, or findViewById returns null for them.
		productNameTv = (TextView) findViewById(R.id.mine_launch_detail_product_name_txt);
		unitPriceTv = (TextView) findViewById(R.id.mine_launch_detail_unit_price_txt);
		originatorTv = (TextView) findViewById(R.id.mine_launch_detail_originator_txt);
		modelTv = (TextView) findViewById(R.id.mine_launch_detail_model_txt);
		specTv = (TextView) findViewById(R.id.mine_launch_detail_spec_txt);
		countTv = (TextView) findViewById(R.id.mine_launch_detail_count_txt);
		deliveryTimeTv = (TextView) findViewById(R.id.mine_launch_detail_delivery_time_txt);
		numberTv = (TextView) findViewById(R.id.mine_launch_detail_the_number_txt);
		numberIv = (ImageView) findViewById(R.id.mine_launch_detail_the_number_iv);
		contactsTv = (TextView) findViewById(R.id.mine_launch_detail_contacts_txt);
		phoneTv = (TextView) findViewById(R.id.mine_launch_detail_phone_txt);
		mobilePhoneTv = (TextView) findViewById(R.id.mine_launch_detail_mobile_phone_txt);

	}

	@Override
	public void loadData() {

	}
}
