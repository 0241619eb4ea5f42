/*
 * Loads a category list for a fixed catalog id through ProductApi and shows it in a
 * pull-to-refresh list. loadData creates the API with this activity as its callback and puts the
 * list into its refreshing state. onRefresh clears the held list and requests the catalog.
 * onResponse ends refreshing, then either shows the error or replaces the list, sets the empty
 * text and hands the list to the adapter. The cart button opens ShopCartActivity.
 */
package com.calrilin.shangcheng.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.SortListAdapter;
import com.calrilin.shangcheng.api.ProductApi;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.bean.SortList;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.CollectionUtils;
import com.quanenix.lib.utils.ToastUtils;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshBase;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 商品大类筛选
 */

public class SortListActivity extends BaseAnalyticActivity implements View.OnClickListener, OnResponseListener, PullToRefreshBase.OnRefreshListener<ListView> {

	@Override
	public void initialize(Bundle saveInstanceState, String activityName) {
		setContentView(R.layout.sort_list);
	}

	private SortListAdapter sortAdapter;
	private PullToRefreshListView listView;
	private ProductApi sortService;
	private TextView emptyText;

	@Override
	public void initViews() {
		findViewById(R.id.car_btn).setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		sortAdapter = new SortListAdapter(this);
		listView.setAdapter(sortAdapter);
		emptyText = (TextView) findViewById(R.id.no_content_tv);
		listView.setOnRefreshListener(this);
	}

	@Override
	public void loadData() {
		sortService = new ProductApi();
		sortService.setDialogActivity(getClass());
		sortService.setCallback(this);
		// No request is sent directly here; getSortList is called only from onRefresh.
		listView.setRefreshing(false);
	}

	private List<SortList> sortList = new ArrayList<SortList>();

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		sortList.clear();
		// The catalog id is a fixed value, so every refresh requests the same list.
		String catalog = "89fdfe9f8e9fu9a0f9e8f9a";
		sortService.getSortList(catalog);
	}

	@Override
	public void onResponse(Request request, Response response) {
		// Refreshing ends before the result is checked, so the indicator stops on errors and on
		// unexpected data alike.
		listView.onRefreshComplete();
		if (response.isError()) {
			ToastUtils.show(this, response.message);
		} else if (response.data instanceof SortList[]) {
			List<SortList> items = Arrays.asList(response.getData(SortList[].class));
			// The list is replaced rather than appended to, so repeated refreshes never duplicate
			// rows.
			sortList.clear();
			sortList.addAll(items);

			if (CollectionUtils.isEmpty(sortList)) {
				emptyText.setVisibility(View.VISIBLE);
			}
			else {
				emptyText.setVisibility(View.INVISIBLE);
			}

			sortAdapter.setData(sortList);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.car_btn:
				startActivity(ShopCartActivity.class);
				break;
		}
	}
}
