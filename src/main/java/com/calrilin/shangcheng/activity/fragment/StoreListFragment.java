/*
 * Lists stores in a pull-to-refresh list, fetching pages either by location or by province, as
 * chosen by the host StoreListActivity's cityState. A refresh resets to page 1, and scrolling to
 * the last item asks for the next page. In onResponse, a reply to page 1 replaces the list and any
 * other page appends to it. Taps on items are passed on to the host's map fragment, and loadData
 * starts the first load through broadcast 279.
 */
package com.calrilin.shangcheng.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.activity.StoreListActivity;
import com.calrilin.shangcheng.adapter.StoreSearchAdapter;
import com.calrilin.shangcheng.api.ProductApi;
import com.calrilin.shangcheng.base.BaseAnalyticFragment;
import com.calrilin.shangcheng.bean.Coop;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.ToastUtils;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshBase;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 门店列表
 *
 */
public class StoreListFragment extends
BaseAnalyticFragment implements AdapterView.OnItemClickListener, OnResponseListener, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView> {
	private PullToRefreshListView listView;
	private StoreSearchAdapter storeAdapter;
	private ProductApi presenter;
	/**
	 * Holds every page loaded so far; the same list is handed to the adapter after each reply.
	 */
	private List<Coop> stores = new ArrayList<Coop>();
	/**
	 * Set in loadData. It supplies cityState, the coordinates, the province and serviceType for
	 * every request.
	 */
	private StoreListActivity storeActivity;
	/**
	 * The page number doubles as the request code in onResponse, so a reply to page 1 replaces
	 * the list and later pages append.
	 */
	private int page;
	@Override
	public View createFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState, String fragmentName) {
		return inflater.inflate(R.layout.store_list_fragment, container,false);
	}

	@Override
	public void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setOnLastItemVisibleListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		storeAdapter = new StoreSearchAdapter(getActivity());
		listView.setAdapter(storeAdapter);
	}

	@Override
	public void loadData() {
		storeActivity = (StoreListActivity) getActivity();
		presenter = new ProductApi();
		presenter.setCallback(this);
		// This runs after storeActivity is set, so the guard in case 279 passes and the list
		// enters its refreshing state.
		onBroadcast(279, null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps are ignored unless the host has a map fragment.
		if (storeActivity != null && storeActivity.mapFragment != null) {
			storeActivity.mapFragment.onItemClick(parent, view, position, id);
		}
	}
	
	@Override
	public void onBroadcast(int type, Bundle data) {
		super.onBroadcast(type, data);
		if (!isAdded()) {
			return;
		}
		switch(type){
			case 279:
				if(getActivity() instanceof StoreListActivity){
					// storeActivity is only set in loadData, so a 279 broadcast before then does
					// nothing.
					if (storeActivity != null) {
						listView.setRefreshing(false);
					}
				}
				break;
			case 280:
				if(getActivity() instanceof StoreListActivity){
					listView.setRefreshing(false);
				}
				break;
			case 281:
				if(getActivity() instanceof StoreListActivity){
					listView.setRefreshing(false);
				}
				break;
		}
	}

	@Override
	public void onLastItemVisible() {
		if (storeActivity != null) {
			// cityState 1 pages by coordinates and 2 by province; any other value requests
			// nothing.
			switch (storeActivity.cityState) {
			case 1:
				// A zero longitude or latitude counts as no location, and page is not advanced.
				if (storeActivity.longitude != 0 && storeActivity.latitude != 0) {
					// Incremented before the request, so the request code equals the new page. For
					// example, after page 1 this asks for page 2 with code 2, and its reply is
					// appended.
					page++;
					presenter.setRequestCode(page);
					presenter.getNearbyCoops(storeActivity.longitude, storeActivity.latitude, page, storeActivity.serviceType);
				}
				break;

			case 2:
				if (storeActivity.province != null) {
					page++;
					presenter.setRequestCode(page);
					presenter.getCoopsByProvince(
							storeActivity.province.provid, page, storeActivity.serviceType);
				}
				break;
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (storeActivity != null) {
			switch (storeActivity.cityState) {
			case 1:
				// Unlike loading the next page, a refresh here does not check the coordinates for
				// zero.
				page = 1;
				presenter.setRequestCode(page);
				presenter.getNearbyCoops(storeActivity.longitude, storeActivity.latitude, page, storeActivity.serviceType);
				break;

			case 2:
				if (storeActivity.province != null) {
					page = 1;
					presenter.setRequestCode(page);
					presenter.getCoopsByProvince(
							storeActivity.province.provid, page, storeActivity.serviceType);
				}
				break;
			}
		}
	}

	@Override
	public void onResponse(Request request, Response result) {
		// Answers arriving after the fragment is detached are dropped: the toast needs the activity.
		if (!isAdded()) {
			return;
		}
		// Stops the refresh indicator for every reply, whether it succeeded or failed.
		listView.onRefreshComplete();
		
		if (result.isError()){
			// A failed next page is asked for again at the next scroll to the end.
			if (request.requestCode == page && page > 1) {
				// For example, if page 3 fails, page goes back to 2 and the next scroll asks for 3
				// again. A failed page 1 stays at 1.
				page--;
			}
			ToastUtils.show(getActivity(), result.message);//提示信息
		}
		if (result.isSuccess()) {
			 // A success reply whose payload is not a Coop[] leaves the list unchanged.
			 if(result.data instanceof Coop[]){
				 Coop[] models = result.getData(Coop[].class);
				 if(request.requestCode == 1){
					 stores.clear();
				 }
				 stores.addAll(Arrays.asList(models));
				 storeAdapter.setData(stores);
			 }
		}
	}



}
