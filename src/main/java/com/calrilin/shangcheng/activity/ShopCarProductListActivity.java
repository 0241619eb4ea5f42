/*
 * Shows a list of products passed in as a serializable List under "extra:key", along with an
 * empty-state text and a total count. Nothing is filled in when the extra is absent.
 */
package com.calrilin.shangcheng.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.ShopCarProductAdapter;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.quanenix.lib.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表
 */

public class ShopCarProductListActivity extends BaseAnalyticActivity {

	@Override
	public void initialize(Bundle saveInstanceState, String activityName) {
		setContentView(R.layout.shop_car_product_list);
	}

	private ShopCarProductAdapter productAdapter;
	private TextView totalCountText;

	@Override
	public void initViews() {
		ListView listView = (ListView) findViewById(R.id.listView);
		productAdapter = new ShopCarProductAdapter(this);
		listView.setAdapter(productAdapter);

		emptyText = (TextView) findViewById(R.id.no_content_tv);
		totalCountText = (TextView) findViewById(R.id.total_count_tv);
	}

	private TextView emptyText;

	@Override
	public void loadData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("extra:key")) {
			List list = (List) extras.getSerializable("extra:key");
			// A null list becomes an empty one, so the empty text shows and the count reads 0.
			if (list == null) {
				list = new ArrayList<>();
			}
			if (CollectionUtils.isEmpty(list)) {
				emptyText.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE hides the text but keeps its layout space.
				emptyText.setVisibility(View.INVISIBLE);
			}

			productAdapter.setData(list);

			// Counts list entries, not quantities: three entries give "共3件".
			totalCountText.setText(String.format("共%s件", list.size()));
		}
	}

}
