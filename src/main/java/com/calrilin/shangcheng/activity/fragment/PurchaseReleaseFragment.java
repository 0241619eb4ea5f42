/*
 * Shows a list of DataFactory placeholder rows and opens the release detail screen when any row is
 * clicked. Nothing is loaded from the network, and no refresh or load-more listener is set.
 */
package com.calrilin.shangcheng.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.activity.PurchaseReleaseDetailActivity;
import com.calrilin.shangcheng.adapter.ReleaseAdapter;
import com.calrilin.shangcheng.base.BaseAnalyticFragment;
import com.calrilin.shangcheng.helper.DataFactory;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;

/**
 * 我发布的
 */
public class PurchaseReleaseFragment extends BaseAnalyticFragment implements OnItemClickListener {

    private PullToRefreshListView listView;
    private ReleaseAdapter adapter;

    @Override
    public View createFragmentView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState,
                                   String fragmentName) {
        return inflater.inflate(R.layout.order_list, container, false);
    }

    @Override
    public void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        adapter = new ReleaseAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void loadData() {
        // The adapter's rows come only from createPlaceholders and are set once when data loads.
        adapter.setData(DataFactory.createPlaceholders());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the same detail screen for every row; neither the position nor the item is passed
        // on.
        startActivity(PurchaseReleaseDetailActivity.class);
    }
}
