/*
 * Lists found-content items of one list type, ten per page, and opens an item's detail screen on
 * click. loadData reads the list type from the arguments and then puts the list into its
 * refreshing state; onResume and broadcast action 19 do the same. Requests go through one FoundApi
 * whose callback is this fragment. Each request's code is the page number it asks for, and
 * onResponse uses it both to clear on page 1 and to roll pageNo back when a later page fails.
 * pageNo is increased before each load-more request is sent.
 */
package com.calrilin.shangcheng.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.activity.FoundDetailActivity;
import com.calrilin.shangcheng.adapter.FoundSalePromoAdapter;
import com.calrilin.shangcheng.api.FoundApi;
import com.calrilin.shangcheng.base.BaseAnalyticFragment;
import com.calrilin.shangcheng.bean.FoundContent;
import com.calrilin.shangcheng.bean.FoundContentList;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.CollectionUtils;
import com.quanenix.lib.utils.ToastUtils;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshBase;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshBase.OnLastItemVisibleListener;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 促销品
 */
public class SalePromoFragment extends BaseAnalyticFragment implements OnItemClickListener, OnResponseListener,
        OnRefreshListener<ListView>, OnLastItemVisibleListener {

    private PullToRefreshListView listView;
    private FoundSalePromoAdapter adapter;
    /**
     * Its callback is this fragment, so every page answer arrives in onResponse with the page
     * number as its request code.
     */
    private FoundApi promoPresenter;
    /**
     * List type passed to getFoundList; it stays 0 when the arguments carry no "extra:key" int.
     */
    private int listType;
    private TextView emptyView;

    /**
     * Last page requested, not the next one; it is 1 after a refresh.
     */
    private int pageNo = 1;

    /**
     * Rows of all pages since the last refresh, passed whole to the adapter.
     */
    private List<FoundContent> promos = new ArrayList<>();

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState,
            String fragmentName) {
        return inflater.inflate(R.layout.found_sale_promo, container, false);
    }

    @Override
    public void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        listView.setOnLastItemVisibleListener(this);
        emptyView = (TextView) findViewById(R.id.no_content_tv);
        listView.setOnRefreshListener(this);
        adapter = new FoundSalePromoAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        promoPresenter = new FoundApi();
        promoPresenter.setCallback(this);
    }

    @Override
    public void loadData() {
        Bundle bundle = getArguments();
        // Read before the refresh below, since onRefresh sends listType with the first request.
        if (bundle != null && bundle.containsKey("extra:key")) {
            listType = bundle.getInt("extra:key");
        }
        listView.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAdded()) {
            // Puts the list back into its refreshing state each time the fragment resumes, so the
            // first page is requested again; the isAdded check skips this while the fragment is
            // detached.
            listView.setRefreshing(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item opens nothing; otherwise the item's artid and topic go to the detail screen
        // as "extra:id" and "extra:title".
        FoundContent item = (FoundContent) parent.getItemAtPosition(position);
        if (item != null) {
            Bundle bundle = new Bundle();
            bundle.putString("extra:id", item.artid);
            bundle.putString("extra:title", item.topic);
            startActivity(FoundDetailActivity.class, bundle);
        }
    }

    @Override
    public void onBroadcast(int action, Bundle bundle) {
        super.onBroadcast(action, bundle);
        switch (action) {
            // Broadcast action 19 triggers the same refresh as onResume.
            case 19:
                listView.setRefreshing(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(Request request, Response response) {
        if (isAdded()) {
            listView.onRefreshComplete();
            if (response.isError()) {
                // A failed load-more page is asked for again when the end shows next.
                if (request.requestCode == pageNo && pageNo > 1) {
                    // E.g. page 3 is requested, so pageNo is 3; that answer fails with code 3,
                    // pageNo drops to 2, and the next end-of-list call asks for page 3 again. A
                    // failed page 1 is not rolled back.
                    pageNo--;
                }
                ToastUtils.show(getActivity(), response.message);
            } else if (response.isSuccess()) {
                if (response.data instanceof FoundContentList) {
                    FoundContentList promoList = response.getData(FoundContentList.class);
                    // Code 1 comes only from onRefresh, so only a refresh answer drops the old
                    // rows; codes 2 and up append.
                    if (request.requestCode == 1) {
                        promos.clear();
                    }
                    // An empty page stops load-more by removing the listener; a non-empty page
                    // sets it again.
                    if (CollectionUtils.isEmpty(promoList.items)) {
                        listView.setOnLastItemVisibleListener(null);
                    } else {
                        listView.setOnLastItemVisibleListener(this);
                        promos.addAll(promoList.items);
                    }
                    if (CollectionUtils.isEmpty(promos)) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.INVISIBLE);
                    }
                    adapter.setData(promos);
                } else {
                    // A success without FoundContentList data leaves promos unchanged and only
                    // updates the empty view from it.
                    if (CollectionUtils.isEmpty(promos)) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onLastItemVisible() {
        // Incremented before sending, and rolled back if that page fails. E.g. after page 1 this
        // requests page 2 with request code 2.
        pageNo++;
        promoPresenter.setRequestCode(pageNo);
        promoPresenter.getFoundList(listType, pageNo, 10);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNo = 1;
        // Code 1 makes onResponse clear the list before adding.
        promoPresenter.setRequestCode(pageNo);
        promoPresenter.getFoundList(listType, pageNo, 10);
    }

}
