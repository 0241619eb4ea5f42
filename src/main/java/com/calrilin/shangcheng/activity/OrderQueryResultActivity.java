/*
 * Shows a paged list of orders matching a keyword and/or a start and end time passed in by the
 * launching intent, and lets the user act on each order. The start helpers store only the
 * non-empty criteria, loadData reads them back, and starting the refresh sends the first
 * searchOrders request. Reaching the last row asks for the next page. Every reply arrives in
 * onResponse, which either merges an OrderList page into orderList, or for an order action shows a
 * toast chosen by the request code set just before that call (3 delete, 4 confirm receipt, 5
 * remind shipping).
 */
package com.calrilin.shangcheng.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.OrderListAdapter;
import com.calrilin.shangcheng.api.OrderApi;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.bean.OrderList;
import com.calrilin.shangcheng.bean.OrderModelsList;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.CollectionUtils;
import com.quanenix.lib.utils.ToastUtils;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshBase;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class OrderQueryResultActivity extends BaseAnalyticActivity implements
		AdapterView.OnItemClickListener, OrderListAdapter.OnOrderCommentListener, OrderListAdapter.OnViewReceiptListener,
		OrderListAdapter.OnCommentListener, OrderListAdapter.OnLogisticsListener,OrderListAdapter.OnPayListener
		,OrderListAdapter.OnReceiptScanListener,OrderListAdapter.OnShippedCommentListener,OnResponseListener,
		PullToRefreshBase.OnLastItemVisibleListener,PullToRefreshBase.OnRefreshListener<ListView> {

	private PullToRefreshListView listView;
	private OrderListAdapter adapter;
	private OrderApi queryPresenter;
	private String keyword;
	private TextView noContentText;
	private String startTime;
	private String endTime;
	/**
	 * Next page to request. It is reset to 1 on refresh and incremented after each page reply, so
	 * refresh sends page 1, the reply makes it 2, and the next last-item event asks for page 2.
	 */
	private int pageIndex = 1;
	/**
	 * All pages loaded so far. The adapter shows this list, so the row positions the adapter
	 * reports to the action callbacks below index into it.
	 */
	private List<OrderModelsList> orderList=new ArrayList<>();
	
	@Override
	public void initialize(Bundle savedInstanceState, String activityName) {
		setContentView(R.layout.order_query_result);
	}

	@Override
	public void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setOnRefreshListener(this);
		listView.setOnLastItemVisibleListener(this);
		noContentText=(TextView)findViewById(R.id.no_content_tv);

		adapter=new OrderListAdapter(this);
		// Each setter registers this activity for one order action; the adapter passes back the
		// row position.
		adapter.setOrderCommentListener(this);
		adapter.setDeleteOrderListener(this);
		adapter.setLogisticsListener(this);
		adapter.setReceiptScanListener(this);
		adapter.setConfirmReceiptListener(this);
		adapter.setPayListener(this);
		adapter.setRemindShippingListener(this);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				OrderModelsList item= (OrderModelsList) parent.getItemAtPosition(position);
				// The null check skips clicks on list positions that carry no order item.
				if(item!=null) {
					OrderDetailActivity.start(OrderQueryResultActivity.this, item.orderid);
				}
			}
		});

		// One OrderApi serves every request and reports to this activity. Action calls set a
		// request code first so their replies can be told apart; search replies are recognised by
		// their OrderList payload instead.
		queryPresenter=new OrderApi();
		queryPresenter.setCallback(this);
	}

	@Override
	public void loadData() {
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			if(bundle.containsKey("extra:key")){
				keyword=bundle.getString("extra:key");
			}
			if(bundle.containsKey("extra:end_time")){
				endTime=bundle.getString("extra:end_time");
			}
			if(bundle.containsKey("extra:start_time")){
				startTime=bundle.getString("extra:start_time");
			}
		}
		// 自动刷新
		listView.setRefreshing(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onLastItemVisible() {
		// Page size is always 10. This listener is detached once an empty page comes back, so
		// paging stops at the end of the results.
		queryPresenter.searchOrders(pageIndex, 10, keyword, startTime, endTime);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 1;
		queryPresenter.searchOrders(pageIndex, 10, keyword, startTime, endTime);
	}

	// 订单评论
	@Override
	public void onOrderComment(int position) {
		// Only positions inside the loaded list open the comment screen; an empty list or an
		// out-of-range position does nothing.
		if(!CollectionUtils.isEmpty(orderList) && orderList.size()>position){
			CommentOrderActivity.start(this,orderList.get(position).orderid,orderList.get(position).ordernum,orderList.get(position).createts);
		}
	}

	// 删除订单
	@Override
	public void onDeleteOrder(final int position) {
		if(!CollectionUtils.isEmpty(orderList) && orderList.size()>position){
			new AlertDialog.Builder(this)
					.setMessage("是否删除此订单?")
					.setNegativeButton(R.string.cancel, null)
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Code 3 lets onResponse show the deletion toast and reload the list.
							queryPresenter.setRequestCode(3);
							queryPresenter.deleteOrder(orderList.get(position).orderid);
						}
					}).show();
		}
	}

	@Override
	public void onLogistics(int position) {
		
	}

	// 确认支付
	@Override
	public void onPay(int position) {
		// Only the upper bound is checked here, unlike onOrderComment.
		if(orderList.size()>position){
			ConfirmPayActivity.start(this,orderList.get(position).orderid);
		}
	}

	@Override
	public void onBroadcast(int action, Bundle extras) {
		super.onBroadcast(action, extras);
		switch (action) {
			// These actions reload the list from page 1; OrderSuccActivity sends 8 after a
			// successful payment.
			case 8:
			case 20:
			case 21:
			case 22:
				listView.setRefreshing(false);
				break;
		}
	}

	// 提醒发货
	@Override
	public void onRemindShipping(int position) {
		if(orderList.size()>position){
			queryPresenter.setRequestCode(5);
			queryPresenter.remindShipping(orderList.get(position).orderid);
		}
	}

	// 确认收货
	@Override
	public void onConfirmReceipt(int position) {
		if(orderList.size()>position){
			queryPresenter.setRequestCode(4);
			queryPresenter.confirmReceipt(orderList.get(position).orderid);
		}
	}

	@Override
	public void onScanReceipt(int position) {
	}

	@Override
	public void onResponse(Request request, Response response) {
		// Runs first for every reply, errors and action replies included, so the refresh indicator
		// always stops.
		listView.onRefreshComplete();
		if (response.isError()) {
			ToastUtils.show(this, response.message);
		} else {
			if (response.data instanceof OrderList) {
				OrderList orderPage = response.getData(OrderList.class);
				// Page 1 replaces the list and later pages append to it.
				if (pageIndex == 1) {
					orderList.clear();
				}
				pageIndex++;
				// An empty page ends paging. A non-empty page reattaches the listener, so a
				// refresh after the end makes paging work again.
				if(CollectionUtils.isEmpty(orderPage.items)) {
					listView.setOnLastItemVisibleListener(null);
				} else { 
					listView.setOnLastItemVisibleListener(this);
					orderList.addAll(orderPage.items);
				}
				// The empty-state text appears only when no order at all is loaded; INVISIBLE
				// keeps its space in the layout.
				if(CollectionUtils.isEmpty(orderList)) {
					noContentText.setVisibility(View.VISIBLE);
				} else {
					noContentText.setVisibility(View.INVISIBLE);
				}
				adapter.setData(orderList);
			}else{
				// Successful action replies carry no OrderList, so the code set before the call
				// picks the message; only delete and confirm reload the list.
				switch(request.requestCode){
					case 3:
						ToastUtils.show(this,"删除订单成功");
						//请求刷新订单
						listView.setRefreshing(false);
						break;
					case 4:
						ToastUtils.show(this,"确认成功");
						//请求刷新订单
						listView.setRefreshing(false);
						break;
					case 5:
						ToastUtils.show(this,"提醒成功");
						break;
				}
			}
		}
	}

	public static void start(Activity activity, String startTime, String endTime) {
		start(activity, null, startTime, endTime);
	}

	public static void start(Activity activity, String keyword) {
		start(activity, keyword, null, null);
	}

	/**
	 * Only non-empty values go into the extras, so loadData leaves missing criteria null;
	 * start(activity, "abc") stores only extra:key.
	 */
	public static void start(Activity activity, String keyword, String startTime, String endTime) {

		Intent intent = new Intent(activity, OrderQueryResultActivity.class);
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(keyword)) {
			bundle.putString("extra:key", keyword);
		}
		if (!TextUtils.isEmpty(startTime)) {
			bundle.putString("extra:start_time", startTime);
		}
		if (!TextUtils.isEmpty(endTime)) {
			bundle.putString("extra:end_time", endTime);
		}
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

}
