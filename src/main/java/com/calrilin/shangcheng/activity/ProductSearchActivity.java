/*
 * Lets the user type a search keyword or pick one from the stored history list, then records it
 * and hands it on. doSearch saves the keyword through the app data store and reloads the history
 * into the adapter. It then either launches the product list directly or returns the keyword to
 * the caller as the "data" extra, depending on the "is:newTask" extra read in loadData. loadData
 * must run after initViews because it fills the searchTagAdapter created there. The footer's clear
 * button empties both the stored history and the list.
 */
package com.calrilin.shangcheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.SearchTagAdapter;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.bean.SearchTag;
import com.quanenix.lib.utils.KeyboardUtils;
import com.quanenix.lib.utils.ToastUtils;

import java.util.List;

public class ProductSearchActivity extends BaseAnalyticActivity implements View.OnClickListener{

	private SearchTagAdapter searchTagAdapter;
	private EditText searchEdit;
	private ListView tagListView;
	// 是否新建任务
	private boolean startNewTask = false;

	@Override
	public void initialize(Bundle savedInstanceState, String activityName) {
		setContentView(R.layout.product_search);
	}

	@Override
	public void initViews() {
		searchEdit = (EditText) findViewById(R.id.search_et);
		searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		searchEdit.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Acting on ACTION_DOWN only means one Enter press runs one search. Other keys
				// return false, so normal typing still reaches the EditText.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					KeyboardUtils.hideSoftInput(searchEdit);

					String key = searchEdit.getText().toString().trim();
					// A blank or whitespace-only entry is rejected with a toast, and the key is
					// still consumed, so the activity stays open.
					if(TextUtils.isEmpty(key)){
						ToastUtils.show(ProductSearchActivity.this, R.string.please_enter_search_key);
						return true;
					}
					doSearch(key);
					return true;
				}
				return false;
			}
		});

		tagListView = (ListView)findViewById(R.id.listView);
		tagListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Header and footer rows are added without data objects, so tapping them yields no
				// SearchTag and the null check makes such taps do nothing.
				SearchTag searchTag = (SearchTag) parent.getItemAtPosition(position);
				if (searchTag != null) {
					doSearch(searchTag.tagName);
				}

			}
		});
		searchTagAdapter = new SearchTagAdapter(this);
		tagListView.setAdapter(searchTagAdapter);

		// The header reuses the row layout with a fixed history label and a lighter text colour,
		// acting as a title row rather than a tag.
		View headerView = getLayoutInflater().inflate(R.layout.product_search_item, null);
		TextView text = (TextView)headerView.findViewById(R.id.name_tv);
		text.setText(R.string.history_search);
		text.setTextColor(Color.parseColor("#cccccc"));
		tagListView.addHeaderView(headerView);

		View footerView = getLayoutInflater().inflate(R.layout.product_search_footer, null);
		footerView.findViewById(R.id.clear_btn).setOnClickListener(this);
		tagListView.addFooterView(footerView);
	}


	private void doSearch(String keyword){
		App.getInstance().getDataStore().saveSearchTag(keyword);

		// The history is reloaded after saving so the store's ordering applies. In the new-task
		// branch the keyword passed on is the first entry of this reloaded list, not the typed
		// keyword, so the data store's ordering decides which tag is searched.
		List<SearchTag> list = App.getInstance().getDataStore().loadSearchTags();
		searchTagAdapter.setData(list);
		if(startNewTask){
			ProductListActivity.launch(this, list.get(0).tagName);
			finish();
		}else {
			// The caller reads the keyword from the "data" extra in its onActivityResult.
			Intent intent = new Intent();
			intent.putExtra("data", keyword);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}


	@Override
	public void loadData() {
		Bundle bundle = getIntent().getExtras();
		// A missing bundle or key leaves startNewTask false, which is the result-returning mode.
		if(bundle!=null && bundle.containsKey("is:newTask")){
			startNewTask = bundle.getBoolean("is:newTask", false);
		}
		searchTagAdapter.setData(App.getInstance().getDataStore().loadSearchTags());
	}


	/**
	 * Both starters use startActivityForResult. In new-task mode this activity finishes without
	 * setResult, so the caller receives RESULT_CANCELED.
	 */
	public static void startForResult(Activity context, int requestCode){
		startForResultOrNewTask(context, requestCode, false);
	}

	public static void startForResultOrNewTask(Activity context, int requestCode, boolean newTask){
		Intent intent = new Intent(context, ProductSearchActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("is:newTask", newTask);
		intent.putExtras(bundle);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.clear_btn:
				App.getInstance().getDataStore().clearSearchTags();
				// After clearing the store, the adapter is handed null rather than a fresh reload,
				// and the header and footer views stay in place.
				searchTagAdapter.setData(null);
				break;
		}
	}
}
