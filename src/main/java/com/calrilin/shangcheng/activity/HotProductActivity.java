/*
 * Lists hot-selling products page by page in a pull-to-refresh list, optionally filtered by a
 * keyword. The keyword comes from the launching intent or from ProductSearchActivity.
 * Pull-to-refresh restarts at page 1, and reaching the last row asks for the page held in page.
 * onResponse appends each page and advances the counter. Tapping a row opens
 * CommodityDetailActivity, and the header buttons open the cart or the search screen.
 */
package com.calrilin.shangcheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.CartProductAdapter;
import com.calrilin.shangcheng.api.ProductApi;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.bean.ProductHot;
import com.calrilin.shangcheng.bean.ProductHotList;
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
 * 热销商品
 */
public class HotProductActivity extends BaseAnalyticActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnResponseListener,
		PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView> {

	private List<ProductHot> products = new ArrayList<ProductHot>();
	private PullToRefreshListView listView;
	private TextView noContentTv;
	private CartProductAdapter adapter;
	private ProductApi presenter;
	/**
	 * Next page to request. onRefresh resets it to 1, and each product response adds 1.
	 */
	private int page;
	private Button searchButton;
	/**
	 * Search filter sent with every page request. It is null when neither the intent nor a search
	 * supplied one.
	 */
	private String keyword;

	@Override
	public void initialize(Bundle savedInstanceState, String activityName) {
		setContentView(R.layout.hot_product);
	}

	@Override
	public void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		noContentTv = (TextView) findViewById(R.id.no_content_tv);
		adapter = new CartProductAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnLastItemVisibleListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		searchButton = (Button) findViewById(R.id.search_btn);
		searchButton.setOnClickListener(this);
		findViewById(R.id.car_btn).setOnClickListener(this);
	}

	@Override
	public void loadData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("extra:key")) {
			keyword = bundle.getString("extra:key");
		}
		presenter = new ProductApi();
		presenter.setCallback(this);
		listView.setRefreshing(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ProductHot productHot = (ProductHot) parent.getItemAtPosition(position);
		if (productHot != null) {
			CommodityDetailActivity.start(this, productHot);
		}
	}

	@Override
	public void onLastItemVisible() {
		presenter.getHotProducts(page, 10, keyword);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		presenter.getHotProducts(page, 10, keyword);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_btn:
			startActivity(ShopCartActivity.class);
			break;
		case R.id.search_btn:
			ProductSearchActivity.startForResult(this, 1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				// The search screen returns its text under the data extra. That text replaces the
				// filter, is shown on the button, and the list is set refreshing again.
				keyword = data.getStringExtra("data");
				searchButton.setText(keyword);
				listView.setRefreshing(false);
				break;
			}
		}
	}

	@Override
	public void onResponse(Request request, Response result) {
		// The refresh spinner stops on every response, whether it is an error or not.
		listView.onRefreshComplete();
		if (result.isError()) {
			ToastUtils.show(this, result.message);
		} else {
			if (result.data instanceof ProductHotList) {
				ProductHotList list = result.getData(ProductHotList.class);

				// Page 1 replaces the list and later pages are appended. Trace: a refresh asks for
				// page 1, 10 items arrive and page becomes 2. The last row then asks for page 2,
				// an empty page arrives, page becomes 3 and the last-item listener is removed, so
				// scrolling stops requesting.
				if (page == 1) {
					products.clear();
				}
				page++;

				if (CollectionUtils.isEmpty(list.items)) {
					listView.setOnLastItemVisibleListener(null);
				} else {
					listView.setOnLastItemVisibleListener(this);
					products.addAll(list.items);
				}


				// The no-content text depends on the whole accumulated list, not on the latest
				// page.
				if (CollectionUtils.isEmpty(products)) {
					noContentTv.setVisibility(View.VISIBLE);
				} else {
					noContentTv.setVisibility(View.INVISIBLE);
				}
				adapter.setItems(products);
			}
		}
	}
}
