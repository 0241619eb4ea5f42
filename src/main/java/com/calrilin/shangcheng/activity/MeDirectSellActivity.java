/*
 * Shows the user's direct-sales totals and a paged list of sale items. A header with total income,
 * invite code and invitation count sits above the pull-to-refresh list. loadData creates the
 * UserApi presenter and puts the list into refreshing state. onRefresh restarts at page 1,
 * onLastItemVisible asks for the next page, and each request is for 10 items. onResponse fills the
 * header on page 1, adds the items to sellingItems and moves pageIndex forward.
 */
package com.calrilin.shangcheng.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.DirectSellAdapter;
import com.calrilin.shangcheng.api.UserApi;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.bean.UserSellingItem;
import com.calrilin.shangcheng.bean.UserSellingResult;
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
 * 直接销售
 **/
public class MeDirectSellActivity extends BaseAnalyticActivity implements
		View.OnClickListener, OnResponseListener, PullToRefreshBase.OnLastItemVisibleListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	private TextView priceTv;// 个人销售总收入
	private TextView peopleTv;// 您累计邀请人
	private TextView inviteCodeTv;// 邀请码
	private PullToRefreshListView listView;
	private DirectSellAdapter adapter;
	private UserApi presenter;
	/**
	 * The next page to request: set to 1 by onRefresh and increased after each successful reply.
	 */
	private int pageIndex;
	private TextView emptyTv;
	private View headerView;

	/**
	 * Items from all pages loaded so far; cleared when page 1 comes back, so a refresh replaces
	 * the list instead of adding to it.
	 */
	private List<UserSellingItem> sellingItems = new ArrayList<UserSellingItem>();

	@Override
	public void initialize(Bundle savedInstanceState, String activityName) {
		setContentView(R.layout.me_direct_sell);
	}

	@Override
	public void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		emptyTv = (TextView) findViewById(R.id.no_content_tv);
		
		listView.setOnRefreshListener(this);
		listView.setOnLastItemVisibleListener(this);
		// The list stays hidden until the first successful reply makes it visible.
		listView.setVisibility(View.INVISIBLE);

		adapter = new DirectSellAdapter(this);
		listView.setAdapter(adapter);

		headerView = getLayoutInflater().inflate(R.layout.me_direct_sell_header, null);

		headerView.findViewById(R.id.total_income_ll).setOnClickListener(this);

		inviteCodeTv = (TextView) headerView.findViewById(R.id.invitecode_tv);
		priceTv = (TextView) headerView.findViewById(R.id.total_price_tv);
		peopleTv = (TextView) headerView.findViewById(R.id.total_people_tv);

		// The header goes on the inner ListView so it scrolls with the items; its total income row
		// opens IncomeDetailActivity.
		listView.getRefreshableView().addHeaderView(headerView);

	}

	@Override
	public void loadData() {
		presenter = new UserApi();
		presenter.setCallback(this);
		listView.setRefreshing(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.total_income_ll:
			startActivity(IncomeDetailActivity.class);
			break;
		}
	}

	@Override
	public void onLastItemVisible() {
		// pageIndex was already increased by the last reply, so after page 1 arrives (pageIndex
		// 2), scrolling to the end asks for page 2.
		presenter.loadSellingList(pageIndex, 10);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 1;
		presenter.loadSellingList(pageIndex, 10);
	}

	@Override
	public void onResponse(Request request, Response response) {
		// Runs for every reply, errors included, so the refresh indicator always stops.
		listView.onRefreshComplete();

		if (response.isError()) {
			ToastUtils.show(this, response.message);
		} else if (response.data instanceof UserSellingResult) {
			UserSellingResult result = response
					.getData(UserSellingResult.class);

			// The header totals and the clearing of sellingItems happen only for page 1.
			if (pageIndex == 1) {
				if (result.uinfo != null) {
					priceTv.setText(String.format(
							getString(R.string.format_money), result.uinfo.totals));

					inviteCodeTv.setText(result.uinfo.invitecode);
					peopleTv.setText(String.format(
							getString(R.string.total_invitation_person),
							result.uinfo.invites));
				}
				sellingItems.clear();
			}

			pageIndex++;

			// An empty page removes the last-item listener, so no more pages are requested until a
			// non-empty page adds it back. pageIndex still increases on an empty page.
			if (CollectionUtils.isEmpty(result.items)) {
				listView.setOnLastItemVisibleListener(null);
			} else {
				listView.setOnLastItemVisibleListener(this);
				sellingItems.addAll(result.items);
			}

			// The adapter is given the same list every time, now holding all pages.
			adapter.setData(sellingItems);

			listView.setVisibility(View.VISIBLE);
		}
	}

}
