/*
 * Shows the detail of a launched purchase plan. start() stores an int status under extra:key, and
 * loadData reads it back to set the status label and pick which bottom button group is visible.
 * loadData then fills the product list from DataFactory.createProductModels. Clicks on involved
 * detail, update plan and send product each open another screen without extras. initViews must run
 * before loadData, because setStatus uses the views it looks up.
 */
package com.calrilin.shangcheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.ProductListAdapter;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.helper.DataFactory;
import com.calrilin.shangcheng.widget.ListViewEx;

/**
 * 我-采购计划-发起计划-计划详情
 **/
public class MeLaunchDetailActivity extends BaseAnalyticActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageButton backBtn;
	private TextView statusTv;

	private TextView planNameTv, planNoTv, supplierTv, deliveryAreaTv, logisticsMethodTv, effcAreaTv, freightModeTv;
	private TextView planTimeTv, effectiveTimeTv, deliveryTimeTv;
	private TextView contactsTv, phoneTv, mobilePhoneTv;
	private TextView involvedNoTv, involvedDetailTv;
	private TextView productsListTv;// 产品清单
	private ListViewEx listView;
	private TextView launchPlanTv, updatePlanTv, cancelPlanTv;// 发起计划，修改计划，取消计划
	/**
	 * The plan-launch buttons (launch, update, cancel); visible only for status 0.
	 */
	private LinearLayout bottomLayout;// 发起阶段显示
	/**
	 * The send-product group; visible only for status 1.
	 */
	private RelativeLayout bottomExecuteLayout;// 执行中
	private TextView sendProductTv;// 执行过程中，我方要发货时，点击发送产品信息
	private ProductListAdapter adapter;

	@Override
	public void initialize(Bundle savedInstanceState, String activityName) {
		setContentView(R.layout.me_purchase_plan_launch_datail);
	}

	@Override
	public void initViews() {
		backBtn = (ImageButton) findViewById(R.id.car_btn);
		statusTv = (TextView) findViewById(R.id.status_tv);
		planNameTv = (TextView) findViewById(R.id.launch_detail_plan_name_txt);
		planNoTv = (TextView) findViewById(R.id.launch_detail_plan_no_txt);
		supplierTv = (TextView) findViewById(R.id.launch_detail_supplier_txt);
		deliveryAreaTv = (TextView) findViewById(R.id.launch_detail_delivery_area_txt);
		logisticsMethodTv = (TextView) findViewById(R.id.launch_detail_logistics_method_txt);
		effcAreaTv = (TextView) findViewById(R.id.launch_detail_effc_area_txt);
		freightModeTv = (TextView) findViewById(R.id.launch_detail_freight_mode_txt);
		planTimeTv = (TextView) findViewById(R.id.launch_detail_plan_time_txt);
		effectiveTimeTv = (TextView) findViewById(R.id.launch_detail_effective_time_txt);
		deliveryTimeTv = (TextView) findViewById(R.id.launch_detail_delivery_time_txt);

		contactsTv = (TextView) findViewById(R.id.launch_detail_contacts_txt);
		phoneTv = (TextView) findViewById(R.id.launch_detail_phone_txt);
		mobilePhoneTv = (TextView) findViewById(R.id.launch_detail_mobile_phone_txt);

		involvedNoTv = (TextView) findViewById(R.id.launch_detail_involved_no_txt);
		involvedDetailTv = (TextView) findViewById(R.id.launch_detail_involved_detail_txt);

		productsListTv = (TextView) findViewById(R.id.launch_detail_products_list_txt);// 产品清单

		listView = (ListViewEx) findViewById(R.id.listView);

		launchPlanTv = (TextView) findViewById(R.id.launch_detail_launch_plan_txt);
		updatePlanTv = (TextView) findViewById(R.id.launch_detail_update_plan_txt);
		cancelPlanTv = (TextView) findViewById(R.id.launch_detail_cancel_plan_txt);

		bottomLayout = (LinearLayout) findViewById(R.id.bottom_rl);
		bottomExecuteLayout = (RelativeLayout) findViewById(R.id.bottom_execute_rl);
		sendProductTv = (TextView) findViewById(R.id.launch_detail_send_product_txt);

		// All of these views send their clicks to the same onClick, which chooses by view id.
		involvedDetailTv.setOnClickListener(this);
		launchPlanTv.setOnClickListener(this);
		updatePlanTv.setOnClickListener(this);
		cancelPlanTv.setOnClickListener(this);

		sendProductTv.setOnClickListener(this);

		adapter = new ProductListAdapter(this);
		// The adapter is attached here and filled in loadData, so the list is empty until loadData
		// runs.
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);

	}

	@Override
	public void loadData() {
		// Without extra:key, setStatus is skipped and both bottom groups keep their visibility
		// from the layout XML. The product list is filled either way.
		Bundle data = getIntent().getExtras();
		if (data != null && data.containsKey("extra:key")) {
			int status = data.getInt("extra:key");
			setStatus(status);
		}
		adapter.setData(DataFactory.createProductModels());
	}

	/**
	 * Writes the status under the same extra:key that loadData reads; callers pass 0, 1 or 2 to
	 * match the cases in setStatus.
	 */
	public static void start(Activity activity, int status) {
		Intent intent = new Intent(activity, MeLaunchDetailActivity.class);
		Bundle data = new Bundle();
		data.putInt("extra:key", status);
		intent.putExtras(data);
		activity.startActivity(intent);
	}

	private void setStatus(int status) {
		// Sets the label and shows at most one bottom group. For example, status 1 shows the
		// executing group with the send-product button and hides the launch buttons; status 2
		// hides both. A value outside 0 to 2 changes nothing.
		switch (status) {
		case 0:
			statusTv.setText("发起中");
			bottomLayout.setVisibility(View.VISIBLE);
			bottomExecuteLayout.setVisibility(View.GONE);
			break;
		case 1:
			statusTv.setText("执行中");
			bottomLayout.setVisibility(View.GONE);
			bottomExecuteLayout.setVisibility(View.VISIBLE);
			break;

		case 2:
			statusTv.setText("已完成");
			bottomLayout.setVisibility(View.GONE);
			bottomExecuteLayout.setVisibility(View.GONE);
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onClick(View v) {
		// Each case starts its target activity with no extras, so the next screen gets nothing
		// about this plan.
		switch (v.getId()) {
		case R.id.launch_detail_involved_detail_txt:
			startActivity(MeLaunchInvolvedDetailActivity.class);
			break;

		case R.id.launch_detail_update_plan_txt:
			startActivity(MePurchaseUpdatePlanActivity.class);
			break;

		case R.id.launch_detail_send_product_txt:
			startActivity(ShipDetailActivity.class);
			break;
		}
	}

}
