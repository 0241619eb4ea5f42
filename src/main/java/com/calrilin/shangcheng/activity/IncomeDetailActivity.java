/*
 * Shows the user's income records from UserApi.loadIncomeList in a pull-to-refresh list, 10 per
 * page. A refresh resets to page 1, and reaching the last row requests the page held in page.
 * onResponse clears the list on page 1, appends the new items and advances the counter.
 */
package com.calrilin.shangcheng.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.WalletAdapter;
import com.calrilin.shangcheng.api.UserApi;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.bean.IncomeList;
import com.calrilin.shangcheng.bean.WalletItem;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.CollectionUtils;
import com.quanenix.lib.utils.ToastUtils;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshBase;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益详情
 */
public class IncomeDetailActivity extends BaseAnalyticActivity implements OnResponseListener, PullToRefreshBase.OnLastItemVisibleListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	private PullToRefreshListView listView;
	private WalletAdapter adapter;
	/**
	 * Next page to request. onRefresh sets it to 1, and each income response adds 1.
	 */
	private int page;
	private List<WalletItem> items = new ArrayList<WalletItem>();
	private TextView noContentTv;

	private UserApi incomePresenter;

	@Override
	public void initialize(Bundle savedInstanceState, String activityName) {
		setContentView(R.layout.income_detail);
	}

	@Override
	public void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setOnRefreshListener(this);
		listView.setOnLastItemVisibleListener(this);
		noContentTv = (TextView) findViewById(R.id.no_content_tv);
		adapter = new WalletAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void loadData() {
		incomePresenter = new UserApi();
		incomePresenter.setCallback(this);
		listView.setRefreshing(false);
	}

	@Override
	public void onLastItemVisible() {
		incomePresenter.loadIncomeList(page, 10);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		incomePresenter.loadIncomeList(page, 10);
	}

	@Override
	public void onResponse(Request request, Response result) {
		listView.onRefreshComplete();
		if (result.isError()) {
			ToastUtils.show(this, result.message);
		} else {
			if (result.data instanceof IncomeList) {
				IncomeList list = result.getData(IncomeList.class);
				// Page 1 replaces the accumulated items, so a refresh drops the older pages.
				if (page == 1) {
					items.clear();
				}
				page++;
				// An empty page detaches the last-item listener, so scrolling fetches no more
				// pages. A later non-empty page attaches it again, and the rows already shown are
				// kept.
				if (CollectionUtils.isEmpty(list.items)) {
					listView.setOnLastItemVisibleListener(null);
				} else {
					listView.setOnLastItemVisibleListener(this);
					items.addAll(list.items);
				}

				// The no-content text reflects the whole list. With 10 items from page 1 and an
				// empty page 2, it stays hidden.
				if (CollectionUtils.isEmpty(items)) {
					noContentTv.setVisibility(View.VISIBLE);
				} else {
					noContentTv.setVisibility(View.INVISIBLE);
				}
				adapter.setItems(items);
			}
		}
	}
}
