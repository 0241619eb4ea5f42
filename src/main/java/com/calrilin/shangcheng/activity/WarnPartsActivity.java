/*
 * Shows part categories in a left list and the child parts of the selected category in a right
 * list, all read from the app's local data store. loadItems reads the top-level categories off the
 * main thread and posts them to the WeakHandler, which fills items and calls loadParts for the
 * first one. Tapping a category posts the same message with its position. When the store is empty,
 * the empty view shows and a sync is started. Broadcast 22 reloads the lists, and broadcast 7
 * refreshes the cart badge. Tapping a part needs a login and opens ProductListActivity for it.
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
import com.calrilin.shangcheng.adapter.CategoryAdapter2;
import com.calrilin.shangcheng.adapter.CategoryStickerAdapter;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.bean.ItemDesc;
import com.calrilin.shangcheng.sync.ItemDescSync;
import com.calrilin.shangcheng.utils.WeakHandler;
import com.quanenix.lib.utils.CollectionUtils;
import com.quanenix.lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class WarnPartsActivity extends BaseAnalyticActivity implements View.OnClickListener {

	private TextView emptyView;
	private TextView cartBadge;

	private List<ItemDesc> items = new ArrayList<ItemDesc>();
	private CategoryStickerAdapter categoryAdapter;
	private CategoryAdapter2 partAdapter;

	/**
	 * Runs on the main thread. Message 1 shows the empty view; message 2 takes the categories a
	 * load brought in obj (a tap on the left list brings none), shows them and loads the parts for
	 * the category at arg1.
	 */
	private WeakHandler handler = new WeakHandler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 显示空
				hideProgress();
				emptyView.setVisibility(View.VISIBLE);
				break;
			case 2:// 显示列表
				hideProgress();
				emptyView.setVisibility(View.INVISIBLE);
				// Taps send no list, so items keeps what was loaded; only a load replaces its
				// contents.
				if (msg.obj != null) {
					items.clear();
					items.addAll((List<ItemDesc>) msg.obj);
				}
				categoryAdapter.setData(items);
				// arg1 is 0 after a load, so the first category's parts show; after a tap it is
				// the tapped position.
				loadParts(msg.arg1);
				break;
			}
			return true;
		}
	});

	@Override
	public void initialize(Bundle savedInstanceState, String activityName) {
		setContentView(R.layout.warn_parts);
	}

	@Override
	public void initViews() {
		cartBadge = (TextView) findViewById(R.id.number_tv);
		emptyView = (TextView) findViewById(R.id.no_content_tv);

		// 左边列表
		ListView leftListView = (ListView) findViewById(R.id.left_listView);
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Message message = Message.obtain();
				message.what = 2;
				message.arg1 = position;
				// The highlight moves right away, while the parts for the new position load when
				// the handler runs.
				categoryAdapter.setSelectedPosition(position);
				handler.sendMessage(message);
			}
		});
		categoryAdapter = new CategoryStickerAdapter(this);
		leftListView.setAdapter(categoryAdapter);

		// 配件列表
		ListView listView = (ListView) findViewById(R.id.list);
		partAdapter = new CategoryAdapter2(this);
		partAdapter.setItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				if (!App.getInstance().isLoggedIn()) {
					startActivity(LoginActivity.class);
					ToastUtils.show(WarnPartsActivity.this, R.string.please_login);
				} else {
					ItemDesc category = (ItemDesc) adapterView.getItemAtPosition(position);
					if (category != null) {
						Bundle extras = new Bundle();
						// The product list gets the part's stdcatid and catdesc, not the catid
						// used to look up children.
						extras.putString("extra:category", category.stdcatid);
						extras.putString("extra:choose_catetory_name", category.catdesc);
						startActivity(ProductListActivity.class, extras);
					}
				}
			}
		});
		listView.setAdapter(partAdapter);

		findViewById(R.id.car_btn).setOnClickListener(this);
	}

	@Override
	public void loadData() {
		// The badge is filled before the first load starts.
		onBroadcast(7, null);
		loadItems();
	}

	/**
	 * Reads categories from the DAO on a worker thread and hands them and the UI update to the
	 * handler, so items changes only on the main thread.
	 */
	private void loadItems() {
		showProgressViews();
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<ItemDesc> loaded = App.getInstance().getDataStore().loadItemDescs();
				if (CollectionUtils.isEmpty(loaded)) {
					handler.sendEmptyMessage(1);
					// The sync starts after the empty view is requested. Broadcast 22 calls
					// loadItems again, which is how newly synced data can reach the list.
					ItemDescSync.getInstance().syncIfStale();
				} else {
					Message msg = Message.obtain();
					msg.what = 2;
					msg.arg1 = 0;
					msg.obj = loaded;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	private void loadParts(int position) {
		// Returns without change when items is empty. Position must be within items, which holds
		// for 0 after a non-empty load and for taps on the left list, since that list shows items.
		if (!CollectionUtils.isEmpty(items)) {
			ItemDesc category = items.get(position);
			// This runs inside the handler on the main thread, so the child read happens
			// synchronously while the message is handled.
			List<ItemDesc> parts = App.getInstance().getDataStore().loadChildItemDescs(category.catid);
			partAdapter.setData(parts);
		}
	}

	@Override
	public void onBroadcast(int what, Bundle extras) {
		super.onBroadcast(what, extras);
		switch (what) {
		case 7:
			int count = App.getInstance().getCartCount();
			// Same cap as the other screens: a count of 100 shows "99+", 42 shows "42", and 0
			// hides the badge.
			if (count > 99) {
				cartBadge.setVisibility(View.VISIBLE);
				cartBadge.setText("99+");
			} else if (count > 0) {
				cartBadge.setVisibility(View.VISIBLE);
				cartBadge.setText(String.valueOf(count));
			} else {
				cartBadge.setVisibility(View.INVISIBLE);
			}
			break;
		case 22:// 重新加载数据
			loadItems();
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.car_btn:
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
