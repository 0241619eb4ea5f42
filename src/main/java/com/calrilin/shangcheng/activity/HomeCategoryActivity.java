/*
 * Shows a two-level product category browser with a cart button that carries a count badge. The
 * left list holds top-level categories and the right list holds the children of the selected one.
 * Top-level rows are read from the local data store on a worker thread and handed to the
 * WeakHandler, which updates the views and loads the children on the main thread. Broadcast 13
 * reloads the categories and broadcast 7 redraws the cart badge. Opening a subcategory or the cart
 * requires login.
 */
package com.calrilin.shangcheng.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.CategoryAdapter;
import com.calrilin.shangcheng.adapter.CategoryAdapter3;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.bean.Category;
import com.calrilin.shangcheng.sync.CategorySync;
import com.calrilin.shangcheng.utils.WeakHandler;
import com.quanenix.lib.utils.CollectionUtils;
import com.quanenix.lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页商品分类
 */
public class HomeCategoryActivity extends BaseAnalyticActivity implements View.OnClickListener {

	/**
	 * Top-level categories shown on the left. Positions in the left list index into this list.
	 */
	private List<Category> categories = new ArrayList<Category>();
	private TextView noContentTv;
	private TextView numberTv;
	private CategoryAdapter categoryAdapter;
	private CategoryAdapter3 topCategoryAdapter;

	@Override
	public void initialize(Bundle savedInstanceState, String activityName) {
		setContentView(R.layout.home_category);
	}

	@Override
	public void initViews() {
		numberTv = (TextView) findViewById(R.id.number_tv);
		noContentTv = (TextView) findViewById(R.id.no_content_tv);

		ListView leftListView = (ListView) findViewById(R.id.left_listView);
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap sends what 2 with no obj, so the handler keeps the current categories and
				// only reloads the children for this position.
				Message message = Message.obtain();
				message.what = 2;
				message.arg1 = position;
				topCategoryAdapter.setSelectedPosition(position);
				handler.sendMessage(message);
			}
		});
		topCategoryAdapter = new CategoryAdapter3(this);
		leftListView.setAdapter(topCategoryAdapter);

		ListView listView = (ListView) findViewById(R.id.list);
		categoryAdapter = new CategoryAdapter(this);
		categoryAdapter.setItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!App.getInstance().isLoggedIn()) {
					startActivity(LoginActivity.class);
					ToastUtils.show(HomeCategoryActivity.this, R.string.please_login);
				} else {
					// Passes the subcategory's catid and catdec to ProductListActivity as extras.
					Category category = (Category) parent.getItemAtPosition(position);
					if (category != null) {
						Bundle bundle = new Bundle();
						bundle.putString("extra:category", category.catid);
						bundle.putString("extra:choose_catetory_name", category.catdec);
						startActivity(ProductListActivity.class, bundle);
					}
				}
			}
		});
		listView.setAdapter(categoryAdapter);

		findViewById(R.id.car_btn).setOnClickListener(this);
	}

	@Override
	public void loadData() {
		// Called directly so the cart badge is correct on first display, before any broadcast
		// arrives.
		onBroadcast(7, null);
		loadCategories();
	}

	private void loadCategories() {
		showProgressViews();
		// The database read runs off the main thread. The rows read and all view updates go
		// through the handler, so categories changes only on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<Category> loaded = App.getInstance().getDataStore().loadCategories();
				// With no stored categories, the progress ends, the no-content text shows and a
				// sync starts; the sync's broadcast 13 runs loadCategories again.
				if (CollectionUtils.isEmpty(loaded)) {
					handler.sendEmptyMessage(1);
					CategorySync.getInstance().syncIfStale();
				} else {
					Message message = Message.obtain();
					message.what = 2;
					// A fresh load selects the first top-level category, so its children fill the
					// right list.
					message.arg1 = 0;
					message.obj = loaded;
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	private void loadSubCategories(int position) {
		// With no top-level rows the right list is left unchanged. position must lie within
		// categories.
		if (!CollectionUtils.isEmpty(categories)) {
			Category parent = categories.get(position);
			// The child read runs on the main thread inside the handler, unlike the top-level
			// read.
			List<Category> list = App.getInstance().getDataStore().loadChildCategories(parent.catid);
			categoryAdapter.setItems(list);
		}
	}

	// what 1: no categories yet; what 2: show categories (obj holds those a load read, a tap on
	// the left list brings none), arg1 is the selected top-level position
	private WeakHandler handler = new WeakHandler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				hideProgress();
				noContentTv.setVisibility(View.VISIBLE);
				break;
			case 2:
				hideProgress();
				noContentTv.setVisibility(View.INVISIBLE);
				// Only a load sets obj. Left-list taps pass null, so the current list is kept.
				if (msg.obj != null) {
					categories.clear();
					categories.addAll((List<Category>) msg.obj);
				}
				// 加载一级
				topCategoryAdapter.setItems(categories);
				loadSubCategories(msg.arg1);
			}
			return true;
		}
	});

	@Override
	public void onBroadcast(int action, Bundle bundle) {
		super.onBroadcast(action, bundle);
		switch (action) {
		case 13:
			loadCategories();
			break;
		case 7:
			// Badge rule: above 99 shows 99+, 1 to 99 shows the number, and 0 or less hides the
			// badge. For example, 150 gives 99+ and 7 gives 7.
			int count = App.getInstance().getCartCount();
			if (count > 99) {
				numberTv.setVisibility(View.VISIBLE);
				numberTv.setText("99+");
			} else if (count > 0) {
				numberTv.setVisibility(View.VISIBLE);
				numberTv.setText(String.valueOf(count));
			} else {
				numberTv.setVisibility(View.INVISIBLE);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_btn:
			// A guest is sent to LoginActivity with a toast instead of to the cart.
			if (!App.getInstance().isLoggedIn()) {
				startActivity(LoginActivity.class);
				ToastUtils.show(this, R.string.please_login);
			} else {
				startActivity(ShopCartActivity.class);
			}
			break;
		}
	}
}
